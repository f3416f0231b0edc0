/*
 * Shows the user's name, email and optional picture, taken from the fragment arguments, and lets
 * the user edit and save the name. onCreateView reads the arguments, fills the fields, loads the
 * picture with Glide, passes name and email to P.N and P.E, and then sends them to the server
 * through handleData. onResume sets the toolbar title, rebuilds the drawer toggle and attaches
 * this fragment as the click listener for the save button and both toolbar icons, so no click is
 * handled before the first resume. The edit icon unlocks the name field and shows the save button.
 * Save sends the edited name through the same handleData and locks the field again.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.SingleMessageData;
import com.velmeria.addtimestampandtextonvideos.component.RoundImageView;
import com.velmeria.addtimestampandtextonvideos.nativehandle.I;
import com.velmeria.addtimestampandtextonvideos.nativehandle.O;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.network.RestClient;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ProfileFragment";
    private static final String ARG_USER_PROFILE_PIC = "profilepic";
    /**
     * Marks whether the picture key was written. onCreateView reads the picture only when this is
     * true.
     */
    private static final String ARG_USER_PROFILE_PIC_B = "isprofilepic";
    private static final String ARG_USER_NAME = "username";
    private static final String ARG_USER_EMAIL = "emailid";
    private RoundImageView mRoundImageViewProfile;
    private TextView mTextViewToolbarTitle;
    private EditText mEditTextUsername, mEditTextEmailAddress;
    private ImageView mToolbarImageViewNav, mToolbarImageViewSelect;
    private AppCompatButton mButtonSave;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    /**
     * This stays null unless the arguments carry the picture flag, and then no image is loaded.
     */
    private String mProfilePic;
    private String mUsername;
    private String mEmailid;
    private CommonFunction mCommonFunction = new CommonFunction();
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private Tracker mTracker = null;

    /**
     * Builds the fragment without a picture. The flag is false, so onCreateView never reads the
     * picture key.
     */
    public static ProfileFragment newInstance(String username, String email) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, username);
        args.putString(ARG_USER_EMAIL, email);
        args.putBoolean(ARG_USER_PROFILE_PIC_B, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The picture is stored as its string form and parsed back with Uri.parse in onCreateView. A
     * null profilePic throws here, before any fragment is returned.
     */
    public static ProfileFragment newInstance(String username, String email, Uri profilePic) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, username);
        args.putString(ARG_USER_EMAIL, email);
        args.putString(ARG_USER_PROFILE_PIC, profilePic.toString());
        args.putBoolean(ARG_USER_PROFILE_PIC_B, true);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If any step below throws, the catch resets this to null and the fragment has no view.
        // Fields bound before the failure keep their values.
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
            mRoundImageViewProfile = (RoundImageView) rootView.findViewById(R.id.roundimageview_profile);
            mTextViewToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
            mEditTextUsername = (EditText) rootView.findViewById(R.id.edit_username);
            mEditTextEmailAddress = (EditText) rootView.findViewById(R.id.edit_email);

            mToolbarImageViewNav = (ImageView) rootView.findViewById(R.id.toolbar_back);
            mToolbarImageViewSelect = (ImageView) rootView.findViewById(R.id.toolbar_select);
            mButtonSave = (AppCompatButton) rootView.findViewById(R.id.button_save);
            // The select icon is made visible and given a pencil image, so it works as the edit
            // button.
            mToolbarImageViewSelect.setVisibility(View.VISIBLE);

            mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
            mToolbarImageViewSelect.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_mode_edit));

            // getArguments() is null unless one of the newInstance factories was used, and that
            // null lands in the catch below.
            mUsername = getArguments().getString(ARG_USER_NAME);
            mEmailid = getArguments().getString(ARG_USER_EMAIL);

            if (mCommonFunction.validateString(mUsername))
                mEditTextUsername.setText(mUsername);
            if (mCommonFunction.validateString(mEmailid))
                mEditTextEmailAddress.setText(mEmailid);

            if (getArguments().getBoolean(ARG_USER_PROFILE_PIC_B))
                mProfilePic = getArguments().getString(ARG_USER_PROFILE_PIC);

            // Glide loads the image only when validateString accepts the string. thumbnail(0.5f)
            // shows a half-size version first, crossFade animates the swap, and
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            if (mCommonFunction.validateString(mProfilePic))
                Glide.with(getContext())
                        .load(Uri.parse(mProfilePic))
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mRoundImageViewProfile);

            if (mCommonFunction.validateString(mUsername))
                P.N(mUsername);
            if (mCommonFunction.validateString(mEmailid))
                P.E(mEmailid);
            // This runs on every view creation, so each time the screen is opened the profile is
            // sent to the server, even if nothing was edited.
            handleData(mUsername, mEmailid);

            // The tracker is fetched only below API 26. On newer devices mTracker stays null and
            // onResume sends no screen hit.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
                mTracker = application.getDefaultTracker();
            }
        } catch (Exception e) {
            rootView = null;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // isAdded guards the getActivity and getContext calls below, which need an attached
            // host.
            if (isAdded()) {
                mTextViewToolbarTitle.setText(getActivity().getResources().getString(R.string.nav_profile));
                if (mTracker != null) {
                    mTracker.setScreenName(getContext().getResources().getString(R.string.profile_fragment));
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                // The drawer and toolbar belong to the host activity's layout. If either is
                // missing, the exception is swallowed and none of the click listeners below are
                // set.
                mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
                Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
                // A new toggle is built and added as a drawer listener on every resume, in place of
                // the one the last resume added.
                mDrawerLayout.removeDrawerListener(mToggle);
                // The toggle links the toolbar's navigation button to the drawer. syncState makes
                // the indicator match whether the drawer is open now.
                mToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                mDrawerLayout.addDrawerListener(mToggle);
                mToggle.syncState();
                // Listeners are attached here, after the view lookups. If anything earlier in this
                // block throws, the buttons stay unresponsive.
                mButtonSave.setOnClickListener(this);
                mToolbarImageViewNav.setOnClickListener(this);
                mToolbarImageViewSelect.setOnClickListener(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the request body from the given name and email plus the values of O.P() and I.Q(),
     * and posts it with sendUserProfile. The call is asynchronous, so this method returns before
     * either callback runs.
     */
    private void handleData(final String username, final String emailid) {
        try {
            HashMap<String, String> mPassValues = new HashMap<>();
            mPassValues.put("onesignal_id", O.P());
            mPassValues.put("email", emailid);
            mPassValues.put("name", username);
            mPassValues.put("order_id", I.Q());

            RestClient.service().sendUserProfile(mPassValues, new Callback<SingleMessageData>() {
                @Override
                public void success(SingleMessageData profileData, Response response) {

                    try {
                        // Both checks ignore case, so a success status in either spelling
                        // runs both branches.
                        if (profileData.getStatus().equalsIgnoreCase("Success")) {
                            // The native name is only updated on a success status, so a failed
                            // save leaves the earlier name in place.
                            P.N(username);
                        }
                        // The keyboard is hidden whatever status the server returns, so it closes
                        // after a save either way.
                        hideSoftKeyboard(mEditTextUsername);
                        if (profileData.getStatus().equalsIgnoreCase("success")) {
                            mCommonFunction.showSnackBar(mTextViewToolbarTitle, profileData.getMessage());
                        }
                    } catch (IllegalArgumentException e) {
                        // Even when reading the reply throws IllegalArgumentException, the
                        // keyboard is still hidden.
                        hideSoftKeyboard(mEditTextUsername);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A screen left before the callback arrives has no activity and no parent
                    // for a snackbar, so the message is shown only while it is added.
                    if (isAdded())
                        mCommonFunction.showSnackBar(mTextViewToolbarTitle, getActivity().getResources().getString(R.string.server_message));
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, edit mode is switched off: the save
            // button is hidden and the name field becomes read-only.
            mButtonSave.setVisibility(View.GONE);
            mEditTextUsername.setEnabled(false);
            mEditTextUsername.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                switch (view.getId()) {
                    case R.id.toolbar_select:
                        // Edit mode: the name field becomes enabled and focusable, the save button
                        // appears, and the keyboard is opened on the field.
                        mEditTextUsername.setEnabled(true);
                        mEditTextUsername.setFocusableInTouchMode(true);
                        mButtonSave.setVisibility(View.VISIBLE);
                        openKeyboard(mEditTextUsername);
                        break;
                    case R.id.button_save:
                        // Connectivity is checked first. With no connection, only a snackbar is
                        // shown and the field stays editable with save visible, so the user can
                        // retry.
                        if (mConnectionDetector.check_internet(getActivity())) {
                            // The name is checked again here. If it is rejected, the error
                            // snackbar is shown, no request is sent, and the lines below still
                            // leave edit mode. For example, clearing the name and tapping save
                            // shows username_error, hides save and locks the field.
                            if (mCommonFunction.validateString(mEditTextUsername.getText().toString())) {
                                // Only the name is editable. The email sent is always the one from
                                // the arguments.
                                handleData(mEditTextUsername.getText().toString(), mEmailid);
                            } else
                                mCommonFunction.showSnackBar(mEditTextUsername, getActivity().getResources().getString(R.string.username_error));
                            // These run after both outcomes of the name check, so each save with a
                            // connection leaves edit mode.
                            mButtonSave.setVisibility(View.GONE);
                            mEditTextUsername.setEnabled(false);
                            mEditTextUsername.setFocusableInTouchMode(false);
                        } else {
                            mCommonFunction.showSnackBar(mTextViewToolbarTitle, getContext().getResources().getString(R.string.no_internet_available));
                        }
                        break;
                    case R.id.toolbar_back:
                        // Gravity.START and GravityCompat.START have the same value, so this opens
                        // a closed drawer and closes an open one.
                        if (mDrawerLayout.isDrawerOpen(Gravity.START))
                            mDrawerLayout.closeDrawer(GravityCompat.START);

                        else mDrawerLayout.openDrawer(GravityCompat.START);

                        mToggle.syncState();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Focus is requested first so the field is the focused view when the keyboard appears.
     * toggleSoftInput toggles, so if the keyboard is already showing, this call hides it instead.
     */
    private void openKeyboard(EditText editBox) {
        try {
            editBox.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {

        }
    }

    /**
     * The keyboard is hidden using the field's window token. Any exception, such as one from a
     * fragment that is no longer attached, is swallowed.
     */
    private void hideSoftKeyboard(EditText editBox) {
        if (editBox != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editBox.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }
    }

}
