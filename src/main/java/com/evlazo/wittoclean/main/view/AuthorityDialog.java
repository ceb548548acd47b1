package com.evlazo.wittoclean.main.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evlazo.wittoclean.battery.BSService;
import com.evlazo.wittoclean.battery.view.BatteryHintDialog;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.util.PermissionUtils;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.pledgeclean.clean.R;

/**
 * Started for result (extra "from" names the caller). Explains the two permissions the clean
 * needs, opens their settings pages, and returns result code 1 once both are granted.
 */
public class AuthorityDialog extends BaseActivity {
    private TextView overlayButton;
    private TextView accessibilityButton;
    private BatteryHintDialog hintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_dialog);
        overlayButton = findViewById(R.id.btn_overlay);
        accessibilityButton = findViewById(R.id.btn_accessibility);
        overlayButton.setOnClickListener(this);
        accessibilityButton.setOnClickListener(this);
        findViewById(R.id.authority_root).setOnClickListener(this);
        EventLogger.logPageView("AuthorityDialog " + getIntent().getStringExtra("from"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a settings page: the hint is done, and the rows show what is granted now.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        hintDialog = null;
        boolean overlay = PermissionUtils.canDrawOverlays(this);
        boolean accessibility = BSService.isServiceEnabled(this);
        showState(overlayButton, overlay);
        showState(accessibilityButton, accessibility);
        if (overlay && accessibility) {
            setResult(1);
            finish();
        }
    }

    private void showState(TextView button, boolean granted) {
        button.setEnabled(!granted);
        button.setText(granted ? R.string.authority_granted : R.string.authority_grant);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_overlay:
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
                break;
            case R.id.btn_accessibility:
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                // The hint is an overlay window, so it can only be shown over the settings page
                // once the overlay permission is granted.
                if (PermissionUtils.canDrawOverlays(this)) {
                    hintDialog = new BatteryHintDialog(getApplicationContext(), 1);
                    hintDialog.show();
                }
                break;
            case R.id.authority_root:
                finish();
                break;
        }
    }
}
