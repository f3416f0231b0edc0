/*
 * Shows a watermark picker screen with up to eight logo slots, each backed by a private file named
 * logo plus the slot number in the app's files directory. getViewInitilization builds the view
 * once and seeds the static mPosition from W.P(). onResume wires the click listeners, loads slot
 * files in order up to the first missing one, then redraws mPosition's slot so it ends highlighted
 * and shown in the large preview. Tapping a slot only moves mPosition and the display; W.S
 * receives it only from the toolbar select button or from the back dialog, which opens when
 * mPosition differs from W.P(). A gallery result is turned into a bitmap by
 * CommonFunction.setWaterMarkImage, written to the slot after W.A() with wrap-around past eight,
 * and passed to W.Z.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.activity.InAppBillingActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class contains the options to select watermark images.
 *
 * @see Fragment
 */

@SuppressLint("StaticFieldLeak")
public class WaterMarkSelectImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code given to the image picker in callFragmentGallery; onActivityResult handles only
     * results carrying this value, so the two uses must stay equal.
     */
    private final int PICK_IMAGE_SINGLE = 103;
    /**
     * Views for the large preview, the eight slot thumbnails and the two toolbar buttons; the
     * thumbnails carry the selection highlight as their background drawable.
     */
    private ImageView mImageViewUploadImage, mImageViewRecentImage1, mImageViewRecentImage2, mImageViewRecentImage3, mImageViewRecentImage4, mImageViewRecentImage5, mImageViewRecentImage6,
            mImageViewRecentImage7, mImageViewRecentImage8, mToolbarImageViewBack, mToolbarImageViewSelect;
    /**
     * Clickable containers around the eight thumbnails; onClick maps their ids to slot numbers 1
     * to 8.
     */
    private FrameLayout mFrameLayoutRecentImage1, mFrameLayoutRecentImage2, mFrameLayoutRecentImage3, mFrameLayoutRecentImage4, mFrameLayoutRecentImage5, mFrameLayoutRecentImage6,
            mFrameLayoutRecentImage7, mFrameLayoutRecentImage8;
    private FloatingActionButton mFabChangeWaterMark;
    private TextView mTextViewToolbarTitle;
    /**
     * Kept in a field so onDetach can drop it and unregister it from the activity.
     */
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;
    /**
     * This is static, so it is shared by every instance and outlives the fragment.
     * getViewInitilization resets it from W.P() each time the view is built.
     */
    private static int mPosition;
    /**
     * Several methods replace this with a fresh instance before using it, so no call depends on
     * the one created here.
     */
    private CommonFunction mCommonFunction = new CommonFunction();
    private Tracker mTracker = null;
    private AK utilHelper;
    private String TAG = "SelectImageFragment";


    /**
     * Loading the JNI
     */

    static {
        // The native library has to be loaded before any A or W call.
        // It is loaded once, when the class is initialised.
        System.loadLibrary("Native");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds and returns a new view on each call; container and savedInstanceState are not
        // used.
        return getViewInitilization();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered with the activity on every start; onDetach sets the activity's listener back
        // to null.
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                // mPosition is compared with the position last saved natively. If they differ, the
                // user is asked "Save changes?" (R.string.discard_message), and otherwise the
                // screen closes at once.
                if (mPosition != W.P()) {
                    // Example: if W.P() returns 2 and the user last tapped slot 5, then 5 != 2 and
                    // the dialog opens; tapping slot 2 again before pressing back would close the
                    // screen straight away.
                    discardDialog();
                } else {
                    // Nothing is passed to W.S on this path, since mPosition already equals W.P().
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * This method is used to show alert dialog
     */

    public void discardDialog() {

        // Both buttons dismiss the dialog and pop the back stack, so the screen closes whichever
        // is chosen; they differ only in whether W.S receives mPosition.
        final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        // The message asks "Save changes?": pressing "yes" saves mPosition natively
                        // and then closes. Pressing "no" closes without saving, so the stored
                        // position stays as it was.
                        W.S(mPosition);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });

        // Skipping W.S leaves the tapped slot only in mPosition; the next getViewInitilization
        // overwrites it with W.P().
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        // The field and the activity's reference are both cleared, so the activity no longer holds
        // this fragment's listener after detach.
        onBackPressedListener = null;
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();
    }

    /**
     * This method is used to open the in app billing screen when internet is available
     *
     * @param activity   Activity
     * @param view refers current view
     */

    private void callUpgrade(final FragmentActivity activity, View view) {

        // A fresh CommonFunction is made here just for the snackbar below.
        mCommonFunction = new CommonFunction();
        ConnectionDetector connectionDetector = new ConnectionDetector();

        // With a connection the billing screen starts as a new activity; without one only a
        // snackbar on the given view is shown and nothing else changes.
        if (connectionDetector.check_internet(activity)) {
            Intent i = new Intent(activity, InAppBillingActivity.class);
            activity.startActivity(i);
        } else {
            mCommonFunction.showSnackBar(view, activity.getResources().getString(R.string.no_internet_available));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            A.V(getContext());
            // mTracker is set only below Android O, so on newer versions this block is skipped and
            // no screen view is sent.
            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(R.string.water_mark__select_image_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            // The view fields used here were assigned in getViewInitilization, which runs in
            // onCreateView before any resume, so setting listeners here finds them non-null.
            mFabChangeWaterMark.setOnClickListener(this);
            ((FloatingActionButton) getActivity().findViewById(R.id.fab)).setVisibility(View.GONE);

            // The activity's own fab was hidden on the line above; this screen uses its
            // change-watermark button instead.
            mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark));

            mToolbarImageViewBack.setOnClickListener(this);
            mToolbarImageViewSelect.setOnClickListener(this);

            mFrameLayoutRecentImage1.setOnClickListener(this);
            mFrameLayoutRecentImage2.setOnClickListener(this);
            mFrameLayoutRecentImage3.setOnClickListener(this);
            mFrameLayoutRecentImage4.setOnClickListener(this);
            mFrameLayoutRecentImage5.setOnClickListener(this);
            mFrameLayoutRecentImage6.setOnClickListener(this);
            mFrameLayoutRecentImage7.setOnClickListener(this);
            mFrameLayoutRecentImage8.setOnClickListener(this);

            // Loads slots 1 to 8 in order and stops at the first missing file: with logo1 and
            // logo2 present and logo3 absent, only slots 1 and 2 are filled and logo4 is never
            // checked, even if it exists.
            for (int i = 1; i < 9; i++) {
                File file = new File(getActivity().getFilesDir(), "logo" + i);
                if (!file.exists()) {
                    break;
                }
                // Each call re-highlights its own slot and overwrites the large preview, so after
                // the loop the last loaded slot looks selected.
                setImageToRecentImages(i);
            }
            // Called last so the highlight and the large preview end on mPosition rather than on
            // the last slot the loop loaded.
            setImageToRecentImages(mPosition);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.toolbar_back:
                    // Goes through the activity's onBackPressed instead of popping here, so the
                    // toolbar arrow takes the same route as the system back key and reaches the
                    // back listener set in onStart.
                    getActivity().onBackPressed();
                    break;
                case R.id.fab_change_watermark:
                    W.G(getActivity());
                    break;
                case R.id.framlayour_image_1:
                    // Slot taps change only mPosition and the display; the choice is stored only
                    // by the select button or the dialog's yes.
                    selectWaterImage(1);
                    break;
                case R.id.framlayour_image_2:
                    selectWaterImage(2);
                    break;
                case R.id.framlayour_image_3:
                    selectWaterImage(3);
                    break;
                case R.id.framlayour_image_4:
                    selectWaterImage(4);
                    break;
                case R.id.framlayour_image_5:
                    selectWaterImage(5);
                    break;
                case R.id.framlayour_image_6:
                    selectWaterImage(6);
                    break;
                case R.id.framlayour_image_7:
                    selectWaterImage(7);
                    break;
                case R.id.framlayour_image_8:
                    selectWaterImage(8);
                    break;
                case R.id.toolbar_select:
                    // The toolbar select button saves the highlighted slot through
                    // W.S before closing. This is the only other path, besides
                    // the dialog's "yes" button, that stores the choice.
                    W.S(mPosition);
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;

            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, and data can be null, so
        // the list is read only when all three checks pass.
        if (requestCode == PICK_IMAGE_SINGLE && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns its choice as a parcelable list under this key; with the single
            // mode set in callFragmentGallery it holds one image.
            final ArrayList<Image> selectedImages = data.getParcelableArrayListExtra("selectedImages");
            selectedImageGalary(selectedImages);
        }
    }


    /**
     * This method is used to set selected image to logo in recent images
     *
     * @param selectedImages List refernce for <code>logo imaage</code>
     */

    private void selectedImageGalary(final ArrayList<Image> selectedImages) {

        mCommonFunction = new CommonFunction();
        // The work runs one second later on a Handler tied to the calling thread's looper, which
        // is the main thread when called from onActivityResult, so the view updates below happen
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedImages.size(); i++) {
                    // Checked for each image because the fragment may have been detached during
                    // the delay, and getContext returns null once detached.
                    if (isAdded()) {
                        File file = new File(selectedImages.get(i).getPath());
                        // Example: W.A() returns 3, so the image goes into slot 4 as logo4; if it
                        // returns 8, pos becomes 9 and wraps to 1, overwriting logo1.
                        int pos = W.A();
                        pos++;
                        // slots wrap around after the eighth logo
                        if (pos == 9)
                            pos = 1;
                        mPosition = pos;
                        // The new slot becomes the current one in memory and is passed to W.Z
                        // before its file is written.
                        W.Z(mPosition);
                        // 255 is the top of the 8-bit alpha range, meaning fully opaque.
                        int alphaWaterMark = 255;
                        Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(), file, alphaWaterMark, Y.W());
                        // The file must be written before setImageToRecentImages runs, because
                        // that call reads logoN back from disk to fill the thumbnail.
                        bitmapToFile(imagecompress, "logo" + mPosition);
                        // Set here, then set again by setImageToRecentImages with the bitmap
                        // reloaded from the file.
                        mImageViewUploadImage.setImageBitmap(imagecompress);
                        setImageToRecentImages(pos);
                    }
                }
            }
        }, 1000);

    }

    /**
     * This method is used to hide all background
     */


    private void hideAll() {
        // Resets all eight thumbnails to the plain background; callers then set one selected
        // drawable, so after each call at most one slot is highlighted.
        mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect);

    }

    /**
     * This method is used to change background
     *
     * @param pos refers position of <code>logo image</code>
     */

    private void selectWaterImage(int pos) {
        // The highlight set in the switch below is cleared and set again by
        // setImageToRecentImages, which also reloads the slot's file into the thumbnail and the
        // large preview.
        hideAll();

        // Values outside 1 to 8 match no case, leaving every thumbnail plain.
        switch (pos) {
            case 1:
                mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 2:
                mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 3:
                mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 4:
                mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 5:
                mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 6:
                mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 7:
                mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect_selected);

                break;
            case 8:
                mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect_selected);

                break;
        }

        // mPosition changes here in memory only; W.S is not called.
        mPosition = pos;
        setImageToRecentImages(pos);
    }

    /**
     * This method is used to set image to imageview in watermark fragment
     *
     * @param pos refers position of <code>logo image</code>
     */


    private void setImageToRecentImages(int pos) {
        // Skipped when the fragment is not attached, since getActivity and getContext are needed
        // for the files directory and the bitmap load.
        if (isAdded()) {
            mCommonFunction = new CommonFunction();
            // Clearing first means only pos's thumbnail ends highlighted.
            hideAll();
            // Slot files have no extension and are named logo plus the slot number, e.g. logo3 for
            // slot 3; bitmapToFile writes the same names.
            File file = new File(getActivity().getFilesDir(), "logo" + pos);
            int alphaWaterMark = 255;
            Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(), file, alphaWaterMark, Y.W());

            // Each case fills its own thumbnail and the large preview with the same bitmap,
            // highlights that thumbnail and makes it visible.
            switch (pos) {
                case 1:
                    mImageViewRecentImage1.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mImageViewRecentImage2.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect_selected);

                    mImageViewRecentImage2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mImageViewRecentImage3.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mImageViewRecentImage4.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mImageViewRecentImage5.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    mImageViewRecentImage6.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mImageViewRecentImage7.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    mImageViewRecentImage8.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect_selected);
                    mImageViewRecentImage8.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * This method is used to get bytes from Bitmap and convert to compressed image name "logo"+position
     *
     * @param bitmap   Bitmap
     * @param fileName String refernce for <code>fileName</code>
     */

    private void bitmapToFile(Bitmap bitmap, String fileName) {
        // A null name writes nothing and leaves the preview as it was.
        if (fileName != null) {
            try {
                File file = getContext().getFilesDir();
                File filenew = new File(file, fileName);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The bitmap is encoded fully into memory first, then written in one go; PNG is
                // lossless, so the quality value 0 does not lower image quality.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();
                // Try-with-resources closes the stream even if the write fails; FileOutputStream
                // overwrites an existing file, so reusing a slot replaces its logo.
                try (FileOutputStream fos = new FileOutputStream(filenew)) {
                    fos.write(bitmapdata);
                    fos.flush();
                }
            } catch (IOException e) {
                // The app icon set here is replaced at once: the caller then shows the picked
                // bitmap and reloads the slot. The slot number saved earlier through Z is kept.
                mImageViewUploadImage.setImageResource(R.mipmap.ic_logo);
            }

        }
    }

    /**
     * Initialze various objects
     *
     * @return View
     */


    @NonNull
    private View getViewInitilization() {
        // Inflated without a parent; onCreateView returns it and the fragment manager attaches it.
        View view = View.inflate(getActivity(), R.layout.fragment_watermark_selectimage, null);
        mImageViewUploadImage = view.findViewById(R.id.imageview_upload_image);
        mImageViewRecentImage1 = view.findViewById(R.id.imageview_recent_image1);
        mImageViewRecentImage2 = view.findViewById(R.id.imageview_recent_image2);
        mImageViewRecentImage3 = view.findViewById(R.id.imageview_recent_image3);
        mImageViewRecentImage4 = view.findViewById(R.id.imageview_recent_image4);
        mImageViewRecentImage5 = view.findViewById(R.id.imageview_recent_image5);
        mImageViewRecentImage6 = view.findViewById(R.id.imageview_recent_image6);
        mImageViewRecentImage7 = view.findViewById(R.id.imageview_recent_image7);
        mImageViewRecentImage8 = view.findViewById(R.id.imageview_recent_image8);

        mFrameLayoutRecentImage1 = view.findViewById(R.id.framlayour_image_1);
        mFrameLayoutRecentImage2 = view.findViewById(R.id.framlayour_image_2);
        mFrameLayoutRecentImage3 = view.findViewById(R.id.framlayour_image_3);
        mFrameLayoutRecentImage4 = view.findViewById(R.id.framlayour_image_4);
        mFrameLayoutRecentImage5 = view.findViewById(R.id.framlayour_image_5);
        mFrameLayoutRecentImage6 = view.findViewById(R.id.framlayour_image_6);
        mFrameLayoutRecentImage7 = view.findViewById(R.id.framlayour_image_7);
        mFrameLayoutRecentImage8 = view.findViewById(R.id.framlayour_image_8);

        mTextViewToolbarTitle = view.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = view.findViewById(R.id.toolbar_select);
        // Made visible on this screen; a tap on it makes onClick pass mPosition to W.S and close.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);


        mFabChangeWaterMark = view.findViewById(R.id.fab_change_watermark);
        // The tracker is fetched only below Android O (API 26); from O onward mTracker stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        // A.V runs before W.P is read; onResume starts with the same A.V call.
        A.V(getContext());
        // Each new view resets the static mPosition to W.P(), dropping any slot tapped but not
        // stored on an earlier visit.
        mPosition = W.P();

        return view;
    }


    /**
     * This method is used to initialize <code>ImagePicker</code> library
     *
     * @param activity Activity
     */

    @SuppressLint("CheckResult")
    private void callFragmentGallery(FragmentActivity activity) {
        // Opens a single-image picker in folder mode without a camera option; its result carries
        // PICK_IMAGE_SINGLE, the code onActivityResult checks.
        ImagePicker.create(activity)
                .folderMode(true) // set folder mode
                .folderTitle("Select Image") // folder selection title
                .imageTitle("Tap to select") // image selection title
                .single() // single mode
                .showCamera(false) // hide camera
                .imageDirectory("Galary") // directory name for captured image
                .start(PICK_IMAGE_SINGLE); // start image picker activity with request code

    }


}
