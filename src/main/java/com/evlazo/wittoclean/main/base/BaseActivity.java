package com.evlazo.wittoclean.main.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.evlazo.wittoclean.util.DimenUtil;
import com.evlazo.wittoclean.util.LocaleUtils;

/**
 * Base of every screen: shows it in a supported locale, lays its header below the status bar and
 * hears the clicks of the views a subclass registers.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(LocaleUtils.getSupportedLocale());
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Gives the header a top margin of the status bar's height, as ProgressCoverView does for its
     * own header.
     */
    public void setupHeader(View header) {
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DimenUtil.getStatusBarHeight(this);
        }
    }
}
