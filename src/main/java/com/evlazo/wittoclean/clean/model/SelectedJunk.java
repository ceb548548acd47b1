/*
 * Carries what a row of the clean list shows: CleanItemAdapter reads its name and path, and its
 * type picks the icon from JunkTypeResources.junkItemIcons. It is a plain holder filled through
 * its setters.
 */
package com.evlazo.wittoclean.clean.model;

import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;

/** A checked result waiting to be cleaned, with the type of its group. */
public class SelectedJunk {
    private ScanResult<FileInfo> result;
    private String path;
    private String name;
    private int type;

    public void setResult(ScanResult<FileInfo> result) {
        this.result = result;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
