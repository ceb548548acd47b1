/*
 * Plays a boost screen: a spinning icon, app icons and bubbles flying into a target view, then a
 * result panel, with a banner ad below. onCreate finds the views, and initBoost uses the stored
 * last boost time to decide whether to boost. It then starts the spin and, when boosting, scans
 * installed packages on a worker thread. The scan fills pendingPackages with non-system apps that
 * look running and sends message 3 to BoostHandler, which spawns bubbles and icons on the main
 * thread. Their delayed messages 1 and 2 start each flight, and back presses are ignored until the
 * spin ends.
 */
package com.evlazo.wittoclean.boost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.ads.AdCallback;
import com.evlazo.wittoclean.ads.AdLoader;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.util.AnimatorUtil;
import com.evlazo.wittoclean.util.AppUtils;
import com.evlazo.wittoclean.util.DimenUtil;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.PreferenceStore;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.evlazo.wittoclean.util.event.EventType;
import com.pledgeclean.clean.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BoostShortCutActivity extends BaseActivity {
    private FrameLayout adLayout;
    private AdLoader adLoader;
    private AdView adView;
    private View boostLayout;
    private View boostingIcon;
    private ConstraintLayout boostingView;
    private View resultLayout;
    private TextView sizeText;
    private TextView titleText;
    private boolean isBoostFinished;

    private PackageManager packageManager;
    /**
     * Filled by the scan thread and read on the main thread only after message 3 arrives, which is
     * sent once the scan has finished adding.
     */
    private List<String> pendingPackages;
    private boolean shouldBoost;
    private ImageView finalView;
    private BoostHandler handler;
    private long freedBytes;

    /**
     * Queues one 40dp icon per pending app, at most 18, since the loop breaks after i reaches 17.
     * Each icon is delayed 200 ms more than the last, so the 18th starts at 3400 ms. Even-indexed
     * icons go to the right edge and odd ones stay at x 0. All start at a random height between a
     * quarter and a half of the screen.
     */
    private void spawnBoostIcons(int count, Random random) {
        for (int i = 0;i < count; i=i+1) {
            ImageView app = new ImageView(this);
            app.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(40.0F), DimenUtil.dpToPx(40.0F)));
            boostingView.addView(app);
            if (i % 2 == 0) app.setX(DimenUtil.screenWidth -app.getWidth());
            app.setY(random.nextInt((DimenUtil.screenHeight >> 2) ) + (DimenUtil.screenHeight >> 2));
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = app;
            handler.sendMessageDelayed(msg, i*200);
            if (i > 16) break;
        }
    }

    private void animateBubble(ImageView imageView) {
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.oval_for_boost));
        // The bubble moves toward the target view, shrinks to half size and fades over 1200 ms,
        // like flyAppIcon but without the spin or an app icon.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", new float[] {imageView.getX(), finalView.getX() - (imageView.getWidth() >> 1)});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", new float[] {imageView.getY(), finalView.getY()-(imageView.getHeight() >> 1)});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0F, 0.5F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0F, 0.5F);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(imageView, "alpha", 1.0F, 0.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY).with(alphaOut);
        animatorSet.setDuration(1200L);
        animatorSet.start();
    }

    /**
     * Always 16 bubbles of 20dp, 200 ms apart. Odd-indexed ones go to the right edge, and heights
     * range from a quarter of the screen to a quarter plus a third.
     */
    private void spawnBubbles(Random random) {
        for (int i = 0; i < 16; i++) {
            ImageView bubble = new ImageView(this);
            bubble.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(20.0F),  DimenUtil.dpToPx(20.0F)));
            boostingView.addView(bubble);
            if (i % 2 != 0) bubble.setX((DimenUtil.screenWidth - bubble.getWidth()));
            bubble.setY(random.nextInt((DimenUtil.screenHeight / 3)) + (DimenUtil.screenHeight >> 2));
            Message message = Message.obtain();
            message.what = 2;
            message.obj = bubble;
            this.handler.sendMessageDelayed(message, i * 200);
        }
    }

    private void startBoostAnimation(boolean shouldClean) {
        // A boosting spin is 20 turns over 10.5 s; otherwise it is 10 turns over 5.5 s, as 500 ms
        // is added to both durations.
        ObjectAnimator boostAnimator = ObjectAnimator.ofFloat(boostingIcon, "rotation", new float[] {0.0F, shouldClean ? 7200.0F : 3600.0F});
        boostAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        long duration;

        if (shouldClean) {
            duration = 10000L;
        } else {
            duration = 5000L;
        }

        boostAnimator.setDuration(duration + 500L);
        boostAnimator.start();
        boostAnimator.addListener(new AnimatorUtil.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Until this runs, isBoostFinished is false, so back presses and taps on the
                // boosting view are ignored.
                resultLayout.setVisibility(View.VISIBLE);
                boostLayout.setVisibility(View.GONE);
                BoostShortCutActivity.this.isBoostFinished = true;

                if (shouldClean) {
                    // The freed size shown is a random value between 100 and 499 MB
                    int sizeMb = new Random().nextInt(400) + 100;
                    // The int product cannot overflow: the largest case, 499 MB, is 523,239,424
                    // bytes, and 100 MB gives 104,857,600.
                    freedBytes = sizeMb * 1024 * 1024;
                    String sizeString = FileSizeFormatter.formatSizeNumber(freedBytes);
                    String unit = FileSizeFormatter.getSizeUnit(freedBytes);
                    sizeText.setText(String.format("%s%s", sizeString, unit));
                } else {
                    titleText.setText(R.string.shortcut_content1);
                    sizeText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        // The time is stored on every run, boosted or not, so each visit within five minutes
        // pushes the next boost back. With a boost at minute 0 and visits at minutes 4 and 8,
        // neither visit boosts.
        long time = System.currentTimeMillis();
        PreferenceStore.getInstance(this).putLong("last_boost_time", time);
    }

    private boolean isSystemApp(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        // A package that cannot be looked up counts as non-system.
        return (packageInfo != null) && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    private void flyAppIcon(ImageView app) {
        // Apps are taken from the front of the list; once it is empty, later icons stay blank and
        // never move.
        if (this.pendingPackages.size() > 0) {
            String packageName = this.pendingPackages.get(0);
            // remove(Object) drops the first match, which here is the entry at index 0.
            this.pendingPackages.remove(packageName);
            app.setImageDrawable(AppUtils.getAppIcon(this, packageName));
            ObjectAnimator translationX = ObjectAnimator.ofFloat(app, "translationX", new float[] {app.getX(), finalView.getX() - (app.getWidth() >> 1)});
            ObjectAnimator translationY = ObjectAnimator.ofFloat(app, "translationY", new float[] {app.getY(), finalView.getY() - (app.getHeight() >> 1)});
            ObjectAnimator rotation = ObjectAnimator.ofFloat(app, "rotation", new float[] {0.0F, 360.0F});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(app, "scaleY", new float[] {1.0F, 0.5F});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(app, "scaleX", new float[] {1.0F, 0.5F});
            ObjectAnimator alphaOut = ObjectAnimator.ofFloat(app, "alpha", new float[] {1.0F, 0.0F});
            AnimatorSet animatorset = new AnimatorSet();
            animatorset.play(rotation).with(translationX).with(translationY).with(scaleX).with(scaleY).with(alphaOut);
            animatorset.setDuration(1000L);
            animatorset.start();
        }
    }

    private boolean canBoostApp(String pkg) {
        // From API 24 an app counts if its FLAG_STOPPED flag is clear; on earlier versions it
        // counts if ps lists at least one of its processes.
        return Build.VERSION.SDK_INT >= 24 ? !isAppStopped(pkg) : findProcessIds(pkg).size() > 0;
    }

    private boolean isAppStopped(String packageName) {
        // The app starts as stopped, so a failed lookup leaves it out of the boost.
        boolean stopped = true;
        try {
            ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if ((applicationInfo != null) && ((applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) <= 0)) stopped = false;
        } catch (Exception e) {
        }
        return stopped;
    }

    private List<Integer> findProcessIds(String packageName) {
        List<Integer> processIds = new ArrayList();
        List<String> list = new ArrayList();
        BufferedReader bufferedReader = null;
        DataOutputStream dataOutputStream = null;
        Process process = null;
        try {
            // Runs ps with no arguments, and its stdin is closed before the output is read.
            process = Runtime.getRuntime().exec("ps");
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            dataOutputStream.flush();
        } catch (Exception e) {
        }
        try {
            if (dataOutputStream != null) dataOutputStream.close();
            if (bufferedReader != null) {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Keeps lines for the main process, whose name ends the line, and for
                    // sub-processes named with the package and a colon.
                    if (line.endsWith(packageName) || line.contains(packageName + ":")) {
                        list.add(line);
                    }
                }
                // Waited for only once its output is read, so a full pipe cannot block ps.
                process.waitFor();
                process.destroy();
            }
        } catch (Exception e) {
        }
        try {
            // The second column of a "ps" line is the process id
            Iterator iterator = list.iterator();
            // The loop has no end test: it stops when next() throws past the last line, or at the
            // first line whose second column is missing or not a number. The catch keeps the ids
            // added up to that point.
            while (true) {
                String line = (String)iterator.next();
                String[] parts = line.replaceAll("\\s+", " ").split(" ");
                processIds.add(Integer.valueOf(parts[1]));
            }
        } catch (Exception e) {
        }
        return processIds;
    }

    private void initViews() {
        boostingView = findViewById(R.id.boosting_view);
        boostingIcon = findViewById(R.id.img_boosting);
        resultLayout = findViewById(R.id.layout_result);
        boostLayout = findViewById(R.id.layout_boost);
        sizeText = findViewById(R.id.tv_size);
        adLayout = findViewById(R.id.ad_layout);
        titleText = findViewById(R.id.tv_title);
        // Taps on the boosting area go to onClick, which closes the screen only after the boost
        // ends.
        findViewById(R.id.boosting_view).setOnClickListener(this);
    }

    private void initBoost() {
        this.isBoostFinished = false;
        // The handler is created on the main thread in onCreate, so its messages run there even
        // when sent from the scan thread.
        this.handler = new BoostHandler(this);
        this.packageManager = ApplicationClean.getContext().getPackageManager();
        this.pendingPackages = new ArrayList();
        long lastBoostTime = PreferenceStore.getInstance(this).getLong("last_boost_time", 0L);
        // Only boost again when the last boost is more than five minutes old
        if (System.currentTimeMillis() - lastBoostTime > 300000L) {
            this.shouldBoost = true;
        } else {
            this.shouldBoost = false;
        }
        startBoostAnimation(this.shouldBoost);
        // The scan queries PackageManager for every installed app and, below API 24, starts a ps
        // process for each one, so it runs off the main thread.
        if (this.shouldBoost) new Thread(() -> {
            scanApps();
        }).start();
    }

    private void onScanDone() {
        spawnAllIcons();
    }

    private void spawnAllIcons() {
        // The count is taken before the spawns are posted. Bubbles are always spawned, but icons
        // only when more than three apps are pending.
        int appCount = this.pendingPackages.size();
        Random random = new Random();
        this.finalView = this.findViewById(R.id.final_view);
        this.finalView.post(() -> { spawnBubbles(random); });

        if (this.pendingPackages != null && this.pendingPackages.size() > 3) {
            this.finalView.post(() -> { spawnBoostIcons(appCount, random); });
        }
    }

    private void loadAd() {
        // The ad slot is named SHORTCUT_BOOST and has three ad unit keys. onAdFailed does nothing,
        // so the ad layout stays empty if nothing loads.
        this.adLoader = new AdLoader("SHORTCUT_BOOST", new AdCallback() {
            @Override
            public ArrayList<String> getAdUnitIds() {
                ArrayList<String> admobs = new ArrayList();
                admobs.add("admob_b1");
                admobs.add("admob_b2");
                admobs.add("admob_b3");
                return admobs;
            }

            @Override
            protected void onAdLoaded(String source, Object ad) {
                if ((ad instanceof AdView)) {
                    BoostShortCutActivity.this.adView = ((AdView)ad);
                    // A view can have only one parent, so the loaded AdView is detached from any
                    // earlier container before adLayout takes it.
                    ViewGroup parent = (ViewGroup)BoostShortCutActivity.this.adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    BoostShortCutActivity.this.adLayout.removeAllViews();
                    BoostShortCutActivity.this.adLayout.addView(BoostShortCutActivity.this.adView);
                }
            }

            @Override
            public AdSize getAdSize() {
                return AdSize.BANNER;
            }

            @Override
            public void onAdFailed(String unitId, String reason) {
            }
        });
        this.adLoader.load(this);
    }

    private void scanApps() {
        for (String pkgName : ApplicationClean.installedPackages) {
            if (!isSystemApp(pkgName) && canBoostApp(pkgName)) {
                this.pendingPackages.add(pkgName);
            }
        }
        // Message 3 hands control back to the main thread through BoostHandler.
        this.handler.sendEmptyMessage(3);
    }

    public void onBackPressed() {
        if (this.isBoostFinished) super.onBackPressed();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.boosting_view) onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_phone_boost);
        initViews();
        initBoost();
        loadAd();
    }

    protected void onDestroy() {
        if (this.adLoader != null) {
            this.adLoader.destroy();
        }
        super.onDestroy();
    }

    protected void onPause() {
        // With no animation given, none is played when this screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // This event is logged on every resume, not only on the first open.
        EventLogger.logEvent(EventType.BOOST_SHORTCUT, null);
    }

    private static class BoostHandler extends Handler {
        /**
         * The handler holds the activity weakly, so queued delayed messages do not keep a closed
         * activity in memory. Messages that arrive while it is finishing are dropped.
         */
        private WeakReference<BoostShortCutActivity> activityRef;

        private BoostHandler(BoostShortCutActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BoostShortCutActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message 1 flies an app icon, message 2 flies a bubble, and message 3 ends the
                // scan.
                case 1:
                    activity.flyAppIcon((ImageView)msg.obj);
                    break;
                case 2:
                    activity.animateBubble((ImageView)msg.obj);
                    break;
                case 3:
                    activity.onScanDone();
                    break;
            }
        }
    }
}
