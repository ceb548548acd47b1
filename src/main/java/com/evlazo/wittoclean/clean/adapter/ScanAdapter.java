/*
 * Flattens the groups into one list: each group takes a header row, followed by one row per result
 * when it is expanded. groupAt and resultIndex walk the groups to map a flat position back to a
 * group and a result index. getItemCount sums the same row counts, so all three must agree.
 * Ticking a result updates it, recomputes its group's checked bytes, redraws the list and then
 * calls the listener.
 */
package com.evlazo.wittoclean.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;
import com.evlazo.wittoclean.clean.listener.ScanProgressListener;
import com.evlazo.wittoclean.clean.model.JunkGroup;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.JunkTypeResources;
import com.pledgeclean.clean.R;

import java.util.List;

/**
 * The scan's outcome: each group (icon, name, bytes checked) and, when expanded, its results, each
 * with a check box.
 */
public class ScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_RESULT = 1;

    private final Context context;
    private final List<JunkGroup> groups;
    private ScanProgressListener listener;

    public ScanAdapter(Context context, List<JunkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /** Hears every check and uncheck. */
    public void setListener(ScanProgressListener listener) {
        this.listener = listener;
    }

    /** The bytes of the checked results. */
    public long computeSize(List<ScanResult<FileInfo>> results) {
        // Only checked results count: with sizes 100, 200 and 50 and the 200 one unchecked, the
        // result is 150.
        long size = 0;
        for (ScanResult<FileInfo> result : results) {
            if (result.isChecked()) {
                size += result.getInfo().size;
            }
        }
        return size;
    }

    @Override
    public int getItemCount() {
        // With group A expanded holding 2 results and group B collapsed holding 3, the count is (1
        // + 2) + (1 + 0) = 4.
        int count = 0;
        for (JunkGroup group : groups) {
            count += 1 + (group.isExpanded() ? group.getResults().size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return resultIndex(position) < 0 ? TYPE_GROUP : TYPE_RESULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.item_junk_header : R.layout.item_junk_result;
        // An anonymous holder with no fields, so the views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JunkGroup group = groupAt(position);
        int index = resultIndex(position);
        View view = holder.itemView;
        // Header rows show the group's checked bytes (getSelected), which change as results are
        // ticked.
        if (index < 0) {
            ((ImageView) view.findViewById(R.id.iv_header_icon)).setImageResource(
                JunkTypeResources.junkTypeIcons.get(group.getType()));
            ((TextView) view.findViewById(R.id.tv_header_name)).setText(
                JunkTypeResources.junkTypeNames.get(group.getType()));
            ((TextView) view.findViewById(R.id.tv_header_size)).setText(
                FileSizeFormatter.formatSize(group.getSelected()));
            return;
        }
        final ScanResult<FileInfo> result = group.getResults().get(index);
        ((ImageView) view.findViewById(R.id.iv_item_icon)).setImageResource(
            JunkTypeResources.junkItemIcons.get(group.getType()));
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(result.getInfo().name);
        ((TextView) view.findViewById(R.id.tv_item_path)).setText(result.getInfo().path);
        ((TextView) view.findViewById(R.id.tv_item_size)).setText(FileSizeFormatter.formatSize(result.getInfo().size));
        CheckBox check = view.findViewById(R.id.cb_item);
        // The state is set before the listener is swapped in, and a click listener is used, so
        // this setChecked does not count as a user toggle.
        check.setChecked(result.isChecked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.setChecked(((CheckBox) v).isChecked());
                // The header shows the group's checked total, so it is recomputed and the whole
                // list redrawn before the listener hears of the change.
                group.setSelected(computeSize(group.getResults()));
                notifyDataSetChanged();
                if (listener != null) {
                    listener.refresh();
                }
            }
        });
    }

    private JunkGroup groupAt(int position) {
        for (JunkGroup group : groups) {
            int rows = 1 + (group.isExpanded() ? group.getResults().size() : 0);
            if (position < rows) {
                return group;
            }
            // Skips this group's rows; in the example above, position 3 becomes 0 within group B
            // and lands on its header.
            position -= rows;
        }
        return null;
    }

    /** The index of the row's result in its group, or -1 for the group's own row. */
    private int resultIndex(int position) {
        for (JunkGroup group : groups) {
            int rows = 1 + (group.isExpanded() ? group.getResults().size() : 0);
            if (position < rows) {
                // Row 0 of a group is its header, giving -1; row k > 0 is result k - 1, e.g.
                // position 2 in group A gives result 1.
                return position - 1;
            }
            position -= rows;
        }
        return -1;
    }
}
