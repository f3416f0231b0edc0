/*
 * Runs the shared settings screen of a text stamp, and subclasses supply the values and editors
 * through the abstract hooks. onCreateView inflates the layout, hides the host's app bar and locks
 * its drawer. onResume reads every value again through setTextValue and rewires the listeners and
 * the activity's FAB. Tapping a row of a stamp that is off first asks to turn it on;
 * callLinkedToggle then opens either a SingleItemListFragment (date format, size, font) or the
 * subclass's own editor. The FAB opens StampPreviewFragment for this section, after an
 * interstitial ad when F.O() is true and a connection is found. onDetach unlocks and closes the
 * drawer.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.component.RoundImageView;
import com.velmeria.addtimestampandtextonvideos.model.SingleItemListModel;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * The settings screen of one text stamp, as SignatureFragment is the signature's, on the same
 * fragment_date_time layout: on/off switch, format, font size, font style, position and colour
 * rows showing the stored values, and the preview FAB. DateTimeFragment (section 0) and
 * LocationFragment (section 1) supply their stored values and open their own editors.
 */
public abstract class StampSettingsFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mRelativeLayoutFormat, mRelativeLayoutFontSize, mRelativeLayoutFontStyle, mRelativeLayoutStampPosition, mRelativeLayoutColorPlatte;
    protected RelativeLayout mRelativeLayoutDate;
    private SwitchCompat mSwitchToggle;
    protected TextView mTextViewFormatTitle, mTextViewFormatValue, mTextViewDateValue;
    private TextView mTextViewFontSizeTitle, mTextViewFontSizeValue, mTextViewFontStyleTitle, mTextViewFontStyleValue,
            mTextViewStampPositionTitle, mTextViewStampPositionValue, mTextViewStampColorTitle, mTextViewStampColorValue, mTextViewToolbarTitle;
    private FloatingActionButton fab;
    private ImageView mToolbarImageViewBack;
    private TextView mToggleText;
    private RoundImageView mRoundImageViewSelectedColor;
    private AppBarLayout mAppBarLayout;
    private DrawerLayout mDrawerLayout;
    /**
     * A new one is created for each preview request by inrequestadd, and its listener reads it
     * back in onAdLoaded.
     */
    private InterstitialAd mInterstitial;
    private ProgressDialog mProgressDialog;

    static {
        System.loadLibrary("Native");
    }

    /**
     * check_internet gates the ad; without a connection the preview opens at once.
     */
    private ConnectionDetector connectionDetector = new ConnectionDetector();
    protected CommonFunction mCommonFunction = new CommonFunction();
    /**
     * Stays null on Android O and later, so no screen views are sent there.
     */
    private Tracker mTracker = null;
    /**
     * True from the FAB tap until the ad loads or fails to load; it makes repeated taps do nothing
     * while a request is pending.
     */
    private boolean isPreviewAds = false;
    /**
     * The stamp's section in the editors: 0 date/time, 1 location.
     */
    private final int section;
    /**
     * String resource ids: titleId gives the toolbar title and the tracker screen name, stampId
     * the switch label and dialog title, and alertId the dialog message.
     */
    private final int titleId, stampId, alertId;

    /**
     * Subclasses call this from their public no-argument constructors, which the fragment
     * framework uses when it recreates a screen; the final fields never change afterwards.
     */
    StampSettingsFragment(int section, int titleId, int stampId, int alertId) {
        this.section = section;
        this.titleId = titleId;
        this.stampId = stampId;
        this.alertId = alertId;
    }

    /**
     * Read by setTextValue to set the switch; setStampOn stores whatever the switch shows.
     */
    abstract boolean isStampOn();

    abstract void setStampOn(boolean on);

    /**
     * The format row's value: the stamp's text as it is stamped now.
     */
    abstract String stampText();

    /**
     * The stored size step (0..5), font index, corner and colour of the stamp.
     */
    abstract int stampSize();

    abstract int stampFont();

    /**
     * Passed to CommonFunction.getPosition to get the position row's text.
     */
    abstract int stampCorner();

    /**
     * An ARGB colour, shown both as #AARRGGBB text and as the swatch fill.
     */
    abstract int stampColor();

    /**
     * Opened from the format row, only once the stamp is on.
     */
    abstract void openFormat();

    abstract void openPosition();

    abstract void openColor();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the XML root are not applied against
        // the container.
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
        // Hidden by default; DateTimeFragment shows it again after this method returns.
        mRelativeLayoutDate.setVisibility(View.GONE);
        // The help video of these two stamps is not known, so its row is not shown.
        view.findViewById(R.id.linearlayout_information).setVisibility(View.GONE);

        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);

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
        mTextViewDateValue = (TextView) view.findViewById(R.id.textview_date_value);

        // The app bar and the drawer belong to the host activity; they are hidden and locked
        // while this screen is shown, as on the signature screen.
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appbar_nav);
        mAppBarLayout.setVisibility(View.GONE);
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED stops a swipe from opening the drawer while this screen is
        // shown; onDetach undoes it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mSwitchToggle = (SwitchCompat) view.findViewById(R.id.switch_on_off);

        A.V(getContext());

        // The tracker is only fetched below Android O; on later versions mTracker stays null and
        // onResume sends no screen view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are read again on every resume, so an edit made in an editor shows after back.
        if (isAdded()) {
            A.V(getContext());
            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(titleId));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
            setTextValue();
            // Listeners are set on every resume; setting one again replaces the same listener, so
            // repeating this does no harm.
            mRelativeLayoutFormat.setOnClickListener(this);
            mRelativeLayoutFontSize.setOnClickListener(this);
            mRelativeLayoutFontStyle.setOnClickListener(this);
            mRelativeLayoutStampPosition.setOnClickListener(this);
            mRelativeLayoutColorPlatte.setOnClickListener(this);
            mRelativeLayoutDate.setOnClickListener(this);
            mRoundImageViewSelectedColor.setOnClickListener(this);
            mSwitchToggle.setOnClickListener(this);
            mToolbarImageViewBack.setOnClickListener(this);
            // The FAB belongs to the activity and is shared by its screens. Its listener is
            // replaced here with this section's preview, and the position row hides the FAB again.
            fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Free users with a connection get an interstitial first; the preview opens
                    // when it closes or fails to load.
                    if (F.O() && connectionDetector.check_internet(getContext())) {
                        // Taps made while a request is pending do nothing.
                        if (!isPreviewAds) {
                            showProgressDialog();
                            isPreviewAds = true;
                            inrequestadd();
                        }
                    } else {
                        // When F.O() is false or no connection is found, the preview opens
                        // straight away.
                        callFragment(StampPreviewFragment.newInstance(section), "StampPreview");
                    }
                }
            });
        }
    }

    protected void setTextValue() {
        // setChecked does not fire the click listener; the state is written back only by the
        // stampToggle call at the end.
        mSwitchToggle.setChecked(isStampOn());
        mTextViewToolbarTitle.setText(getContext().getResources().getString(titleId));
        mTextViewFormatValue.setText(stampText());
        // In the size row below, the sum is computed before the empty string is appended. For
        // example, step 3 shows "13", not "310".
        mTextViewFontSizeTitle.setText(getContext().getResources().getString(R.string.date_time_font_size));
        // Stored sizes are steps above 10, as the preview draws them.
        mTextViewFontSizeValue.setText(stampSize() + 10 + "");
        mTextViewFontStyleTitle.setText(getContext().getResources().getString(R.string.date_time_font_format));
        // The stamp's text drawn in the chosen font.
        mTextViewFontStyleValue.setText(stampText());
        // stampFont() indexes HelperClass.dateTimeFontListItem directly, so it must be within that
        // array's bounds.
        mTextViewFontStyleValue.setTypeface(mCommonFunction.setTypefaceFontStyle(getContext(), HelperClass.dateTimeFontListItem[stampFont()]));
        mTextViewStampPositionTitle.setText(getContext().getResources().getString(R.string.date_time_stamp_position));
        mTextViewStampPositionValue.setText(mCommonFunction.getPosition(getContext(), stampCorner()));
        mTextViewStampColorTitle.setText(getContext().getResources().getString(R.string.date_time_stamp_color));
        // %08X pads to eight hex digits with alpha first. For example, opaque red 0xFFFF0000 shows
        // as #FFFF0000, and half-transparent blue 0x800000FF as #800000FF.
        mTextViewStampColorValue.setText(String.format("#%08X", 0xFFFFFFFF & stampColor()));
        customDrawable(mRoundImageViewSelectedColor, stampColor());
        // Done last, so the switch state just read from isStampOn is stored again and the label
        // matches it.
        stampToggle();
    }

    /**
     * The rows of a SingleItemListFragment list, with the stored index selected: "0" the date
     * formats, "1" the six size steps, "2" the date/time fonts (the location stamp uses them too).
     */
    private ArrayList<SingleItemListModel> setItemDataList(String type, int selected) {
        ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
        switch (type) {
            case "0":
                // One row for each entry of datetime_format_arry, each rendered by
                // setDateTimeFormat from its index.
                int formats = getResources().getStringArray(R.array.datetime_format_arry).length;
                for (int i = 0; i < formats; i++) {
                    singleItemListModels.add(new SingleItemListModel(mCommonFunction.setDateTimeFormat(getContext(), i), false));
                }
                break;
            case "1":
                // Six rows, one for each size step from 0 to 5, each with the same sample text; a
                // row's position in the list is its step.
                for (int i = 0; i < 6; i++) {
                    singleItemListModels.add(new SingleItemListModel(getResources().getString(R.string.app_name_short), false));
                }
                break;
            case "2":
                for (String itemData : HelperClass.dateTimeFontListItem) {
                    singleItemListModels.add(new SingleItemListModel(itemData, false));
                }
                break;
        }
        // selected must be a valid index of the list just built, for example 0 to 5 for sizes, or
        // get throws IndexOutOfBoundsException. An unknown type leaves the list empty, so it
        // throws as well.
        singleItemListModels.get(selected).setSelected(true);
        return singleItemListModels;
    }

    protected void callFragmentitem(String fragmentType, int selected) {
        // The list type and this section are passed along with the rows.
        callFragment(SingleItemListFragment.newInstance(setItemDataList(fragmentType, selected), fragmentType, section), "SingleItemList");
    }

    protected void callFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The enter and exit animations play for the forward step, and pop_enter and pop_exit play
        // on Back.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        // On the back stack, so Back returns to this screen, and its onResume then reads the
        // edited values again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unlocks the drawer that onCreateView locked; the host's fragment callbacks then set the
        // bars for whichever screen is shown.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mAppBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap on the switch has already flipped it; stampToggle stores and labels the new state.
        if (v.getId() == R.id.switch_on_off) {
            stampToggle();
        } else if (v.getId() == R.id.toolbar_back) {
            mAppBarLayout.setVisibility(View.GONE);
            // Goes through the activity's onBackPressed, so a registered back listener or an open
            // drawer is handled before the stack is popped.
            getActivity().onBackPressed();
        } else if (!stampToggle()) {
            // A row of a stamp that is off first asks to turn it on.
            createStampDialog(v);
        } else {
            // Reached only when stampToggle returned true, which means it has just stored the
            // stamp as on.
            callLinkedToggle(v);
        }
    }

    protected void callLinkedToggle(View v) {
        switch (v.getId()) {
            case R.id.rel_lay_format:
                openFormat();
                break;
            case R.id.rel_lay_font_size:
                callFragmentitem("1", stampSize());
                break;
            case R.id.rel_lay_font_style:
                callFragmentitem("2", stampFont());
                break;
            case R.id.rel_lay_stamp_position:
                // The position editor hides the shared FAB, and onResume shows it again on return.
                fab.setVisibility(View.GONE);
                openPosition();
                break;
            case R.id.rel_lay_color_platte:
            case R.id.imageview_selected_color:
                // The colour row and the swatch both open the same editor.
                openColor();
                break;
        }
    }

    /**
     * Stores the switch state and shows it in the label; returns it.
     */
    private boolean stampToggle() {
        // Writes through setStampOn on every call, even when the state has not changed.
        setStampOn(mSwitchToggle.isChecked());
        mToggleText.setText(getContext().getResources().getString(stampId) + " "
                + getContext().getResources().getString(mSwitchToggle.isChecked() ? R.string.text_on : R.string.text_off));
        return mSwitchToggle.isChecked();
    }

    private void createStampDialog(final View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getContext().getResources().getString(stampId));
        alertDialogBuilder.setMessage(getContext().getResources().getString(alertId));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stamp is turned on before its editor opens; Cancel leaves it off and opens
                // nothing.
                mSwitchToggle.setChecked(true);
                stampToggle();
                callLinkedToggle(v);
            }
        });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * The chosen colour as a round swatch; its outline keeps a white or clear colour visible.
     */
    private void customDrawable(View views, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        // The stroke is one density-independent pixel rounded to whole pixels, for example 3 px at
        // density 3.0 and 2 px at 1.5.
        circle.setStroke(Math.round(getResources().getDisplayMetrics().density), getResources().getColor(R.color.colorBlackSubheadingDisable));
        // The swatch is the view's background, so RoundImageView's circular clip does not apply to
        // it.
        views.setBackgroundDrawable(circle);
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading..");
        // Not cancelable, so the user waits until the ad listener dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    private void inrequestadd() {
        // A new InterstitialAd is made for each preview tap; isPreviewAds stops a second one from
        // starting while this one is pending.
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getContext().getResources().getString(R.string.INTRESTITIAL_ID));
        mInterstitial.loadAd(new AdRequest.Builder().build());
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad only resets state, because onAdLoaded has already opened the
                // preview.
                isPreviewAds = false;
                dismissProgressDialog();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isPreviewAds = false;
                dismissProgressDialog();
                // A failed load opens the preview directly.
                callFragment(StampPreviewFragment.newInstance(section), "StampPreview");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isPreviewAds = false;
                dismissProgressDialog();
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                    // The preview is committed right after show(), so it is already in place when
                    // the ad closes.
                    callFragment(StampPreviewFragment.newInstance(section), "StampPreview");
                }
            }
        });
    }
}
