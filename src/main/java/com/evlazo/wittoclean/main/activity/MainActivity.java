/*
 * Hosts the home screen. onCreate wires the feature buttons and the memory circle to their
 * activities, sets up the end-side navigation drawer, and runs one-time steps guarded by
 * preference flags (rate dialog, boost shortcut). onResume refreshes memory figures each time the
 * screen returns, writes the used/total text and the percent, and tints the gauge by that percent.
 * The activity also listens to the engine manager, supplying common parameters and routing its
 * post and execute work through ThreadHelper. Drawer state links two methods: opening the drawer
 * sets a flag that the back key reads.
 */
package com.evlazo.wittoclean.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.evlazo.engine.core.EngineListener;
import com.evlazo.engine.core.EngineManager;
import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.antivirus.VirusActivity;
import com.evlazo.wittoclean.appcenter.APKManagerActivity;
import com.evlazo.wittoclean.applock.manager.AppLockManager;
import com.evlazo.wittoclean.dialog.RateDialog;
import com.evlazo.wittoclean.battery.activity.BatterySaveActivity;
import com.evlazo.wittoclean.boost.BoostShortCutActivity;
import com.evlazo.wittoclean.cache.CacheActivity;
import com.evlazo.wittoclean.clean.JunkCleanActivity;
import com.evlazo.wittoclean.cooler.activity.CpuCoolerActivity;
import com.evlazo.wittoclean.main.base.BaseActivity;
import com.evlazo.wittoclean.main.config.AdConfig;
import com.evlazo.wittoclean.main.view.ColorBackView;
import com.evlazo.wittoclean.main.view.MainJunkView;
import com.evlazo.wittoclean.util.event.EventLogger;
import com.evlazo.wittoclean.util.FeedbackHelper;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.LaunchCounter;
import com.evlazo.wittoclean.util.MemoryInfo;
import com.evlazo.wittoclean.util.PreferenceStore;
import com.evlazo.wittoclean.util.ShortcutHelper;
import com.evlazo.wittoclean.util.thread.ThreadHelper;
import com.pledgeclean.clean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, EngineListener {

    private ColorBackView colorBack;
    private TextView sizeText;
    private TextView unitText;
    private TextView totalSizeText;

    private MainJunkView junkView;

    private DrawerLayout drawerLayout;

    private NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        CacheActivity.initialize(this);
        setupHeader(findViewById(R.id.layout_head));
        EventLogger.logPageView("展示主界面");

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // 去掉icon原本的颜色
        navigationView.setItemIconTintList(null);

        colorBack = findViewById(R.id.main_color_back);

        sizeText = findViewById(R.id.tv_size);
        unitText = findViewById(R.id.tv_util);
        totalSizeText = findViewById(R.id.tv_all_size);

        findViewById(R.id.btn_junkclean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logButtonClick("Junk Clean");
                Intent intent = new Intent(MainActivity.this, JunkCleanActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_phoneboost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logButtonClick("Phone Boost");
                Intent intent = new Intent(MainActivity.this, BoostShortCutActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_batterysaver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logButtonClick("Battery Saver");
                Intent intent = new Intent(MainActivity.this, BatterySaveActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logButtonClick("Antivirus");
                Intent intent = new Intent(MainActivity.this, VirusActivity.class);
                startActivity(intent);
            }
        });

        // The big circle opens the same junk clean screen as the junk clean button but logs a
        // different event name.
        junkView = findViewById(R.id.main_view);
        junkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logButtonClick("首页大圆圈");
                Intent intent = new Intent(MainActivity.this, JunkCleanActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar toggles the end-side drawer: it closes it if isDrawerOpen reports it open,
                // otherwise opens it.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        setupDrawerListener();

        navigationView.setNavigationItemSelectedListener(this);
        // The update entry gets a red dot when 21 is in the new version code list or the latest
        // code is above 21; otherwise the menu icon stays as defined.
        if (AdConfig.getInstance().getNewVersionCodes().contains(21) || AdConfig.getInstance().getLatestVersionCode() > 21) {
            // 更新入口显示红点
            navigationView.getMenu().findItem(R.id.nav_update).setIcon(R.drawable.menu_red_dot);
            findViewById(R.id.red_dot).setVisibility(View.VISIBLE);
        }
        // Started through a 100 ms post on the view rather than inline in onCreate.
        junkView.postDelayed(new Runnable() {
            @Override
            public void run() {
                junkView.start();
            }
        }, 100);

        // Shown at most once: from the third counted launch on, the dialog appears only while the
        // flag is still false, and the flag is written right after showing. For example, launches
        // one and two skip it, launch three shows it, and later launches skip it.
        if (LaunchCounter.getLaunchCount() >= 3) {
            if (!PreferenceStore.getInstance(getApplicationContext()).getBoolean("sp_show_rate_dialog", false)) {
                RateDialog rateDialog = new RateDialog(this, R.style.Dialog_FullScreen);
                rateDialog.setCanceledOnTouchOutside(false);
                rateDialog.show();
                PreferenceStore.getInstance(getApplicationContext()).putBoolean("sp_show_rate_dialog", true);
                EventLogger.logEvent("评分弹窗展示", null);
            }
        }
        // Enables the engine and registers this activity, whose EngineListener methods at the end
        // of the class answer it.
        EngineManager.getInstance(this).setEnabled(true);
        EngineManager.getInstance(this).setListener(this);


        // The shortcut is requested once; the flag is set after the call whatever its outcome.
        if (!PreferenceStore.getInstance(this).getBoolean("key_create_boost_shortcut", false)) {
            ShortcutHelper.createBoostShortcut(this);
            PreferenceStore.getInstance(this).putBoolean("key_create_boost_shortcut", true);
        }
    }

    /**
     * Only the open and close events do anything: one records that the drawer was opened, the
     * other clears the menu check.
     */
    private void setupDrawerListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Set on every open and read by onBackPressed; nothing in this class sets it back to
            // false.
            @Override
            public void onDrawerOpened(View drawerView) {
                // mark open flag
                PreferenceStore.getInstance(getApplicationContext()).putBoolean("sp_show_drawer_open", true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Clearing the checked item on close means no entry stays highlighted the next
                // time the drawer opens.
                if (navigationView.getCheckedItem() != null) {
                    navigationView.getCheckedItem().setChecked(false);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Each branch starts its target and records a Button value; nav_update opens the website
     * without one, so its event is logged with an empty map. Every selection closes the drawer and
     * returns true so the item counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //  侧边栏点击事件
        int id = item.getItemId();
        Map<String, String> eventMap = new HashMap<>();
        if (id == R.id.nav_aboutus) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            eventMap.put("Button", "About Us");
        } else if (id == R.id.nav_cpucooler) {
            Intent intent = new Intent(this, CpuCoolerActivity.class);
            startActivity(intent);
            eventMap.put("Button", "CPU Cooler");
        } else if (id == R.id.nav_appcenter) {
            Intent intent = new Intent(this, APKManagerActivity.class);
            startActivity(intent);
            eventMap.put("Button", "App Center");
        } else if (id == R.id.nav_feedback) {
            FeedbackHelper.sendFeedback(this);
            eventMap.put("Button", "Feedback");
        } else if (id == R.id.nav_update) {
            FeedbackHelper.openWebsite(this);
        } else if (id == R.id.nav_applock) {
            AppLockManager.start(this);
            eventMap.put("Button", "AppLock");
        }
        EventLogger.logEvent("侧边栏点击", eventMap);
        drawerLayout.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * Back has three cases: if the drawer has never been opened, it opens it and stays; if the
     * drawer is open, it closes it; only otherwise does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        if (!PreferenceStore.getInstance(getApplicationContext()).getBoolean("sp_show_drawer_open", false)) {
            // 如果从来没有打开过menu，打开它
            drawerLayout.openDrawer(Gravity.END);
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on each return to the screen, so the figures are fresh after the other feature screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 填充内容和文字
        MemoryInfo.refresh();
        long total = MemoryInfo.getTotal();
        long use = MemoryInfo.getUsed();
        // Clamping keeps the percent at 100 or below.
        if (use > total) {
            use = total;
        }
        String content = FileSizeFormatter.formatSizeNumber(use);
        totalSizeText.setText(content + FileSizeFormatter.getSizeUnit(use) + "/" + FileSizeFormatter.formatSizeNumber(total) + FileSizeFormatter.getSizeUnit(total));
        // The percent is rounded; for example, 3 GB used of 4 GB gives 0.75 * 100 = 75, which
        // falls in the medium band.
        final int percent = (int) Math.round(use * 1.0d / (total * 1.0d) * 100);
        sizeText.setText(String.valueOf(percent)); // 写入数字
        // Colors are applied 100 ms later through a post on the gauge view; percent is final so
        // the runnable can capture it.
        colorBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyPercentColors(percent);
            }
        }, 100);
    }

    /**
     * Bands: 80 and above use the high colors, 60 to 79 the medium colors, and below 60 blue text
     * with the normal gradient. Text and unit colors follow the start color of the chosen
     * gradient, except in the normal band.
     */
    private void applyPercentColors(int percent) {
        // Change the background colors.
        if (percent >= 80) {
            sizeText.setTextColor(colorBack.highColorStart);
            unitText.setTextColor(colorBack.highColorStart);
            colorBack.setColors(colorBack.highColorStart, colorBack.highColorEnd);
        } else if (percent >= 60) {
            sizeText.setTextColor(colorBack.mediumColorStart);
            unitText.setTextColor(colorBack.mediumColorStart);
            colorBack.setColors(colorBack.mediumColorStart, colorBack.mediumColorEnd);
        } else {
            sizeText.setTextColor(getResources().getColor(R.color.bg_blue));
            unitText.setTextColor(getResources().getColor(R.color.bg_blue));
            colorBack.setColors(colorBack.normalColorStart, colorBack.normalColorEnd);
        }
    }

    /**
     * Returns the shared map from ApplicationClean as is, not a copy.
     */
    @Override
    public Map<String, String> getCommonParams() {
        return ApplicationClean.commonParams;
    }

    /**
     * Returns a new empty list on each call.
     */
    @Override
    public List<String> getStringList() {
        return new ArrayList<>();
    }

    /**
     * All posting and execution requested by the engine is handed to ThreadHelper.
     */
    @Override
    public void postDelayed(long delay, Runnable runnable) {
        ThreadHelper.postDelayed(delay, runnable);
    }

    @Override
    public void post(Runnable runnable) {
        ThreadHelper.post(runnable);
    }

    @Override
    public void execute(Runnable runnable) {
        ThreadHelper.execute(runnable);
    }

    /**
     * Returns null for any path.
     */
    @Override
    public Bitmap loadBitmap(String s) {
        return null;
    }
}
