/*
 * Shows the shared feature page layout with the CPU cooler title. The header is pushed below the
 * status bar, and the back button closes the screen.
 */
package com.evlazo.wittoclean.cooler.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlazo.wittoclean.main.base.BaseActivity;
import com.pledgeclean.clean.R;

/**
 * The smallest screen: the shared header with its title and back.
 */
public class CpuCoolerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_page);
        setupHeader(findViewById(R.id.layout_head));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_cpu_cooler);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is the back button's click listener, so it finishes here after the base
        // handler runs.
        super.onClick(v);
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
