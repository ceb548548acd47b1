package com.evlazo.wittoclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pledgeclean.clean.R;

/**
 * Asks the user to rate the app: "Rate" opens this package's store page, "Later" closes it.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    public RateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rate) {
            // The package name is read from the context at click time, so the link always matches
            // the installed app.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName()));
            getContext().startActivity(intent);
        }
        dismiss();
    }
}
