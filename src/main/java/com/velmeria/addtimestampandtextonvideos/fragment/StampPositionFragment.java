/*
 * Lets the user place the date/time, location and signature stamps, or the watermark logo, over a
 * wallpaper preview. The user picks a corner with two arrow buttons and an inset with two seek
 * bars. initView copies the saved values into working fields through setPosition and lays out the
 * stamps that are not being edited; onResume then posts handle, which attaches the listeners and
 * lays out the stamp being edited. Tabs, arrows and seek bars all lead into changeselection and
 * callSeekBar, which share the count and cornerCode fields, so the edited stamp must be laid out
 * last. The working values are written back only by savePostion, and anyChange compares them with
 * fresh reads to decide whether back shows the discard dialog.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.component.VerticalTextView;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.G;
import com.velmeria.addtimestampandtextonvideos.nativehandle.K;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the position of up to three stamps: 0 = date/time, 1 = location, 2 = signature, or of the
 * watermark alone (3, without tabs). Each stamp has a horizontal offset, a vertical offset and a
 * corner index, held in local fields until saved.
 */
public class StampPositionFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private AK ak;
    /**
     * Used only in onDetach, where the V.L() call is made only when this connectivity check
     * passes.
     */
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    /**
     * Bundle keys written by newInstance and read in initView. A missing section falls back to
     * BuildConfig.DATETIME and a missing preview flag to false.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_PREVIEW = "preview";
    private TabLayout tabLayout;
    private Toolbar mToolbar;
    /**
     * The working copies are filled by setPosition and changed by the seek bars, arrows and tabs.
     * anyChange compares them with the stored values, and only savePostion writes them back, so
     * leaving by any other path discards them.
     */
    private int DTHP, DTVP, DTP;
    private int LHP, LVP, LP;
    private int SHP, SVP, SP;
    /**
     * Working copies for the watermark, whose corner index is one of eight positions (0 to 7).
     * They are loaded from W.H(), W.V() and V.P(), and saved through V.
     */
    private int WHP, WVP, WP;
    /**
     * The horizontal text views, one per stamp index, are the ones callSeekBar moves by padding.
     * changeTextDirection hides the matching vertical views for all four corners.
     */
    private TextView textview_stamp_horizontal_0, textview_stamp_horizontal_1, textview_stamp_horizontal_2, textview_stamp_position;
    private VerticalTextView textview_stamp_vertical_0, textview_stamp_vertical_1, textview_stamp_vertical_2;
    /**
     * imageview_stamp_horizontal shows the watermark logo and is moved by layout margins.
     * imageview_stamp_position only shows a picture of the chosen corner next to its name in
     * textview_stamp_position.
     */
    private ImageView imageview_stamp_horizontal, imageview_stamp_position, iv_background, iv_left_direction, iv_right_direction;
    private TextView mTextViewToolbarTitle;
    private FloatingActionButton fab;
    private LinearLayout lin_stamp_position_main;
       /**
        * Installed on the activity in onAttach and cleared in onDetach, so back presses reach this
        * screen only while it is attached.
        */
       private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;
    /**
     * Which stamp is being edited. It is compared against the BuildConfig stamp constants, and
     * selectedTab also assigns it the tab index.
     */
    private int selectionNumber;
    /**
     * Short corner code set by changeselection from string resources. callSeekBar matches it
     * literally against TLH, TRH, BRH and BLH; a resource holding any other text means no padding
     * or margin is applied. The field is shared by all stamps, so it always reflects the stamp
     * last passed to changeselection.
     */
    private String cornerCode;
    private SeekBar seekbar_v_position, seekbar_h_position;

    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    /**
     * Offsets that changeselection reads from the working fields before it hands them to
     * callSeekBar.
     */
    private int v_progress_seekbar = 0, h_progress_seekbar = 0;
    private CommonFunction mCommonFunction;
    /**
     * Watermark logo bitmap built in setVisibilityView for the watermark section only.
     */
    private Bitmap imagecompress;
    /**
     * Stays null on Android 8.0 and later, because initView fetches it only below API O. handle
     * then sends no screen view.
     */
    private Tracker mTracker = null;

    static {
        // Runs once, when the class is first initialized. System.loadLibrary throws
        // UnsatisfiedLinkError if the library cannot be loaded.
        System.loadLibrary("Native");
    }
    public StampPositionFragment() {

    }

    /**
     * Records which stamp is edited and its corner, then lays it out. changeselection also stores
     * the corner back into that stamp's working corner field.
     */
    private void stampPositionFragment(int selectionNumber, int count) {
        this.selectionNumber = selectionNumber;
        this.count = count;
        changeselection(count, selectionNumber);
    }

    /**
     * A preview instance hides the toolbar, tabs, FAB and editing panel in initView, leaving only
     * the laid-out stamps on the wallpaper.
     */
    public static StampPositionFragment newInstance(int sectionNumber, boolean preview) {
        StampPositionFragment fragment = new StampPositionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putBoolean(ARG_PREVIEW, preview);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is fully built and the working values are loaded here, but no listener is
        // attached until handle runs from onResume.
        return initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back with unsaved edits shows the discard dialog, and back without edits pops straight
        // off the back stack without saving.
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (anyChange()) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    public void discardDialog() {
        // Both buttons leave the screen. The positive one does so through savePostion, which
        // writes the working values first, and the negative one pops without writing.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set message
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));

        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // savePostion also pops the back stack, so no separate pop is needed here.
                savePostion();
            }
        });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Leaves without writing anything; the working fields are simply dropped with the
                // fragment.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener on the activity as well, so a later back press is not routed to a
        // detached fragment.
        onBackPressedListener = null;
            ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);

        // Resets this screen's FAB icon, because stampPreview may have left it showing the edit
        // icon.
        fab.setImageResource(R.drawable.preview);
        if (mConnectionDetector.check_internet(getContext())) {
            V.L();
        }

        // Paired with the add in handle. Without this removal the listener would stay on the tab
        // layout.
        tabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called both here and in initView, so A.V runs on every resume and not only on first
        // creation.
        A.V(getContext());
        // The Handler is bound to the main thread's looper, so handle runs after onResume returns
        // instead of inside it.
        Handler handler_progress = new Handler();
        handler_progress.post(new Runnable() {
            @Override
            public void run() {
                handle();
            }
        });
    }

    private boolean anyChange() {
        // Reads the same getters that setPosition loads from, so it returns false right after
        // loading and true as soon as any one of the twelve working values differs.
        if (DTHP != D.H() || DTVP != D.V() || DTP != D.P() || LHP != L.H() || LVP != L.V() || LP != K.P() || SHP != S.H() || SVP != S.V() || SP != Q.P() || WHP != W.H() || WVP != W.V() || WP != V.P()) {
            return true;
        }

        return false;
    }

    /**
     * Selecting and reselecting a tab are both handled by selectedTab, so tapping the current tab
     * again re-applies its layout.
     */
    TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedTab(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            selectedTab(tab);
        }
    };


    /**
     * Attaches every listener before laying out the edited stamp. Once the seek bar listener is in
     * place, the setProgress calls made during layout feed back into onProgressChanged.
     */
    private void handle() {
        if (mTracker != null) {
            mTracker.setScreenName(getContext().getResources().getString(R.string.Stamp_position_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        seekbar_v_position.setOnSeekBarChangeListener(this);
        seekbar_h_position.setOnSeekBarChangeListener(this);
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        iv_left_direction.setOnClickListener(this);
        iv_right_direction.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stampPreview();
            }
        });

        //Change Title
        switch (selectionNumber) {
            // count starts at the saved corner of the edited stamp, so the arrows step from there.
            // With an unknown section it keeps its previous value.
            case BuildConfig.DATETIME:
                count = DTP;
                mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.date_time));
                break;
            case BuildConfig.LOCATION:
                count = LP;
                mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.location));
                break;
            case BuildConfig.SIGNATURE:
                count = SP;
                mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));
                break;
            case BuildConfig.WATERMARK:
                count = WP;
                mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark));
                break;
            default:
                break;
        }

        // Moves the tab indicator without firing onTabSelected. setVisibilityView then sets the
        // tab icons and lays the stamp out itself.
        tabLayout.setScrollPosition(selectionNumber, 0, true);
        setVisibilityView(selectionNumber);
    }

    private void setTextValues() {
        // Runs before any text is set, so the getters used below are read after V.G().
        V.G();
        // A result of 1 selects the custom date format, which also takes S.M(); any other value
        // uses the plain format.
        if (P.Q() == 1) {
            String textDTS = mCommonFunction.setDateTimeFormatCustom(getContext(), D.A(), S.M());
            textview_stamp_horizontal_0.setText(textDTS);
            textview_stamp_vertical_0.setText(textDTS);
        } else {
            String textDTS = mCommonFunction.setDateTimeFormat(getContext(), D.A());
            textview_stamp_horizontal_0.setText(textDTS);
            textview_stamp_vertical_0.setText(textDTS);
        }

        textview_stamp_horizontal_1.setText(F.G());
        textview_stamp_vertical_1.setText(F.G());

        textview_stamp_horizontal_2.setText(F.H());
        textview_stamp_vertical_2.setText(F.H());

        textview_stamp_horizontal_0.setTextColor(C.A());
        textview_stamp_vertical_0.setTextColor(C.A());

        textview_stamp_horizontal_1.setTextColor(G.A());
        textview_stamp_vertical_1.setTextColor(G.A());

        textview_stamp_horizontal_2.setTextColor(V.A());
        textview_stamp_vertical_2.setTextColor(V.A());

        //Set Size
        textview_stamp_horizontal_0.setTextSize(T.A() + 10);
        textview_stamp_vertical_0.setTextSize(T.A() + 10);

        textview_stamp_horizontal_1.setTextSize(L.S() + 10);
        textview_stamp_vertical_1.setTextSize(L.S() + 10);

        textview_stamp_horizontal_2.setTextSize(U.S() + 10);
        textview_stamp_vertical_2.setTextSize(U.S() + 10);

        //Set Font
        List<String> mcustomfontDTS = Arrays.asList(HelperClass.dateTimeFontListItem);

        Typeface stampFont = mCommonFunction.setTypefaceFontStyle(getContext(), mcustomfontDTS.get(F.A()));
        textview_stamp_horizontal_0.setTypeface(stampFont);
        textview_stamp_vertical_0.setTypeface(stampFont);

        stampFont = mCommonFunction.setTypefaceFontStyle(getContext(), mcustomfontDTS.get(F.F()));
        textview_stamp_horizontal_1.setTypeface(stampFont);
        textview_stamp_vertical_1.setTypeface(stampFont);

        List<String> mcustomfontS = Arrays.asList(HelperClass.signatureFontListItem);
        stampFont = mCommonFunction.setTypefaceFontStyle(getContext(), mcustomfontS.get(X.S()));
        textview_stamp_horizontal_2.setTypeface(stampFont);
        textview_stamp_vertical_2.setTypeface(stampFont);

        // The device wallpaper fills the backdrop, center-cropped, so stamps are placed against a
        // full-screen image.
        WallpaperManager wpm = WallpaperManager.getInstance(getActivity());
        Drawable wallpaperDrawable = wpm.getDrawable();
        iv_background.setBackgroundDrawable(wallpaperDrawable);
        iv_background.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //Selected Position
        if (selectionNumber != BuildConfig.DATETIME)
            changeselection(DTP, BuildConfig.DATETIME);
        if (selectionNumber != BuildConfig.LOCATION)
            changeselection(LP, BuildConfig.LOCATION);
        if (selectionNumber != BuildConfig.SIGNATURE)
            changeselection(SP, BuildConfig.SIGNATURE);
    }

    /**
     * Cases 0 to 2 follow the tab order. A stamp whose T flag is off is not selected; the user is
     * asked to enable it instead.
     */
    private void selectedTab(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0: {
                if (T.D()) {
                    selectionNumber = tab.getPosition();
                    mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.date_time));
                    tab.setIcon(R.drawable.tab_date_ena);
                    v_progress_seekbar = DTVP;
                    h_progress_seekbar = DTHP;
                    // Setting progress fires onProgressChanged while cornerCode still holds the
                    // previous stamp's corner. setVisibilityView then resets cornerCode and
                    // re-applies the offsets, so the final layout follows this stamp's own corner.
                    seekbar_v_position.setProgress(v_progress_seekbar);
                    seekbar_h_position.setProgress(h_progress_seekbar);
                    setVisibilityView(selectionNumber);
                } else {
                    // selectionNumber is not changed here, so Cancel in that dialog can move the
                    // indicator back to the stamp still being edited.
                    toggleStampOnDialog(getContext().getResources().getString(R.string.date_time_stamp), getContext().getResources().getString(R.string.alert_date_time_enable), BuildConfig.DATETIME);

                }
                break;
            }
            case 1: {
                if (T.L()) {
                    selectionNumber = tab.getPosition();
                    mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.location));
                    tab.setIcon(R.drawable.tab_loc_ena);
                    v_progress_seekbar = LVP;
                    h_progress_seekbar = LHP;
                    seekbar_v_position.setProgress(v_progress_seekbar);
                    seekbar_h_position.setProgress(h_progress_seekbar);
                    setVisibilityView(selectionNumber);
                } else {
                    toggleStampOnDialog(getContext().getResources().getString(R.string.location_stamp), getContext().getResources().getString(R.string.alert_location_enable), BuildConfig.LOCATION);


                }

                break;
            }
            case 2: {
                if (T.S()) {
                    selectionNumber = tab.getPosition();
                    mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.signature));
                    tab.setIcon(R.drawable.tab_sign_ena);
                    v_progress_seekbar = SVP;
                    h_progress_seekbar = SHP;
                    seekbar_v_position.setProgress(v_progress_seekbar);
                    seekbar_h_position.setProgress(h_progress_seekbar);
                    setVisibilityView(selectionNumber);
                } else {
                    toggleStampOnDialog(getContext().getResources().getString(R.string.signature_stamp), getContext().getResources().getString(R.string.alert_signature_enable), BuildConfig.SIGNATURE);


                }

                break;
            }
            default:
                break;
        }
    }

    private void stampPreview() {

        // Toggles between editing mode and a bare preview, using the panel's visibility as the
        // state.
        if (lin_stamp_position_main.getVisibility() == View.VISIBLE) {
            mToolbar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            fab.setImageResource(R.drawable.ic_mode_edit);
            lin_stamp_position_main.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            // The watermark never shows tabs, even when editing mode is restored.
            tabLayout.setVisibility(selectionNumber == BuildConfig.WATERMARK ? View.GONE : View.VISIBLE);
            fab.setImageResource(R.drawable.preview);
            lin_stamp_position_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads all twelve working values, then builds the stamp texts and places the non-edited
     * stamps.
     */
    private void setPosition() {
        DTHP = D.H();
        DTVP = D.V();
        DTP = D.P();

        LHP = L.H();
        LVP = L.V();
        LP = K.P();

        SHP = S.H();
        SVP = S.V();
        SP = Q.P();

        WHP = W.H();
        WVP = W.V();
        WP = V.P();

        setTextValues();
    }

    /**
     * Writes the working positions through C and D, K, Q and V, then leaves the screen. The back
     * stack is popped even when nothing changed.
     */
    private void savePostion() {
        C.H(DTHP);
        C.V(DTVP);
        D.S(DTP);

        K.H(LHP);
        K.V(LVP);
        K.S(LP);

        Q.H(SHP);
        Q.V(SVP);
        Q.S(SP);

        V.H(WHP);
        V.V(WVP);
        V.S(WP);

       
        // Leaves only after all twelve values have been written.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void setVisibilityView(int selectionNumber) {

        // Tab icons mark only the edited stamp as enabled, and the matching working corner is
        // passed on so its saved corner is applied.
        try {

            switch (selectionNumber) {
                case BuildConfig.DATETIME:
                    tabLayout.getTabAt(0).setIcon(R.drawable.tab_date_ena);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tab_loc_dis);
                    tabLayout.getTabAt(2).setIcon(R.drawable.tab_sign_dis);
                    stampPositionFragment(selectionNumber, DTP);
                    break;
                case BuildConfig.LOCATION: {
                    tabLayout.getTabAt(0).setIcon(R.drawable.tab_date_dis);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tab_loc_ena);
                    tabLayout.getTabAt(2).setIcon(R.drawable.tab_sign_dis);
                    stampPositionFragment(selectionNumber, LP);


                    break;
                }
                case BuildConfig.SIGNATURE:
                    tabLayout.getTabAt(0).setIcon(R.drawable.tab_date_dis);
                    tabLayout.getTabAt(1).setIcon(R.drawable.tab_loc_dis);
                    tabLayout.getTabAt(2).setIcon(R.drawable.tab_sign_ena);

                    stampPositionFragment(selectionNumber, SP);
                    break;
                case BuildConfig.WATERMARK:
                    // The watermark has no tab. Its logo is loaded as WaterMarkFragment shows it.
                    tabLayout.setVisibility(View.GONE);
                    // The logo file name is "logo" followed by W.P(). The second value is Y.P()
                    // scaled by 255 and then divided by 100 with integer division, so 50 gives
                    // 12750 / 100 = 127.
                    imagecompress = mCommonFunction.setWaterMarkImage(getContext(), new File(getActivity().getFilesDir(), "logo" + W.P()), Math.round(Y.P() * 255) / 100, Y.W());
                    imageview_stamp_horizontal.setImageBitmap(imagecompress);
                    stampPositionFragment(selectionNumber, WP);
                    break;
                default:
                    break;
            }
        } catch (NullPointerException ne) {
            // If any step of the switch throws NullPointerException, editing falls back to the
            // date/time stamp at corner 0.
            stampPositionFragment(BuildConfig.DATETIME, 0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int seekbar_progress, boolean b) {
        // Both bars report programmatic setProgress calls too, because the fromUser flag is
        // ignored. The vertical bar keeps the stored horizontal offset and the horizontal bar
        // keeps the stored vertical one.
        switch (seekBar.getId()) {
            case R.id.seekbar_vetical_position:
                switch (selectionNumber) {
                    case BuildConfig.DATETIME:
                        callSeekBar(selectionNumber, DTHP, seekbar_progress);
                        break;

                    case BuildConfig.LOCATION:
                        callSeekBar(selectionNumber, LHP, seekbar_progress);
                        break;
                    case BuildConfig.SIGNATURE:
                        callSeekBar(selectionNumber, SHP, seekbar_progress);
                        break;
                    case BuildConfig.WATERMARK:
                        callSeekBar(selectionNumber, WHP, seekbar_progress);
                        break;
                }

                break;
            case R.id.seekbar_horizontal_position:
                switch (selectionNumber) {
                    case BuildConfig.DATETIME:
                        callSeekBar(selectionNumber, seekbar_progress, DTVP);
                        break;
                    case BuildConfig.LOCATION:
                        callSeekBar(selectionNumber, seekbar_progress, LVP);
                        break;
                    case BuildConfig.SIGNATURE:
                        callSeekBar(selectionNumber, seekbar_progress, SVP);
                        break;
                    case BuildConfig.WATERMARK:
                        callSeekBar(selectionNumber, seekbar_progress, WVP);
                        break;
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores both offsets in the edited stamp's working fields and moves its view away from the
     * chosen corner. For TRH with an offset of 40 horizontally and 20 vertically, the padding is
     * 40 px on the right and 20 px on top.
     */
    private void callSeekBar(int selectionNumber, int horizontal, int vertical) {
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                DTVP = vertical;
                DTHP = horizontal;
                // Switching on a null String throws NullPointerException. cornerCode must
                // therefore be set by changeselection first.
                switch (cornerCode) {
                    case "TLH":
                        textview_stamp_horizontal_0.setPadding(DTHP, DTVP, 0, 0);
                        break;
                    case "TRH":
                        textview_stamp_horizontal_0.setPadding(0, DTVP, DTHP, 0);
                        break;
                    case "BRH":
                        textview_stamp_horizontal_0.setPadding(0, 0, DTHP, DTVP);
                        break;
                    case "BLH":
                        textview_stamp_horizontal_0.setPadding(DTHP, 0, 0, DTVP);
                        break;
                }
                break;
            case BuildConfig.LOCATION:
                LVP = vertical;
                LHP = horizontal;
                switch (cornerCode) {
                    case "TLH":
                        textview_stamp_horizontal_1.setPadding(LHP, LVP, 0, 0);
                        break;
                    case "TRH":
                        textview_stamp_horizontal_1.setPadding(0, LVP, LHP, 0);
                        break;
                    case "BRH":
                        textview_stamp_horizontal_1.setPadding(0, 0, LHP, LVP);
                        break;
                    case "BLH":
                        textview_stamp_horizontal_1.setPadding(LHP, 0, 0, LVP);
                        break;
                }
                break;
            case BuildConfig.SIGNATURE:
                SVP = vertical;
                SHP = horizontal;

                switch (cornerCode) {
                    case "TLH":
                        textview_stamp_horizontal_2.setPadding(SHP, SVP, 0, 0);
                        break;
                    case "TRH":
                        textview_stamp_horizontal_2.setPadding(0, SVP, SHP, 0);
                        break;
                    case "BRH":
                        textview_stamp_horizontal_2.setPadding(0, 0, SHP, SVP);
                        break;
                    case "BLH":
                        textview_stamp_horizontal_2.setPadding(SHP, 0, 0, SVP);
                }
                break;
            case BuildConfig.WATERMARK:
                WVP = vertical;
                WHP = horizontal;
                // The logo is moved by margins from its corner instead of padding, as in
                // WaterMarkLogoSizeFragment.
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.icon_size_big), (int) getResources().getDimension(R.dimen.icon_size_big));
                switch (cornerCode) {
                    case "TLH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rp.setMargins(WHP, WVP, 0, 0);
                        break;
                    case "TRH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rp.setMargins(0, WVP, WHP, 0);
                        break;
                    case "BRH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rp.setMargins(0, 0, WHP, WVP);
                        break;
                    case "BLH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rp.setMargins(WHP, 0, 0, WVP);
                        break;
                }
                // A fresh LayoutParams replaces the old one each time, so rules from a previous
                // corner do not stay behind.
                imageview_stamp_horizontal.setLayoutParams(rp);
                break;
            default:
                break;

        }
        // Keeps both bars in step with the offsets. A SeekBar does not notify its listener when
        // progress is set to the value it already holds, so the call from onProgressChanged does
        // not loop.
        seekbar_h_position.setProgress(horizontal);
        seekbar_v_position.setProgress(vertical);
    }

    /**
     * Corner index that the arrows step through for the edited stamp. It is 0 to 3 for stamps and
     * 0 to 7 for the watermark.
     */
    int count;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_direction:
                // The arrows cycle through the four corners, or the watermark's eight positions (7
                // for 3). Stepping left from 0 wraps to 3, and stepping right from 3 wraps to 0.
                count--;
                if (count < 0)
                    count = selectionNumber == BuildConfig.WATERMARK ? 7 : 3;
                changeselection(count, selectionNumber);

                break;
            case R.id.iv_right_direction:
                count++;
                if (count > (selectionNumber == BuildConfig.WATERMARK ? 7 : 3))
                    count = 0;
                changeselection(count, selectionNumber);

                break;
            // The select button saves without any confirmation and then leaves.
            case R.id.toolbar_select:
                savePostion();

                break;
            case R.id.toolbar_back:
                // Goes through the activity's back handling instead of popping directly.
                getActivity().onBackPressed();


                break;
        }
    }

    /**
     * Stores the new corner in the edited stamp's working field. If that stamp's T flag is set, it
     * updates cornerCode, the corner label and picture, and then re-applies the stamp's offsets
     * from the new corner.
     */
    private void changeselection(int count, int selectionNumber) {
        boolean setPos = false;
        // Reset first, so an unknown section passes zero offsets. setPos stays false in that case,
        // though, so nothing is applied.
        v_progress_seekbar = 0;
        h_progress_seekbar = 0;
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                v_progress_seekbar = DTVP;
                h_progress_seekbar = DTHP;
                DTP = count;
                // A disabled stamp still gets its corner stored, but its layout is left as it was.
                setPos = T.D();
                break;

            case BuildConfig.LOCATION:
                v_progress_seekbar = LVP;
                h_progress_seekbar = LHP;
                LP = count;
                setPos = T.L();
                break;
            case BuildConfig.SIGNATURE:
                v_progress_seekbar = SVP;
                h_progress_seekbar = SHP;
                SP = count;
                setPos = T.S();
                break;
            case BuildConfig.WATERMARK:
                v_progress_seekbar = WVP;
                h_progress_seekbar = WHP;
                WP = count;
                setPos = T.W();
                break;
            default:
                break;
        }
        if (setPos && selectionNumber == BuildConfig.WATERMARK) {
            // The watermark's positions are 0 TLH, 1 TRH, 2 TRV, 3 BRV, 4 BRH, 5 BLH, 6 BLV and
            // 7 TLV: the vertical ones turn the logo, and each takes its corner below.
            imageview_stamp_horizontal.setVisibility(View.VISIBLE);
            // Positions 2 and 3 rotate the logo by 90 degrees and 6 and 7 by 270; the others leave
            // it upright.
            imageview_stamp_horizontal.setRotation(count == 2 || count == 3 ? 90 : count == 6 || count == 7 ? 270 : 0);
        }
        if (setPos) {
            // The watermark's eight positions fold onto four corners. (count + 1) % 8 / 2 maps 0
            // to 0, 1 and 2 to 1, 3 and 4 to 2, 5 and 6 to 3, and 7 to 8 % 8 / 2 = 0. Stamps use
            // count directly, so a stamp count outside 0 to 3 matches no case.
            switch (selectionNumber == BuildConfig.WATERMARK ? (count + 1) % 8 / 2 : count) {
                case 0:
                    cornerCode = getContext().getResources().getString(R.string.top_left_horizontal_short);
                    textview_stamp_position.setText(getContext().getResources().getString(R.string.top_left_horizontal));
                    imageview_stamp_position.setBackgroundResource(R.drawable.top_left_h);
                    changeTextDirection(0, Gravity.START, Gravity.TOP, selectionNumber);

                    break;
                case 1:
                    cornerCode = getContext().getResources().getString(R.string.top_right_horizontal_short);
                    textview_stamp_position.setText(getContext().getResources().getString(R.string.top_right_horizontal));
                    imageview_stamp_position.setBackgroundResource(R.drawable.top_right_h);
                    changeTextDirection(1, Gravity.END, Gravity.TOP, selectionNumber);

                    break;
                case 2:
                    cornerCode = getContext().getResources().getString(R.string.bottom_right_horizontal_short);
                    textview_stamp_position.setText(getContext().getResources().getString(R.string.bottom_right_horizontal));
                    imageview_stamp_position.setBackgroundResource(R.drawable.bottom_right_h);
                    changeTextDirection(2, Gravity.END, Gravity.BOTTOM, selectionNumber);

                    break;
                case 3:
                    cornerCode = getContext().getResources().getString(R.string.bottom_left_horizontal_short);
                    textview_stamp_position.setText(getContext().getResources().getString(R.string.bottom_left_horizontal));
                    imageview_stamp_position.setBackgroundResource(R.drawable.bottom_left_h);
                    changeTextDirection(3, Gravity.START, Gravity.BOTTOM, selectionNumber);

                    break;

            }
            // Runs even when no case matched, and then uses whatever cornerCode was last set.
            callSeekBar(selectionNumber, h_progress_seekbar, v_progress_seekbar);
        }
    }

    /**
     * For every corner 0 to 3 the horizontal view is shown and the vertical one hidden. Gravity
     * combines a horizontal and a vertical edge, for example END | BOTTOM for corner 2. The
     * watermark is not handled here.
     */
    private void changeTextDirection(int corner, int horizontal, int vertical, int selectionNumber) {
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                if (corner == 0 || corner == 1 || corner == 2 || corner == 3) {
                    textview_stamp_vertical_0.setVisibility(View.GONE);
                    textview_stamp_horizontal_0.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_0.setGravity(horizontal | vertical);
                }
                break;
            case BuildConfig.LOCATION:
                if (corner == 0 || corner == 1 || corner == 2 || corner == 3) {
                    textview_stamp_vertical_1.setVisibility(View.GONE);
                    textview_stamp_horizontal_1.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_1.setGravity(horizontal | vertical);
                }
                break;
            case BuildConfig.SIGNATURE:
                if (corner == 0 || corner == 1 || corner == 2 || corner == 3) {
                    textview_stamp_vertical_2.setVisibility(View.GONE);
                    textview_stamp_horizontal_2.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_2.setGravity(horizontal | vertical);
                }
                break;
            default:
                break;
        }
    }


    @NonNull
    private View initView() {
        // The section and preview flag come from the arguments that newInstance set; there is no
        // default Bundle if arguments are missing.
        View rootView = View.inflate(getActivity(), R.layout.fragment_stamp_position, null);
        selectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, BuildConfig.DATETIME);
        boolean isPreview = getArguments().getBoolean(ARG_PREVIEW, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setImageResource(R.drawable.preview);
        lin_stamp_position_main = (LinearLayout) rootView.findViewById(R.id.lin_stamp_position_main);

        // In preview mode the FAB is hidden too, so there is no way back to editing from this
        // instance.
        if (isPreview) {
            mToolbar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            fab.setImageResource(R.drawable.ic_mode_edit);

            fab.setVisibility(View.GONE);

            lin_stamp_position_main.setVisibility(View.GONE);

        }

        iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        iv_left_direction = (ImageView) rootView.findViewById(R.id.iv_left_direction);
        iv_right_direction = (ImageView) rootView.findViewById(R.id.iv_right_direction);
        imageview_stamp_horizontal = (ImageView) rootView.findViewById(R.id.imageview_stamp_horizontal);
        imageview_stamp_position = (ImageView) rootView.findViewById(R.id.imageview_stamp_position);

        textview_stamp_position = (TextView) rootView.findViewById(R.id.textview_stamp_position);

        textview_stamp_horizontal_0 = (TextView) rootView.findViewById(R.id.textview_stamp_horizontal_0);
        textview_stamp_horizontal_1 = (TextView) rootView.findViewById(R.id.textview_stamp_horizontal_1);
        textview_stamp_horizontal_2 = (TextView) rootView.findViewById(R.id.textview_stamp_horizontal_2);

        textview_stamp_vertical_0 = (VerticalTextView) rootView.findViewById(R.id.textview_stamp_vertical_0);
        textview_stamp_vertical_1 = (VerticalTextView) rootView.findViewById(R.id.textview_stamp_vertical_1);
        textview_stamp_vertical_2 = (VerticalTextView) rootView.findViewById(R.id.textview_stamp_vertical_2);


        seekbar_v_position = (SeekBar) rootView.findViewById(R.id.seekbar_vetical_position);
        seekbar_h_position = (SeekBar) rootView.findViewById(R.id.seekbar_horizontal_position);
        mTextViewToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = (ImageView) rootView.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        // Locks the activity's drawer closed and hides its own FAB while this screen is built.
        // Both are looked up in the activity's layout, not in this fragment's view.
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FloatingActionButton mFabMain = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        mFabMain.setVisibility(View.GONE);
        ak = new AK(getContext());
        A.V(getContext());
        mCommonFunction = new CommonFunction();

        // Must come after every view lookup above, because setTextValues and changeselection write
        // into those views.
        setPosition();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return rootView;
    }

    /**
     * stampIndex is the stamp (0 to 2). "OK" enables that stamp and selects it, while "Cancel"
     * moves the tab indicator back to the current stamp.
     */
    public void toggleStampOnDialog(String title, String message, final int stampIndex) {
        // The dialog is built from getContext, so it is shown only while the fragment is attached.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // set title and message
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the flag of the chosen stamp is switched on; the others are left as they
                // are.
                if (stampIndex == BuildConfig.DATETIME) {
                    D.T(true);
                }
                if (stampIndex == BuildConfig.LOCATION) {
                    L.T(true);
                }
                if (stampIndex == BuildConfig.SIGNATURE) {
                    S.T(true);
                }

                // Lays out and selects the newly enabled stamp through the same path that handle
                // uses.
                setVisibilityView(stampIndex);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Moves the indicator back to the stamp still being edited, since tapping the
                // disabled tab had already moved it.
                tabLayout.setScrollPosition(selectionNumber, 0, true);
                dialog.dismiss();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

}
