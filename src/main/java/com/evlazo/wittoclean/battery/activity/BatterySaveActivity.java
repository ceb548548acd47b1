/*
 * Scans the user's installed apps on a worker thread, shows them in two expandable groups split by
 * each item's checked flag, then opens each checked app's system settings page in turn under a
 * progress cover. The scan runs on workerThread and reports back through uiHandler message 1. The
 * cleaning loop is driven by message 0, which drops the finished head of selectedItems and opens
 * the next one or, once the queue is empty, opens the result page. Message 0 comes from
 * timeoutReceiver, called either by a BSService broadcast or by ReceiverTimer after 15 seconds
 * without one. pendingTask is shared by the main and worker threads and is also the monitor for
 * that wait and notify.
 */
package com.evlazo.wittoclean.battery.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.battery.BSService;
import com.evlazo.wittoclean.battery.BatteryScanAnimator;
import com.evlazo.wittoclean.battery.adapter.BatteryListAdapter;
import com.evlazo.wittoclean.battery.model.BatteryUsageItem;
import com.evlazo.wittoclean.battery.view.BatteryScanView;
import com.evlazo.wittoclean.battery.view.ProgressCoverView;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.main.view.AuthorityDialog;
import com.evlazo.wittoclean.main.view.ColorBackView;
import com.evlazo.wittoclean.result.ResultActivity;
import com.evlazo.wittoclean.result.ResultTracker;
import com.evlazo.wittoclean.util.AnimatorUtil;
import com.evlazo.wittoclean.util.AppUtils;
import com.evlazo.wittoclean.util.InstalledAppLoader;
import com.evlazo.wittoclean.util.PermissionUtils;
import com.evlazo.wittoclean.util.PreferenceStore;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.pledgeclean.clean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatterySaveActivity extends BaseActivity implements BatteryListAdapter.SelectionListener {
    /**
     * Set in initViews; index 0 labels the items that were checked after the scan and index 1 the
     * rest, and both strings are the keys of groupedItems.
     */
    private String[] groupTitles;
    private BatteryScanAnimator scanController;
    private ExpandableListView expandableList;
    private View saveButton;
    private TextView selectedCountView;
    private ColorBackView backgroundView;
    /**
     * Filled by populateList with two lists keyed by groupTitles; startCleanSequence and
     * updateSelectionCount read both keys, so populateList must have run first.
     */
    private Map<String, List<BatteryUsageItem>> groupedItems = new HashMap<>();
    private ArrayList<BatteryUsageItem> scannedItems = new ArrayList<>();
    /**
     * Work queue for the clean pass: cleanItem is always given its first element, and message 0
     * removes that element before opening the next head.
     */
    private ArrayList<BatteryUsageItem> selectedItems = new ArrayList<>();
    protected HandlerThread workerThread;
    protected Handler workerHandler;
    /**
     * Main-thread dispatcher: what 0 means the current app's step is over and the pass should
     * advance, and what 1 means the scan runnable has finished.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Held so that notifyAll below owns pendingTask's monitor, as Object.notifyAll
                    // requires; ReceiverTimer releases the monitor while inside wait, so this lock
                    // can be taken.
                    synchronized (BatterySaveActivity.this.pendingTask) {
                        BatteryUsageItem completedItem = BatterySaveActivity.this.pendingTask.currentItem;
                        if (completedItem != null) {
                            BatterySaveActivity.this.selectedItems.remove(completedItem);
                            // An empty queue means the last app was handled; with 3 selected, the
                            // third message 0 lands here.
                            if (BatterySaveActivity.this.selectedItems.size() == 0) {
                                BatterySaveActivity.this.finishActivity(1024);
                                BatterySaveActivity.this.overridePendingTransition(0, 0);

                                // Clearing running and then waking the timer makes ReceiverTimer
                                // see running false when wait returns and break, ending the task
                                // on the worker thread.
                                BatterySaveActivity.this.pendingTask.running = false;
                                BatterySaveActivity.this.pendingTask.notifyAll();
                                // cleanedCount holds how many times cleanItem ran in this pass.
                                BatterySaveActivity.this.openResultPage(cleanedCount);

                                // The cover is removed 800 ms after the result page is started,
                                // and any exception from that removal is ignored.
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            cleanView.removeCover();
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 800L);
                            } else {
                                // The new head is opened next; cleanItem also resets pendingTask's
                                // start time for the 3-second minimum.
                                BatteryUsageItem nextItem = selectedItems.get(0);
                                BatterySaveActivity.this.cleanItem(nextItem);
                            }
                        }
                    }
                    break;
                case 1:
                    BatterySaveActivity.this.showScanResult();
                    break;
            }
            return true;
        }
    });
    /**
     * Number of items opened so far in the clean pass; it is the numerator of the n/total progress
     * text and the value passed to the result page.
     */
    private int cleanedCount = 0;
    /**
     * Size of selectedItems when the pass began, kept fixed for the progress text while the queue
     * shrinks.
     */
    private int totalCount = 0;
    /**
     * Holds the item being processed, when it was opened and the loop flag, and is the monitor
     * ReceiverTimer waits on.
     */
    private final ReceiverTimer pendingTask = new ReceiverTimer();
    private ProgressCoverView cleanView;
    /**
     * Registered with BSService in onCreate; it is called by that broadcast or, after a 15-second
     * timeout, directly by ReceiverTimer on the worker thread with null arguments.
     */
    private BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Interrupting the worker ends ReceiverTimer's current wait with an
            // InterruptedException, which is caught, and the loop starts a fresh 15-second wait.
            // When ReceiverTimer itself is the caller, the flag set here makes its next wait throw
            // at once, and the loop goes around again.
            workerThread.interrupt();
            // Keep each item on screen for at least 3 seconds before moving on
            final long delay = 3000L - (System.currentTimeMillis() - pendingTask.startTime);
            if (delay > 0) {
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        uiHandler.obtainMessage(0).sendToTarget();
                    }
                }, delay);
            } else {
                uiHandler.obtainMessage(0).sendToTarget();
            }
        }
    };

    // Advances to the next item if no broadcast arrives within 15 seconds
    private class ReceiverTimer implements Runnable {
        /**
         * Set by cleanItem on the main thread and read by timeoutReceiver to compute the 3-second
         * minimum.
         */
        long startTime;
        /**
         * Cleared by message 0 after the last item and by onDestroy; startCleanSequence sets it
         * true again before posting this task.
         */
        boolean running = true;
        BatteryUsageItem currentItem;

        @Override
        public void run() {
            // Runs on workerThread until running is cleared; wait releases this object's monitor,
            // so the main thread can lock it meanwhile.
            while (running) {
                synchronized (this) {
                    try {
                        wait(15000L);
                        // A notifyAll after running was cleared ends the wait early, and the loop
                        // exits here without firing a timeout.
                        if (!running) {
                            break;
                        }
                        // Reaching this line means 15 seconds passed with no notify or interrupt,
                        // so the timeout path runs as if the broadcast had arrived.
                        BatterySaveActivity.this.timeoutReceiver.onReceive(null, null);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void cleanItem(BatteryUsageItem item) {
        BSService.setCleaningActive(getApplicationContext(), true);
        // Incremented before it is shown, so the first call displays 1/total, matching the text
        // startCleanSequence set before the cover appeared.
        cleanedCount++;

        cleanView.setAppInfo(item.name, cleanedCount + "/" + totalCount);
        // currentItem tells message 0 which entry to drop, and startTime starts the 3-second
        // minimum measured in timeoutReceiver.
        this.pendingTask.currentItem = item;
        this.pendingTask.startTime = System.currentTimeMillis();

        // The pass only moves on from here when BSService broadcasts or the 15-second timeout
        // fires.
        AppUtils.openPackageSettings(this, item.name);
        cleanView.animateProgress();
    }

    /**
     * The argument goes out as the "value" extra, while "type" is fixed at TYPE_BATTERY.
     */
    private void openResultPage(int count) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(getApplicationContext(), ResultActivity.class);
        // TO_MAIN is forwarded only when this screen was opened with it; any other value of the TO
        // extra is not passed on.
        if (getIntent() != null && "TO_MAIN".equals(getIntent().getStringExtra("TO"))) {
            intent.putExtra("TO", "TO_MAIN");
        }
        intent.putExtra("type", ResultActivity.TYPE_BATTERY);
        intent.putExtra("value", count);

        startActivity(intent);
        // finish follows startActivity so this screen leaves the back stack, and the zero
        // transition suppresses its exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Logs the page view every time, and also a toolbar entry when the launching intent has from
     * set to from_toolbar.
     */
    private void logPageView() {
        Intent intent = getIntent();
        if (intent != null && "from_toolbar".equals(intent.getStringExtra("from"))) {
            EventLogger.trackToolbarEntry("Battery Saver");
        }
        EventLogger.logPageView("展示BatterySaver页面");
    }

    private void requestClean() {
        // BSService must report itself enabled and the app must be able to draw overlays;
        // otherwise AuthorityDialog opens with request code 1, and onActivityResult resumes only
        // on result code 1.
        if (BSService.isServiceEnabled(this) && PermissionUtils.canDrawOverlays(this)) {
            startCleanSequence();
        } else {
            Intent authorityIntent = new Intent(this, AuthorityDialog.class);
            authorityIntent.putExtra("from","from_battery");
            startActivityForResult(authorityIntent, 1);
        }
    }

    private void initViews() {
        backgroundView = findViewById(R.id.main_color_back);
        scanController = new BatteryScanAnimator();
        BatteryScanView scanView = findViewById(R.id.bs_layout_scanning);
        scanController.bindScanView(scanView).setVisibility(View.VISIBLE);
        // The list stays hidden until the scan animation ends in showScanResult.
        findViewById(R.id.layout_list).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(this);

        selectedCountView = findViewById(R.id.tv_selected_num);
        saveButton = findViewById(R.id.btn_save_now);
        saveButton.setOnClickListener(this);
        expandableList = findViewById(R.id.bs_expand_list);

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService("window");
        // Built once and reused for every item of the clean pass.
        cleanView = new ProgressCoverView(this, wm);

        // Order matters: populateList files checked items under index 0 and unchecked ones under
        // index 1.
        groupTitles = new String[]{getResources().getString(R.string.recommend_to_stop), getResources().getString(R.string.recommend_keep_awake)};
    }

    private void startScan() {
        scanController.startScanAnimation();

        // The thread outlives the scan so that startCleanSequence can post pendingTask to the same
        // looper; onDestroy quits it.
        workerThread = new HandlerThread("");
        workerThread.start();
        workerHandler = new Handler(this.workerThread.getLooper());

        workerHandler.post(new Runnable() {
            public void run() {
                long scanStart = System.currentTimeMillis();

                BatterySaveActivity.this.scannedItems.clear();
                BatterySaveActivity.this.scannedItems.addAll(InstalledAppLoader.getUserApps(BatterySaveActivity.this));

                long scanDuration = System.currentTimeMillis() - scanStart;
                // The sleep is at least 2 s, or the load time when loading took longer. A 500 ms
                // load sleeps 2000 ms, 2.5 s in all; a 3000 ms load sleeps 3000 ms, 6 s in all.
                long waitTime = 2000L;

                if (scanDuration > 2000L) {
                    waitTime = scanDuration;
                }
                SystemClock.sleep(waitTime);

                // Message 1 hands the result to the main thread, where showScanResult can touch
                // views.
                BatterySaveActivity.this.uiHandler.obtainMessage(1).sendToTarget();
            }
        });
    }

    private void showScanResult() {
        // The list is filled before the scan animation stops, so it is ready when layout_list
        // becomes visible in the callback.
        populateList();

        scanController.stopScanAnimation(new AnimatorUtil.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                 scanController.setVisibility(View.GONE);
                findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
                saveButton.setAlpha(0.0F);

                scanController.releaseScanView();
                scanController.animateListIn(expandableList, saveButton);
            }
        });
    }

    private void populateList() {
        List<BatteryUsageItem> recommendStop = new ArrayList<>();
        List<BatteryUsageItem> recommendKeep = new ArrayList<>();

        for (int i = 0; i < scannedItems.size(); i++) {
            BatteryUsageItem appInfo = scannedItems.get(i);
            // The checked flag is what counts as selected, both here and in updateSelectionCount
            // and startCleanSequence.
            if (appInfo.checked) {
                recommendStop.add(appInfo);
            } else {
                recommendKeep.add(appInfo);
            }
        }
        // Right after a scan every checked item is in group 0, so this size is the checked count
        // that onItemChecked then adjusts one toggle at a time.
        selectedCountView.setText("" + recommendStop.size());
        groupedItems.put(groupTitles[0], recommendStop);
        groupedItems.put(groupTitles[1], recommendKeep);

        BatteryListAdapter adapter = new BatteryListAdapter(this, groupTitles, groupedItems);
        adapter.setSelectionListener(this);
        expandableList.setAdapter(adapter);

        int groupCount = expandableList.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableList.expandGroup(i);
        }
        adapter.notifyDataSetChanged();

        // The button is enabled and the background colours animate only when at least one item
        // starts checked.
        if (recommendStop.size() > 0) {
            backgroundView.transitionColors(backgroundView.firstColor, backgroundView.secondColor, backgroundView.thirdColor, backgroundView.fourthColor);
            saveButton.setClickable(true);
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_green26));
        } else {
            saveButton.setClickable(false);
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
        }
    }

    private void startCleanSequence() {
        try {
            selectedItems.clear();
            // Returns without doing anything if the list has not been populated.
            if (groupedItems.size() == 0 || groupTitles.length == 0) {
                return;
            }
            int i;
            // Both groups are read because items can be checked in either; group 0 items go first,
            // which sets the processing order.
            for (i = 0; i < groupedItems.get(groupTitles[0]).size(); i++) {
                BatteryUsageItem item = groupedItems.get(groupTitles[0]).get(i);
                if (item.checked) {
                    selectedItems.add(item);
                }
            }
            for (i = 0; i < groupedItems.get(groupTitles[1]).size(); i++) {
                BatteryUsageItem item = groupedItems.get(groupTitles[1]).get(i);
                if (item.checked) {
                    selectedItems.add(item);
                }
            }
            // Example: 2 checked in group 0 and 1 in group 1 give a totalCount of 3 and a queue of
            // three items.
            totalCount = selectedItems.size();
            PreferenceStore.getInstance(ApplicationClean.getInstance()).putLong("LAST_BATTERY_SAVER", System.currentTimeMillis());
            backgroundView.setOneColorDuration(800);
            backgroundView.setTwoColorDuration(800);
            backgroundView.animateTwoColors(backgroundView.firstColor, backgroundView.secondColor);

            scanController.animateListOut(findViewById(R.id.layout_list),
                    800, new AnimatorUtil.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The numerator is fixed at 1 because cleanItem has not run yet for
                            // this item.
                            BatteryUsageItem item = selectedItems.get(0);
                            cleanView.setAppInfo(item.name, "1/" + BatterySaveActivity.this.totalCount);
                            cleanView.showCover(BatterySaveActivity.this, new AnimatorUtil.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    BSService.setCleaningActive(getApplicationContext(), true);
                                    // After a 2 s pause on the cover, the first item is opened and
                                    // the timer is posted to the worker looper; running is set
                                    // true again because an earlier pass may have cleared it.
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (selectedItems != null && selectedItems.size() > 0) {
                                                BatteryUsageItem item = selectedItems.get(0);
                                                cleanItem(item);
                                                pendingTask.running = true;
                                                workerHandler.post(BatterySaveActivity.this.pendingTask);
                                            }
                                        }
                                    }, 2000L);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // Only the synchronous part is covered; exceptions thrown later inside the animation
            // callbacks are not caught here.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChecked(boolean isChecked) {
        if (selectedCountView != null) {
            // Works by delta: it reads the number on screen and adds or subtracts one, so the view
            // must already hold an integer written by populateList or updateSelectionCount.
            // Example: text 3 and an uncheck gives 2.
            int selectedCount = Integer.parseInt(selectedCountView.getText().toString());
            if (isChecked) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            selectedCountView.setText("" + selectedCount);
            if (selectedCount > 0) {
                saveButton.setClickable(true);
                saveButton.setBackground(getResources().getDrawable(R.drawable.background_green26));
            } else {
                saveButton.setClickable(false);
                saveButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
            }
        }
    }

    @Override
    public void updateSelectionCount() {
        // Recounts from the data rather than from the displayed number; both groupedItems lists
        // are read without null checks, so populateList must have run.
        int totalSelected = 0;
        List<BatteryUsageItem> recommendedItems = groupedItems.get(groupTitles[0]);
        int i;
        for (i = 0; i < recommendedItems.size(); i++) {
            if (recommendedItems.get(i).checked) {
                totalSelected++;
            }
        }
        List<BatteryUsageItem> keepItems = groupedItems.get(groupTitles[1]);
        for (i = 0; i < keepItems.size(); i++) {
            if (keepItems.get(i).checked) {
                totalSelected++;
            }
        }
        selectedCountView.setText("" + totalSelected);
        if (totalSelected > 0) {
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_green26));
            saveButton.setClickable(true);
        } else {
            saveButton.setClickable(false);
            saveButton.setBackground(getResources().getDrawable(R.drawable.background_grey26));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the AuthorityDialog opened by requestClean; only result 1 resumes the clean
        // pass, and any other result leaves the list as it is.
        if (requestCode == 1 && resultCode == 1) {
            startCleanSequence();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_save_now:
                requestClean();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_save);
        setupHeader(findViewById(R.id.layout_header));
        // Registered before the scan starts so that it is in place for the whole screen; onDestroy
        // unregisters it.
        BSService.registerFinishReceiver(this, timeoutReceiver);
        findViewById(R.id.img_back).setOnClickListener(this);
        initViews();
        startScan();
        logPageView();
        ResultTracker.getInstance().reset();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Turns the cleaning flag off in BSService even when the pass was cut short.
        BSService.setCleaningActive(getApplicationContext(), false);
        if (timeoutReceiver != null) {
            BSService.unregisterFinishReceiver(this, timeoutReceiver);
        }
        // Ends ReceiverTimer's loop, as message 0 does after the last item, and frees the worker.
        synchronized (pendingTask) {
            pendingTask.running = false;
            pendingTask.notifyAll();
        }
        // Quitting drops anything still queued on the worker looper; a ReceiverTimer that is
        // already running exits through the flag cleared above.
        workerThread.quit();
    }

    protected void onResume() {
        super.onResume();
    }
}
