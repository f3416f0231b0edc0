/*
 * Drives a settings screen for a signature stamp. It shows current values read from static calls,
 * opens an editor for each row, and gates those editors behind an on/off switch. onCreateView
 * binds views, hides the host activity's app bar and locks its drawer, and onDetach undoes both.
 * onResume fills the text through setTextValue and wires every click listener, so listeners are
 * rebound on each resume. Row taps flow through onClick, which asks through a dialog to enable the
 * stamp when the switch is off and otherwise calls callLinkedToggle. The floating button opens a
 * preview fragment, showing an interstitial ad first when F.O() is true and a connection exists;
 * refreshAd fills a native ad slot once per view creation.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.InAppBillingActivity;
import com.velmeria.addtimestampandtextonvideos.component.RoundImageView;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//TODO: Signature Fragment Handle on UI interection
public class SignatureFragment extends Fragment implements View.OnClickListener {

    /**
     * Ad unit passed to the native AdLoader built in refreshAd; the interstitial in inrequestadd
     * reads its unit id from a string resource instead.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private LinearLayout mLinearLayoutInformation;
    /**
     * Row containers for each setting; onResume registers this fragment as the click listener of
     * the first five, and onClick dispatches on their ids.
     */
    private RelativeLayout mRelativeLayoutFormat, mRelativeLayoutFontSize, mRelativeLayoutFontStyle, mRelativeLayoutStampPosition, mRelativeLayoutColorPlatte, mRelativeLayoutDate;
    private SwitchCompat mSwitchToggle;
    private TextView mTextViewFormatTitle, mTextViewFormatValue, mTextViewFontSizeTitle, mTextViewFontSizeValue,
            mTextViewFontStyleTitle, mTextViewFontStyleValue, mTextViewStampPositionTitle, mTextViewStampPositionValue,
            mTextViewStampColorTitle, mTextViewStampColorValue, mTextViewRecommended, mTextViewToolbarTitle;
    private FloatingActionButton fab;
    private ImageView mToolbarImageViewBack;
    private TextView mToggleText;
    private RoundImageView mRoundImageViewSelectedColor;
    private AppBarLayout mAppBarLayout;
    private DrawerLayout mDrawerLayout;
    /**
     * Replaced by a new object on each inrequestadd call; onAdLoaded reads this field rather than
     * a local variable.
     */
    private InterstitialAd mInterstitial;
    /**
     * Created fresh by showProgressDialog for each interstitial request and closed by
     * dismissProgressDialog from whichever ad callback fires.
     */
    private ProgressDialog mProgressDialog;

    static {
        // Runs once when the class is first initialized, before any instance exists; if the
        // library named Native cannot be found, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("Native");
    }
    private AK preferenceStore;
    /**
     * Used by the floating button and by callInfromation; mConnectionDetector below is a separate
     * instance used only by onCreateView.
     */
    private ConnectionDetector connectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();
    /**
     * Stays null on API level O and above because onCreateView fetches it only below that level,
     * which makes onResume skip the screen-view hit.
     */
    private Tracker mTracker = null;
    /**
     * True from the moment a floating-button tap requests an interstitial until one of the ad
     * listener callbacks resets it, so repeated taps during loading start no second request.
     */
    private boolean isPreviewAds = false;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view becomes this fragment's root and is also captured by refreshAd's
        // callback to find the ad frame.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_date_time, null);

        mRoundImageViewSelectedColor = (RoundImageView) view.findViewById(R.id.imageview_selected_color);
        mToggleText = (TextView) view.findViewById(R.id.textview_toggle_option);
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);

        mRelativeLayoutFormat = (RelativeLayout) view.findViewById(R.id.rel_lay_format);
        mRelativeLayoutFontSize = (RelativeLayout) view.findViewById(R.id.rel_lay_font_size);
        mRelativeLayoutFontStyle = (RelativeLayout) view.findViewById(R.id.rel_lay_font_style);
        mRelativeLayoutStampPosition = (RelativeLayout) view.findViewById(R.id.rel_lay_stamp_position);
        mRelativeLayoutColorPlatte = (RelativeLayout) view.findViewById(R.id.rel_lay_color_platte);
        mRelativeLayoutDate = (RelativeLayout) view.findViewById(R.id.rel_lay_date);
        // The date row in this layout is hidden for this screen, and nothing here makes it visible
        // again.
        mRelativeLayoutDate.setVisibility(View.GONE);

        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);

        mLinearLayoutInformation = (LinearLayout) view.findViewById(R.id.linearlayout_information);

        mTextViewFormatTitle = (TextView) view.findViewById(R.id.textview_format_title);
        mTextViewFormatValue = (TextView) view.findViewById(R.id.textview_format_value);

        mTextViewFontSizeTitle = (TextView) view.findViewById(R.id.textview_font_size_title);
        mTextViewFontSizeValue = (TextView) view.findViewById(R.id.textview_font_size_value);

        mTextViewFontStyleTitle = (TextView) view.findViewById(R.id.textview_font_style_title);
        mTextViewFontStyleValue = (TextView) view.findViewById(R.id.textview_font_style_value);

        mTextViewStampPositionTitle = (TextView) view.findViewById(R.id.textview_stamp_position_title);
        mTextViewStampPositionValue = (TextView) view.findViewById(R.id.textview_stamp_position_value);

        mTextViewStampColorTitle = (TextView) view.findViewById(R.id.textview_stamp_color_title);
        mTextViewStampColorValue = (TextView) view.findViewById(R.id.textview_stamp_color_value);

        mTextViewRecommended = (TextView) view.findViewById(R.id.ad_mob_container_details_text);

        // The app bar and the drawer belong to the host activity, not to this fragment's layout.
        // Hiding the app bar and locking the drawer closed here is undone in onDetach, which
        // depends on both fields being set by this point.
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_nav);
        mAppBarLayout.setVisibility(View.GONE);

        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mSwitchToggle = (SwitchCompat) view.findViewById(R.id.switch_on_off);

        // A.V(getContext()) is also called from onActivityCreated and on every onResume.
        A.V(getContext());

        // The native ad is requested once per view creation, and only when F.O() returns true and
        // a connection is detected.
        if (F.O() && mConnectionDetector.check_internet(getContext())) {
            refreshAd(true, false, view);
        }

        //TODO : Google Analytics....
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Reached only below API level O; the cast assumes the application object is a
            // VelmeRiaApplication.
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();

        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Called after super, so the host activity's onCreate has finished; S.O() runs after A.V.
        A.V(getContext());
        S.O();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips all of this when the fragment is not attached, since everything below needs
        // getContext() and getActivity().
        if (isAdded()) {
            A.V(getContext());

            //Google Analytics.......
            if (mTracker != null) {
                // The screen name comes from a string resource, so each resume sends one
                // screen-view hit under that name.
                mTracker.setScreenName(getContext().getResources().getString(R.string.signature_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            // Values are refreshed on every resume, so changes made in the editor fragments show
            // once the user navigates back here.
            setTextValue();
            mRelativeLayoutFormat.setOnClickListener(this);
            mRelativeLayoutFontSize.setOnClickListener(this);
            mRelativeLayoutFontStyle.setOnClickListener(this);
            mRelativeLayoutStampPosition.setOnClickListener(this);
            mRelativeLayoutColorPlatte.setOnClickListener(this);
            // The colour swatch is clickable too and reaches the same colour case in
            // callLinkedToggle as the palette row.
            mRoundImageViewSelectedColor.setOnClickListener(this);
            // Repaints the swatch with the colour from V.A() on each resume.
            customDrawable(getActivity(), mRoundImageViewSelectedColor, V.A());
            mSwitchToggle.setOnClickListener(this);
            mToolbarImageViewBack.setOnClickListener(this);
            mLinearLayoutInformation.setOnClickListener(this);
            // The floating button belongs to the activity; it is made visible here and its
            // listener is replaced on each resume.
            fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // With F.O() false or no connection, the preview opens immediately; otherwise
                    // opening it is left to inrequestadd's load or failure callback.
                    if (F.O() && connectionDetector.check_internet(getContext())) {
                        // A tap while a request is still pending does nothing at all.
                        if (!isPreviewAds) {
                            showProgressDialog(getActivity());
                            isPreviewAds = true;
                            inrequestadd();

                        }
                    } else {
                        // Tag "SignatureStampPreview" is the same one the ad callbacks use, so
                        // every path adds the preview under one tag.
                        callFragment(StampPreviewFragment.newInstance(BuildConfig.SIGNATURE), "SignatureStampPreview");
                    }
                }
            });
        }
    }

    //TODO: Set Sample text for signature........


    private void setTextValue() {
        // The switch state is restored from T.S() before signatureToggle below reads it, so the
        // label and the S.T call match the stored state.
        mSwitchToggle.setChecked(T.S());
        List<String> fontNames = Arrays.asList(HelperClass.signatureFontListItem);
        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));
        // Provisional "off" label; signatureToggle at the end of this method overwrites it to
        // match the switch.
        mToggleText.setText(getContext().getResources().getString(R.string.signature_stamp) + " " + getContext().getResources().getString(R.string.text_off));
        mTextViewFormatTitle.setText(getContext().getResources().getString(R.string.signature_enter_signature));
        mTextViewFormatValue.setText(F.H());
        mTextViewFontSizeTitle.setText(getContext().getResources().getString(R.string.signature_font_size));
        // Evaluated left to right, so the two ints are added before the string join: a U.S() of 2
        // yields "12", not "210".
        mTextViewFontSizeValue.setText(U.S() + 10 + "");
        mTextViewFontStyleTitle.setText(getContext().getResources().getString(R.string.signature_font_format));
        // Both the format value and the font style value show F.H(); the style row's sample text
        // is then drawn in the chosen typeface.
        mTextViewFontStyleValue.setText(F.H());
        // X.S() is used as an index into signatureFontListItem, so it must lie between 0 and the
        // array length minus one, or get throws IndexOutOfBoundsException.
        Typeface tf = mCommonFunction.setTypefaceFontStyle(getContext(), fontNames.get(X.S()));
        mTextViewFontStyleValue.setTypeface(tf);
        mTextViewStampPositionTitle.setText(getContext().getResources().getString(R.string.signature_stamp_position));
        mTextViewStampPositionValue.setText(mCommonFunction.getPosition(getContext(), Q.P()));
        mTextViewStampColorTitle.setText(getContext().getResources().getString(R.string.signature_stamp_color));
        // Masking an int with 0xFFFFFFFF leaves it unchanged, and %08X prints its 32 bits as eight
        // upper-case hex digits with zero padding, so 0xFF00FF00 becomes "#FF00FF00" and 0xABC
        // becomes "#00000ABC".
        mTextViewStampColorValue.setText(String.format("#%08X", 0xFFFFFFFF & V.A()));

        // Runs last, so the toggle label and S.T reflect the switch state just set from T.S().
        signatureToggle();
    }


    /**
     * Builds the rows for SingleItemListFragment; any type other than "1" or "2" returns an empty
     * list.
     */
    private ArrayList<SingleItemListModel> setItemDataList(String type, FragmentActivity activity) {
        ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
        singleItemListModels.clear();
        switch (type) {

            // Font size list
            case "1":
                // Type "1" always yields six rows with the same label; only the selection flag
                // differs.
                for (int i = 0; i < 6; i++) {
                    singleItemListModels.add(new SingleItemListModel(activity.getResources().getString(R.string.app_name_short), false));
                }
                // U.S() picks the selected row and must be 0 to 5; a value of 3 marks the fourth
                // row.
                singleItemListModels.get(U.S()).setSelected(true);
                break;

            // Font style list
            case "2":
                List<String> fontNames = Arrays.asList(HelperClass.signatureFontListItem);
                // Type "2" adds one row per entry of signatureFontListItem in array order, so row
                // indices match the index that setTextValue reads from X.S().
                for (String itemData : fontNames) {
                    singleItemListModels.add(new SingleItemListModel(itemData, false));
                }
                singleItemListModels.get(X.S()).setSelected(true);
                break;
        }
        return singleItemListModels;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reverses onCreateView's changes to the host activity: it unlocks the drawer, closes it
        // if open, and shows the app bar again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mAppBarLayout.setVisibility(View.VISIBLE);

    }

    // TODO : Set corner Circle.........
    private void customDrawable(Activity activity, View views, int color) {
        // Paints the given view's background as a rounded rectangle filled with the given colour.
        ShapeDrawable circleBackground = new ShapeDrawable();
        // RoundRectShape reads eight values as x and y radius pairs for the top-left, top-right,
        // bottom-right and bottom-left corners; all eight get the same circle_corners dimension.
        float[] radii = new float[8];
        radii[2] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[3] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[4] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[5] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[0] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[1] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[6] = activity.getResources().getDimension(R.dimen.circle_corners);
        radii[7] = activity.getResources().getDimension(R.dimen.circle_corners);

        // A null inset means no inner rectangle is cut out, so only the outer radii shape the
        // fill.
        circleBackground.setShape(new RoundRectShape(radii, null, radii));
        circleBackground.getPaint().setColor(color);
        // The drawable has no fixed size and is drawn over the view's full bounds.
        views.setBackgroundDrawable(circleBackground);
    }


    /**
     * Makes the floating button visible, builds the list for fragmentType and opens it in
     * frame_container.
     */
    private void showFragment(String fragmentType, String tag) {
        fab.setVisibility(View.VISIBLE);
        // The list, its type and BuildConfig.SIGNATURE are passed together into the new fragment.
        SingleItemListFragment singleItemListFragment = SingleItemListFragment.newInstance(setItemDataList(fragmentType, getActivity()), fragmentType, BuildConfig.SIGNATURE);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // enter and exit play on commit, and pop_enter and pop_exit play when the back stack is
        // popped.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, singleItemListFragment, tag);
        // Without this, back would leave the screen instead of returning here; on return this
        // fragment's view is created again, so onCreateView and onResume run anew.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    //TODO: Open fragment forReplace......

    private void callFragmentitem(FragmentActivity activity, String fragmentType, String tag) {
        // Same transaction as showFragment, but it takes the activity as a parameter and leaves
        // the floating button alone.
        SingleItemListFragment singleItemListFragment = SingleItemListFragment.newInstance(setItemDataList(fragmentType, activity), fragmentType, BuildConfig.SIGNATURE);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, singleItemListFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Shared by the format row, the floating button and the ad callbacks.
     */
    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Same replace-and-push transaction, typed for a StampPositionFragment and using the activity
     * given by the caller.
     */
    public void callFragmentStamp(FragmentActivity activity, StampPositionFragment fragment, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Overload typed for StampColorPlatteFragment; the activity comes from the caller, not from
     * getActivity().
     */
    public void callFragment(FragmentActivity activity, StampColorPlatteFragment fragment, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {

        // The switch, the information row and the back arrow act directly; every other registered
        // view is a setting row or the colour swatch.
        if (v.getId() == R.id.switch_on_off) {
            signatureToggle();
        } else if (v.getId() == R.id.linearlayout_information) {
            callInfromation(getContext());
        } else if (v.getId() == R.id.toolbar_back) {
            // Hides the activity's app bar before going back; onDetach shows it again when this
            // fragment detaches.
            mAppBarLayout.setVisibility(View.GONE);
            getActivity().onBackPressed();
        } else {

            // signatureToggle is called for its side effects too: it pushes the switch state
            // through S.T and updates the label before its result picks the branch.
            if (!signatureToggle()) {
                // With the switch off, a row tap only asks to enable the stamp; the tapped view is
                // passed on so the dialog can continue to the same row.
                createSignatureDialog(v);
            } else {
                callLinkedToggle(v);
            }
        }
    }


    // TODO:  Information Watch youTube Video......
    private void callInfromation(Context context) {
        // Without a connection, only a snackbar anchored on the toggle label is shown.
        if (connectionDetector.check_internet(getContext())) {
            String urlString = "https://www.youtube.com/embed/CXpg33PAnBQ";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            // The new-task flag lets the intent start even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The browser package is tried first; if it is not installed, startActivity throws
            // ActivityNotFoundException.
            intent.setPackage("com.android.chrome");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // Clearing the package lets the system pick any app that handles the view intent;
                // this second call is outside the try.
                intent.setPackage(null);
                context.startActivity(intent);
            }
        } else {
            mCommonFunction.showSnackBar(mToggleText, getContext().getResources().getString(R.string.no_internet_available));
        }
    }

    /**
     * Dispatches a row tap to its editor; reached only once the switch is on, either directly from
     * onClick or after the dialog enables it.
     */
    private void callLinkedToggle(View v) {

        switch (v.getId()) {

            case R.id.rel_lay_format:
                // The format row opens SignatureFormatFragment through the shared replace-and-push
                // transaction, tagged "Location_Fragment".
                callFragment(new SignatureFormatFragment(), "Location_Fragment");
                break;

            case R.id.rel_lay_font_size:
                // The floating button is shown before handing over to Q.F for the font-size row,
                // and likewise before U.F for the font-style row.
                fab.setVisibility(View.VISIBLE);
                Q.F(getActivity());
                break;

            case R.id.rel_lay_font_style:
                fab.setVisibility(View.VISIBLE);
                U.F(getActivity());
                break;

            case R.id.rel_lay_stamp_position:
                // The position row hides the floating button before calling S.F(false, ...).
                fab.setVisibility(View.GONE);
                S.F(false, getActivity());
                break;
            case R.id.rel_lay_color_platte:
                // Both the palette row and the colour swatch call C.S with the activity.
                C.S(getActivity());
                break;

            case R.id.imageview_selected_color:
                C.S(getActivity());
                break;
            case R.id.switch_on_off:
                signatureToggle();
                break;

            case R.id.toolbar_back:
                mAppBarLayout.setVisibility(View.GONE);
                getActivity().onBackPressed();
                break;
        }
    }

    private boolean signatureToggle() {

        // Mirrors the switch into S.T and the label without changing the switch itself, and
        // returns the state it just applied.
        if (mSwitchToggle.isChecked()) {
            S.T(true);
            mToggleText.setText(getContext().getResources().getString(R.string.signature_stamp) + " " + getContext().getResources().getString(R.string.text_on));
        } else {
            S.T(false);
            mToggleText.setText(getContext().getResources().getString(R.string.signature_stamp) + " " + getContext().getResources().getString(R.string.text_off));
        }
        return mSwitchToggle.isChecked();
    }

    private void callUpgrade(FragmentActivity activity, View v) {
        // Replaces the mCommonFunction field with a new instance before use.
        mCommonFunction = new CommonFunction();
        ConnectionDetector connectionDetector = new ConnectionDetector();
        // Opens the billing activity only when a connection exists; otherwise shows a snackbar
        // anchored on the given view.
        if (connectionDetector.check_internet(activity)) {
            Intent i = new Intent(activity, InAppBillingActivity.class);
            activity.startActivity(i);
        } else {
            mCommonFunction.showSnackBar(v, activity.getResources().getString(R.string.no_internet_available));
        }
    }

    public void createSignatureDialog(final View v) {
        // All text comes from string resources; nothing happens to the stamp until the user
        // presses OK.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.signature_stamp));
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.alert_signature_enable));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // setChecked alone does not fire the switch's click listener, so signatureToggle
                // is called explicitly to push the new state through S.T; the original row tap is
                // then carried out.
                mSwitchToggle.setChecked(true);
                signatureToggle();
                callLinkedToggle(v);


            }
        });

        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves the switch off and the stamp state untouched.
                dialog.dismiss();
            }
        });

        alertDialogBuilder.create().show();
    }


    private void showProgressDialog(FragmentActivity activity) {
        // A new dialog is made on each call, and the previous reference is dropped.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading..");
        // Not cancelable, so the user cannot dismiss it while the interstitial loads; only
        // dismissProgressDialog closes it.
        mProgressDialog.setCancelable(false);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if no dialog exists or it is already hidden, so every ad callback can call
        // it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    public void inrequestadd() {
        // A new InterstitialAd is built for every request, with its unit id taken from the
        // INTRESTITIAL_ID string resource.
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getContext().getResources().getString(R.string.INTRESTITIAL_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad only resets the flag and the dialog; the preview was already
                // added in onAdLoaded, so closing the ad reveals it.
                super.onAdClosed();
                isPreviewAds = false;
                dismissProgressDialog();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the user still reaches the preview, just without an ad.
                super.onAdFailedToLoad(errorCode);
                isPreviewAds = false;
                dismissProgressDialog();
                callFragment(StampPreviewFragment.newInstance(BuildConfig.SIGNATURE), "SignatureStampPreview");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The flag and the dialog are cleared before showing, so the progress dialog is
                // gone and a later tap can request again.
                isPreviewAds = false;
                dismissProgressDialog();
                // If isLoaded is false here, nothing navigates and the user stays on this screen
                // with the dialog closed.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                    // The preview transaction is committed right after show, so it sits under the
                    // ad and is visible when the ad closes.
                    callFragment(StampPreviewFragment.newInstance(BuildConfig.SIGNATURE), "SignatureStampPreview");
                }
            }
        });
    }

    private void refreshAd(boolean requestAppInstallAds, boolean requestContentAds, final View view) {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ADMOB_AD_UNIT_ID);
        // Only the app-install format is registered, and only when requestAppInstallAds is true.
        if (requestAppInstallAds) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // The load callback can arrive after the fragment has left its activity, so
                    // the view is touched only while the fragment is still added.
                    if (isAdded()) {
                        FrameLayout frameLayout = view.findViewById(R.id.framelayout_detail_ads);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        populateAppInstallAdView(ad, adView);

                        // Any earlier ad view is removed first, so the frame holds at most one ad.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                }
            });
        }
        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure is only logged, under the tag "HomeFragment"; the recommended text keeps
                // its layout visibility.
                Log.e("HomeFragment", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isAdded()) {
                    // The heading over the ad slot appears only after a native ad loads.
                    mTextViewRecommended.setVisibility(View.VISIBLE);
                }
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // The video controller is checked below to choose between the media view and the static
        // image.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        // Asset views are registered with the ad view first, then filled from the ad's fields.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        AppCompatButton appInstallButton = (AppCompatButton) adView.findViewById(R.id.appinstall_call_to_action);
        appInstallButton.setVisibility(View.VISIBLE);
        adView.setCallToActionView(appInstallButton);
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        RelativeLayout relativeLayout = (RelativeLayout) adView.findViewById(R.id.relativelayout_google_ads);
        // The layout's relativelayout_google_ads section is hidden for this ad.
        relativeLayout.setVisibility(View.GONE);

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Video ads use the MediaView and hide the image; otherwise the first entry of getImages
        // is shown and the media view is hidden, so that branch expects at least one image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }
        // A missing rating hides the stars with INVISIBLE, which keeps their space in the layout.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view after every asset view is registered and filled, so the SDK can
        // track clicks and impressions on them.
        adView.setNativeAd(nativeAppInstallAd);

    }


}
