/*
 * Binds each SelectedJunk in the given list to a row showing its type's item icon, its name and
 * its path. The list is held by reference, so changes made by the caller appear once it notifies
 * this adapter.
 */
package com.evlazo.wittoclean.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlazo.wittoclean.clean.model.SelectedJunk;
import com.evlazo.wittoclean.util.JunkTypeResources;
import com.pledgeclean.clean.R;

import java.util.List;

/** The checked items being cleaned; each leaves the list once deleted. */
public class CleanItemAdapter extends RecyclerView.Adapter<CleanItemAdapter.ItemHolder> {
    private final Context context;
    private final List<SelectedJunk> items;

    public CleanItemAdapter(Context context, List<SelectedJunk> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_junk_clean, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        SelectedJunk junk = items.get(position);
        // The type is a key into JunkTypeResources.junkItemIcons, the same map ScanAdapter uses
        // for its result rows.
        holder.icon.setImageResource(JunkTypeResources.junkItemIcons.get(junk.getType()));
        holder.name.setText(junk.getName());
        holder.path.setText(junk.getPath());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per row, so binding a recycled row only sets their contents.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView path;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_clean_icon);
            name = itemView.findViewById(R.id.tv_clean_name);
            path = itemView.findViewById(R.id.tv_clean_path);
        }
    }
}
