/*
 * Shows the configured rows in the main screen's list, reusing AppsAdapter.Holder on the
 * configured-app card layout. Each bind fills a card from the row at that position and stores the
 * row id as a string tag. It also attaches the shared click and long-click listeners, which read
 * that tag to find the row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnessscheduler.R;
import com.draritro.brightnessscheduler.activities.MainActivity;

import java.util.List;

import app.ui.AppLongClickListener;
import app.ui.PopupClickListener;
import data.AppPackageStore;
import util.AppInfoHelper;

/**
 * The configured rows as cards, tagged with the row id, each with its app's icon, name and level.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {

    public final List<AppPackageStore> rows;
    /**
     * The item count given to the list, fixed at construction; it must not exceed rows.size(), or
     * a bind calls rows.get past the end.
     */
    public final int count;
    public final PopupClickListener clickListener;
    public final MainActivity activity;
    public final AppLongClickListener longClickListener;

    public AppListAdapter(List<AppPackageStore> rows, int count, PopupClickListener clickListener, MainActivity activity, AppLongClickListener longClickListener) {
        this.rows = rows;
        this.count = count;
        this.clickListener = clickListener;
        this.activity = activity;
        this.longClickListener = longClickListener;
    }

    @Override
    public AppsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_configured_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppsAdapter.Holder holder, int position) {
        AppPackageStore row = rows.get(position);
        // The row stored under the package name "default", matched in any case, stands for apps
        // without a row of their own, so it gets a fixed name and the launcher icon instead of a
        // package lookup.
        if (row.domainName.equalsIgnoreCase("default")) {
            holder.name.setText("Default");
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        } else {
            holder.name.setText(AppInfoHelper.getAppName(activity, row.domainName));
            holder.icon.setImageDrawable(AppInfoHelper.getAppIcon(activity, row.domainName));
        }
        // An autoBrightness of 1 shows "Auto"; any other value shows the stored level, for example
        // "200".
        holder.detail.setText(row.autoBrightness == 1 ? "Auto" : String.valueOf(row.brightnessLevel));
        holder.itemView.setTag(String.valueOf(row.id));
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
