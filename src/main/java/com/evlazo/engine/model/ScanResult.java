package com.evlazo.engine.model;

/**
 * One scan result. Results start checked, so everything found is cleaned unless the user
 * unchecks it.
 */
public class ScanResult<T> {
    private final T info;
    private boolean checked = true;

    public ScanResult(T info) {
        this.info = info;
    }

    public T getInfo() {
        return info;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
