/*
 * Builds a preview screen that shows three text stamps and one logo image over the device
 * wallpaper, placed and offset the way the stored settings describe. initView inflates the layout,
 * snapshots every stamp's position code and offsets in setPosition, then setTextValues applies
 * text, colour, size, font and logo and lays out every stamp except the selected one through
 * changeselection. onResume then lays out the selected stamp through handle, setVisibilityView and
 * stampPreviewFragment. changeselection shares the position and offset fields with callSeekBar: it
 * maps a position code from 0 to 7 to a corner string, switches the matching horizontal or
 * vertical view on, and then applies the offsets.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.component.VerticalTextView;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.X;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.K;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.G;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Lives inside VelmeRiaActivity, which it casts to in onAttach and onDetach; initView also expects
 * that activity's layout to contain a drawer_layout and a fab view.
 */
public class WaterMarkLogoSizeFragment extends Fragment {


    public static final String TAG = "StampPreviewFragment";

    /**
     * Bundle key shared by newInstance, which writes the selected stamp, and initView, which reads
     * it back into selectionNumber.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    static {
        // The native library must be loaded before any calls into the nativehandle classes are made.
        System.loadLibrary("Native");
    }
    /**
     * Holds the logo bitmap that setImageToRecentImages last built, which is also the bitmap shown
     * in imageview_stamp_horizontal.
     */
    private Bitmap imagecompress;
    private Bitmap bitmap;
    private ImageView imageview_stamp_horizontal;
    private TextView textview_stamp_horizontal_0;
    private TextView textview_stamp_horizontal_1;
    private TextView textview_stamp_horizontal_2;
    private VerticalTextView textview_stamp_vertical_0;
    private VerticalTextView textview_stamp_vertical_1;
    private VerticalTextView textview_stamp_vertical_2;
    /**
     * The eight offset fields below start from the native settings in setPosition, are refreshed
     * by callSeekBar, and are read back by changeselection; they reach setPadding, setMargins and
     * setDirection as pixel values.
     */
    private int dateTimeVerticalPosition;
    private int dateTimeHorizontalPosition;
    private int locationVerticalPosition;
    private int locationHorizontalPosition;
    private int signatureVerticalPosition;
    private int signatureHorizontalPosition;
    private int watermarkVerticalPosition;
    private int watermarkHorizontalPosition;
    /**
     * The four position codes use 0 to 7 as decoded in changeselection: 0, 1, 4 and 5 are
     * horizontal corners, and 2, 3, 6 and 7 are vertical corners.
     */
    private int dateTimePosition;
    private int locationPosition;
    private int signaturePosition;
    private int watermarkPosition;
    private AK preferenceStore;
    private ImageView iv_background;
    /**
     * Scratch copies of the active stamp's offsets; changeselection zeroes them, loads them for
     * one stamp, and passes them to callSeekBar.
     */
    private int v_progress_seekbar = 0;
    private int h_progress_seekbar = 0;
    /**
     * Corner string that changeselection picks from resources; callSeekBar switches on it, so it
     * must be set before callSeekBar runs or that switch throws NullPointerException.
     */
    private String stampPosition;
    /**
     * Position code of the stamp being laid out; handle sets it and stampPreviewFragment
     * overwrites it right after.
     */
    int count;
    /**
     * Which stamp is being edited, compared against the BuildConfig DATETIME, LOCATION, SIGNATURE
     * and WATERMARK constants.
     */
    private int selectionNumber;
    private CommonFunction mCommonFunction;
    /**
     * Stays null on Android O and later, because initView only fetches the tracker below that
     * version; handle checks for null before sending.
     */
    private Tracker mTracker = null;

    /**
     * Fragments need a public no-argument constructor so the framework can rebuild them; the
     * selection itself arrives through the arguments Bundle, not through here.
     */
    public WaterMarkLogoSizeFragment() {
        v_progress_seekbar = 0;
        h_progress_seekbar = 0;
    }


    /**
     * Records the active stamp and its position code, then lays that stamp out with
     * changeselection, which also writes the code back into that stamp's position field.
     */
    private void stampPreviewFragment(int sectionNumber, int previous) {
        this.selectionNumber = sectionNumber;
        this.count = previous;
        changeselection(count, selectionNumber);
    }

    /**
     * Putting the selection in the arguments Bundle instead of a field lets it survive the
     * framework re-creating the fragment; initView reads it back with the same key.
     */
    public static WaterMarkLogoSizeFragment newInstance(int sectionNumber) {
        WaterMarkLogoSizeFragment fragment = new WaterMarkLogoSizeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Set in onAttach and cleared in onDetach, so the activity's back handling only routes here
     * while this fragment is attached.
     */
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;

    /**
     * Every view lookup and the first layout pass happen in initView, so the returned view already
     * carries text, fonts, the logo and the non-selected stamps' placement.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return this.initView();
    }

    /**
     * Registers a back handler that pops this fragment's entry off the activity's fragment back
     * stack instead of using the default back action.
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Clears the listener on both sides so the activity no longer calls back into a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onBackPressedListener = null;
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
    }

    /**
     * Runs on every resume, so the selected stamp is re-laid out and the screen view is re-sent
     * each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        handle();
    }

    /**
     * Lays out the selected stamp last, after setTextValues has placed the other three; its
     * offsets and visibility are therefore applied on resume and not in initView.
     */
    private void handle() {
        //Google Analytics
        if (null != mTracker) {
            mTracker.setScreenName(this.getContext().getResources().getString(R.string.Stamp_position_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // Loads the active stamp's position code into count; an unknown selection leaves count
        // unchanged.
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
            case BuildConfig.WATERMARK:
                count = watermarkPosition;
                break;
            default:
                break;
        }
        // Delegates to setVisibilityView, which reads the same position field again and passes it
        // on to stampPreviewFragment.
        setVisibilityView(this.selectionNumber);
    }

    /**
     * Copies the styling from the native settings onto both the horizontal and the vertical view
     * of each text stamp, so whichever view changeTextDirection later shows already looks right.
     * The suffix 0 is the date-time stamp, 1 the location stamp and 2 the signature stamp,
     * matching the view indexes changeTextDirection picks per selection.
     */
    private void setTextValues() {
        // The date-time text is built by CommonFunction from the value of D.A() and the context,
        // so mCommonFunction must exist before this runs.
        String dateTimeFormat = mCommonFunction.setDateTimeFormat(getContext(), D.A());
        textview_stamp_horizontal_0.setText(dateTimeFormat);
        textview_stamp_vertical_0.setText(dateTimeFormat);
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

        // Each stored size gets 10 added before use; a stored 12 gives 22, which
        // setTextSize(float) treats as scaled pixels.
        textview_stamp_horizontal_0.setTextSize(T.A() + 10);
        textview_stamp_vertical_0.setTextSize(T.A() + 10);
        textview_stamp_horizontal_1.setTextSize(L.S() + 10);
        textview_stamp_vertical_1.setTextSize(L.S() + 10);
        textview_stamp_horizontal_2.setTextSize(U.S() + 10);
        textview_stamp_vertical_2.setTextSize(U.S() + 10);

        // Fonts are picked by index into HelperClass's arrays, so an index outside an array's
        // length throws IndexOutOfBoundsException here.
        List<String> dateTimeFontList = Arrays.asList(HelperClass.dateTimeFontListItem);
        Typeface dateTimeTypeface = mCommonFunction.setTypefaceFontStyle(getContext(), dateTimeFontList.get(F.A()));
        textview_stamp_horizontal_0.setTypeface(dateTimeTypeface);
        textview_stamp_vertical_0.setTypeface(dateTimeTypeface);

        Typeface locationTypeface = mCommonFunction.setTypefaceFontStyle(getContext(), dateTimeFontList.get(F.F()));
        textview_stamp_horizontal_1.setTypeface(locationTypeface);
        textview_stamp_vertical_1.setTypeface(locationTypeface);

        List<String> signatureFontList = Arrays.asList(HelperClass.signatureFontListItem);
        Typeface signatureTypeface = mCommonFunction.setTypefaceFontStyle(getContext(), signatureFontList.get(X.S()));
        textview_stamp_horizontal_2.setTypeface(signatureTypeface);
        textview_stamp_vertical_2.setTypeface(signatureTypeface);

        // Loads the logo chosen by W.P() and places it in the logo view; the angle comes from
        // getAngle for the watermark position code.
        setImageToRecentImages(W.P(), getAngle(watermarkPosition));

        // Shows the current wallpaper behind the stamps, centre-cropped; if reading it throws
        // SecurityException, a plain white background is used.
        WallpaperManager wm = WallpaperManager.getInstance(getActivity());
        try {
            Drawable wallPaperDrawable = wm.getDrawable();
            iv_background.setBackgroundDrawable(wallPaperDrawable);
            iv_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (SecurityException e) {
            iv_background.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Lays out every stamp except the selected one; the selected stamp is skipped here because
        // handle lays it out on resume.
        if (selectionNumber != BuildConfig.DATETIME) {
            changeselection(dateTimePosition, BuildConfig.DATETIME);
        }
        if (selectionNumber != BuildConfig.LOCATION) {
            changeselection(locationPosition, BuildConfig.LOCATION);
        }
        if (selectionNumber != BuildConfig.SIGNATURE) {
            changeselection(signaturePosition, BuildConfig.SIGNATURE);
        }
        if (selectionNumber != BuildConfig.WATERMARK) {
            changeselection(watermarkPosition, BuildConfig.WATERMARK);
        }
    }

    /**
     * Reads the logo file named "logo" plus the index from the app's private files directory;
     * index 3 gives logo3. CommonFunction turns that file, the alpha and the value of Y.W() into
     * the bitmap that is shown.
     */
    private void setImageToRecentImages(int logoIndex, int waterMarkAngle) {
        File image_absolute_file = new File(getActivity().getFilesDir(), "logo" + logoIndex);
        // Integer arithmetic: a stored 50 gives round(12750) / 100 = 127, and a stored 100 gives
        // 255.
        int alpha_value = Math.round(Y.P() * 255) / 100;
        this.imagecompress = mCommonFunction.setWaterMarkImage(getContext(), image_absolute_file, alpha_value, Y.W());
        imageview_stamp_horizontal.setImageBitmap(imagecompress);
    }

    /**
     * Maps a position code to a logo angle: horizontal codes 0, 1, 4 and 5 give 0, codes 2 and 3
     * give 270, and every other code, including 6, 7 and any out-of-range value, gives 90.
     */
    private int getAngle(int position) {
        switch (position) {
            case 0:
            case 1:
            case 4:
            case 5:
                return 0;
            case 2:
            case 3:
                return 270;
            default:
                return 90;
        }
    }

    /**
     * Rotates around the bitmap origin and lets createBitmap size the result to the rotated
     * bounds, with filtering on; a 100 by 50 bitmap turned 90 degrees comes back 50 by 100.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.preRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Snapshots the positions from native settings. Later changes made by callSeekBar update only
     * these fields. The text stamps store a corner c from 0 to 3, and c + c / 2 * 2 gives that
     * corner's horizontal code (0, 1, 4 or 5).
     */
    private void setPosition() {
        this.dateTimeHorizontalPosition = D.H();
        this.dateTimeVerticalPosition = D.V();
        this.dateTimePosition = D.P() + D.P() / 2 * 2;
        this.locationHorizontalPosition = L.H();
        this.locationVerticalPosition = L.V();
        this.locationPosition = K.P() + K.P() / 2 * 2;
        this.signatureHorizontalPosition = S.H();
        this.signatureVerticalPosition = S.V();
        this.signaturePosition = Q.P() + Q.P() / 2 * 2;
        this.watermarkHorizontalPosition = W.H();
        this.watermarkVerticalPosition = W.V();
        // The watermark code is taken as stored, with no corner conversion, so it can name any of
        // the eight positions, including the vertical ones.
        this.watermarkPosition = V.P();
        // Must come after the position fields are filled, because setTextValues passes them to
        // changeselection to place the other stamps.
        setTextValues();
    }

    /**
     * Sends the active stamp and its stored position code to stampPreviewFragment; a selection
     * outside the four constants does nothing.
     */
    private void setVisibilityView(int selectionNumber) {
        try {
            switch (selectionNumber) {
                case BuildConfig.DATETIME:
                    stampPreviewFragment(selectionNumber, dateTimePosition);
                    break;
                case BuildConfig.LOCATION:
                    stampPreviewFragment(selectionNumber, locationPosition);
                    break;
                case BuildConfig.SIGNATURE:
                    stampPreviewFragment(selectionNumber, signaturePosition);
                    break;
                case BuildConfig.WATERMARK:
                    stampPreviewFragment(selectionNumber, watermarkPosition);
                    break;
            }
        } catch (NullPointerException e) {
            // Any NullPointerException during layout, such as a switch on a null stampPosition in
            // callSeekBar, falls back to the date-time stamp at position 0, top-left horizontal.
            stampPreviewFragment(BuildConfig.DATETIME, 0);
        }
    }

    /**
     * Stores the offsets as the stamp's current ones and applies them to the view that
     * changeTextDirection just made visible. Horizontal text gets padding on its anchored sides:
     * TRH uses setPadding(0, V, H, 0), so H pads from the right edge and V from the top.
     */
    private void callSeekBar(int selectionNumber, int H_progress, int V_progress) {
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                dateTimeVerticalPosition = V_progress;
                dateTimeHorizontalPosition = H_progress;
                // Matches the resource strings against fixed literals, so a resource that differs
                // from them, for example in another locale, makes no case run and leaves the view
                // unmoved.
                switch (stampPosition) {
                    case "TLH":
                        textview_stamp_horizontal_0.setPadding(H_progress, V_progress, 0, 0);
                        break;
                    case "TRH":
                        textview_stamp_horizontal_0.setPadding(0, V_progress, H_progress, 0);
                        break;
                    case "BLH":
                        textview_stamp_horizontal_0.setPadding(H_progress, 0, 0, V_progress);
                        break;
                    case "BRH":
                        textview_stamp_horizontal_0.setPadding(0, 0, H_progress, V_progress);
                        break;
                    case "TLV":
                        // Vertical cases turn off the horizontal offset and pass direction codes
                        // that match changeTextDirection: TRV 0, BRV 1, BLV 2 and TLV 3. TLV and
                        // BRV pass the offsets as H, H, V, V, while TRV and BLV pass V, H, H, V.
                        textview_stamp_vertical_0.setHorizontalOffset(false);
                        textview_stamp_vertical_0.setDirection(3, H_progress, H_progress, V_progress, V_progress);
                        break;
                    case "TRV":
                        textview_stamp_vertical_0.setHorizontalOffset(false);
                        textview_stamp_vertical_0.setDirection(0, V_progress, H_progress, H_progress, V_progress);
                        break;
                    case "BLV":
                        textview_stamp_vertical_0.setHorizontalOffset(false);
                        textview_stamp_vertical_0.setDirection(2, V_progress, H_progress, H_progress, V_progress);
                        break;
                    case "BRV":
                        textview_stamp_vertical_0.setHorizontalOffset(false);
                        textview_stamp_vertical_0.setDirection(1, H_progress, H_progress, V_progress, V_progress);
                        break;
                }
                break;
            case BuildConfig.LOCATION:
                locationVerticalPosition = V_progress;
                locationHorizontalPosition = H_progress;

                switch (stampPosition) {
                    case "TLH":
                        textview_stamp_horizontal_1.setPadding(H_progress, V_progress, 0, 0);
                        break;
                    case "TRH":
                        textview_stamp_horizontal_1.setPadding(0, V_progress, H_progress, 0);
                        break;
                    case "BLH":
                        textview_stamp_horizontal_1.setPadding(H_progress, 0, 0, V_progress);
                        break;
                    case "BRH":
                        textview_stamp_horizontal_1.setPadding(0, 0, H_progress, V_progress);
                        break;
                    case "TLV":
                        textview_stamp_vertical_1.setHorizontalOffset(false);
                        textview_stamp_vertical_1.setDirection(3, H_progress, H_progress, V_progress, V_progress);
                        break;
                    case "TRV":
                        textview_stamp_vertical_1.setHorizontalOffset(false);
                        textview_stamp_vertical_1.setDirection(0, V_progress, H_progress, H_progress, V_progress);
                        break;
                    case "BLV":
                        textview_stamp_vertical_1.setHorizontalOffset(false);
                        textview_stamp_vertical_1.setDirection(2, V_progress, H_progress, H_progress, V_progress);
                        break;
                    case "BRV":
                        textview_stamp_vertical_1.setHorizontalOffset(false);
                        textview_stamp_vertical_1.setDirection(1, H_progress, H_progress, V_progress, V_progress);
                        break;
                }
                break;
            case BuildConfig.SIGNATURE:
                signatureVerticalPosition = V_progress;
                signatureHorizontalPosition = H_progress;

                switch (stampPosition) {
                    case "TLH":
                        textview_stamp_horizontal_2.setPadding(H_progress, V_progress, 0, 0);
                        break;
                    case "TRH":
                        textview_stamp_horizontal_2.setPadding(0, V_progress, H_progress, 0);
                        break;
                    case "BLH":
                        textview_stamp_horizontal_2.setPadding(H_progress, 0, 0, V_progress);
                        break;
                    case "BRH":
                        textview_stamp_horizontal_2.setPadding(0, 0, H_progress, V_progress);
                        break;
                    case "TLV":
                        textview_stamp_vertical_2.setHorizontalOffset(false);
                        textview_stamp_vertical_2.setDirection(3, H_progress, H_progress, V_progress, V_progress);
                        break;
                    case "TRV":
                        textview_stamp_vertical_2.setHorizontalOffset(false);
                        textview_stamp_vertical_2.setDirection(0, V_progress, H_progress, H_progress, V_progress);
                        break;
                    case "BLV":
                        textview_stamp_vertical_2.setHorizontalOffset(false);
                        textview_stamp_vertical_2.setDirection(2, V_progress, H_progress, H_progress, V_progress);
                        break;
                    case "BRV":
                        textview_stamp_vertical_2.setHorizontalOffset(false);
                        textview_stamp_vertical_2.setDirection(1, H_progress, H_progress, V_progress, V_progress);
                        break;
                }
                break;
            // The logo moves by margins on fresh layout params instead of padding; these params
            // replace the ones changeTextDirection set just before, because changeselection calls
            // this method right after it.
            case BuildConfig.WATERMARK:
                watermarkVerticalPosition = V_progress;
                watermarkHorizontalPosition = H_progress;
                // getDimension returns pixels as a float, and the cast drops the fraction; unlike
                // changeTextDirection, no density factor is applied here.
                int ImageViewHeightWidth = (int) (getResources().getDimension(R.dimen.icon_size_big));
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ImageViewHeightWidth, ImageViewHeightWidth);

                switch (stampPosition) {
                    case "TLH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        // Margins go on the anchored sides, matching the text padding: left and
                        // top here for the top-left corner.
                        rp.setMargins(H_progress, V_progress, 0, 0);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(0);

                        break;
                    case "TRH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rp.setMargins(0, V_progress, H_progress, 0);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(0);

                        break;
                    case "BLH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rp.setMargins(H_progress, 0, 0, V_progress);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(0);

                        break;
                    case "BRH":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rp.setMargins(0, 0, H_progress, V_progress);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(0);

                        break;
                    case "TLV":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rp.setMargins(H_progress, V_progress, 0, 0);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        // Left vertical corners turn the logo 270 degrees and right vertical
                        // corners turn it 90 degrees, the same split changeTextDirection uses.
                        imageview_stamp_horizontal.setRotation(270);

                        break;
                    case "TRV":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rp.setMargins(0, V_progress, H_progress, 0);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(90);

                        break;
                    case "BLV":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rp.setMargins(H_progress, 0, 0, V_progress);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(270);

                        break;
                    case "BRV":
                        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rp.setMargins(0, 0, H_progress, V_progress);
                        imageview_stamp_horizontal.setLayoutParams(rp);
                        imageview_stamp_horizontal.setRotation(90);

                        break;
                }
                break;
        }
    }

    /**
     * Loads the offsets and enabled flag for one stamp, stores the given position code as that
     * stamp's position, and only if the stamp is enabled places it and applies its offsets. A
     * disabled stamp keeps whatever visibility and layout its views already had.
     */
    private void changeselection(int position, int selectionNumber) {
        // Zeroed first so a selection outside the four constants passes 0 offsets instead of
        // another stamp's values.
        v_progress_seekbar = 0;
        h_progress_seekbar = 0;
        boolean isEnabled = false;
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                v_progress_seekbar = dateTimeVerticalPosition;
                h_progress_seekbar = dateTimeHorizontalPosition;
                dateTimePosition = position;
                isEnabled = T.D();
                break;
            case BuildConfig.LOCATION:
                v_progress_seekbar = locationVerticalPosition;
                h_progress_seekbar = locationHorizontalPosition;
                locationPosition = position;
                isEnabled = T.L();
                break;
            case BuildConfig.SIGNATURE:
                v_progress_seekbar = signatureVerticalPosition;
                h_progress_seekbar = signatureHorizontalPosition;
                signaturePosition = position;
                isEnabled = T.S();
                break;
            case BuildConfig.WATERMARK:
                v_progress_seekbar = watermarkVerticalPosition;
                h_progress_seekbar = watermarkHorizontalPosition;
                watermarkPosition = position;
                isEnabled = T.W();
                break;
        }
        // The flag comes from T.D(), T.L(), T.S() or T.W(), one per stamp; when it is false,
        // neither changeTextDirection nor callSeekBar runs.
        if (isEnabled) {
            // Codes walk clockwise from the top-left: 0 top-left horizontal, 1 top-right
            // horizontal, 2 top-right vertical, 3 bottom-right vertical, 4 bottom-right
            // horizontal, 5 bottom-left horizontal, 6 bottom-left vertical and 7 top-left
            // vertical. A code outside 0 to 7 leaves stampPosition at its previous value.
            switch (position) {
                case 0:
                    stampPosition = getContext().getResources().getString(R.string.top_left_horizontal_short);
                    changeTextDirection(0, Gravity.START, Gravity.TOP, selectionNumber);
                    break;
                case 1:
                    stampPosition = getContext().getResources().getString(R.string.top_right_horizontal_short);
                    changeTextDirection(1, Gravity.END, Gravity.TOP, selectionNumber);
                    break;
                case 2:
                    stampPosition = getContext().getResources().getString(R.string.top_right_vertical_short);
                    changeTextDirection(2, Gravity.END, Gravity.TOP, selectionNumber);
                    break;
                case 3:
                    stampPosition = getContext().getResources().getString(R.string.bottom_right_vertical_short);
                    changeTextDirection(3, Gravity.END, Gravity.BOTTOM, selectionNumber);
                    break;
                case 4:
                    stampPosition = getContext().getResources().getString(R.string.bottom_right_horizontal_short);
                    changeTextDirection(4, Gravity.END, Gravity.BOTTOM, selectionNumber);
                    break;
                case 5:
                    stampPosition = getContext().getResources().getString(R.string.bottom_left_horizontal_short);
                    changeTextDirection(5, Gravity.START, Gravity.BOTTOM, selectionNumber);
                    break;
                case 6:
                    stampPosition = getContext().getResources().getString(R.string.bottom_left_vertical_short);
                    changeTextDirection(6, Gravity.START, Gravity.BOTTOM, selectionNumber);
                    break;
                case 7:
                    stampPosition = getContext().getResources().getString(R.string.top_left_vertical_short);
                    changeTextDirection(7, Gravity.START, Gravity.TOP, selectionNumber);
                    break;
            }
            // Runs after changeTextDirection so the offsets land on the view that was just made
            // visible and, for the logo, override the plain corner params.
            callSeekBar(selectionNumber, h_progress_seekbar, v_progress_seekbar);
        }
    }

    /**
     * Shows exactly one of each text stamp's two views and aligns it to the corner, or places and
     * turns the logo view. Codes 0, 1, 4 and 5 use the horizontal view, and any other code uses
     * the vertical view.
     */
    private void changeTextDirection(int type, int horizontal, int vertical, int selectionNumber) {
        switch (selectionNumber) {
            case BuildConfig.DATETIME:
                if (type == 0 || type == 1 || type == 4 || type == 5) {
                    textview_stamp_vertical_0.setVisibility(View.GONE);
                    textview_stamp_horizontal_0.setVisibility(View.VISIBLE);
                    // Combines the two gravity flags into one corner; code 4 gives END | BOTTOM.
                    textview_stamp_horizontal_0.setGravity(horizontal | vertical);
                } else {
                    textview_stamp_horizontal_0.setVisibility(View.GONE);
                    textview_stamp_vertical_0.setVisibility(View.VISIBLE);
                    // Codes 2, 3, 6 and 7 become directions 0 to 3; the left-side codes 6 and 7
                    // are also turned 180 degrees, while 360 on the right side leaves the view
                    // upright. A vertical code outside these four only swaps which view is
                    // visible.
                    if (type == 2) {
                        textview_stamp_vertical_0.setDirection(0, 0, 0, 0, 0);
                        textview_stamp_vertical_0.setRotation(360);
                    } else if (type == 3) {
                        textview_stamp_vertical_0.setDirection(1, 0, 0, 0, 0);
                        textview_stamp_vertical_0.setRotation(360);
                    } else if (type == 6) {
                        textview_stamp_vertical_0.setDirection(2, 0, 0, 0, 0);
                        textview_stamp_vertical_0.setRotation(180);
                    } else if (type == 7) {
                        textview_stamp_vertical_0.setDirection(3, 0, 0, 0, 0);
                        textview_stamp_vertical_0.setRotation(180);
                    }
                }
                break;
            case BuildConfig.LOCATION:
                if (type == 0 || type == 1 || type == 4 || type == 5) {
                    textview_stamp_vertical_1.setVisibility(View.GONE);
                    textview_stamp_horizontal_1.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_1.setGravity(horizontal | vertical);
                } else {

                    textview_stamp_horizontal_1.setVisibility(View.GONE);
                    textview_stamp_vertical_1.setVisibility(View.VISIBLE);
                    if (type == 2) {
                        textview_stamp_vertical_1.setDirection(0, 0, 0, 0, 0);
                        textview_stamp_vertical_1.setRotation(360);
                    } else if (type == 3) {
                        textview_stamp_vertical_1.setDirection(1, 0, 0, 0, 0);
                        textview_stamp_vertical_1.setRotation(360);
                    } else if (type == 6) {
                        textview_stamp_vertical_1.setDirection(2, 0, 0, 0, 0);
                        textview_stamp_vertical_1.setRotation(180);
                    } else if (type == 7) {
                        textview_stamp_vertical_1.setDirection(3, 0, 0, 0, 0);
                        textview_stamp_vertical_1.setRotation(180);
                    }
                }
                break;
            case BuildConfig.SIGNATURE:
                if (type == 0 || type == 1 || type == 4 || type == 5) {
                    textview_stamp_vertical_2.setVisibility(View.GONE);
                    textview_stamp_horizontal_2.setVisibility(View.VISIBLE);
                    textview_stamp_horizontal_2.setGravity(horizontal | vertical);
                } else {

                    textview_stamp_horizontal_2.setVisibility(View.GONE);
                    textview_stamp_vertical_2.setVisibility(View.VISIBLE);
                    if (type == 2) {
                        textview_stamp_vertical_2.setDirection(0, 0, 0, 0, 0);
                        textview_stamp_vertical_2.setRotation(360);
                    } else if (type == 3) {
                        textview_stamp_vertical_2.setDirection(1, 0, 0, 0, 0);
                        textview_stamp_vertical_2.setRotation(360);
                    } else if (type == 6) {
                        textview_stamp_vertical_2.setDirection(2, 0, 0, 0, 0);
                        textview_stamp_vertical_2.setRotation(180);
                    } else if (type == 7) {
                        textview_stamp_vertical_2.setDirection(3, 0, 0, 0, 0);
                        textview_stamp_vertical_2.setRotation(180);
                    }
                }
                break;
            case BuildConfig.WATERMARK:
                // The logo has no vertical twin; the same view is only repositioned and rotated,
                // 90 degrees for codes 2 and 3 and 270 for codes 6 and 7.
                imageview_stamp_horizontal.setVisibility(View.VISIBLE);
                int ImageViewHeightWidth = (int) (getResources().getDimension(R.dimen.icon_size_big));
                // The density is cast to int before multiplying, so 2.75 scales by 2 and anything
                // below 1.0 gives a size of 0.
                ImageViewHeightWidth = ImageViewHeightWidth * (int) getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ImageViewHeightWidth, ImageViewHeightWidth);

                if (type == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(0);

                } else if (type == 1) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(0);

                } else if (type == 2) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(90);

                } else if (type == 3) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(90);

                } else if (type == 4) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(0);

                } else if (type == 5) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(0);

                } else if (type == 6) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(270);

                } else if (type == 7) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageview_stamp_horizontal.setLayoutParams(lp);
                    imageview_stamp_horizontal.setRotation(270);

                }
                break;
        }
    }

    /**
     * Must run after the fragment is attached, because it reads views from the host activity, and
     * getArguments() must be non-null, which newInstance guarantees.
     */
    @NonNull
    private View initView() {

        // Inflated without a parent, so the layout root's own layout params are not applied from a
        // container.
        View rootView = View.inflate(getActivity(), R.layout.fragment_stamp_preview, null);
        selectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        iv_background = rootView.findViewById(R.id.iv_background);
        imageview_stamp_horizontal = rootView.findViewById(R.id.imageview_stamp_horizontal);
        textview_stamp_horizontal_0 = rootView.findViewById(R.id.textview_stamp_horizontal_0);
        textview_stamp_horizontal_1 = rootView.findViewById(R.id.textview_stamp_horizontal_1);
        textview_stamp_horizontal_2 = rootView.findViewById(R.id.textview_stamp_horizontal_2);
        textview_stamp_vertical_0 = rootView.findViewById(R.id.textview_stamp_vertical_0);
        textview_stamp_vertical_1 = rootView.findViewById(R.id.textview_stamp_vertical_1);
        textview_stamp_vertical_2 = rootView.findViewById(R.id.textview_stamp_vertical_2);
        // Keeps the navigation drawer shut and hides the floating button while this preview is
        // shown.
        DrawerLayout drawer_layout = getActivity().findViewById(R.id.drawer_layout);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        preferenceStore = new AK(getContext());
        A.V(getContext());

        mCommonFunction = new CommonFunction();
        // Comes after mCommonFunction is created and all views are found, since setPosition runs
        // setTextValues, which needs both.
        setPosition();

        //Google Analytics
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Obtains the shared tracker from the application object, which must be a
            // VelmeRiaApplication for this cast to succeed.
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }

        // At this point every non-selected stamp is placed; the selected one is placed later in
        // onResume.
        return rootView;
    }
}
