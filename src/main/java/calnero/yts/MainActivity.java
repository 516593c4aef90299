/*
 * Sets up the home screen: a toolbar with a navigation drawer, tabbed movie lists, a share button,
 * a banner ad and prompts that depend on launches. Each onCreate first adds one to a launch
 * counter in the private "yts" preferences. That counter then decides whether the subtitles prompt
 * appears, which also respects a saved "never show" flag. The rating prompt is configured in
 * onCreate and checked in onStart, which the platform calls afterwards. Back closes an open drawer
 * first and otherwise needs two presses within two seconds to leave.
 */
package calnero.yts;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kobakei.ratethisapp.RateThisApp;

import calnero.yts.util.EulaDialog;
import calnero.yts.util.RateHelper;
import calnero.yts.util.ShareHelper;
import calnero.yts.util.SubtitlesHelper;
import calnero.yts.util.UpgradeHelper;
import calnero.yts.ui.pager.MoviePagerAdapter;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private AlertDialog subtitlesDialog;
    /**
     * Zero until the first back press, so that first press can never count as the second of a
     * pair.
     */
    private long lastBackPressTime;
    /**
     * Set by the first back press of a pair, so it is never null when the exit branch cancels it.
     */
    private Toast exitToast;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count is recorded before it is read below. For example, the first creation stores 1,
        // which is odd, so the subtitles prompt waits until the count reaches 2.
        recordLaunch();
        setContentView(R.layout.activity_main);
        setupConfig();
        setupToolbar();
        setupViewPager();
        setupFab();
        setupRateDialog();
        loadAd();
        // Only even counts (2, 4, 6 and so on) reach the prompt, and the prompt still checks its
        // "never" flag.
        if (getLaunchCount() % 2 == 0) {
           showSubtitlesDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The platform calls onStart after onCreate, so the callback and criteria from
        // setupRateDialog are already in place when the library decides whether to show its
        // dialog.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    private void recordLaunch() {
        final SharedPreferences preferences = getSharedPreferences("yts", MODE_PRIVATE);
        // A missing key counts as zero, so the first creation stores 1.
        final int currentLaunches = preferences.getInt("mlaunches", 0) + 1;
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("mlaunches", currentLaunches);
        editor.commit();
    }

    // Returns how many times the app has been launched
    private int getLaunchCount() {
        return getSharedPreferences("yts", MODE_PRIVATE)
                .getInt("mlaunches", 0);
    }

    private void setupConfig() {
        new EulaDialog(this).showEulaIfNeeded();
    }

    private void setupRateDialog() {
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                // Both Yes and No stop future rate prompts. Cancel does nothing, so it leaves
                // prompting active.
                RateThisApp.stopRateDialog(MainActivity.this);
            }

            @Override
            public void onNoClicked() {
                RateThisApp.stopRateDialog(MainActivity.this);
            }

            @Override
            public void onCancelClicked() {

            }
        });
        // The numbers 2 and 10 are passed as the library's criteria for when the rate dialog
        // becomes due.
        final RateThisApp.Config criteria = new RateThisApp.Config(2, 10);
        criteria.setMessage(R.string.rate_dialog_message);
        RateThisApp.init(criteria);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (NullPointerException e) {
            System.out.println(e.toString());
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tabs take their titles and pages from the adapter set on the pager.
        viewPager.setAdapter(new MoviePagerAdapter(getSupportFragmentManager(), MainActivity.this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupFab() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.shareApp(MainActivity.this);
            }
        });
    }

    private void loadAd() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // A second press counts only within 2000 ms of the first. A press at 10000 stores
            // 10000; a press at 11500 exits because 12000 > 11500, while one at 12500 shows the
            // toast again.
            if ((lastBackPressTime + 2000) > System.currentTimeMillis()) {
                exitToast.cancel();
                super.onBackPressed();
            } else {
                exitToast = Toast.makeText(
                        getBaseContext(), "Tap back button in order to exit", Toast.LENGTH_SHORT);
                exitToast.show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home does nothing because this screen is already home, but the drawer still closes
        // below.
        if (id == R.id.nav_home) {
        } else if (id == R.id.nav_search) {
            openSearch();
        } else if (id == R.id.nav_share) {
            ShareHelper.shareApp(MainActivity.this);
        } else if (id == R.id.nav_rate) {
            RateHelper.rateApp(MainActivity.this);
        } else if (id == R.id.nav_upgrade) {
            UpgradeHelper.openUpgrade(MainActivity.this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openSearch() {
        startActivity(new Intent(this, AdvancedSearchActivity.class));
    }

    private void showSubtitlesDialog() {
        final SharedPreferences prefs = getSharedPreferences("yts", MODE_PRIVATE);
        // Despite its name, the variable holds the "never show" flag, and the dialog is built only
        // while that flag is false.
        final boolean showDialog = prefs.getBoolean("neverShowSubtitlesDialog", false);

        if (!showDialog) {
            subtitlesDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("YIFY Subtitles")
                    .setMessage("Would you like to download YIFY Subtitles App for " +
                            "downloading subtitles exclusively for YIFY releases?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            final SharedPreferences prefs = getSharedPreferences("yts", MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            // OK and Never both save the flag, so the prompt never returns after
                            // either. Not Now leaves it unset, so the prompt comes back on a later
                            // even launch.
                            editor.putBoolean("neverShowSubtitlesDialog", true);
                            editor.commit();
                            SubtitlesHelper.openSubtitlesApp(MainActivity.this);
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            final SharedPreferences prefs = getSharedPreferences("yts", MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("neverShowSubtitlesDialog", true);
                            editor.commit();
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        // The subtitles dialog is dismissed on destroy so it does not outlive its window.
        if (subtitlesDialog != null)
            subtitlesDialog.dismiss();
        super.onDestroy();
    }
}
