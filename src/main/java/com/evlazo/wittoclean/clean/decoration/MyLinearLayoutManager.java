package com.evlazo.wittoclean.clean.decoration;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out the list being cleaned. The user cannot scroll it: items leave from its top and the
 * rest move up.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
