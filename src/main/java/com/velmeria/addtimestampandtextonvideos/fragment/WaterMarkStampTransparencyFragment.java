/*
 * Shows a preview where a slider sets the watermark logo's transparency over the device wallpaper.
 * onResume loads the logo bitmap, restores the slider from Y.P(), and places the logo through
 * changeselection and changeTextDirection using V.P(), W.V() and W.H(). It then attaches the
 * listeners. onProgressChanged updates the preview alpha and the percentage label as the slider
 * moves. The select button passes the progress to Y.S and pops the back stack. The back listener
 * registered in onAttach opens discardDialog only when the progress differs from Y.P(), and
 * onDetach removes that listener.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Locale;

/**
 * One instance is both the seek bar listener and the click listener for the two toolbar buttons,
 * and each callback dispatches on the view id.
 */
public class WaterMarkStampTransparencyFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private ImageView mImageViewStampHorizontal, mToolbarImageViewBack, mToolbarImageViewSelect, mImageViewWallpaperBackground;
    private TextView mTextViewTransperntPercentage, mTextViewToolbarTitle;
    private SeekBar mSeekBarTransparency;
    /**
     * These are the vertical and horizontal margins for the stamp. They stay 0 until
     * changeselection copies them from W.V() and W.H(), and changeTextDirection reads them, so
     * they must be set before it runs.
     */
    private int v_progress_seekbar = 0, h_progress_seekbar = 0;

    private Tracker mTracker;
    /**
     * This is kept in a field so onDetach can drop the same listener that onAttach handed to the
     * activity.
     */
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;

    /**
     * Each fragment instance builds its own helper, and it is used here only to build the logo
     * bitmap.
     */
    private CommonFunction mCommonFunction = new CommonFunction();

    static {
        // This runs once when the class is first initialized, so the library is loaded before any
        // instance method runs.
        System.loadLibrary("Native");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watermark_transparent, container, false);

        mImageViewStampHorizontal = (ImageView) rootView.findViewById(R.id.imageview_stamp_horizontal);
        mImageViewWallpaperBackground = (ImageView) rootView.findViewById(R.id.iv_background);
        mSeekBarTransparency = (SeekBar) rootView.findViewById(R.id.seekbar_transparency);
        mTextViewTransperntPercentage = (TextView) rootView.findViewById(R.id.textview_transpernt_percentage);

        mTextViewToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = (ImageView) rootView.findViewById(R.id.toolbar_select);
        // The select button is shown so the user can save from this screen; its click listener is
        // attached in onResume.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        // lock the DrawerLayout closed while this fragment is shown
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The analytics tracker is fetched only below Android O. On O and later mTracker stays
        // null, and onResume sends no screen view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {

                // This compares Y.P() with the slider position. Any difference opens
                // discardDialog, and equal values leave at once by popping the back stack.
                if (Y.P() != mSeekBarTransparency.getProgress()) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
        super.onAttach(context);
    }

    /**
     * The message asks "Save changes?": "yes" saves the new value and then leaves (storeData
     * pops the back stack), while "no" leaves without saving.
     */
    public void discardDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));

        // storeData passes the progress to Y.S and pops the back stack itself, so this button
        // needs no pop of its own.
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                storeData();

            }
        });


        // This path pops without calling Y.S, so the slider change is dropped.
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onDetach() {
        // Both the field and the activity's reference are cleared, so the activity keeps no
        // callback into a fragment that is being detached.
        onBackPressedListener = null;
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        A.V(getContext());
        // [START screen_view_hit]
        if (mTracker != null) {

            mTracker.setScreenName(getContext().getResources().getString(R.string.water_mark__stamp_transparency_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // [END screen_view_hit]

        WallpaperManager manager = WallpaperManager.getInstance(getActivity());
        // The current device wallpaper is set as the background behind the stamp, so the chosen
        // transparency is seen against a real picture.
        Drawable backgroundDrawable = manager.getDrawable();

        mImageViewWallpaperBackground.setBackgroundDrawable(backgroundDrawable);
        mImageViewWallpaperBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark_transparency));


        /*seekBar Transperancy*/

        mTextViewTransperntPercentage.setText(String.format("%d%s",
                Y.P(),
                getContext().getResources().getString(R.string.percentage_sign)));
        // The slider is restored before setImageToRecentImages runs, because that method reads
        // getProgress() to set the preview alpha.
        mSeekBarTransparency.setProgress(Y.P());

        setImageToRecentImages(W.P());

        // The activity's floating action button is hidden while this screen is shown.
        FloatingActionButton mFab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        mFab.setVisibility(View.GONE);

        // Listeners are attached after the restore steps above, so on the first resume the
        // setProgress call does not reach onProgressChanged.
        mSeekBarTransparency.setOnSeekBarChangeListener(this);
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        // changeselection handles V.P() values 0 to 7. Any other value leaves the stamp where the
        // layout put it.
        count = V.P();
        changeselection(count);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_transparency:
                // Maps 0-100 to 0-255 in integer arithmetic: for example, 50 gives 12750 / 100 =
                // 127. Math.round on an int does nothing. The int overload ImageView.setAlpha(int),
                // the image alpha on a 0-255 scale, is the one called.
                mImageViewStampHorizontal.setAlpha(Math.round(progress * 255) / 100);
                // The label shows the raw progress followed by the percent-sign string, so a
                // progress of 40 shows 40 and then that sign.
                mTextViewTransperntPercentage.setText(String.format(Locale.getDefault(), "%d%s", progress,
                        getContext().getResources().getString(R.string.percentage_sign)));
                break;

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // This delegates to the activity's onBackPressed instead of popping here. The
                // activity is the one holding the listener set in onAttach.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                // Select saves at once, with no dialog, whatever the earlier value was.
                storeData();
                break;
        }
    }

    /*Store Data*/
    private void storeData() {

        // Y.S gets the current progress. The pop that follows closes this screen, so every save
        // also leaves it.
        Y.S(mSeekBarTransparency.getProgress());
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /*Change Positions*/
    int count;

    private void changeselection(int pos) {
        // The margins are read before the switch because changeTextDirection uses them. V.S gets
        // the same index that is being applied.
        v_progress_seekbar = W.V();
        h_progress_seekbar = W.H();
        V.S(pos);
        // Each case from 0 to 7 forwards the same value. Any other pos applies no layout change.
        switch (pos) {
            case 0:
                changeTextDirection(0);
                break;
            case 1:
                changeTextDirection(1);
                break;
            case 2:
                changeTextDirection(2);
                break;
            case 3:
                changeTextDirection(3);
                break;
            case 4:
                changeTextDirection(4);
                break;
            case 5:
                changeTextDirection(5);
                break;
            case 6:
                changeTextDirection(6);
                break;
            case 7:
                changeTextDirection(7);
                break;
        }

    }

    /*Load the saved watermark logo into the preview*/
    private void setImageToRecentImages(int pos) {

        // The file name is "logo" plus the index from W.P(); for example, index 3 reads logo3 from
        // the app's private files directory.
        File file = new File(getActivity().getFilesDir(), "logo" + pos);
        // The bitmap is built fully opaque; transparency is applied afterwards by the ImageView's
        // image alpha (setAlpha(int)), so the slider never changes the decoded image.
        int alphaWaterMark = 255;
        Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(), file, alphaWaterMark, Y.W());
        mImageViewStampHorizontal.setImageBitmap(imagecompress);
        // This uses the same 0-100 to 0-255 mapping as onProgressChanged, applied to the restored
        // progress. For example, 100 gives 25500 / 100 = 255 (opaque), and 0 gives 0.
        mImageViewStampHorizontal.setAlpha(Math.round(mSeekBarTransparency.getProgress() * 255) / 100);

    }

    /**
     * The position index runs from 0 to 7. Each index picks the parent corner to anchor to and a
     * rotation of 0, 90 or 270. The margins are taken from that corner.
     */
    private void changeTextDirection(int position) {
        mImageViewStampHorizontal.setVisibility(View.VISIBLE);
        // The view box is square, icon_size_big on each side and cut to whole pixels by the cast.
        // A quarter turn about its centre therefore keeps the same footprint.
        int ImageViewHeightWidth = (int) getResources().getDimension(R.dimen.icon_size_big);
        // New params are built on every call, so rules from an earlier position never carry over.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ImageViewHeightWidth, ImageViewHeightWidth);

        // The positions go clockwise around the corners, two per corner: 0 top-left upright, 1
        // top-right upright, 2 top-right at 90, 3 bottom-right at 90, 4 bottom-right upright, 5
        // bottom-left upright, 6 bottom-left at 270, and 7 top-left at 270.
        if (position == 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The horizontal margin always goes on the anchored left or right side, and the
            // vertical margin on the anchored top or bottom edge. The sides away from the anchor
            // get 0.
            lp.setMargins(h_progress_seekbar, v_progress_seekbar, 0, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);

        } else if (position == 1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(0, v_progress_seekbar, h_progress_seekbar, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
        } else if (position == 2) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(0, v_progress_seekbar, h_progress_seekbar, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(90);
        } else if (position == 3) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // With h_progress_seekbar 20 and v_progress_seekbar 30 this becomes setMargins(0, 0,
            // 20, 30), placing the stamp 20 px from the right and 30 px from the bottom.
            lp.setMargins(0, 0, h_progress_seekbar, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(90);
        } else if (position == 4) {

            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, h_progress_seekbar, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
        } else if (position == 5) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(h_progress_seekbar, 0, 0, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);

        } else if (position == 6) {

            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(h_progress_seekbar, 0, 0, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(270);
        } else if (position == 7) {

            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(h_progress_seekbar, v_progress_seekbar, 0, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(270);
        }
    }

}
