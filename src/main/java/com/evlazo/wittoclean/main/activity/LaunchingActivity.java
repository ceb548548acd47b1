/*
 * Runs the launch screen: it counts the launch, starts an ad load for the launch placement, and
 * moves a progress bar from 0 to 100 with delayed handler messages. The ad callbacks and the
 * progress loop share adObject. A loaded ad is only stored, and is shown when the bar reaches 100
 * if it is a loaded InterstitialAd. MainActivity is opened from the end of the loop, from an ad
 * failure, or when the interstitial closes.
 */
package com.evlazo.wittoclean.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.google.android.gms.ads.InterstitialAd;
import com.evlazo.wittoclean.ads.AdCallback;
import com.evlazo.wittoclean.ads.AdLoader;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.util.LaunchCounter;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.pledgeclean.clean.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 启动页
 * - 有启动进度条
 */
public class LaunchingActivity extends BaseActivity {

    /**
     * Holds the activity weakly so queued delayed messages don't keep it reachable; message 1 is
     * the only one acted on, and it is dropped once the activity is gone or finishing.
     */
    static class  LaunchHandler  extends Handler {
        WeakReference<LaunchingActivity> activityRef;
        LaunchHandler(LaunchingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LaunchingActivity activity = activityRef.get();
            if (null != activity && !activity.isFinishing()) {
                switch (msg.what) {
                    case 1: {
                        activity.advanceProgress();
                        break;
                    }
                }
            }
        }
    };

    private LaunchHandler progressHandler;
    private ProgressBar progressBar;
    private int progressDelay;
    private Object adObject; // 如果加载了广告，在这里存储一个实例

    /**
     * Left empty so the back key cannot leave the launch screen while it runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Counted first on each creation; MainActivity reads this count to decide whether to show
        // the rate dialog.
        LaunchCounter.countLaunch();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launching_page);

        progressHandler = new LaunchHandler(this);

        bindProgressBar();

        EventLogger.logPageView("展示启动页面");
        showLaunchAd();
        startProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void bindProgressBar() {
        progressBar = findViewById(R.id.sp_progressbar);
    }

    private void startProgress() {
        progressBar.setProgress(0);
        // At 50 ms per step the bar goes from 0 to 100 in 100 steps, and the 101st message does
        // the hand-off, so the loop takes at least about 5 s.
        progressDelay = 50;
        progressHandler.sendEmptyMessageDelayed(1, progressDelay);
    }

    private void advanceProgress() {
        int progress = progressBar.getProgress();
        // Each message adds 1 and schedules the next one, so at most one message is pending at a
        // time.
        if (progress < 100) {
            progressBar.setProgress(progress + 1);
            progressHandler.sendEmptyMessageDelayed(1, progressDelay);
        } else {
            // 如果是admob，要在这里展示
            if (adObject != null && adObject instanceof InterstitialAd) {
                InterstitialAd admobObject = (InterstitialAd) adObject;
                if (admobObject.isLoaded()) {
                    admobObject.show();
                    return;
                }
            }
            openMainScreen();
        }
    }

    /**
     * Finishing here takes the launch screen off the back stack, so back from the main screen does
     * not return to it.
     */
    private void openMainScreen() {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void showLaunchAd() {
        AdLoader loader = new AdLoader("LAUNCHING_PAGE", new AdCallback() {
            @Override
            public ArrayList<String> getAdUnitIds() {
                // A new list with the three unit ids is built on every call.
                ArrayList<String> displayOrder = new ArrayList<String>();
                displayOrder.add("admob_i1");
                displayOrder.add("admob_i2");
                displayOrder.add("admob_i3");
                return displayOrder;
            }

            @Override
            public void onAdFailed(String placementId, String reason) {
                super.onAdFailed(placementId, reason);
                openMainScreen();
            }

            @Override
            protected void onAdClosed() {
                // The interstitial shown at 100 took the place of the hand-off.
                openMainScreen();
            }

            @Override
            protected void onAdLoaded(String source, Object object) {
                // Only stored here; advanceProgress decides at 100 whether it can be shown.
                adObject = object;
            }
        });
        loader.load(this);
    }
}
