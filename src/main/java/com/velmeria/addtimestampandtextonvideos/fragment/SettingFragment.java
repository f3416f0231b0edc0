/*
 * Shows the app settings: the currently selected language and an on/off switch with a matching
 * label. Each resume rebuilds the language list from the language_list resource, calls A.V, and
 * shows the entry at index A.I(). It also sets the switch from T.N() and passes that state to N.T
 * through settingToggle. Tapping the language row opens SettingLanguageListFragment with a freshly
 * built list. The navigation icon opens or closes the host's drawer, and the second item of the
 * host's navigation menu is marked as checked.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.N;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private TextView mTextViewToolbarTitle, mTextViewSelectedLanguageValue,mToggleText;
    private RelativeLayout mRelativeLayoutLanguageSelection;
    private ImageView mToolbarImageViewNav;
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout mDrawerLayout;
    private SwitchCompat mSwitchToggle;
    private AK appKeys;
    /**
     * A single list instance is shared by this screen and every SettingLanguageListFragment it
     * opens. Each languageList call clears and refills it in place.
     */
    private ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
    /**
     * Created only in onResume, before the click listeners are attached, so onClick never sees it
     * unset.
     */
    private CommonFunction mCommonFunction;
    private Tracker mTracker = null;

    static {
        // Runs when the class is loaded, so the nativehandle calls below can bind before onResume
        // uses them.
        System.loadLibrary("Native");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_* attributes are not applied
        // against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_setting, null);
        mToolbarImageViewNav = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mTextViewSelectedLanguageValue = (TextView) view.findViewById(R.id.textview_select_language_value);
        mToggleText = (TextView) view.findViewById(R.id.textview_stamp_notification_value);
        mRelativeLayoutLanguageSelection = (RelativeLayout) view.findViewById(R.id.relativelayout_language_selection);
        mSwitchToggle = (SwitchCompat) view.findViewById(R.id.switch_on_off);
        // The tracker is fetched only below API 26. On newer devices mTracker stays null and no
        // screen hit is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResumed() && isAdded()) {
            // The list is rebuilt before the lookup below indexes into it.
            languageList();
            // A.V(context) runs before A.I() is read below. I() must return a
            // valid index into language_list, or get() throws.
            A.V(getContext());
            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(R.string.setting_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
            mTextViewSelectedLanguageValue.setText(singleItemListModels.get(A.I()).getItemData());
            mCommonFunction = new CommonFunction();
            // setChecked does not fire the click listener. settingToggle is therefore called
            // directly to pass the restored state to N.T and set the on/off label, even before any
            // tap.
            mSwitchToggle.setChecked(T.N());
            settingToggle();
            mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.settings));
            mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            // Each resume removes the toggle added by the previous resume before adding a new one,
            // so only one toggle listens to the drawer.
            mDrawerLayout.removeDrawerListener(mToggle);
            mToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.addDrawerListener(mToggle);
            mToggle.syncState();
            mToolbarImageViewNav.setOnClickListener(this);
            NavigationView mNavigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
            // Marks the second navigation menu item as checked. The host menu must have at least
            // two items.
            mNavigationView.getMenu().getItem(1).setChecked(true);
            // A click listener, not a change listener, is used, so only user taps reach
            // settingToggle. The setChecked call above does not trigger it.
            mSwitchToggle.setOnClickListener(this);
            mRelativeLayoutLanguageSelection.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.relativelayout_language_selection:
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // languageList is called again here, so the pushed fragment receives the same
                    // shared list, refilled with unselected entries.
                    mCommonFunction.callFragment(SettingLanguageListFragment.newInstance(languageList(), false), "SettingLanguageListFragment", fragmentTransaction);
                    break;
                case R.id.switch_on_off:
                    settingToggle();
                    break;
                case R.id.toolbar_back:
                    // Gravity.START equals GravityCompat.START, so this opens a closed drawer and
                    // closes an open one. syncState then updates the indicator.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START))
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                    else mDrawerLayout.openDrawer(GravityCompat.START);

                    mToggle.syncState();
                    break;
            }
        }
    }

    /**
     * Returns the field itself, not a copy. Each language becomes one entry marked false. For
     * example, a three-entry array yields three unselected items, and A.I() must then be 0, 1 or
     * 2.
     */
    private ArrayList<SingleItemListModel> languageList() {
        singleItemListModels.clear();
        List<String> listLanguage = Arrays.asList(getContext().getResources().getStringArray(R.array.language_list));
        for (String language : listLanguage) {
            singleItemListModels.add(new SingleItemListModel(language, false));
        }
        return singleItemListModels;
    }

    /**
     * Reads the switch's current state after the tap, passes it to N.T, and sets the label to
     * text_on or text_off to match.
     */
    private void settingToggle() {
        if (mSwitchToggle.isChecked()) {
            N.T(true);
            mToggleText.setText(getContext().getResources().getString(R.string.text_on));
        } else {
            N.T(false);
            mToggleText.setText(getContext().getResources().getString(R.string.text_off));
        }
    }
}
