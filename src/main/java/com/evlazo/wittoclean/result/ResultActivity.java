/*
 * Shows the outcome of a clean. onCreate picks the figure and caption by the "type" extra, then
 * logs a page view the first time each type is shown in the run, as ResultTracker decides. Leaving
 * by the back arrow or the back key goes through onBackPressed, which first opens MainActivity
 * when the caller asked for it.
 */
package com.evlazo.wittoclean.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlazo.wittoclean.main.activity.MainActivity;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.pledgeclean.clean.R;

/**
 * Shows what a clean did. Extras: "type" 1 (junk, "value" the bytes freed as a long) or 4
 * (battery, "value" the apps stopped as an int); "TO" "TO_MAIN" makes leaving open MainActivity.
 */
public class ResultActivity extends BaseActivity {
    public static final int TYPE_JUNK = 1;
    public static final int TYPE_BATTERY = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setupHeader(findViewById(R.id.layout_head));
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView valueText = findViewById(R.id.tv_result_value);
        TextView descText = findViewById(R.id.tv_result_desc);
        // A missing type reads as junk, and any type other than 4 takes the junk branch, which
        // shows a formatted byte count.
        int type = getIntent().getIntExtra("type", TYPE_JUNK);
        if (type == TYPE_BATTERY) {
            valueText.setText(String.valueOf(getIntent().getIntExtra("value", 0)));
            descText.setText(R.string.result_battery_desc);
        } else {
            // The value is read as a long here; an int stored under "value" would read as the
            // default 0.
            valueText.setText(FileSizeFormatter.formatSize(getIntent().getLongExtra("value", 0L)));
            descText.setText(R.string.result_junk_desc);
        }
        // record returns false for a type already shown in this run, so opening the screen again
        // logs no second page view until ResultTracker is reset.
        if (ResultTracker.getInstance().record(type)) {
            EventLogger.logPageView("Result " + type);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before this activity finishes, so the user lands on the main
        // screen; without the extra, back only finishes.
        if ("TO_MAIN".equals(getIntent().getStringExtra("TO"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
