/*
 * Lets the user choose how a location is shown: a custom text, one of three latitude/longitude
 * formats, or any mix of area, city, state and country from reverse geocoding. Clicks post
 * LocationEvent codes on the default EventBus. onEvent, on the main thread, hands each code to
 * selectionList, which repaints check icons, updates the eight selection flags and starts a
 * location lookup when one is needed. The flags and texts come from B.A() through Y.A() and F.G()
 * on the first resume, are passed to F.L and B.Z through Y.Z when code 8 is handled, and anyChange
 * compares against them before leaving. A last-known location is either formatted straight into a
 * lat-long field or geocoded by ExtractLocationTask into the header field. With GPS off, a dialog
 * opens the system location settings and onActivityResult posts the selected codes again.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.events.LocationEvent;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.B;
import com.velmeria.addtimestampandtextonvideos.nativehandle.E;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.H;
import com.velmeria.addtimestampandtextonvideos.nativehandle.I;
import com.velmeria.addtimestampandtextonvideos.nativehandle.J;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.O;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the native library once per class load, before any of the nativehandle settings classes
 * are called from this fragment.
 */
public class LocationFormatFragment extends Fragment implements View.OnClickListener {

    static {
        System.loadLibrary("Native");
    }

    /**
     * Request code sent with the location settings intent in showSettingsAlert and matched in
     * onActivityResult before the selected options are posted again.
     */
    final int REQUEST_CHECK_SETTINGS = 1;
    private static String TAG = "LocationFormatFragment";
    private AK preferenceStore;
    private LinearLayout mLinearLayoutArea, mLinearLayoutCity, mLinearLayoutState, mLinearLayoutCountry;
    private ImageView mImageViewArea, mImageViewCity, mImageViewState, mImageViewCountry, mImageViewCustomText, mImageViewLocation1, mImageViewLocation2, mImageViewLocation3;
    private TextView mTextViewArea, mTextViewCity, mTextViewState, mTextViewCountry;
    private EditText mEditTextCustomText, mEditTextLocation1, mEditTextLocation2, mEditTextLocation3, mEditTextLocationHeaderValue;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    private GoogleApiClient mGoogleApiClient = null;
    private ProgressBar progressBar = null;
    private LocationListener locationListener;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction;
    /**
     * The four address-part flags can be on together and ExtractLocationTask joins their parts;
     * onClick flips one of them before posting its code, and selectionList only repaints the row
     * to match.
     */
    private boolean isArea = false, iscity = false, isCountry = false, isState = false;
    /**
     * selectionList turns one of these on only after clearing all eight flags (cases 0, 5 to 7 and
     * the default), so that path leaves exactly one of them set and every address flag off.
     */
    private boolean isCustomText = false, isLatLong1 = false, isLatLong2 = false, isLatLong3 = false;
    /**
     * Held so the same listener is handed to VelmeRiaActivity in onAttach and replaced by null in
     * onDetach.
     */
    private VelmeRiaActivity.OnBackPressedListener onBackPressedListener;
    /**
     * Stays null on Android O and later, because initializeView fetches the tracker only below
     * that level; setData skips the screen hit when it is null.
     */
    private Tracker mTracker = null;
    /**
     * Fetched in setData and read by displayGpsStatus and getLocation; displayGpsStatus reports
     * GPS off if the call throws.
     */
    private LocationManager locationMangaer = null;
    /**
     * Besides watching the custom text, a non-null value marks that the first resume already
     * loaded the stored selection, which makes later setData calls return early.
     */
    private TextWatcher mCustomTextWatcher = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds a fresh view through initializeView on each call; the container is not used, and
        // the view is inflated without a parent.
        return initializeView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach; setData and onActivityResult register
        // again only after isRegistered says it is gone, since EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        onBackPressedListener = new VelmeRiaActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                // With unsaved changes the user chooses in discardDialog between saving and
                // leaving; without them the fragment simply leaves the back stack.
                if (anyChange()) {
                    discardDialog();
                } else {

                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Asks whether to keep the changes. Yes hides the keyboard and posts code 8, which saves and
     * goes back through setLocationVariables, or only shows a snack bar when the custom text fails
     * validation. No pops the back stack without saving, so the flags changed on this screen are
     * dropped.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEditTextCustomText.getWindowToken(), 0);
                        EventBus.getDefault().post(new LocationEvent(8));
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here pairs with the registration in onAttach, so no event reaches this
        // fragment after it is detached.
        EventBus.getDefault().unregister(this);
        onBackPressedListener = null;
        ((VelmeRiaActivity) getActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system location settings.
        setData();
    }

    /**
     * Runs on every resume. The UI is built from the stored native settings and the custom text's
     * watcher attached on the first resume only, so a later resume (back from the location
     * settings) keeps the unsaved toggles and the one watcher.
     */
    private void setData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fetched before anything below can reach displayGpsStatus or getLocation, both of which
        // read it.
        locationMangaer = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (mTracker != null) {
            mTracker.setScreenName(getContext().getResources().getString(R.string.location_format_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        mCommonFunction = new CommonFunction();
        // The floating button lives in the activity layout, so it is looked up on the activity and
        // hidden while this screen shows.
        FloatingActionButton fab = getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.location));
        // All these listeners go to onClick, which tells the views apart by id; setting them again
        // on each resume replaces the previous ones.
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mImageViewCustomText.setOnClickListener(this);
        mEditTextCustomText.setOnClickListener(this);
        mLinearLayoutArea.setOnClickListener(this);
        mLinearLayoutCity.setOnClickListener(this);
        mLinearLayoutState.setOnClickListener(this);
        mLinearLayoutCountry.setOnClickListener(this);
        mEditTextLocation1.setOnClickListener(this);
        mEditTextLocation2.setOnClickListener(this);
        mEditTextLocation3.setOnClickListener(this);

        if (mCustomTextWatcher != null) {
            return;
        }
        // getLocationVariables runs before the watcher is attached, so its setText calls do not
        // reach the watcher; that is why it posts code 0 itself for a stored custom text.
        getLocationVariables();
        mEditTextCustomText.addTextChangedListener(mCustomTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text selects the custom row through selectionList(0), and an
                // emptied field selects lat-long 1 through selectionList(5). Example: the user
                // deletes the last character, the length is 0, and selectionList(5) either starts
                // a GPS lookup or, with GPS off, shows the settings prompt.
                if (mEditTextCustomText.getText().toString().length() > 0) {
                    if (mEditTextCustomText.getText().toString().length() <= 30) {
                        if (mEditTextCustomText.getText().toString().contains("\n")) {
                            // setText re-enters onTextChanged; that inner pass finds no newline
                            // and calls selectionList(0) before this outer pass does the same.
                            mEditTextCustomText.setText(mEditTextCustomText.getText().toString().replace("\n", ""));
                            mEditTextCustomText.setSelection(mEditTextCustomText.length());
                        }
                        selectionList(0);
                    } else {
                        // Deleting from position 30 to the end keeps the first 30 characters, and
                        // the deletion re-enters this method with the shortened text.
                        mEditTextCustomText.getText().delete(30, mEditTextCustomText.getText().length());
                    }
                } else {
                    selectionList(5);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Applies one selection code: 0 custom text, 1 to 4 area, city, state and country, 5 to 7 the
     * three lat-long fields, 8 save; any other code selects lat-long 1 without a lookup. Any
     * exception is swallowed, so a failing step leaves the flags and icons as far as they had got.
     */
    private void selectionList(int pos) {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is shown only for the custom text and hidden for every other code.
            if (pos != 0) {
                imm.hideSoftInputFromWindow(mEditTextCustomText.getWindowToken(), 0);
            } else {
                imm.showSoftInput(mEditTextCustomText, InputMethodManager.SHOW_IMPLICIT);
            }
            switch (pos) {
                case 0:
                    gpsLocationGone();
                    customLocationGone();
                    mEditTextCustomText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                    mImageViewCustomText.setImageResource(R.mipmap.g_check);
                    isCustomText = true;
                    break;
                case 1:
                    // Cases 1 to 4 read the flag that onClick already flipped and paint only that
                    // row, leaving the other address rows as they are so parts combine; the custom
                    // and lat-long rows are cleared. With GPS off nothing is painted, the flipped
                    // flag stays, and the settings prompt appears.
                    if (displayGpsStatus()) {
                        if (isArea) {
                            mTextViewArea.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                            mImageViewArea.setImageResource(R.mipmap.g_check);
                        } else {
                            mTextViewArea.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
                            mImageViewArea.setImageResource(R.mipmap.gr_check);
                        }
                        customLocationGone();
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;
                case 2:
                    // Same as case 1, for the city row.
                    if (displayGpsStatus()) {
                        if (iscity) {
                            mImageViewCity.setImageResource(R.mipmap.g_check);
                            mTextViewCity.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                        } else {
                            mImageViewCity.setImageResource(R.mipmap.gr_check);
                            mTextViewCity.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
                        }
                        customLocationGone();
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;
                case 3:
                    // Same as case 1, for the state row.
                    if (displayGpsStatus()) {
                        if (isState) {
                            mTextViewState.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                            mImageViewState.setImageResource(R.mipmap.g_check);
                        } else {
                            mTextViewState.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
                            mImageViewState.setImageResource(R.mipmap.gr_check);
                        }
                        customLocationGone();
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;
                case 4:
                    // Same as case 1, for the country row.
                    if (displayGpsStatus()) {
                        if (isCountry) {
                            mTextViewCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                            mImageViewCountry.setImageResource(R.mipmap.g_check);
                        } else {
                            mTextViewCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
                            mImageViewCountry.setImageResource(R.mipmap.gr_check);
                        }
                        customLocationGone();
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;
                case 5:
                    // Cases 5 to 7 clear all eight flags and then set their own, which overrules
                    // the flip made in onClick. Example: isLatLong1 is true, the click flips it to
                    // false, and this case sets it true again. With GPS off only the prompt
                    // appears and the flipped flag stays.
                    if (displayGpsStatus()) {
                        gpsLocationGone();
                        customLocationGone();
                        mEditTextLocation1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                        mImageViewLocation1.setImageResource(R.mipmap.g_check);
                        isLatLong1 = true;
                        // getLocationGps ends in doWorkWithNewLocation, which writes the formatted
                        // coordinates into the selected field.
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;

                case 6:
                    if (displayGpsStatus()) {
                        gpsLocationGone();
                        customLocationGone();
                        mEditTextLocation2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                        mImageViewLocation2.setImageResource(R.mipmap.g_check);
                        isLatLong2 = true;
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;
                case 7:
                    if (displayGpsStatus()) {
                        gpsLocationGone();
                        customLocationGone();
                        mEditTextLocation3.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                        mImageViewLocation3.setImageResource(R.mipmap.g_check);
                        isLatLong3 = true;
                        getLocationGps();
                    } else {
                        createLocationRequest();
                    }
                    break;
                case 8:
                    // Code 8 comes from the select icon and from the Yes button of discardDialog.
                    setLocationVariables();
                    break;
                default:
                    // Reached for any code above 8 or below 0; it selects lat-long 1 without
                    // checking GPS or reading a location.
                    gpsLocationGone();
                    customLocationGone();
                    mEditTextLocation1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                    mImageViewLocation1.setImageResource(R.mipmap.g_check);
                    isLatLong1 = true;
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Saves only when the custom row is unselected or its text passes validateString; otherwise it
     * shows a snack bar and stays on screen. F.L receives each selected text in the order custom,
     * lat-long 1 to 3, header, and then B.Z through Y.Z each receive their flag.
     */
    private void setLocationVariables() {
        try {
            if (isCustomText && !mCommonFunction.validateString(mEditTextCustomText.getText().toString())) {
                mCommonFunction.showSnackBar(mEditTextCustomText, getContext().getResources().getString(R.string.enter_custom_location));
            } else {
                if (isCustomText) {
                    F.L(mEditTextCustomText.getText().toString());
                }
                if (isLatLong1) {
                    F.L(mEditTextLocation1.getText().toString());
                }
                if (isLatLong2) {
                    F.L(mEditTextLocation2.getText().toString());
                }
                if (isLatLong3) {
                    F.L(mEditTextLocation3.getText().toString());
                }
                if (isArea || iscity || isState || isCountry) {
                    // The header text is passed only when at least one address part is selected.
                    F.L(mEditTextLocationHeaderValue.getText().toString());
                }

                B.Z(isArea);
                E.Z(iscity);
                H.Z(isState);
                I.Z(isCountry);
                J.Z(isLatLong1);
                O.Z(isLatLong2);
                P.Z(isLatLong3);
                Y.Z(isCustomText);
                // Goes back only after all eight flags have been passed on.
                getActivity().onBackPressed();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Checks the GPS provider only; the network provider is not considered here. It returns false
     * when the call throws, for example while locationMangaer is still null.
     */
    private Boolean displayGpsStatus() {
        Boolean isGpsProviderEnabled = false;
        try {
            isGpsProviderEnabled = locationMangaer.isProviderEnabled(LocationManager.GPS_PROVIDER);           //getting GPS status
        } catch (Exception ignored) {

        }
        return isGpsProviderEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent event) {
        // Address codes show the spinner first, because they end in geocoding; onPostExecute or
        // createLocationRequest hides it again.
        if (event.getPosition() == 1 || event.getPosition() == 2 || event.getPosition() == 3 || event.getPosition() == 4) {
            progressBar.setVisibility(View.VISIBLE);
            selectionList(event.getPosition());
        } else {
            selectionList(event.getPosition());
        }
    }

    /**
     * Reads a last-known location through getLocation and passes it on, even when it is null. When
     * neither fine nor coarse location permission is held, it only hides the spinner and asks for
     * nothing.
     */
    private void getLocationGps() {
        try {
            if (displayGpsStatus()) {
                progressBar.setVisibility(View.VISIBLE);
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    doWorkWithNewLocation(getLocation(getActivity()));
                }
            } else {
                createLocationRequest();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Unselects the custom row and the three lat-long rows by icon, text color and flag; the texts
     * in those fields are kept.
     */
    private void customLocationGone() {
        mImageViewCustomText.setImageResource(R.mipmap.gr_check);
        mImageViewLocation1.setImageResource(R.mipmap.gr_check);
        mImageViewLocation2.setImageResource(R.mipmap.gr_check);
        mImageViewLocation3.setImageResource(R.mipmap.gr_check);
        mEditTextCustomText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        mEditTextLocation1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        mEditTextLocation2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        mEditTextLocation3.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        isCustomText = false;
        isLatLong1 = false;
        isLatLong2 = false;
        isLatLong3 = false;
    }

    /**
     * Unselects the four address rows and also empties the header field, restoring its hint, so
     * switching back to address parts needs a new geocoding result.
     */
    private void gpsLocationGone() {
        mImageViewArea.setImageResource(R.mipmap.gr_check);
        mImageViewCity.setImageResource(R.mipmap.gr_check);
        mImageViewState.setImageResource(R.mipmap.gr_check);
        mImageViewCountry.setImageResource(R.mipmap.gr_check);
        mTextViewArea.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        mTextViewCity.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        mTextViewState.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        mTextViewCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
        isCountry = false;
        isState = false;
        iscity = false;
        isArea = false;
        mEditTextLocationHeaderValue.setText(null);
        mEditTextLocationHeaderValue.setHint(R.string.location_title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Rebuilds the selection from B.A() through Y.A() and the text from F.G(). When Y.A() is true
     * only the custom row is filled. Otherwise each true flag selects its row, and every selected
     * lat-long field and, if any address part is on, the header field all receive the same F.G()
     * text.
     */
    private void getLocationVariables() {
        gpsLocationGone();
        customLocationGone();
        if (Y.A()) {
            mEditTextCustomText.setText(F.G());
            mEditTextCustomText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            mImageViewCustomText.setImageResource(R.mipmap.g_check);
            // An empty text gets the GPS-format hint instead.
            if (mEditTextCustomText.getText().toString().isEmpty()) {
                mEditTextCustomText.setHint(getContext().getResources().getString(R.string.txt_hint_gps_format));
            }
            // This post is what sets isCustomText, through selectionList(0), which also shows the
            // keyboard; the event is delivered at once because it is posted on the main thread to
            // a ThreadMode.MAIN subscriber.
            EventBus.getDefault().post(new LocationEvent(0));
        } else {
            if (B.A()) {
                isArea = true;
                mImageViewArea.setImageResource(R.mipmap.g_check);
                mTextViewArea.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (E.A()) {
                iscity = true;
                mImageViewCity.setImageResource(R.mipmap.g_check);
                mTextViewCity.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (H.A()) {
                isState = true;
                mImageViewState.setImageResource(R.mipmap.g_check);
                mTextViewState.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (I.A()) {
                isCountry = true;
                mImageViewCountry.setImageResource(R.mipmap.g_check);
                mTextViewCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (J.A()) {
                isLatLong1 = true;
                mEditTextLocation1.setText(F.G());
                mImageViewLocation1.setImageResource(R.mipmap.g_check);
                mEditTextLocation1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (O.A()) {
                isLatLong2 = true;
                mEditTextLocation2.setText(F.G());
                mImageViewLocation2.setImageResource(R.mipmap.g_check);
                mEditTextLocation2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (P.A()) {
                isLatLong3 = true;
                mEditTextLocation3.setText(F.G());
                mImageViewLocation3.setImageResource(R.mipmap.g_check);
                mEditTextLocation3.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
            if (isArea || iscity || isState || isCountry) {
                mEditTextLocationHeaderValue.setText(F.G());
                mEditTextLocationHeaderValue.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onClick(View view) {
        // Turns a click into a LocationEvent code; the address rows and lat-long fields flip their
        // flag before posting so selectionList sees the new value. The custom icon and field post
        // 0 without flipping, since case 0 sets the flag itself.
        if (view.getId() == R.id.imageview_custom) {
            EventBus.getDefault().post(new LocationEvent(0));
        } else if (view.getId() == R.id.toolbar_back) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEditTextCustomText.getWindowToken(), 0);
            // onBackPressed can lead to the discard prompt when anyChange finds a difference.
            getActivity().onBackPressed();
        } else if (view.getId() == R.id.toolbar_select) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextCustomText.getWindowToken(), 0);
            // The keyboard is hidden first, then code 8 runs the save in setLocationVariables.
            EventBus.getDefault().post(new LocationEvent(8));
        } else {
            switch (view.getId()) {
                case R.id.linearlayout_area:
                    isArea = !isArea;
                    EventBus.getDefault().post(new LocationEvent(1));
                    break;
                case R.id.linearlayout_city:
                    iscity = !iscity;
                    EventBus.getDefault().post(new LocationEvent(2));
                    break;
                case R.id.linearlayout_state:
                    isState = !isState;
                    EventBus.getDefault().post(new LocationEvent(3));
                    break;
                case R.id.linearlayout_country:
                    isCountry = !isCountry;
                    EventBus.getDefault().post(new LocationEvent(4));
                    break;
                case R.id.edittext_lat_long_location_1:
                    isLatLong1 = !isLatLong1;
                    EventBus.getDefault().post(new LocationEvent(5));
                    break;
                case R.id.edittext_lat_long_location_2:
                    isLatLong2 = !isLatLong2;
                    EventBus.getDefault().post(new LocationEvent(6));
                    break;
                case R.id.edittext_lat_long_location_3:
                    isLatLong3 = !isLatLong3;
                    EventBus.getDefault().post(new LocationEvent(7));
                    break;
                case R.id.edittext_custom_location:
                    EventBus.getDefault().post(new LocationEvent(0));
                    break;
            }
        }
    }

    /**
     * Returns false (nothing changed) as soon as any one field's text equals the stored text and
     * all eight flags match the stored ones.
     */
    private boolean anyChange() {
        String storedLocationText = F.G();
        if (isArea != B.A() || iscity != E.A() || isState != H.A() || isCountry != I.A() || isCustomText != Y.A() || isLatLong1 != J.A() || isLatLong2 != O.A() || isLatLong3 != P.A()) {
            return true;
        }
        // By this point all eight flags match, so each check below depends only on the text; the
        // first field whose text equals F.G() ends the method with false. Example: the custom text
        // was edited but lat-long 1 still holds the F.G() text, so the result is false.
        if (mEditTextCustomText.getText().toString().equals(storedLocationText) && isCustomText == Y.A()) {
            return false;
        }
        if (mEditTextLocation1.getText().toString().equals(storedLocationText) && isLatLong1 == J.A()) {
            return false;
        }
        if (mEditTextLocation2.getText().toString().equals(storedLocationText) && isLatLong2 == O.A()) {
            return false;
        }
        if (mEditTextLocation3.getText().toString().equals(storedLocationText) && isLatLong3 == P.A()) {
            return false;
        }
        if (mEditTextLocationHeaderValue.getText().toString().equals(storedLocationText) && (isArea == B.A() || iscity == E.A() || isState == H.A() || isCountry == I.A())) {
            return false;
        }
        return true;
    }

    private void initGps() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();
            mGoogleApiClient.connect();
        }
    }

    /**
     * There is no in-app request here. It hides the spinner that onEvent showed and always shows
     * the settings prompt.
     */
    protected void createLocationRequest() {
        progressBar.setVisibility(View.INVISIBLE);
        showSettingsAlert();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registers again if needed, so the events posted below reach onEvent instead of finding
        // no subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The location settings screen answers RESULT_CANCELED with no data whatever the user did
        // there, so GPS on now counts as its OK.
        switch (displayGpsStatus() ? Activity.RESULT_OK : resultCode) {
            case Activity.RESULT_OK:
                // Back from the location settings (request 1) with GPS on, every selected option's
                // event is posted again, so the location lookup runs.
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    if (isArea) {
                        EventBus.getDefault().post(new LocationEvent(1));
                    }
                    if (iscity) {
                        EventBus.getDefault().post(new LocationEvent(2));
                    }
                    if (isState) {
                        EventBus.getDefault().post(new LocationEvent(3));
                    }
                    if (isCountry) {
                        EventBus.getDefault().post(new LocationEvent(4));
                    }
                    if (isLatLong1) {
                        EventBus.getDefault().post(new LocationEvent(5));
                    }
                    if (isLatLong2) {
                        EventBus.getDefault().post(new LocationEvent(6));
                    }
                    if (isLatLong3) {
                        EventBus.getDefault().post(new LocationEvent(7));
                    }
                }
                break;
            // If GPS is still off, only a message is shown and the selection is left as it was.
            case Activity.RESULT_CANCELED:
                // The snack bar is anchored to the activity's floating button, which setData hid.
                mCommonFunction.showSnackBar(getActivity().findViewById(R.id.fab), getContext().getResources().getString(R.string.gps_message));
                break;
            default:
                break;
        }
    }

    @NonNull
    private View initializeView() {
        // The layout is inflated without a parent view, so the container given to onCreateView
        // does not apply here.
        View rootView = View.inflate(getActivity(), R.layout.fragment_location_format, null);
        mLinearLayoutArea = rootView.findViewById(R.id.linearlayout_area);
        mLinearLayoutCity = rootView.findViewById(R.id.linearlayout_city);
        mLinearLayoutState = rootView.findViewById(R.id.linearlayout_state);
        mLinearLayoutCountry = rootView.findViewById(R.id.linearlayout_country);
        mImageViewArea = rootView.findViewById(R.id.imageview_area);
        mImageViewCity = rootView.findViewById(R.id.imageview_city);
        mImageViewState = rootView.findViewById(R.id.imageview_state);
        mImageViewCountry = rootView.findViewById(R.id.imageview_country);
        mImageViewCustomText = rootView.findViewById(R.id.imageview_custom);
        mImageViewLocation1 = rootView.findViewById(R.id.imageview_lat_long_location_1);
        mImageViewLocation2 = rootView.findViewById(R.id.imageview_lat_long_location_2);
        mImageViewLocation3 = rootView.findViewById(R.id.imageview_lat_long_location_3);
        mTextViewArea = rootView.findViewById(R.id.textview_location_area);
        mTextViewCity = rootView.findViewById(R.id.textview_location_city);
        mTextViewState = rootView.findViewById(R.id.textview_location_state);
        mTextViewCountry = rootView.findViewById(R.id.textview_location_country);
        mEditTextLocationHeaderValue = rootView.findViewById(R.id.edittext_location_header_value);
        mEditTextCustomText = rootView.findViewById(R.id.edittext_custom_location);
        // The LengthFilter caps the custom text at 25 characters for both typing and setText.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(25);
        mEditTextCustomText.setFilters(filterArray);
        mEditTextLocation1 = rootView.findViewById(R.id.edittext_lat_long_location_1);
        mEditTextLocation2 = rootView.findViewById(R.id.edittext_lat_long_location_2);
        mEditTextLocation3 = rootView.findViewById(R.id.edittext_lat_long_location_3);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);
        // The select icon is shown so this screen can post code 8.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        progressBar = rootView.findViewById(R.id.progressBar_gps);
        // Kept hidden until onEvent or getLocationGps starts a lookup.
        progressBar.setVisibility(View.INVISIBLE);
        A.V(getContext());
        // Below Android O the tracker comes from the application; otherwise mTracker stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application;
            application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return rootView;
    }

    /**
     * Offers the system location source settings, started from the activity with
     * REQUEST_CHECK_SETTINGS. Cancel only closes the dialog and leaves any flag that onClick
     * flipped as it is.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Reverse-geocodes one location off the main thread into addressFull, using the address flags
     * as they are when doInBackground runs, and writes the result into the header field on the
     * main thread. A lookup with no result falls back to the country name of the mobile network.
     */
    private class ExtractLocationTask extends AsyncTask<Location, Void, Boolean> {

        /**
         * Context for the Geocoder; the fields below are set in doInBackground and read in
         * onPostExecute.
         */
        Context mContext;
        String addressFull = "";
        String cityName = "";
        String area = "";
        String stateName = "";
        String countryName = "";

        ExtractLocationTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected Boolean doInBackground(Location... params) {
            Log.d(this.getClass().getSimpleName(), "ExtractLocationTask.onPreExecute()");
            boolean result = false;
            try {
                // A null location returns false, which leads onPostExecute to the network-country
                // fallback.
                if (params[0] != null) {
                    // The English locale makes the place names come back in English whatever the
                    // device language is.
                    Geocoder geoCoder_en = new Geocoder(mContext, Locale.ENGLISH);

                    // Up to 10 results are requested, but only the first address is read.
                    List<Address> addresses_en = geoCoder_en.getFromLocation(params[0].getLatitude(), params[0].getLongitude(), 10);

                    if (addresses_en != null && addresses_en.size() > 0) {
                        addressFull = "";
                        // A part the address lacks (null) becomes "", not the text "null".
                        countryName = Objects.toString(addresses_en.get(0).getCountryName(), "");
                        stateName = Objects.toString(addresses_en.get(0).getAdminArea(), "");

                        cityName = Objects.toString(addresses_en.get(0).getLocality(), "");
                        area = Objects.toString(addresses_en.get(0).getSubLocality(), "");
                        // When the address has no locality, the sub-admin area stands in as the
                        // city.
                        if (cityName.equals("")) {
                            cityName = Objects.toString(addresses_en.get(0).getSubAdminArea(), "");
                        }
                        // Parts are joined with ", " only when a later part is also selected.
                        // Country gets a trailing ".". For example, area, city and country give
                        // "Sub, City, Country." and state alone gives "State". A selected part
                        // that the address lacks is left out with its separator.
                        boolean withArea = isArea && !area.isEmpty(), withCity = iscity && !cityName.isEmpty();
                        boolean withState = isState && !stateName.isEmpty(), withCountry = isCountry && !countryName.isEmpty();
                        if (withArea) {
                            addressFull = area;
                        }
                        if (withArea && (withCity || withState || withCountry)) {
                            addressFull = addressFull + ", ";
                        }
                        if (withCity) {
                            addressFull = addressFull + cityName;
                        }
                        if (withCity && (withState || withCountry)) {
                            addressFull = addressFull + ", ";
                        }
                        if (withState) {
                            addressFull = addressFull + stateName;
                        }
                        if (withState && withCountry) {
                            addressFull = addressFull + ", ";
                        }
                        if (withCountry) {
                            addressFull = addressFull + countryName + ".";
                        }
                        // With no address part selected, the header text is empty.
                        if (!(isArea || isCountry || iscity || isState)) {
                            addressFull = "";
                        }
                        // true is returned even when addressFull stays empty, for example when
                        // every selected part is missing; onPostExecute then takes its empty
                        // branch.
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (IOException ignored) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The result can arrive after the fragment has left, so nothing touches views or the
            // activity unless it is still added.
            if (isAdded()) {
                Log.d(this.getClass().getSimpleName(), "ExtractLocationTask.onPostExecute()");
                if (result == false) {
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    // The country name is built from the network country ISO code and shown in the
                    // default locale; for example, a code of "fr" with an English default gives
                    // "France". An empty code gives an empty name, which takes the empty branch
                    // below.
                    Locale loc = new Locale("", tm.getNetworkCountryIso());
                    addressFull = loc.getDisplayCountry();
                }
                progressBar.setVisibility(View.INVISIBLE);
                // An empty result restores the hint and posts code 5, which moves the selection to
                // lat-long 1, clearing the address flags, and either starts a new lookup or, with
                // GPS off, shows the settings prompt.
                if (addressFull.equals("") || !(addressFull.length() > 0)) {
                    mEditTextLocationHeaderValue.setText("");
                    mEditTextLocationHeaderValue.setHint(getContext().getResources().getString(R.string.location_title));
                    mEditTextLocationHeaderValue.setHintTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheadingDisable));
                    EventBus.getDefault().post(new LocationEvent(5));
                } else {
                    mEditTextLocationHeaderValue.setText(addressFull);
                    mEditTextLocationHeaderValue.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlackSubheading));
                }
            }
        }
    }

    private void checkLocation() {
        locationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    int MIN_ACCURACY = 0;
                    boolean isGeoCoderAvailabel = Geocoder.isPresent();
                    if (location.hasAccuracy() && !(location.getAccuracy() > MIN_ACCURACY) && isGeoCoderAvailabel) {
                        doWorkWithNewLocation(location);
                    }
                }
            }
        };

        long MIN_TIME_BW_UPDATES = 1000;
        float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationMangaer.requestLocationUpdates(getProviderName(), MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        }
    }

    /**
     * Sends a location to the selected output. Selected address parts go to ExtractLocationTask;
     * otherwise the first selected lat-long field among 1, 2 and 3 receives
     * CommonFunction.getLatLong with index 0, 1 or 2. Nothing happens once the fragment is no
     * longer added.
     */
    private void doWorkWithNewLocation(Location location) {
        if (location != null) {
            if (isAdded()) {
                // String concatenation gives Double.toString of each coordinate, such as
                // "48.8566".
                String latitude = "" + location.getLatitude();
                String longitude = "" + location.getLongitude();
                // L.J and L.L receive the coordinates only while L.K() and L.M() return "0" and
                // validateString accepts the text.
                if (L.K().equals("0") && mCommonFunction.validateString(latitude)) {
                    L.J(latitude);
                }
                if (L.M().equals("0") && mCommonFunction.validateString(longitude)) {
                    L.L(longitude);
                }
                if (isArea || iscity || isState || isCountry) {
                    new ExtractLocationTask(getContext()).execute(location);
                } else {
                    if (isLatLong1) {
                        mEditTextLocation1.setText(mCommonFunction.getLatLong(0, location.getLatitude(), location.getLongitude(), false));
                    } else if (isLatLong2) {
                        mEditTextLocation2.setText(mCommonFunction.getLatLong(1, location.getLatitude(), location.getLongitude(), false));
                    } else if (isLatLong3) {
                        mEditTextLocation3.setText(mCommonFunction.getLatLong(2, location.getLatitude(), location.getLongitude(), false));
                    }
                    // The spinner is hidden here for lat-long output; for address parts
                    // onPostExecute hides it.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (isAdded()) {
                if (isArea || iscity || isState || isCountry) {
                    // Geocoding a null location fails at once, so the header gets the network
                    // country name, and the snack bar below is shown in every null case.
                    new ExtractLocationTask(getContext()).execute(location);
                }
                mCommonFunction.showSnackBar(mLinearLayoutArea, "Restart the Phone to getAcurate location");
            }
        }
    }

    private String getProviderName() {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM); // Chose your desired power consumption level.
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM); // Choose your accuracy requirement.
        criteria.setSpeedRequired(true); // Chose if speed for first location fix is required.
        criteria.setAltitudeRequired(false); // Choose if you use altitude.
        criteria.setBearingRequired(false); // Choose if you use bearing.
        criteria.setCostAllowed(false); // Choose if this provider can waste money :-)
        return locationMangaer.getBestProvider(criteria, true);
    }

    /**
     * Returns a last-known fix without waiting for a new one: first from getBestProvider with
     * empty Criteria, then from GPS, then from the network provider. It returns null when both
     * providers are off, no location permission is held, no provider has a fix, or any exception
     * is thrown and printed.
     */
    public Location getLocation(Activity mActivity) {
        Location location = null;
        try {
            boolean isGPSEnabled;
            boolean isNetworkEnabled;
            isGPSEnabled = locationMangaer.isProviderEnabled(LocationManager.GPS_PROVIDER);                           /*       getting GPS status */
            isNetworkEnabled = locationMangaer.isProviderEnabled(LocationManager.NETWORK_PROVIDER);                   /*   getting network status*/
            if (!isGPSEnabled && !isNetworkEnabled) {     /*  no network provider is enabled */
            } else if (!(ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            } else {

                Criteria criteria = new Criteria();
                // false lets getBestProvider pick a provider that is currently disabled too.
                String bestProvider = locationMangaer.getBestProvider(criteria, false);                           //Get best possible location using Criteria
                Location mLocTemp = locationMangaer.getLastKnownLocation(bestProvider);
                if (mLocTemp == null) {
                    Log.e(TAG, "getLocation: got null location 1");
                    // GPS is tried before the network provider, and the network is asked only if
                    // GPS gave nothing.
                    if (isGPSEnabled) {
                        Log.e(TAG, "getLocation: got gps enable");
                        location = locationMangaer.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    if (location == null) {
                        Log.e(TAG, "getLocation: got gps null");
                        if (isNetworkEnabled) {
                            Log.e(TAG, "getLocation: got network");
                            location = locationMangaer.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);    //Get network provider location
                        }
                    }
                } else {
                    Log.e(TAG, "getLocation: got location 1");
                    location = mLocTemp;
                }
                if (location != null) {
                    Log.e(TAG, "getLocation: got location");
                } else {
                    Log.e(TAG, "getLocation: no location");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }
}
