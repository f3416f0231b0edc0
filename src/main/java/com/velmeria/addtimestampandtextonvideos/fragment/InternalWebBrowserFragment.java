/*
 * Shows a web page in an embedded WebView inside the drawer layout, where Back first steps through
 * the page history. newInstance stores the URL and the title in the fragment's arguments. onResume
 * reads them with defaults, rebuilds the drawer toggle, installs the WebView clients and calls
 * loadUrl. loadUrl shows either the WebView with the page or the no-internet view, depending on
 * connectivity. WebChromeClientDemo drives the progress bar from the load progress. The back
 * listener set on VelmeRiaActivity in onAttach and cleared in onDetach calls goBack while history
 * exists and otherwise asks the activity to exit, so the host must be a VelmeRiaActivity.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InternalWebBrowserFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onResume, which reads them.
     */
    private static final String ARG_URL_LINK = "urllink";
    private static final String ARG_URL_TITLE = "urltitle";

    private ProgressBar mProgressBar;
    private View mViewNoInternet;
    private WebView mWebViewInternalBrowser;

    //Analytics
    private Tracker mTracker = null;

    /**
     * Values go into the arguments bundle, so they survive the framework recreating the fragment;
     * a null URL or title is replaced by the defaults in onResume, since Bundle.getString with a
     * default also returns the default for a null value.
     */
    public static InternalWebBrowserFragment newInstance(String urlLink, String title) {
        InternalWebBrowserFragment fragment = new InternalWebBrowserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL_LINK, urlLink);
        args.putString(ARG_URL_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return getViewInit();
    }

    /**
     * Listener handed to the host activity; it is kept in a field so onDetach can drop it.
     */
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {

                // Back moves one page back in the WebView while it has history; with none left,
                // the activity's exit path runs instead of a normal back.
                if (canGoBack()) {
                    webViewGoBack();
                } else {
                    ((VelmeRiaActivity) getActivity()).exitApplication();
                }
            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    @Override
    public void onDetach() {
        onBackPressedListener = null;
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();
    }

    @NonNull
    private View getViewInit() {
        // Inflates with the activity as context and no parent, and replaces the toolbar image with
        // the navigation drawable, as the help screen does.
        View view = View.inflate(getActivity(), R.layout.fragment_web_browser, null);
        mToolbarImageViewNav = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);

        mWebViewInternalBrowser = (WebView) view.findViewById(R.id.webview_internal);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mViewNoInternet = view.findViewById(R.id.include_no_internet);

        // Get tracker (only below Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewNav;

    @Override
    public void onResume() {
        super.onResume();
        if (mTracker != null) {
            mTracker.setScreenName(getContext().getResources().getString(R.string.internal_web_browser_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // When no URL argument exists, the company home page is loaded instead.
        final String url = getArguments().getString(ARG_URL_LINK, "http://www.company-site.example/");
        // When no title argument exists, the toolbar shows the short app name.
        mTextViewToolbarTitle.setText(getArguments().getString(ARG_URL_TITLE, getActivity().getResources().getString(R.string.app_name_short)));

        mToolbarImageViewNav.setOnClickListener(this);
        // The drawer and toolbar belong to the activity, not to this fragment's layout, so they
        // are looked up through getActivity().
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // As in the help screen, a fresh toggle is added as a drawer listener on each resume, in
        // place of the one the last resume added.
        mDrawerLayout.removeDrawerListener(mToggle);
        mToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        // Clients are set before the load so that link handling and progress updates already apply
        // to the first page.
        mWebViewInternalBrowser.setWebViewClient(new WebViewClientDemo());
        mWebViewInternalBrowser.setWebChromeClient(new WebChromeClientDemo());
        // The page is loaded again on every resume, so returning to this screen starts from the
        // given URL, not the last page visited.
        loadUrl(url);

        TextView textViewTryNow = (TextView) mViewNoInternet.findViewById(R.id.textview_try_again);
        // The retry link reloads the same URL captured above and repeats the connectivity check.
        textViewTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl(url);
            }
        });
        NavigationView mNavigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Index 3 marks the fourth navigation item as current; the menu needs at least four items
        // or getItem throws.
        mNavigationView.getMenu().getItem(3).setChecked(true);
    }

    private void webViewGoBack() {
        mWebViewInternalBrowser.goBack();
    }

    /**
     * Checks connectivity first, so an offline device shows the no-internet view and never starts
     * a load.
     */
    private void loadUrl(String urlLink) {

        try {
            ConnectionDetector mConnectionDetector = new ConnectionDetector();
            if (mConnectionDetector.check_internet(getContext())) {
                mViewNoInternet.setVisibility(View.GONE);
                mWebViewInternalBrowser.setVisibility(View.VISIBLE);
                mWebViewInternalBrowser.getSettings().setJavaScriptEnabled(true);
                mWebViewInternalBrowser.loadUrl(urlLink);

            } else {
                // Offline, the WebView is hidden so that only the retry view shows.
                mWebViewInternalBrowser.setVisibility(View.GONE);
                mViewNoInternet.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * True when the WebView has an earlier page in its history; the back listener uses it to
     * decide between going back and exiting.
     */
    public boolean canGoBack() {
        return mWebViewInternalBrowser.canGoBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same open/close switch as the help screen; it relies on mDrawerLayout and mToggle
            // having been set in onResume.
            case R.id.toolbar_back: {

                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                mToggle.syncState();
                break;
            }
        }
    }

    private class WebViewClientDemo extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Maps the WebView's 0–100 load progress onto the progress bar; a page at 40 shows the bar at
     * 40, and at 100 the bar is hidden until the next load reports progress.
     */
    private class WebChromeClientDemo extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            mProgressBar.setProgress(progress);
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
