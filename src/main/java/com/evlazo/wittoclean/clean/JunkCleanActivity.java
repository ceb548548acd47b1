/*
 * Runs a junk scan through the ScanManager singleton, shows its progress on a bar and a per-group
 * list, then deletes the checked items one at a time through CleanEngine and opens ResultActivity
 * with the freed size. Scan callbacks and a 500 ms timer both raise the shared progress value
 * under the activity's lock, and the timer thread reaches the bar only through UpdateHandler. When
 * the scan completes, collectSelected copies every checked result into selectedItems, which the
 * clean list shows. The clean button starts a loop of handler message 0 and cleanNext that empties
 * that list head first.
 */
package com.evlazo.wittoclean.clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlazo.engine.core.CleanCallback;
import com.evlazo.engine.core.CleanEngine;
import com.evlazo.engine.core.ScanListener;
import com.evlazo.engine.core.ScanManager;
import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;
import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.clean.adapter.CleanItemAdapter;
import com.evlazo.wittoclean.clean.adapter.GroupAdapter;
import com.evlazo.wittoclean.clean.adapter.ScanAdapter;
import com.evlazo.wittoclean.clean.listener.ScanProgressListener;
import com.evlazo.wittoclean.clean.model.JunkGroup;
import com.evlazo.wittoclean.clean.model.SelectedJunk;
import com.evlazo.wittoclean.clean.decoration.CleanItemAnimator;
import com.evlazo.wittoclean.clean.decoration.MyLinearLayoutManager;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.main.view.CleanBar;
import com.evlazo.wittoclean.main.view.ColorBackView;
import com.evlazo.wittoclean.result.ResultActivity;
import com.evlazo.wittoclean.result.ResultTracker;
import com.evlazo.wittoclean.util.DimenUtil;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.JunkTypeResources;
import com.evlazo.wittoclean.util.PermissionUtils;
import com.evlazo.wittoclean.util.AnimatorUtil.AnimationEndListener;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.pledgeclean.clean.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the scan listener with ScanManager and as the ScanProgressListener of the
 * scan adapter, so that refresh is reached through the adapter.
 */
public class JunkCleanActivity extends BaseActivity implements ScanListener, ScanProgressListener {
    private ColorBackView colorBack;
    private TextView pathText;
    private TextView sizeText;
    private TextView unitText;
    private CleanBar cleanBar;
    private RecyclerView dataList;
    private Button cleanButton;
    private View placeholderView;
    private View textPlaceholder;
    private RecyclerView animationList;
    private GroupAdapter groupAdapter;
    private TextView foundText;
    private List<JunkGroup> junkGroups = new ArrayList<>();
    private CleanItemAdapter cleanItemAdapter;
    private RecyclerView cleanList;
    private CleanEngine cleanEngine;
    private ProgressBar progressBar;

    /**
     * Bar position from 0 to 100. The timer thread and the main thread both change it, so writes
     * happen under the activity's lock, and message 1 caps it at 100 before display.
     */
    private float progress;
    private Timer timer;
    private TimerTask timerTask;
    private ScanAdapter itemAdapter;
    /**
     * Sum of the checked results' sizes, rebuilt by collectSelected and passed to ResultActivity
     * as "value".
     */
    private long totalSize = 0;
    /**
     * Shared by reference with cleanItemAdapter, so it is cleared and refilled in place and never
     * replaced. cleanNext removes index 0 as each item finishes.
     */
    private List<SelectedJunk> selectedItems = new ArrayList<>();

    /**
     * Set when the clean animation starts. Nothing here sets it back, so from then on back presses
     * and further clean clicks are ignored until the screen finishes.
     */
    private boolean cleaning;
    private JunkCleanActivity.UpdateHandler uiHandler;
    private ScanManager scanManager;
    /**
     * True once the write-storage permission is known to be granted. The install-finish broadcast
     * may start a scan only then.
     */
    private boolean scanStarted;
    private JunkCleanActivity.InstallFinishReceiver installReceiver;

    @Override public void onGroupStart(int groupType) {

    }

    /**
     * Stores groupSize on each group of the given type, then totals the sizes of all groups,
     * including the one just updated, for the size and unit labels. Example: groups of 3 MB and 4
     * MB give a 7 MB total, which moves the background to type 1 unless it is already there.
     */
    private void updateGroupSize(int groupType, long groupSize) {
        long size = 0;
        for (int i = 0; i < this.junkGroups.size(); i++) {
            JunkGroup group = this.junkGroups.get(i);
            if (group.getType() == groupType) {
                group.setSize(groupSize);
                this.groupAdapter.notifyDataSetChanged();
            }

            size += group.getSize();
        }

        this.sizeText.setText(FileSizeFormatter.formatSizeNumber(size));
        this.unitText.setText(FileSizeFormatter.getSizeUnit(size));
        // switch the background color once the total size passes 5 MB and again at 100 MB
        if (size > 104857600L) {
            if (this.colorBack.getType() != 1) {
                if (this.colorBack.getType() == 0) {
                    this.colorBack.setType(2);
                    this.colorBack.transitionColorsThrough(this.colorBack.normalColorStart,
                        this.colorBack.normalColorEnd, this.colorBack.highColorStart, this.colorBack.highColorEnd,
                        this.colorBack.mediumColorStart, this.colorBack.mediumColorEnd);
                }
            } else {
                this.colorBack.setType(2);
                this.colorBack.transitionColors(this.colorBack.mediumColorStart, this.colorBack.mediumColorEnd,
                    this.colorBack.highColorStart, this.colorBack.highColorEnd);
            }
        } else if (size > 5242880L && this.colorBack.getType() != 1) {
            this.colorBack.setType(1);
            this.colorBack.transitionColors(this.colorBack.normalColorStart, this.colorBack.normalColorEnd,
                this.colorBack.mediumColorStart, this.colorBack.mediumColorEnd);
        }

    }

    /**
     * Ignores results with no info or an empty path. Otherwise it updates only the first group of
     * that type and recomputes its selection through itemAdapter.computeSize over all of that
     * group's results.
     */
    private void applyScanResult(int groupType, long groupSize, ScanResult<FileInfo> result) {
        if (result.getInfo() != null && !TextUtils.isEmpty(result.getInfo().path)) {
            for (int i = 0; i < this.junkGroups.size(); i++) {
                if (this.junkGroups.get(i).getType() == groupType) {
                    JunkGroup group = this.junkGroups.get(i);
                    group.setSize(groupSize);
                    group.setResult(result);
                    group.setDone(true);
                    group.setSelected(this.itemAdapter.computeSize(group.getResults()));
                    return;
                }
            }
        }
    }

    /**
     * Drops progress callbacks from a scan of a different type than the one ScanManager is now
     * running.
     */
    private void updateGroupFromEngine(int type, int groupType) {
        if (ScanManager.getInstance(this).getScanType() != type) {
            return;
        }
        long size = ScanManager.getInstance(this).getGroupSize(groupType);
        this.updateGroupSize(groupType, size);
    }

    private void markGroupChecked(int groupType) {
        for (JunkGroup group : this.junkGroups) {
            if (group.getType() == groupType) {
                group.setChecked(true);
                this.groupAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Reads the group's results and size once, marks the group checked, then applies each result
     * in turn. Every accepted result rewrites the same size and flags.
     */
    private void onGroupFinished(int type, int groupType) {
        if (ScanManager.getInstance(this).getScanType() != type) {
            return;
        }
        List<ScanResult<FileInfo>> results = ScanManager.getInstance(this).getGroupResults(groupType);
        long size = ScanManager.getInstance(this).getGroupSize(groupType);
        this.markGroupChecked(groupType);

        for (ScanResult<FileInfo> result : results) {
            this.applyScanResult(groupType, size, result);
        }

    }

    /**
     * Synchronized so it shares a lock with the timer task. Each call adds one point only while
     * progress is at most 90, so this path stops at 91. Example: 90 becomes 91, and 91 stays.
     */
    @Override public synchronized void onGroupProgress(int type, int groupType) {
        this.updateGroupFromEngine(type, groupType);
        if (this.progress <= 90.0F) {
            ++this.progress;
            this.cleanBar.setIndex(this.progress);
        }

    }

    @Override public void onScanPath(int type, String path) {
        this.pathText.setText(path);
    }

    /**
     * Stops the timer first so it cannot move the bar backwards during the final animation. The
     * scan adapter is attached and the reveal played only now, and collectSelected fills the
     * button label and selectedItems from the finished groups.
     */
    @Override public synchronized void onScanComplete(int type) {
        if (this.timer != null && this.timerTask != null) {
            this.timerTask.cancel();
            this.timer.cancel();
            this.timerTask = null;
            this.timer = null;
        }

        this.animateProgress();
        this.pathText.setText("");
        this.itemAdapter.setListener(this);
        this.dataList.setAdapter(this.itemAdapter);
        this.playRevealAnimation();
        this.collectSelected();
    }

    @Override public void onGroupChanged(int type, int groupType) {
        this.onGroupFinished(type, groupType);
    }

    @Override public void onGroupReset(int type) {
    }

    /**
     * Called through the ScanProgressListener set on itemAdapter. It rebuilds the selection and
     * the button label after the checks change.
     */
    @Override
    public void refresh() {
        this.collectSelected();
    }

    @Override
    public void onBackPressed() {
        // While cleaning, back does nothing, so the clean loop cannot be left halfway.
        if (!this.cleaning) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button is made unclickable by collectSelected when nothing is selected. So this
        // branch normally starts with at least one item.
        if (id == R.id.btn_clean && !this.cleaning) {
            this.cleanList.setAdapter(this.cleanItemAdapter);
            this.cleanList.setVisibility(View.VISIBLE);
            this.cleanList.setItemAnimator(new CleanItemAnimator());
            this.cleanItemAdapter.notifyDataSetChanged();
            // The scan list slides out left by its own width, the button by its width plus 16 dp,
            // and the clean list slides in from the right. All three run for 1000 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.dataList, "translationX", new float[] {
                0.0F, (float) (-this.dataList.getWidth())
            });
            animator.setDuration(1000L);
            animator.start();
            animator = ObjectAnimator.ofFloat(this.cleanButton, "translationX", new float[] {
                0.0F, (float) (-this.cleanButton.getWidth()) - DimenUtil.dpToPx(16.0F)
            });
            animator.setDuration(1000L);
            animator.start();
            animator = ObjectAnimator.ofFloat(this.cleanList, "translationX", new float[] {
                (float) this.dataList.getWidth(), 0.0F
            });
            animator.setDuration(1000L);
            animator.start();
            this.cleaning = true;
            // The first clean step is posted 200 ms after the 1000 ms slides end. Later steps are
            // posted by cleanNext itself.
            this.uiHandler.sendEmptyMessageDelayed(0, 1200L);
        } else if (id == R.id.iv_back) {
            this.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before bindViews, initData needs the bound
        // animationList, and startTimer needs the uiHandler that initData creates.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_junk);
        this.setupHeader(this.findViewById(R.id.layout_head));
        this.trackPageView();
        this.scanManager = ScanManager.getInstance(this);
        this.bindViews();
        this.initData();
        this.startTimer();
        ResultTracker.getInstance().reset();
        // Without write access the scan waits for the permission result. If scanning is disabled,
        // scanStarted is still set so that a later install-finish broadcast can start it.
        if (!PermissionUtils.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 1);
        } else if (ApplicationClean.scanEnabled) {
            this.scanStarted = true;
            this.scanManager.startScan(13, this);
        } else {
            this.scanStarted = true;
        }

        // Registered here and unregistered in onDestroy, so rescans can only arrive while the
        // activity exists.
        this.installReceiver = new JunkCleanActivity.InstallFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_scan_install_finish");
        this.registerReceiver(this.installReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.installReceiver);
        // Left before onScanComplete stopped it: the timer stops with the screen.
        synchronized (this) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 (storage) chains into request 2 (phone state) when that is missing. Both paths
        // end in checkStoragePermission, which depends only on the storage grant.
        switch (requestCode) {
            case 1:
                if (!PermissionUtils.isPermissionGranted(this, "android.permission.READ_PHONE_STATE")) {
                    PermissionUtils.requestPermission(this, "android.permission.READ_PHONE_STATE", 2);
                } else {
                    this.checkStoragePermission();
                }

                return;
            case 2:
                this.checkStoragePermission();
                return;
            default:
                return;
        }
    }

    private void trackPageView() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // The toolbar entry is logged only for that extra. The page view is logged on every
            // entry.
            if ("from_toolbar".equals(from)) {
                EventLogger.trackToolbarEntry("Junk Removal");
            }
        }

        EventLogger.logPageView("展示清理页面");
    }

    private void bindViews() {
        this.colorBack = this.findViewById(R.id.colorBack);
        this.pathText = this.findViewById(R.id.tv_path);
        this.sizeText = this.findViewById(R.id.tv_size);
        this.unitText = this.findViewById(R.id.tv_util);
        this.cleanBar = this.findViewById(R.id.cb);
        this.dataList = this.findViewById(R.id.rv_data);
        this.cleanButton = this.findViewById(R.id.btn_clean);
        this.placeholderView = this.findViewById(R.id.view_placeholder);
        this.textPlaceholder = this.findViewById(R.id.text_placeholder);
        this.animationList = this.findViewById(R.id.rv_animation);
        this.foundText = this.findViewById(R.id.tv_found);
        this.cleanList = this.findViewById(R.id.rv_clean);
        this.progressBar = this.findViewById(R.id.pb_clean);

        //设置recycleview相关参数
        this.animationList.setLayoutManager(new LinearLayoutManager(this));
        this.dataList.setLayoutManager(new LinearLayoutManager(this));
        // Only the clean list uses the custom layout manager. The other two lists use the plain
        // vertical LinearLayoutManager.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        this.cleanList.setLayoutManager(layoutManager);
        //创建点击事件
        this.cleanButton.setOnClickListener(this);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Ticks start after 500 ms and repeat every 500 ms, one point each. From zero with no other
     * input, reaching 80 takes 80 ticks, about 40 s.
     */
    private void startTimer() {
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, so the bar is updated only through message 1 on
                // the main thread. The main thread reads and stops the timer under the same lock;
                // a tick that waited while it stopped does nothing.
                synchronized (JunkCleanActivity.this) {
                    if (JunkCleanActivity.this.timer == null) {
                        return;
                    }
                    JunkCleanActivity.this.progress = JunkCleanActivity.this.progress + 1.0F;
                    JunkCleanActivity.this.uiHandler.sendEmptyMessage(1);
                    // The check runs after the increment. If onGroupProgress has already pushed
                    // progress past 80, the next tick still adds one and then stops the timer.
                    if (JunkCleanActivity.this.progress >= 80.0F) {
                        JunkCleanActivity.this.timer.cancel();
                        JunkCleanActivity.this.timerTask.cancel();
                        JunkCleanActivity.this.timerTask = null;
                        JunkCleanActivity.this.timer = null;
                    }
                }

            }
        };
        this.timer.schedule(this.timerTask, 500L, 500L);
    }

    private void initData() {
        // One group per entry in JunkTypeResources.junkTypes, in that order. Both groupAdapter and
        // itemAdapter hold this same list, so changes to a group show in both.
        for (int junkType : JunkTypeResources.junkTypes) {
            JunkGroup group = new JunkGroup();
            group.setType(junkType);
            this.junkGroups.add(group);
        }

        this.groupAdapter = new GroupAdapter(this, this.junkGroups);
        this.itemAdapter = new ScanAdapter(this, this.junkGroups);
        this.animationList.setAdapter(this.groupAdapter);
        this.cleanItemAdapter = new CleanItemAdapter(this, this.selectedItems);
        this.cleanEngine = CleanEngine.getInstance(this);
        this.uiHandler = new JunkCleanActivity.UpdateHandler(this);
        this.scanStarted = false;
    }

    /**
     * Animates only the bar, from the current progress to 100 over 500 ms. The progress field
     * itself is not changed.
     */
    private void animateProgress() {
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, 100.0F);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                JunkCleanActivity.this.cleanBar.setIndex(value);
            }
        });
        animator.start();
    }

    /**
     * Grows the group list to cover the space up to the placeholder, moves the size labels onto
     * the text placeholder, fades the bar out and fades the "found" text and the button in. When
     * that finishes, the result list fades in.
     */
    private void playRevealAnimation() {
        for (JunkGroup group : this.junkGroups) {
            group.setExpanded(true);
        }

        this.groupAdapter.notifyDataSetChanged();
        float recycleY = this.animationList.getY();
        float listY = this.placeholderView.getY();
        float textY = this.textPlaceholder.getY();
        float recycleHeight = (float) this.animationList.getHeight();
        float normalHeight = DimenUtil.dpToPx(16.0F);
        // Distance from the placeholder's top to the animated list's top. Example: list at y 600,
        // placeholder at y 200, list height 400 and 16 dp of 48 px give 400, so scaleY ends at 448
        // / 400 + 1 = 2.12.
        float targetHeight = recycleY - listY;
        ObjectAnimator xScale = ObjectAnimator.ofFloat(this.animationList, "scaleX", new float[] {
            1.0F, 1.1F
        });
        ObjectAnimator yScale = ObjectAnimator.ofFloat(this.animationList, "scaleY", new float[] {
            1.0F, (targetHeight + normalHeight) / recycleHeight + 1.0F
        });
        ObjectAnimator sizeTrans = ObjectAnimator.ofFloat(this.sizeText, "translationY", new float[] {
            0.0F, textY - this.sizeText.getY() - (float) this.sizeText.getHeight()
        });
        // Uses sizeText's position and height for the unit label too, so both labels move by the
        // same amount and stay aligned.
        ObjectAnimator unitTrans = ObjectAnimator.ofFloat(this.unitText, "translationY", new float[] {
            0.0F, textY - this.sizeText.getY() - (float) this.sizeText.getHeight()
        });
        ObjectAnimator barFade = ObjectAnimator.ofFloat(this.cleanBar, "alpha", new float[] {
            1.0F, 0.0F
        });
        ObjectAnimator foundFade = ObjectAnimator.ofFloat(this.foundText, "alpha", new float[] {
            0.0F, 1.0F
        });
        foundFade.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                JunkCleanActivity.this.foundText.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator buttonTrans = ObjectAnimator.ofFloat(this.cleanButton, "translationY", new float[] {
            (float) this.cleanButton.getHeight(), 0.0F
        });
        buttonTrans.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                JunkCleanActivity.this.cleanButton.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animation in the set lasts 800 ms and the set waits 800 ms before starting.
        animatorSet.setDuration(800L).play(xScale).with(yScale).with(sizeTrans).with(unitTrans).with(barFade).with(
            buttonTrans).with(foundFade).after(800L);
        animatorSet.start();
        animatorSet.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(dataList, "alpha", new float[] {
                    0.0F, 1.0F
                });
                itemAlpha.setDuration(500L);
                itemAlpha.addListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dataList.setVisibility(View.VISIBLE);
                        itemAdapter.notifyDataSetChanged();
                    }
                });
                itemAlpha.start();
            }
        });
        // Set after start() but within the set's 800 ms delay, so scaling uses this pivot.
        // Example: height 400, 48 px and a distance of 400 give 400 × (1 − 0.12) = 352.
        this.animationList.setPivotY((float) this.animationList.getHeight() * (1.0F - normalHeight / targetHeight));
    }

    /**
     * Finishes the screen when storage is refused, because scanning needs it. When granted, the
     * scan runs only if scanning is enabled.
     */
    private void checkStoragePermission() {
        if (PermissionUtils.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.scanStarted = true;
            if (ApplicationClean.scanEnabled) {
                this.scanManager.startScan(13, this);
            }
        } else {
            this.finish();
        }

    }

    private void rescanIfGranted() {
        if (this.scanStarted) {
            this.scanManager.startScan(13, this);
        }

    }

    /**
     * Cleans one item per call, using its group type and always index 0. Each callback schedules
     * the next call 300 ms later through message 0. When the list is empty, it opens the result
     * screen with totalSize, passes "TO_MAIN" on and finishes.
     */
    private void cleanNext() {
        if (this.selectedItems.size() > 0) {
            this.cleanEngine.clean((this.selectedItems.get(0)).getType(), 1, true, new CleanCallback() {
                @Override
                public void onCleanDone(int type) {
                    // The size check keeps a late or repeated callback from removing from an empty
                    // list.
                    if (JunkCleanActivity.this.selectedItems.size() > 0) {
                        JunkCleanActivity.this.selectedItems.remove(0);
                    }

                    JunkCleanActivity.this.cleanItemAdapter.notifyItemRemoved(0);
                    JunkCleanActivity.this.uiHandler.sendEmptyMessageDelayed(0, 300L);
                }

                @Override
                public void onCleanError(int type, String errorMsg) {
                    // The engine left the file unchecked, so the loop moves on to the next item.
                    onCleanDone(type);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ResultActivity.class);
            if (this.getIntent() != null) {
                String to = this.getIntent().getStringExtra("TO");
                if ("TO_MAIN".equals(to)) {
                    intent.putExtra("TO", "TO_MAIN");
                }
            }

            intent.putExtra("type", ResultActivity.TYPE_JUNK);
            intent.putExtra("value", this.totalSize);
            this.startActivity(intent);
            this.finish();
        }

    }

    /**
     * Rebuilds both totalSize and selectedItems from the checked results of every group. Example:
     * checked sizes 0 and 1000 give a total of 1004.
     */
    private void collectSelected() {
        this.totalSize = 0L;
        this.selectedItems.clear();

        for (JunkGroup group : this.junkGroups) {
            for (ScanResult<FileInfo> result : group.getResults()) {
                if (result.isChecked()) {
                    // entries with no size still count as 4 bytes
                    this.totalSize += result.getInfo().size == 0L ? 4L : result.getInfo().size;
                    SelectedJunk junk = new SelectedJunk();
                    junk.setResult(result);
                    junk.setPath(result.getInfo().path);
                    junk.setName(result.getInfo().name);
                    junk.setType(group.getType());
                    this.selectedItems.add(junk);
                }
            }
        }

        this.cleanButton.setText(this.getResources().getString(R.string.junk_data_btn,
            FileSizeFormatter.formatSize(this.totalSize)));
        // The button is clickable only when something is selected, which keeps an empty clean loop
        // from starting.
        if (this.selectedItems.size() > 0) {
            this.cleanButton.setClickable(true);
        } else {
            this.cleanButton.setClickable(false);
        }

        this.cleanButton.setBackground(this.getResources().getDrawable(R.drawable.background_green26));
    }

    /**
     * A static class with a weak reference, so queued delayed messages do not hold on to the
     * activity. Messages that arrive after it is gone or finishing are dropped. Message 0 runs a
     * clean step and message 1 shows the progress sent by the timer thread.
     */
    static class UpdateHandler extends Handler {
        WeakReference<JunkCleanActivity> activityRef;

        UpdateHandler(JunkCleanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JunkCleanActivity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 0:
                        activity.cleanNext();
                        // Only the first clean step finds the bar GONE, so the label switches
                        // to "cleaning" once.
                        if (activity.progressBar.getVisibility() == View.GONE) {
                            activity.foundText.setText(R.string.cleaning);
                            activity.progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        // onGroupProgress and the timer can together raise progress past 100, so
                        // it is capped before display.
                        if (activity.progress > 100.0F) {
                            activity.progress = 100.0F;
                        }

                        activity.cleanBar.setIndex(activity.progress);
                }

            }
        }
    }

    /**
     * An inner class, so it can call rescanIfGranted. That call starts a scan only once
     * scanStarted is set.
     */
    class InstallFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_scan_install_finish".equals(intent.getAction())) {
                JunkCleanActivity.this.rescanIfGranted();
            }

        }
    }
}
