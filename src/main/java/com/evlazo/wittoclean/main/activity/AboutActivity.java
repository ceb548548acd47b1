/*
 * Shows the about screen. onCreate inflates the layout, sets up the shared header, writes a fixed
 * version label and registers the activity as click listener for the back icon, the suggestion
 * button and the website text. onClick sends those three view ids to closing the screen or to the
 * feedback helper.
 */
package com.evlazo.wittoclean.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.util.FeedbackHelper;
import com.pledgeclean.clean.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The base class sees the click first; ids not matched below get no further action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_suggest:
                FeedbackHelper.sendFeedback(this);
                break;
            case R.id.tv_website:
                FeedbackHelper.openWebsite(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setupHeader(findViewById(R.id.layout_head));
        TextView version = findViewById(R.id.tv_version);
        version.setText("V3.1");

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_suggest).setOnClickListener(this);
        findViewById(R.id.tv_website).setOnClickListener(this);
    }

}
