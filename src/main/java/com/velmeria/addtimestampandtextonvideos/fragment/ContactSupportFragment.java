/*
 * Shows a screen where the user types a support message and sends it from the toolbar's select
 * icon. onCreateView finds the views and, below Android O, fetches the application's analytics
 * tracker. onResume reports the screen view, attaches the click listeners and sets the title.
 * onClick hides the keyboard, then either goes back or, for a message of at least 12 characters
 * with internet available, hands it to CommonFunction.reportBug; otherwise it shows a snackbar.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.network.ConnectionDetector;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ContactSupportFragment extends Fragment implements View.OnClickListener {
    private CommonFunction mCommonFunction = new CommonFunction();
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    private EditText mEditTextContactSupport;
    /**
     * Stays null on Android O and later, so no screen hits are sent there.
     */
    private Tracker mTracker = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_support, container, false);
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mEditTextContactSupport = (EditText) view.findViewById(R.id.edittext_contact_support);
        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = (ImageView) view.findViewById(R.id.toolbar_select);
        // The select icon acts as the send button on this screen.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        /** For Google Analytics :- On Create **/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) (getActivity()).getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners and title are set only while the fragment is attached, because getContext is
        // needed.
        if (isAdded()) {

            /** For Google Analytics :- On Resume **/
            if (mTracker != null) {
                mTracker.setScreenName(getContext().getResources().getString(R.string.contact_support_fragment));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            mToolbarImageViewBack.setOnClickListener(this);
            mToolbarImageViewSelect.setOnClickListener(this);

            mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.email_subject_contact_support));

        }
    }

    @Override
    public void onClick(View v) {
        // Fetched before the switch so both branches can hide the keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.toolbar_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;

            case R.id.toolbar_select:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // length counts the characters in the field: "Please help" has 11 and shows the
                // error snackbar, while any 12-character message passes.
                if (mEditTextContactSupport.length() < 12) {
                    mCommonFunction.showSnackBar(mEditTextContactSupport, getContext().getResources().getString(R.string.txt_send_error_message));
                } else {
                    ConnectionDetector mConnectionDetector = new ConnectionDetector();
                    if (mConnectionDetector.check_internet(getContext())) {
                        // The typed text gets a fixed label prefix and is sent with the recipient
                        // and subject from string resources.
                        mCommonFunction.reportBug(getContext(), getContext().getResources().getString(R.string.app_recipient), getContext().getResources().getString(R.string.email_subject_contact_support), "Contact Support Message :" + mEditTextContactSupport.getText().toString(), 10.0f);
                    } else {
                        mCommonFunction.showSnackBar(v, getContext().getResources().getString(R.string.no_internet_available));
                    }
                }
                break;
        }
    }
}
