/*
 * Feeds an expandable list with app groups keyed by title. Each title in groupTitles is looked up
 * in groupedItems for its apps, so group order follows the array and child order follows each
 * list. Group rows show the title and child count; child rows show the app's icon from AppUtils,
 * its label and a check box. Ticking a box first writes the item's checked flag in the caller's
 * own lists, then tells the SelectionListener if one is set.
 */
package com.evlazo.wittoclean.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlazo.wittoclean.battery.model.BatteryUsageItem;
import com.evlazo.wittoclean.util.AppUtils;
import com.pledgeclean.clean.R;

import java.util.List;
import java.util.Map;

/**
 * The two groups of Battery Saver ("recommend to stop", "recommend to keep awake"), each app with
 * its icon, label and a check box bound to the item's checked flag.
 */
public class BatteryListAdapter extends BaseExpandableListAdapter {

    /**
     * Set by the screen that owns the list; onItemChecked gets the new state after the item itself
     * has been updated.
     */
    public interface SelectionListener {
        void onItemChecked(boolean isChecked);

        void updateSelectionCount();
    }

    private final Context context;
    private final String[] groupTitles;
    /**
     * Held by reference, not copied: every title must map to a list, and changes the caller makes
     * to these lists show once it notifies the adapter.
     */
    private final Map<String, List<BatteryUsageItem>> groupedItems;
    private SelectionListener selectionListener;

    public BatteryListAdapter(Context context, String[] groupTitles, Map<String, List<BatteryUsageItem>> groupedItems) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.groupedItems = groupedItems;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupedItems.get(groupTitles[groupPosition]).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupedItems.get(groupTitles[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the count is turned into a string before
        // setText because an int argument would be read as a resource id.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_battery_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(groupTitles[groupPosition]);
        ((TextView) convertView.findViewById(R.id.tv_group_count)).setText("" + getChildrenCount(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_battery_app, parent, false);
        }
        // Captured by the click listener below; the listener is replaced on every bind, so a
        // recycled row always writes to the item it now shows.
        final BatteryUsageItem item = (BatteryUsageItem) getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageDrawable(AppUtils.getAppIcon(context, item.name));
        ((TextView) convertView.findViewById(R.id.tv_app_label)).setText(item.label);

        final CheckBox checkBox = convertView.findViewById(R.id.cb_app_check);
        // A click listener rather than a change listener, so binding a recycled row does not
        // report a toggle.
        checkBox.setChecked(item.checked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself by the time onClick runs, so its new state is
                // copied into the model.
                item.checked = checkBox.isChecked();
                if (selectionListener != null) {
                    selectionListener.onItemChecked(item.checked);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are reported as not selectable; changes come only through the check box's
        // click listener.
        return false;
    }
}
