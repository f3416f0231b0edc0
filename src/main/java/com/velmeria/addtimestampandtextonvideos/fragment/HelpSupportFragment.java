/*
 * Builds the help-and-support menu screen under the host activity's navigation drawer.
 * onCreateView finds the toolbar views and the seven menu rows. onResume, when the fragment is
 * added, reports a screen view, rebuilds the drawer toggle, sets this fragment as the click
 * listener for the toolbar icon and every row, and checks the third navigation menu item. onClick
 * routes by view id. The toolbar icon opens or closes the drawer, the website row sends a view
 * intent to another app, three rows push fragments through callFragment, and three rows open
 * InternalBrowserActivity through callBrowser. mDrawerLayout and mToggle are set only in onResume,
 * so onClick relies on a resume having run.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.velmeria.addtimestampandtextonvideos.activity.InternalBrowserActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class HelpSupportFragment extends Fragment implements View.OnClickListener {

    /**
     * Tappable rows of the menu; each one's view id picks its branch in onClick.
     */
    private RelativeLayout mRelativeLayoutWebsite;
    private RelativeLayout mRelativeLayoutFaq;
    private RelativeLayout mRelativeLayoutContactSupport;
    private RelativeLayout mRelativeLayoutSendError;
    private RelativeLayout mRelativeLayoutAboutUs;
    private RelativeLayout mRelativeLayoutPrivacyPolicy;
    private RelativeLayout mRelativeLayoutTermsCondition;

    //Analytics
    private Tracker mTracker = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = View.inflate(getContext(), R.layout.fragment_help_support, null);

        // The layout's back-button view is reused here as the drawer icon, and the navigation
        // drawable replaces its image.
        mToolbarImageViewNav = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));

        mRelativeLayoutWebsite = (RelativeLayout) view.findViewById(R.id.relativelayout_website);
        mRelativeLayoutFaq = (RelativeLayout) view.findViewById(R.id.relativelayout_faq);
        mRelativeLayoutContactSupport = (RelativeLayout) view.findViewById(R.id.relativelayout_contact_support);
        mRelativeLayoutSendError = (RelativeLayout) view.findViewById(R.id.relativelayout_senderror);
        mRelativeLayoutAboutUs = (RelativeLayout) view.findViewById(R.id.relativelayout_aboutus);
        mRelativeLayoutPrivacyPolicy = (RelativeLayout) view.findViewById(R.id.relativelayout_privacy_policy);
        mRelativeLayoutTermsCondition = (RelativeLayout) view.findViewById(R.id.relativelayout_terms_condition);
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        TextView textViewVersionData = (TextView) view.findViewById(R.id.textview_version_value);

        // The version label is set from a fixed string, not read from the package info.
        textViewVersionData.setText("1.0");

        // Get tracker (only below Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    /**
     * Both are taken from the activity's views in onResume and used by the toolbar icon branch of
     * onClick.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewNav;

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume while the fragment is not attached to an activity, since every
        // step below uses getActivity() or getContext().
        if (isAdded()) {

            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(R.string.help_support_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
            mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            // A new toggle is created and added as a listener on every resume, in place of the one
            // the last resume added.
            mDrawerLayout.removeDrawerListener(mToggle);
            // The toggle binds the activity's drawer to its toolbar, with the two strings used as
            // accessibility descriptions for the open and closed states.
            mToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.addDrawerListener(mToggle);
            // Brings the toggle's icon in line with whether the drawer is currently open.
            mToggle.syncState();

            mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.nav_help_support));
            // Listeners are set on each resume; setting the same listener again replaces the one
            // before, so taps are not handled twice.
            mToolbarImageViewNav.setOnClickListener(this);
            mRelativeLayoutWebsite.setOnClickListener(this);
            mRelativeLayoutFaq.setOnClickListener(this);
            mRelativeLayoutContactSupport.setOnClickListener(this);
            mRelativeLayoutSendError.setOnClickListener(this);
            mRelativeLayoutAboutUs.setOnClickListener(this);
            mRelativeLayoutPrivacyPolicy.setOnClickListener(this);
            mRelativeLayoutTermsCondition.setOnClickListener(this);

            NavigationView mNavigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
            // Index 2 is the third menu item; the menu must have at least three items or getItem
            // throws.
            mNavigationView.getMenu().getItem(2).setChecked(true);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_back: {

                // The toolbar icon works as an open/close switch for the drawer on the start edge,
                // which is the left edge in left-to-right layouts.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                // Synced after the open or close call so the toolbar icon reflects the new drawer
                // state.
                mToggle.syncState();
                break;
            }
            case R.id.relativelayout_website: {
                // Unlike the About, Privacy and Terms rows, the website row goes to whatever app
                // handles the view intent, not to the in-app browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company-site.example/"));
                startActivity(browserIntent);
                break;
            }
            case R.id.relativelayout_faq: {
                // A new fragment instance is built on each tap, so no state carries over from an
                // earlier visit.
                callFragment(new FrequentAnswerQuestionFragment(), "frequentAnswerQuestionFragment");
                break;
            }
            case R.id.relativelayout_contact_support: {
                callFragment(new ContactSupportFragment(), "contactSupportFragment");
                break;
            }
            case R.id.relativelayout_senderror: {
                callFragment(new SendErrorFragment(), "sendErrorFragment");
                break;
            }
            case R.id.relativelayout_aboutus: {
                callBrowser("http://www.company-site.example/about-us-app");
                break;
            }
            case R.id.relativelayout_privacy_policy: {
                callBrowser("http://www.company-site.example/privacy-policy-app");
                break;
            }
            case R.id.relativelayout_terms_condition: {
                callBrowser("http://www.company-site.example/terms-and-condition-app");
                break;
            }

        }
    }

    /**
     * Opens InternalBrowserActivity with the given address as the intent's data URI rather than as
     * an extra.
     */
    private void callBrowser(String urllink) {

        Intent intent = new Intent(getActivity(), InternalBrowserActivity.class);
        intent.setData(Uri.parse(urllink));
        startActivity(intent);
    }

    /**
     * Replaces the content of frame_container with the given fragment and adds a back-stack entry,
     * so Back returns to this menu.
     */
    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();

    }
}
