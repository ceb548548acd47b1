package com.evlazo.wittoclean.clean.model;

import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One junk group of the screen (a type of JunkTypeResources): the engine's size for it, its
 * results, and the bytes of the checked ones.
 */
public class JunkGroup {
    private int type;
    private long size;
    private long selected;
    private boolean done;
    private boolean checked;
    private boolean expanded;
    private final List<ScanResult<FileInfo>> results = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSelected() {
        return selected;
    }

    /** The bytes of the checked results. */
    public void setSelected(long selected) {
        this.selected = selected;
    }

    /** Adds a result to the group. */
    public void setResult(ScanResult<FileInfo> result) {
        results.add(result);
    }

    public List<ScanResult<FileInfo>> getResults() {
        return results;
    }

    /** True once the group holds a result. */
    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isChecked() {
        return checked;
    }

    /** True once the scan of the group has ended. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** An expanded group shows its results under it. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
