/*
 * Builds Typefaces with android.graphics.fonts in three ways: from font resource entries, from
 * content-provider FontInfo URIs, or from one resource file. The first two collect the fonts that
 * load into a FontFamily, skipping any that fail with IOException, then set the Typeface style
 * from the font closest to the requested style. They return null when no font loads or any other
 * exception occurs. The stream-based and FontInfo-selection paths throw instead.
 */
package font.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import fontres.FontFamilyEntries;
import fontres.FontFileEntry;

import support.CallbackBase;

import fontprovider.FontInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds typefaces with the android.graphics.fonts API (API 29 and later).
 */
public final class FontBuilderApi29 extends CallbackBase {

    public FontBuilderApi29() {
        super(9);
    }

    /**
     * Does a linear scan with a strict less-than, so on a tie the earlier font wins; the family
     * always has at least one font, because a FontFamily.Builder is built from one.
     */
    public static Font findBestFont(FontFamily family, int style) {
        final boolean isBold = (style & Typeface.BOLD) != 0;
        final boolean isItalic = (style & Typeface.ITALIC) != 0;
        // BOLD maps to weight 700, otherwise 400; BOLD_ITALIC sets both bits.
        final int targetWeight = isBold ? 700 : 400;
        final int targetSlant = isItalic ? FontStyle.FONT_SLANT_ITALIC :
                FontStyle.FONT_SLANT_UPRIGHT;
        Font closestFont = family.getFont(0);
        int minDistance = styleDistance(new FontStyle(targetWeight, targetSlant),
                closestFont.getStyle());
        for (int i = 1; i < family.getSize(); i++) {
            Font font = family.getFont(i);
            int distance = styleDistance(new FontStyle(targetWeight, targetSlant),
                    font.getStyle());
            if (distance < minDistance) {
                minDistance = distance;
                closestFont = font;
            }
        }
        return closestFont;
    }


    /**
     * The weight gap counts in whole hundreds through integer division, plus 2 for a slant
     * mismatch. For a 700 italic target, a 400 upright font scores 3 + 2 = 5 and a 700 upright
     * font scores 0 + 2 = 2, so the bold one wins. Weights 400 and 450 score 0 and tie.
     */
    public static int styleDistance(FontStyle style, FontStyle targetStyle) {
        return Math.abs(style.getWeight() - targetStyle.getWeight()) / 100
                + (style.getSlant() == targetStyle.getSlant() ? 0 : 2);
    }


    @Override
    public final Typeface createFromFontInfo(Context context,
                                       FontFamilyEntries fontFamilyEntries, Resources resources, int style) {
        try {
            final FontFileEntry[] entries = fontFamilyEntries.entries;
            FontFamily.Builder familyBuilder = null;
            for (FontFileEntry entry : entries) {
                try {
                    Font font = new Font.Builder(resources, entry.resId)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .setFontVariationSettings(entry.variationSettings)
                            .build();
                    // FontFamily.Builder needs a first font in its constructor, so the first font
                    // that loads seeds it and later ones are added.
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }
            // Null here means that no entry could be loaded.
            if (familyBuilder == null) {
                return null;
            }
            FontFamily family = familyBuilder.build();
            Font bestFont = findBestFont(family, style);
            Typeface.CustomFallbackBuilder builder =
                    new Typeface.CustomFallbackBuilder(family).setStyle(bestFont.getStyle());
            return builder.build();
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public final Typeface createFromFontInfoArray(Context context,
                                            FontInfo[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder familyBuilder = null;
            for (FontInfo font : fonts) {
                // Try-with-resources closes each descriptor when its iteration ends.
                try (ParcelFileDescriptor parcelFileDescriptor = resolver
                        .openFileDescriptor(font.uri, "r", null)) {
                    // A URI the resolver cannot open as a descriptor is skipped.
                    if (parcelFileDescriptor == null) {
                        continue;
                    }
                    Font f = new Font.Builder(parcelFileDescriptor)
                            .setWeight(font.weight)
                            .setSlant(font.italic ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.ttcIndex)
                            .build();
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(f);
                    } else {
                        familyBuilder.addFont(f);
                    }
                } catch (IOException ignored) {
                }
            }
            if (familyBuilder == null) {
                return null;
            }
            FontFamily family = familyBuilder.build();
            Font bestFont = findBestFont(family, style);
            Typeface.CustomFallbackBuilder builder =
                    new Typeface.CustomFallbackBuilder(family).setStyle(bestFont.getStyle());
            return builder.build();
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public final Typeface createFromResourceFile(Context context, Resources resources,
                                           int id, String path, int style) {
        try {
            // The whole resource becomes a one-font family, and the Typeface style is taken from
            // that font.
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            Typeface.CustomFallbackBuilder builder =
                    new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle());
            return builder.build();
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public final Typeface createFromInputStream(Context context, InputStream inputStream) {
        // Typefaces from streams are not built by this class; callers on API 29 and later get this
        // exception.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final FontInfo createFontInfo(int style, FontInfo[] entries) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}
