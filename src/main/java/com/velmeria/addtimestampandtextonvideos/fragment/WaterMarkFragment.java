/*
 * Drives the watermark settings screen: it shows whether the watermark is on, the chosen position,
 * the transparency and a preview of the selected logo, and sends taps to the screens or calls that
 * change them. onCreateView binds the views, hides the host's app bar and locks its drawer;
 * onResume wires the listeners and refreshes the labels through setTextValue; onDetach restores
 * the app bar and drawer. Taps on the setting rows first pass through waterMarkToggle, which
 * passes the switch state to W.T, and while the switch is off a dialog offers to turn it on before
 * acting. The floating button either opens the logo-size screen directly or, when F.O() holds and
 * the device is online, first loads an interstitial ad, with isPreviewAds blocking repeat taps
 * until an ad callback clears it.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.InAppBillingActivity;
import com.velmeria.addtimestampandtextonvideos.component.RoundImageView;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

public class WaterMarkFragment extends Fragment implements View.OnClickListener {

    private SwitchCompat mSwitchToggle;
    private LinearLayout mLinearLayoutInformation;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mRelativeLayoutUploadImage;
    private RelativeLayout mRelativeLayoutStampPosition;
    private RelativeLayout mRelativeLayoutStampTransparency;
    private TextView mToggleText;
    private ImageView mToolbarImageViewBack;
    private AppBarLayout mAppBarLayout;
    private TextView mTextViewToolbarTitle;
    private TextView mTextViewStampTransparencyValue;
    private RoundImageView mRoundImageViewSelectedImage;
    private TextView mTextViewWaterMarkStampPosition;
    private AK appHelper;
    /**
     * Created with the fragment and reused for every internet check except the one in callUpgrade,
     * which makes its own.
     */
    private ConnectionDetector connectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();
    /**
     * A new ad object is built on each accepted button tap, so this field holds only the most
     * recent one, which the listener in inrequestadd reads.
     */
    private InterstitialAd mInterstitial;
    private ProgressDialog mProgressDialog;
    private FloatingActionButton fab;
    /**
     * Stays null on Android O and later because onCreateView only fetches the tracker below that
     * level, and onResume skips screen hits while it is null.
     */
    private Tracker mTracker = null;
    /**
     * True from the moment an ad load starts until any of the three ad callbacks runs, so further
     * button taps in that window do nothing.
     */
    private boolean isPreviewAds = false;

    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // instance method of the fragment runs.
        System.loadLibrary("Native");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, which is why the InflateParams lint warning is
        // suppressed above.
        View view =  View.inflate(getActivity(),R.layout.fragment_watermark,null);
        mRelativeLayoutUploadImage = (RelativeLayout) view.findViewById(R.id.rel_lay_upload_picture);
        mRelativeLayoutStampPosition = (RelativeLayout) view.findViewById(R.id.rel_lay_stamp_position);
        mRelativeLayoutStampTransparency = (RelativeLayout) view.findViewById(R.id.rel_lay_stamp_transparency);
        mRoundImageViewSelectedImage = (RoundImageView) view.findViewById(R.id.imageview_selected_image);
        mLinearLayoutInformation = (LinearLayout) view.findViewById(R.id.linearlayout_information);
        mToolbarImageViewBack = (ImageView)view.findViewById(R.id.toolbar_back);
        // The app bar, drawer and button come from the host activity, not from this fragment's
        // layout, so the screen changes shared activity state that onDetach and onResume must
        // restore.
        mAppBarLayout=(AppBarLayout) getActivity().findViewById(R.id.appbar_nav);
        mAppBarLayout.setVisibility(View.GONE);
        mSwitchToggle = (SwitchCompat) view.findViewById(R.id.switch_on_off);
        mToggleText = (TextView) view.findViewById(R.id.textview_toggle_option);
        mTextViewToolbarTitle=(TextView)view.findViewById(R.id.toolbar_title);
        mTextViewStampTransparencyValue = (TextView) view.findViewById(R.id.textview_stamp_transparency_value);
        mTextViewWaterMarkStampPosition = (TextView)view.findViewById(R.id.textview_watermark_stamp_position);
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Locking the drawer closed keeps it from being swiped open while this full-screen
        // settings page is shown; onDetach unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        A.V(getContext());
        W.O();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while wiring the screen is caught and discarded, so no error
        // reaches the caller.
        try {
            // Skips all work when the fragment is no longer attached, since the steps below need a
            // context and resources.
            if (isAdded()) {
                A.V(getContext());
                if (mTracker != null) {
                    mTracker.setScreenName(getContext().getResources().getString(R.string.water_mark_fragment));
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                // Listeners are set again on every resume, replacing the earlier ones, so
                // returning from a child screen leaves exactly one handler per view.
                mSwitchToggle.setOnClickListener(this);
                mRelativeLayoutUploadImage.setOnClickListener(this);
                mRelativeLayoutStampPosition.setOnClickListener(this);
                mRelativeLayoutStampTransparency.setOnClickListener(this);
                mRoundImageViewSelectedImage.setOnClickListener(this);
                mToolbarImageViewBack.setOnClickListener(this);
                mLinearLayoutInformation.setOnClickListener(this);
                // The button is shared with the activity and is hidden before the stamp-position
                // action, so it is shown again each time this screen resumes.
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ad path is taken only when both F.O() and the internet check pass;
                        // otherwise the logo-size screen opens at once with no ad.
                        if (F.O() && connectionDetector.check_internet(getContext())) {
                            if (!isPreviewAds) {
                                showProgressDialog(getActivity());
                                // Setting the flag before the load starts means a second tap,
                                // arriving before any ad callback, is ignored instead of starting
                                // another load and dialog.
                                isPreviewAds = true;
                                inrequestadd();
                            }
                        } else {
                            callFragmentLogoSize(getActivity(), WaterMarkLogoSizeFragment.newInstance(BuildConfig.WATERMARK), "WaterMarkLogoSize");
                        }
                    }
                });
                setTextValue();
            }
        } catch (Exception e) {
        }
    }

    private void setTextValue() {
        // The switch is restored from the stored native state before waterMarkToggle runs, so the
        // label text and the native setting follow the stored value, not the default "off" text
        // set just below.
        mSwitchToggle.setChecked(T.W());
        mToggleText.setText(getContext().getResources().getString(R.string.watermark_stamp) +" "+ getContext().getResources().getString(R.string.text_off));
        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark));
        // getPosition names the four corners 0 TL, 1 TR, 2 BR, 3 BL; the watermark's eight positions
        // (0 TLH, 1 TRH, 2 TRV, 3 BRV, 4 BRH, 5 BLH, 6 BLV, 7 TLV) fall two to a corner.
        mTextViewWaterMarkStampPosition.setText(mCommonFunction.getPosition(getContext(),(V.P() + 1) % 8 / 2));
        // Y.P() is shown directly as a percentage here, and setImageToRecentImages turns the same
        // value into an alpha.
        mTextViewStampTransparencyValue.setText(Y.P()+getContext().getResources().getString(R.string.percentage_sign));
        waterMarkToggle();
        // Runs after waterMarkToggle so the preview is built from the same values the labels just
        // showed.
        setImageToRecentImages(W.P());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Undoes what onCreateView changed on the host; it uses the fields set there, so it depends on
     * onCreateView having run first.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mAppBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the content area with the given screen and adds the change to the back stack, so
     * Back returns here and onResume refreshes the labels with any new values.
     */
    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same transaction as callFragment, with the activity and transparency screen passed in
     * explicitly.
     */
    private void callFragmentTran(FragmentActivity fragmentActivity, WaterMarkStampTransparencyFragment fragment, String tag) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Used by the floating button and the ad callbacks; it takes the activity as a parameter.
     */
    private void callFragmentLogoSize(FragmentActivity fragmentActivity,WaterMarkLogoSizeFragment fragment, String tag) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same replace-and-add-to-back-stack transaction as the other helpers, typed for the stamp
     * position screen.
     */
    public void callFragmentStamp(FragmentActivity fragmentActivity,StampPositionFragment fragment, String tag) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setImageToRecentImages(int pos) {
        // The logo for index pos is read from a private file named by appending the index, so
        // W.P() of 2 reads "logo2" in the app's files directory.
        File file = new File(getActivity().getFilesDir(), "logo"+pos);
        // Converts the percentage to a 0 to 255 alpha, with integer division dropping the
        // remainder: 50 gives 50 * 255 = 12750, and 12750 / 100 = 127; 100 gives 255.
        int alphaWaterMark = Math.round(Y.P() * 0xff) / 100;
        float waterMarkStampScale= Y.W();
        Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(),file, alphaWaterMark, waterMarkStampScale);
        // When no preview bitmap is returned, the app icon is shown in its place.
        if(imagecompress != null) {
            mRoundImageViewSelectedImage.setImageBitmap(imagecompress);
        }else{
            mRoundImageViewSelectedImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_logo));
        }
    }

    @Override
    public void onClick(View v) {
        // The switch, information and back views are handled first; every other view is a setting
        // row and needs the watermark turned on before it acts.
        if(v.getId() == R.id.switch_on_off) {
            waterMarkToggle();
        }else if(v.getId() == R.id.linearlayout_information) {
            callInfromation(getContext());
        }else if(v.getId()==R.id.toolbar_back) {
            mAppBarLayout.setVisibility(View.GONE);
            getActivity().onBackPressed();
        }else {
            // waterMarkToggle also passes the current switch state to W.T and updates the label
            // before its result decides between asking to enable and acting at once.
            if(!waterMarkToggle()){
                createWaterMarkDialog(v);
            }else{
                callLinkedToggle(v);
            }
        }
    }

    /**
     * Maps a tapped view to its action: the image row and the preview both open image selection,
     * transparency calls V.T, and position hides the floating button before calling W.F.
     */
    private void callLinkedToggle(View v){
        switch (v.getId()) {
            case R.id.rel_lay_upload_picture:
                callFragment(new WaterMarkSelectImageFragment(),"WaterMarkSelectImage");
                break;
            case R.id.imageview_selected_image:
                callFragment(new WaterMarkSelectImageFragment(),"WaterMarkSelectImage");
                break;
            case R.id.rel_lay_stamp_transparency:
                V.T(getActivity());
                break;
            case R.id.rel_lay_stamp_position:
                // The button belongs to the activity and would otherwise stay over the next step;
                // onResume shows it again on return.
                fab.setVisibility(View.GONE);
                W.F(false,getActivity());
                break;
            case R.id.switch_on_off:
                waterMarkToggle();
                break;
            case R.id.toolbar_back:
                mAppBarLayout.setVisibility(View.GONE);
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the switch, passes true or false to W.T, sets the label to match, and returns the same
     * checked state so callers can branch on it.
     */
    private boolean waterMarkToggle(){
        if (mSwitchToggle.isChecked()) {
            W.T(true);
            mToggleText.setText(getContext().getResources().getString(R.string.watermark_stamp) +" "+ getContext().getResources().getString(R.string.text_on));
        } else {
            W.T(false);
            mToggleText.setText(getContext().getResources().getString(R.string.watermark_stamp) +" "+ getContext().getResources().getString(R.string.text_off));
        }
        return mSwitchToggle.isChecked();
    }


    private void callUpgrade(FragmentActivity fragmentActivity,View v) {
        // Replaces the shared CommonFunction instance and uses a local connection checker, then
        // opens the billing screen only when online and otherwise shows a snackbar anchored on the
        // given view.
        mCommonFunction = new CommonFunction();
        ConnectionDetector connectionDetector = new ConnectionDetector();
        if (connectionDetector.check_internet(fragmentActivity)) {
            Intent i = new Intent(fragmentActivity, InAppBillingActivity.class);
            fragmentActivity.startActivity(i);
        } else {
            mCommonFunction.showSnackBar(v, fragmentActivity.getResources().getString(R.string.no_internet_available));
        }
    }

    /**
     * The positive button turns the switch on, runs waterMarkToggle so the setting and label
     * follow, then performs the action of the view that was tapped; cancel only closes the dialog
     * and leaves the switch off.
     */
    public void createWaterMarkDialog(final View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.watermark_stamp));
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.alert_watermark_enable));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSwitchToggle.setChecked(true);
                waterMarkToggle();
                callLinkedToggle(v);
            }
        });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * When online it opens a video page, trying the named browser package first.
     */
    private void callInfromation(Context context) {
        if (connectionDetector.check_internet(getContext())) {
            String urlString = "https://www.youtube.com/embed/E5fpkTWZ22A";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                intent.setPackage(null);
                context.startActivity(intent);
            }
        } else {
            // Offline, a snackbar anchored on the toggle label reports that no internet is
            // available.
            mCommonFunction.showSnackBar(mToggleText, getContext().getResources().getString(R.string.no_internet_available));
        }
    }

    private void showProgressDialog(FragmentActivity activity) {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading..");
        // The dialog cannot be cancelled by the user, so it stays up until one of the ad callbacks
        // dismisses it.
        mProgressDialog.setCancelable(false);
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or it is already closed, since both cases
        // are checked.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Starts an interstitial load, and every outcome clears isPreviewAds and closes the progress
     * dialog so the button works again.
     */
    public void inrequestadd() {
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getContext().getResources().getString(R.string.INTRESTITIAL_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
        mInterstitial.setAdListener(new AdListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad does not navigate, because onAdLoaded already opened the
                // logo-size screen when it showed the ad.
                isPreviewAds = false;
                dismissProgressDialog();
            }

            @SuppressLint("CommitTransaction")
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isPreviewAds = false;
                dismissProgressDialog();
                // On a failed load the user still reaches the logo-size screen, as if no ad had
                // been attempted.
                callFragmentLogoSize(getActivity(), WaterMarkLogoSizeFragment.newInstance(BuildConfig.WATERMARK), "WaterMarkLogoSize");
            }

            @SuppressLint("CommitTransaction")
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isPreviewAds = false;
                dismissProgressDialog();
                // The ad is shown and the logo-size screen is committed only when the ad reports
                // loaded, so the new screen is already in place when the ad closes.
                if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    callFragmentLogoSize(getActivity(), WaterMarkLogoSizeFragment.newInstance(BuildConfig.WATERMARK), "WaterMarkLogoSize");
                }
            }
        });
    }
}
