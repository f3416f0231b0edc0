/*
 * Builds a full-screen preview of three text stamps drawn over the device wallpaper, each placed
 * in one of four corners with its own offsets. Index 0 of each view pair is the DATETIME stamp,
 * index 1 is LOCATION and index 2 is SIGNATURE. Creating the view runs initView, then setPosition,
 * then setTextValues, which loads each stamp's text, colour, size, font and stored corner and lays
 * out the two stamps that are not selected. Each resume runs handle, then setVisibilityView and
 * stampPreviewFragment, which lay out the selected stamp. changeselection writes the shared
 * per-stamp offset fields and cornerCode, and callSeekBar reads them, so the corner must be chosen
 * before padding is applied.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;
import java.util.List;

public class StampPreviewFragment extends Fragment {


    /**
     * Argument key written by newInstance and read in initView, where a missing value falls back
     * to DATETIME.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private ImageView iv_background;
    /**
     * In every switch, the view ending in 0 is driven by the DATETIME case, 1 by LOCATION and 2 by
     * SIGNATURE.
     */
    private VerticalTextView textview_stamp_vertical_0, textview_stamp_vertical_1, textview_stamp_vertical_2;
    private TextView textview_stamp_horizontal_0, textview_stamp_horizontal_1, textview_stamp_horizontal_2;
    int count;
    /**
     * Set in changeselection only when the stamp's enabled flag is true, then read by callSeekBar.
     * Until the first assignment it is null, and a switch on a null String throws
     * NullPointerException.
     */
    private String cornerCode;
    /**
     * Which stamp is selected, taken from the arguments. stampPreviewFragment changes it to
     * DATETIME when setVisibilityView falls back.
     */
    private int selectionNumber;
    private Bitmap imagecompress;
    private Bitmap bitmap;
    private AK preferenceStore;
    public static final String TAG = "StampPreviewFragment";
    /**
     * Offsets of the stamp currently being laid out. changeselection resets them to 0 and then
     * copies that stamp's stored values into them.
     */
    private int v_progress_seekbar = 0, h_progress_seekbar = 0;
    /**
     * Stays null on API O and above because initView only fetches it below O, and handle then
     * sends no screen view.
     */
    private Tracker mTracker = null;
    /**
     * Per-stamp horizontal and vertical offsets, loaded in setPosition and overwritten by
     * callSeekBar with the values it applies as padding.
     */
    private int dateTimeHorizontalPosition;
    private int dateTimeVerticalPosition;
    private int locationHorizontalPosition;
    private int locationVerticalPosition;
    private int signatureHorizontalPosition;
    private int signatureVerticalPosition;
    /**
     * Per-stamp corner index, 0 to 3, in the order used by changeselection.
     */
    private int dateTimePosition;
    private int locationPosition;
    private int signaturePosition;
    private CommonFunction mCommonFunction;
    /**
     * Kept so that onDetach can drop the same listener that onAttach registered.
     */
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;


    /**
     * Records the selection and lays out that stamp at the given corner. Any NullPointerException
     * from changeselection reaches the caller, and setVisibilityView relies on that.
     */
    private void stampPreviewFragment(int selectionNumber, int position) {
        this.selectionNumber = selectionNumber;
        count = position;
        changeselection(count, selectionNumber);
    }

    public StampPreviewFragment() {
    }

    /**
     * Stores the section number in the arguments bundle. A fragment made with the bare constructor
     * has no arguments, and initView calls getInt on getArguments().
     */
    public static StampPreviewFragment newInstance(int sectionNumber) {
        StampPreviewFragment fragment = new StampPreviewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ignores container and savedInstanceState. initView inflates with a null parent and fills
        // every view before returning it.
        return initView();
    }


    /**
     * Registers a back handler that pops this fragment, and cleans it up in onDetach. The host
     * must be an VelmeRiaActivity or the cast fails.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Back presses in the host pop this fragment off the support back stack.
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                getActivity().getSupportFragmentManager().popBackStack();
            }

        };

        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onBackPressedListener = null;

        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the selected stamp is laid out again after the user returns to
        // this screen.
        handle();
    }

    /**
     * Sends a screen view when a tracker exists, copies the selected stamp's stored corner into
     * count, and then lays that stamp out.
     */
    private void handle() {

        if (mTracker != null) {
            mTracker.setScreenName(getContext().getResources().getString(R.string.Stamp_position_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // A selectionNumber that matches none of the three constants leaves count unchanged, and
        // setVisibilityView then does nothing either.
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                count = dateTimePosition;
                break;

            case BuildConfig.LOCATION:
                count = locationPosition;
                break;
            case BuildConfig.SIGNATURE:
                count = signaturePosition;
                break;

        }
        setVisibilityView(selectionNumber);
    }


    @NonNull
    private View initView() {
        // Inflated without a parent, so root layout params from the XML are not applied against a
        // container.
        View rootView = View.inflate(getActivity(), R.layout.fragment_stamp_preview, null);
        selectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, BuildConfig.DATETIME);
        iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        textview_stamp_horizontal_0 = (TextView) rootView.findViewById(R.id.textview_stamp_horizontal_0);
        textview_stamp_horizontal_1 = (TextView) rootView.findViewById(R.id.textview_stamp_horizontal_1);
        textview_stamp_horizontal_2 = (TextView) rootView.findViewById(R.id.textview_stamp_horizontal_2);
        textview_stamp_vertical_0 = (VerticalTextView) rootView.findViewById(R.id.textview_stamp_vertical_0);
        textview_stamp_vertical_1 = (VerticalTextView) rootView.findViewById(R.id.textview_stamp_vertical_1);
        textview_stamp_vertical_2 = (VerticalTextView) rootView.findViewById(R.id.textview_stamp_vertical_2);
        // Locks the host's drawer closed and hides its floating button. Both lookups use the
        // activity's view tree, so the host layout must contain these ids or the casts and calls
        // fail.
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // Both objects are needed before setPosition, because setTextValues calls mCommonFunction
        // for every date format and typeface.
        preferenceStore = new AK(getContext());
        A.V(getContext());
        mCommonFunction = new CommonFunction();
        // Loads the positions and fills the views in one step. It must run after the six text
        // views are found, since setTextValues writes to all of them.
        setPosition();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();

        }
        return rootView;
    }


    static {
        // The native library must load before any call to the nativehandle classes in this class.
        // The static block guarantees this when the class is first initialised.
        System.loadLibrary("Native");
    }

    /**
     * Styles all three stamps, sets the wallpaper backdrop and lays out every stamp except the
     * selected one, which handle lays out on resume.
     */
    private void setTextValues() {


        // When P.Q() returns 1, the date is formatted with the extra argument S.M(). Any other
        // value uses the default format.
        if (P.Q() == 1) {
            String mTimeDate = mCommonFunction.setDateTimeFormatCustom(getContext(), D.A(), S.M());
            textview_stamp_horizontal_0.setText(mTimeDate);
            textview_stamp_vertical_0.setText(mTimeDate);
        } else {
            String mTimeDate = mCommonFunction.setDateTimeFormat(getContext(), D.A());
            textview_stamp_horizontal_0.setText(mTimeDate);
            textview_stamp_vertical_0.setText(mTimeDate);
        }
        // Each stamp's horizontal and vertical view get identical text, colour, size and font, so
        // switching between them keeps the look.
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
        // Sizes are the returned value plus 10, and setTextSize(float) reads them as sp. For
        // example, a returned 4 gives 14sp.
        textview_stamp_horizontal_0.setTextSize((float) (T.A() + 10));
        textview_stamp_vertical_0.setTextSize((float) (T.A() + 10));
        textview_stamp_horizontal_1.setTextSize((float) (L.S() + 10));
        textview_stamp_vertical_1.setTextSize((float) (L.S() + 10));
        textview_stamp_horizontal_2.setTextSize((float) (U.S() + 10));
        textview_stamp_vertical_2.setTextSize((float) (U.S() + 10));
        // The location typeface below is also taken from the date-time font list, only with a
        // different index. An index outside a list makes get throw IndexOutOfBoundsException.
        List<String> date_time_list = Arrays.asList(HelperClass.dateTimeFontListItem);
        Typeface fontFamily_datetime = mCommonFunction.setTypefaceFontStyle(getContext(), date_time_list.get(F.A()));
        textview_stamp_horizontal_0.setTypeface(fontFamily_datetime);
        textview_stamp_vertical_0.setTypeface(fontFamily_datetime);
        Typeface fontFamily_location = mCommonFunction.setTypefaceFontStyle(getContext(), date_time_list.get(F.F()));
        textview_stamp_horizontal_1.setTypeface(fontFamily_location);
        textview_stamp_vertical_1.setTypeface(fontFamily_location);
        List<String> signature_list = Arrays.asList(HelperClass.signatureFontListItem);
        Typeface fontFamily_signature = mCommonFunction.setTypefaceFontStyle(getContext(), signature_list.get(X.S()));
        textview_stamp_horizontal_2.setTypeface(fontFamily_signature);
        textview_stamp_vertical_2.setTypeface(fontFamily_signature);

        WallpaperManager mWpm = WallpaperManager.getInstance(getActivity());
        // If reading the wallpaper throws SecurityException, the preview falls back to a plain
        // white background.
        try {
            Drawable mWallpaperDrawable = mWpm.getDrawable();
            iv_background.setBackgroundDrawable(mWallpaperDrawable);
            iv_background.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } catch (SecurityException e) {
            iv_background.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Each call sets cornerCode for the stamp it lays out. The selected stamp is skipped here
        // because handle lays it out on resume.
        if (selectionNumber != BuildConfig.DATETIME) {
            changeselection(dateTimePosition, BuildConfig.DATETIME);
        }
        if (selectionNumber != BuildConfig.LOCATION) {
            changeselection(locationPosition, BuildConfig.LOCATION);
        }

        if (selectionNumber != BuildConfig.SIGNATURE) {
            changeselection(signaturePosition, BuildConfig.SIGNATURE);
        }


    }


    /**
     * Loads the stored offsets and corner for all three stamps. setTextValues is called last
     * because its changeselection calls read these fields.
     */
    private void setPosition() {
        dateTimeHorizontalPosition = D.H();
        dateTimeVerticalPosition = D.V();
        dateTimePosition = D.P();

        locationHorizontalPosition = L.H();
        locationVerticalPosition = L.V();
        locationPosition = K.P();

        signatureHorizontalPosition = S.H();
        signatureVerticalPosition = S.V();
        signaturePosition = Q.P();
        setTextValues();

    }


    /**
     * If laying out the selected stamp throws NullPointerException, it falls back to the DATETIME
     * stamp at corner 0. For example, a failing LOCATION selection changes selectionNumber to
     * DATETIME and places the date-time stamp top-left.
     */
    private void setVisibilityView(int selectionNumber) {
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                try {
                    stampPreviewFragment(selectionNumber,  dateTimePosition);
                    // The break inside try ends the case when the call succeeds. The break after
                    // catch only runs on the fallback path.
                    break;
                } catch (NullPointerException e) {
                    stampPreviewFragment(BuildConfig.DATETIME, 0);

                }
                break;
            case BuildConfig.LOCATION:
                try {
                    stampPreviewFragment(selectionNumber, locationPosition);
                    break;
                } catch (NullPointerException e) {
                    stampPreviewFragment(BuildConfig.DATETIME, 0);
                }
                break;

            case BuildConfig.SIGNATURE:
                try {
                    stampPreviewFragment(selectionNumber, signaturePosition);
                    break;
                } catch (NullPointerException e) {
                    stampPreviewFragment(BuildConfig.DATETIME, 0);
                }
                break;

        }

    }


    /**
     * Stores the offsets for the stamp in tab_position and pads its horizontal view on the two
     * sides that touch the chosen corner. The cases match the literals "TLH", "TRH", "BLH" and
     * "BRH". A cornerCode with any other text updates the stored offsets but leaves the padding
     * unchanged.
     */
    private void callSeekBar(int tab_position, int progress_h, int progress_v) {
        // setPadding sets all four sides, so the sides away from the corner are reset to 0 on each
        // call. With TRH, h=20 and v=15, the padding becomes left 0, top 15, right 20, bottom 0.
        // Any other tab_position does nothing.
        switch (tab_position) {

            case BuildConfig.DATETIME:
                dateTimeVerticalPosition = progress_v;
                dateTimeHorizontalPosition = progress_h;
                switch (cornerCode) {
                    case "TLH":

                        textview_stamp_horizontal_0.setPadding(progress_h, progress_v, 0, 0);
                        break;

                    case "TRH":

                        textview_stamp_horizontal_0.setPadding(0, progress_v, progress_h, 0);
                        break;

                    case "BLH":

                        textview_stamp_horizontal_0.setPadding(progress_h, 0, 0, progress_v);
                        break;

                    case "BRH":

                        textview_stamp_horizontal_0.setPadding(0, 0, progress_h, progress_v);
                        break;

                }
                break;


            case BuildConfig.LOCATION:

                locationVerticalPosition = progress_v;
                locationHorizontalPosition = progress_h;
                switch (cornerCode) {
                    case "TLH":

                        textview_stamp_horizontal_1.setPadding(progress_h, progress_v, 0, 0);
                        break;

                    case "TRH":

                        textview_stamp_horizontal_1.setPadding(0, progress_v, progress_h, 0);
                        break;

                    case "BLH":

                        textview_stamp_horizontal_1.setPadding(progress_h, 0, 0, progress_v);
                        break;

                    case "BRH":

                        textview_stamp_horizontal_1.setPadding(0, 0, progress_h, progress_v);
                        break;

                }
                break;
            case BuildConfig.SIGNATURE:

                signatureVerticalPosition = progress_v;
                signatureHorizontalPosition = progress_h;

                switch (cornerCode) {
                    case "TLH":

                        textview_stamp_horizontal_2.setPadding(progress_h, progress_v, 0, 0);
                        break;

                    case "TRH":

                        textview_stamp_horizontal_2.setPadding(0, progress_v, progress_h, 0);
                        break;

                    case "BLH":

                        textview_stamp_horizontal_2.setPadding(progress_h, 0, 0, progress_v);
                        break;

                    case "BRH":

                        textview_stamp_horizontal_2.setPadding(0, 0, progress_h, progress_v);
                        break;

                }
                break;


        }

    }

    /**
     * Loads the stored offsets of one stamp into the seek bar fields, records its corner, and lays
     * it out. The layout only happens when the T flag for that stamp is true.
     * Otherwise the corner is stored but the views keep their previous gravity and padding.
     */
    private void changeselection(int selected_position, int tab_position) {

        // Reset first so that an unknown tab_position leaves zero offsets. isEnabled then stays
        // false and nothing is laid out.
        v_progress_seekbar = 0;
        h_progress_seekbar = 0;

        boolean isEnabled = false;
        switch (tab_position) {

            case BuildConfig.DATETIME:
                v_progress_seekbar = dateTimeVerticalPosition;
                h_progress_seekbar = dateTimeHorizontalPosition;
                // The corner is stored for the stamp even when its flag is false, so the value
                // survives until a later layout.
                dateTimePosition = selected_position;
                isEnabled = T.D();
                break;

            case BuildConfig.LOCATION:
                v_progress_seekbar = locationVerticalPosition;
                h_progress_seekbar = locationHorizontalPosition;
                locationPosition = selected_position;
                isEnabled = T.L();
                break;

            case BuildConfig.SIGNATURE:
                v_progress_seekbar = signatureVerticalPosition;
                h_progress_seekbar = signatureHorizontalPosition;
                signaturePosition = selected_position;
                isEnabled = T.S();
                break;


        }

        // cornerCode has to be assigned before callSeekBar, because callSeekBar switches on it to
        // choose which padding sides get the offsets. The corner codes are 0 top-left, 1
        // top-right, 2 bottom-right and 3 bottom-left, so 2 and 3 do not follow reading order.
        if (isEnabled) {
            // A selected_position outside 0 to 3 leaves cornerCode from the previous call, and
            // callSeekBar still applies padding with that older corner.
            switch (selected_position) {
                case 0:
                    cornerCode = getContext().getResources().getString(R.string.top_left_horizontal_short);
                    changeTextDirection(0, Gravity.START, Gravity.TOP, tab_position);
                    break;
                case 1:
                    cornerCode = getContext().getResources().getString(R.string.top_right_horizontal_short);
                    changeTextDirection(1, Gravity.END, Gravity.TOP, tab_position);
                    break;
                case 2:
                    cornerCode = getContext().getResources().getString(R.string.bottom_right_horizontal_short);
                    changeTextDirection(2, Gravity.END, Gravity.BOTTOM, tab_position);
                    break;
                case 3:
                    cornerCode = getContext().getResources().getString(R.string.bottom_left_horizontal_short);
                    changeTextDirection(3, Gravity.START, Gravity.BOTTOM, tab_position);
                    break;
            }
            // Applies the stamp's stored offsets as padding on the sides touching the chosen
            // corner.
            callSeekBar(tab_position, h_progress_seekbar, v_progress_seekbar);
        }
    }

    /**
     * The corner index must be 0 to 3. Any other value leaves visibility and gravity untouched.
     * Every valid corner hides the vertical view and shows the horizontal one, so only the
     * horizontal variant is used here.
     */
    private void changeTextDirection(int corner, int side, int gravity, int tab_position) {
        // side and gravity are OR-ed into one gravity value. For example, corner 2 passes END and
        // BOTTOM, which puts the text at the bottom right inside the horizontal view.
        switch (tab_position) {
            case BuildConfig.DATETIME:

                if (corner == 0 || corner == 1 || corner == 2 || corner == 3) {
                    textview_stamp_vertical_0.setVisibility(View.GONE);
                    textview_stamp_horizontal_0.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_0.setGravity(side | gravity);
                }
                break;
            case BuildConfig.LOCATION:

                if (corner == 0 || corner == 1 || corner == 2 || corner == 3) {

                    textview_stamp_vertical_1.setVisibility(View.GONE);
                    textview_stamp_horizontal_1.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_1.setGravity(side | gravity);
                }
                break;
            case BuildConfig.SIGNATURE:
                if (corner == 0 || corner == 1 || corner == 2 || corner == 3) {

                    textview_stamp_vertical_2.setVisibility(View.GONE);
                    textview_stamp_horizontal_2.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_2.setGravity(side | gravity);
                }
                break;
        }


    }
}
