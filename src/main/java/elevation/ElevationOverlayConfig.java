/*
 * Reads the elevation overlay switch, the overlay and accent colours, the surface colour and the
 * display density from the context's theme once, in the constructor, into final fields.
 */
package elevation;

import android.content.Context;

import com.draritro.brightnessscheduler.R;

import util.AppInfoHelper;

public final class ElevationOverlayConfig {
    /**
     * Math.round(5.1000000000000005) is 5, so this holds 5.
     */
    public static final int DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int surfaceColor;
    /**
     * Pixels per dp: at 2.0, 5 dp is 10 px.
     */
    public final float density;

    public ElevationOverlayConfig(Context context) {
        this.elevationOverlayEnabled = AppInfoHelper.getBooleanAttr(context, R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor = AppInfoHelper.getColor(context, R.attr.elevationOverlayColor, 0);
        this.elevationOverlayAccentColor = AppInfoHelper.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = AppInfoHelper.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
