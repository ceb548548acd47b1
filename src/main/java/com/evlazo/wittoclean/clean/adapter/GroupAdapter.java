/*
 * Shows one row per JunkGroup while the scan runs. The group's type picks the icon and name from
 * JunkTypeResources, and FileSizeFormatter formats the group's size. The group's checked flag
 * switches the row between a busy indicator and a done mark. The list is held by reference, so the
 * caller updates the groups and notifies this adapter as each one finishes.
 */
package com.evlazo.wittoclean.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlazo.wittoclean.clean.model.JunkGroup;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.JunkTypeResources;
import com.pledgeclean.clean.R;

import java.util.List;

/**
 * The groups while the scan runs: icon, name and size of each, busy until the group is checked.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {
    private final Context context;
    private final List<JunkGroup> groups;

    public GroupAdapter(Context context, List<JunkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_junk_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        JunkGroup group = groups.get(position);
        holder.icon.setImageResource(JunkTypeResources.junkTypeIcons.get(group.getType()));
        holder.name.setText(JunkTypeResources.junkTypeNames.get(group.getType()));
        // getSize is the group's whole size, not the checked bytes that ScanAdapter shows in its
        // headers.
        holder.size.setText(FileSizeFormatter.formatSize(group.getSize()));
        // Both views are set on every bind because holders are recycled; setting only one would
        // let a reused row show both marks or neither.
        holder.busy.setVisibility(group.isChecked() ? View.GONE : View.VISIBLE);
        holder.done.setVisibility(group.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView size;
        final View busy;
        final View done;

        GroupHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_group_icon);
            name = itemView.findViewById(R.id.tv_group_name);
            size = itemView.findViewById(R.id.tv_group_size);
            busy = itemView.findViewById(R.id.pb_group);
            done = itemView.findViewById(R.id.iv_group_done);
        }
    }
}
