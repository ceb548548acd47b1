/*
 * Shows a borderless hint dialog in a system overlay window, where a hand icon rises, presses and
 * then checks a switch. The constructor registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and
 * picks the window type. onCreate sets the layout, fills the views and starts the animation. The
 * dialog closes on a tap on its root, or when that broadcast arrives while it is showing, and
 * dismiss unregisters the receiver.
 */
package com.evlazo.wittoclean.battery.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.util.AnimatorUtil;
import com.evlazo.wittoclean.util.DimenUtil;
import com.pledgeclean.clean.R;

public class BatteryHintDialog extends AlertDialog {
    private ImageView handIcon;
    private Switch showSwitch;
    private int mode;
    private ScreenCloseReceiver receiver;
    private Context context;

    /**
     * The receiver is registered here and unregistered in the first dismiss, which drops it so a
     * later dismiss does not unregister it again.
     */
    public BatteryHintDialog(Context context, int mode) {
        super(context, R.style.myTransparent);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        receiver = new ScreenCloseReceiver();
        // With a null context nothing is registered, and dismiss then skips unregistering because
        // the stored context is null too.
        if (context != null) context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        this.context = context;
        this.mode = mode;

        // Each later check overrides the earlier one, so the type is TYPE_APPLICATION_OVERLAY from
        // API 26 and TYPE_SYSTEM_ERROR below 23 or with the overlay permission; on 23 to 25
        // without it, it is TYPE_TOAST. The permission is checked against the application context,
        // not the one passed in.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= 19) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        if (!(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(ApplicationClean.getContext()))) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        getWindow().setType(type);
    }

    private void playHandAnimation() {
        // The AnimatorSet duration set below replaces these per-animator durations, so the rise
        // and each scale run for 800 ms. The icon rises by half of 40dp, which is 20dp, and stays
        // there.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(this.handIcon, "translationY", 0.0f, -DimenUtil.dpToPx(40.0F) / 2).setDuration(500);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.handIcon,"scaleX",1.0f,0.7f,1.0f).setDuration(800);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.handIcon,"scaleY",1.0f,0.7f,1.0f).setDuration(800);

        AnimatorSet springAnim = new AnimatorSet();
        // Both scale animators start together once the rise ends, so the press starts at 800 ms,
        // and the listener checks the switch at 1600 ms.
        springAnim.play(moveUp).before(scaleX).before(scaleY);
        springAnim.setDuration(800);
        springAnim.start();
        springAnim.addListener(new AnimatorUtil.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSwitch.setChecked(true);
            }
        });
    }

    private void initDialogViews() {
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.handIcon = findViewById(R.id.iv_hand);
        this.showSwitch = findViewById(R.id.sw_show);

        TextView dialogTitle = findViewById(R.id.tv_title);
        int stringResId;

        // The switch comes after handIcon and showSwitch are found, so the early returns for mode
        // 0 and unknown modes keep the layout's own title while the animation still has its views.
        switch (mode) {
            case 0: {
                return;
            }
            case 1: {
                stringResId = R.string.battery_saver_accessibility_title;
                break;
            }
            case 2: {
                stringResId = R.string.applock_usage_title;
                break;
            }
            default: {
                return;
            }
        }

        dialogTitle.setText(stringResId);
    }

    @Override
    public void dismiss() {
        if (this.receiver != null && this.context != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initDialogViews, because its findViewById calls need it.
        setContentView(R.layout.dialog_notification_permission);
        initDialogViews();
        playHandAnimation();
    }

    private class ScreenCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a showing dialog is dismissed, and dismiss also unregisters this receiver.
            if (BatteryHintDialog.this.isShowing()) BatteryHintDialog.this.dismiss();
        }
    }
}
