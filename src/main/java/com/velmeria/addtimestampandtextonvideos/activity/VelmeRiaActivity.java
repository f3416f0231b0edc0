package com.velmeria.addtimestampandtextonvideos.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.fragment.HelpSupportFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.HomeFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.InternalWebBrowserFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.ProfileFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.SettingFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.SettingLanguageListFragment;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;

import java.util.ArrayList;

/**
 * The drawer activity: every screen is a fragment in frame_container. Home is the first screen,
 * or on a first start the language list (its choice restarts this activity). The drawer items and
 * the header open the other screens on top of it; the app bar shows on home only, the other
 * screens draw their own bars.
 */
public class VelmeRiaActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** A screen that handles Back itself sets one while it is shown and clears it with null. */
    public interface OnBackPressedListener {
        void doBack();
    }

    /**
     * Asked for together on a fresh start; ones already granted are left out of the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private OnBackPressedListener onBackPressedListener;
    private DrawerLayout mDrawerLayout;
    private AppBarLayout mAppBarLayout;
    private View mFab;
    private NavigationView mNavigationView;

    static {
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velmeria);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_nav);
        mFab = findViewById(R.id.fab);
        // syncState puts the drawer icon in step with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the name saved by the profile screen (P.N); no e-mail is known without a sign-in
                A.V(VelmeRiaActivity.this);
                openScreen(ProfileFragment.newInstance(P.G(), null), "ProfileFragment");
            }
        });
        // The stamp screens hide the app bar, show the fab and lock the drawer, and not all of them
        // undo it; whenever a screen shows or goes, the bars are set for the screen now shown.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                setBars();
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                setBars();
            }
        }, false);
        // Only on a fresh start; after a restore the manager brings back the shown screens itself,
        // and a second replace would put a new first screen over them.
        if (savedInstanceState == null) {
            A.V(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, A.L() ? new HomeFragment()
                            : SettingLanguageListFragment.newInstance(languageList(), true))
                    .commit();
            askPermissions();
        }
    }

    /**
     * Pass null when the screen goes, or Back keeps going to a screen that is no longer shown.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /** Leaves the app: finishes this activity and the ones below it in the task. */
    public void exitApplication() {
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onBackPressed() {
        // A set listener takes Back fully, even while the drawer is open.
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Otherwise the fragment back stack is popped, or the activity finishes when the stack
            // is empty.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_settings:
                openScreen(new SettingFragment(), "SettingFragment");
                break;
            case R.id.nav_help_support:
                openScreen(new HelpSupportFragment(), "HelpSupportFragment");
                break;
            case R.id.nav_web_browser:
                // null: the fragment's own defaults, the site and the short app name
                openScreen(InternalWebBrowserFragment.newInstance(null, null), "InternalWebBrowserFragment");
                break;
            default:
                // Any other item clears the stack back to the first screen and opens nothing.
                openScreen(null, null);
                break;
        }
        return true;
    }

    /**
     * Screens started with getActivity().startActivityForResult (location settings, request 1) or
     * by the image picker (103) answer here; the screen shown gets the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // requests that a fragment started itself carry its index in the upper bits and are
        // already delivered by super
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Goes back to the first screen, then shows fragment over it (Back returns there); null stays. */
    private void openScreen(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Inclusive with a null name pops every entry, so at most one drawer screen sits over the
        // first one.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragment != null) {
            // Added to the back stack so Back returns to the first screen.
            fm.beginTransaction().replace(R.id.frame_container, fragment, tag).addToBackStack(null).commit();
        }
        // Closed in both cases, also when fragment is null.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void setBars() {
        // Only the fragment now in frame_container decides the bars.
        boolean home = getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment;
        mAppBarLayout.setVisibility(home ? View.VISIBLE : View.GONE);
        // Screens other than home keep the fab and drawer lock they set themselves; only the app
        // bar is hidden here.
        if (home) {
            mFab.setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            // The first drawer item is marked checked whenever home shows.
            mNavigationView.getMenu().getItem(0).setChecked(true);
        }
    }

    /** The languages of the first-start list; the stored one (A.I) is selected. */
    private ArrayList<SingleItemListModel> languageList() {
        ArrayList<SingleItemListModel> list = new ArrayList<>();
        String[] languages = getResources().getStringArray(R.array.language_list);
        for (int i = 0; i < languages.length; i++) {
            // If A.I() is outside the array, no row is selected.
            list.add(new SingleItemListModel(languages[i], i == A.I()));
        }
        return list;
    }

    /** Asks once for the storage and location permissions that stamping and the location stamp use. */
    private void askPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is asked when all four are already granted.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }
}
