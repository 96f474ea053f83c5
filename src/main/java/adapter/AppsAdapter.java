/*
 * Lists the installed apps in the order of apps and marks each one that has a configured row. A
 * bind loads the icon through AppInfoHelper and shows the label. It shows the detail view only
 * when some row in configuredList has the app's package name. It tags the item with that package
 * name, which AppItemListener reads on a tap.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnessscheduler.R;
import com.draritro.brightnessscheduler.activities.MainActivity;

import java.util.List;

import data.AppPackageStore;
import handlers.AppItemListener;
import model.AppEntry;
import util.AppInfoHelper;

/**
 * The installed apps, each with its icon and label; an app that has a row is marked.
 */
public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {

    public final MainActivity activity;
    public final List<AppEntry> apps;
    /**
     * The item count, fixed at construction; it must not exceed apps.size().
     */
    public final int count;
    public final AppItemListener listener;
    public final List<AppPackageStore> configuredList;

    public AppsAdapter(MainActivity activity, List<AppEntry> apps, int count, AppItemListener listener, List<AppPackageStore> configuredList) {
        this.activity = activity;
        this.apps = apps;
        this.count = count;
        this.listener = listener;
        this.configuredList = configuredList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppEntry app = apps.get(position);
        holder.icon.setImageDrawable(AppInfoHelper.getAppIcon(activity, app.packageName));
        holder.name.setText(app.label);
        // Every row is checked; the flag ends true when any domain name equals the package name
        // exactly, case counted, and stays false for an empty list.
        boolean configured = false;
        for (AppPackageStore row : configuredList) {
            configured |= app.packageName.equals(row.domainName);
        }
        // GONE rather than INVISIBLE, so an unmarked item takes no room for the detail text.
        holder.detail.setVisibility(configured ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(app.packageName);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * An item's icon, name and detail text, in this adapter's and AppListAdapter's layouts.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView detail;

        public Holder(View itemView) {
            super(itemView);
            // Both adapters build this holder, so these ids must exist in item_app and in
            // item_configured_app, or the field is null.
            icon = itemView.findViewById(R.id.imgAppIcon);
            name = itemView.findViewById(R.id.txtAppName);
            detail = itemView.findViewById(R.id.txtDetail);
        }
    }
}
