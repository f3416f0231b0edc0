/*
 * Lets the user type an error report and hands it to CommonFunction.reportBug, with the recipient
 * and subject taken from string resources. onCreateView inflates and binds the views, and onResume
 * sets the title, sends a screen hit and attaches the click listeners. onClick routes the back
 * icon to the activity's back press and the select icon to SendMail. SendMail checks the message
 * length, then connectivity, before sending.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.content.Context;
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

public class SendErrorFragment extends Fragment implements View.OnClickListener {

    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;
    private EditText mEditTextErrorMessage;
    private TextView mTextViewToolbarTitle;
    private CommonFunction mCommonFunction = new CommonFunction();
    private Tracker mTracker = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_send_an_error, null);
        mEditTextErrorMessage = (EditText) view.findViewById(R.id.edittext_error_message);
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = (ImageView) view.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        // Screen tracking is set up only below API 26. Otherwise mTracker stays null and onResume
        // skips the hit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            VelmeRiaApplication application = (VelmeRiaApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTracker != null) {
            mTracker.setScreenName(getContext().getResources().getString(R.string.send_error_fragment));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.menu_send_error));
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both branches hide the keyboard using the clicked view's window token, which belongs to
        // the same window as the text field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.toolbar_back:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The back icon delegates to the activity's back handling rather than popping the
                // fragment itself.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                SendMail(view, imm);
                break;
        }
    }

    private void SendMail(View view, InputMethodManager imm) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // length() counts every character, spaces included. An 11-character message such as "crash
        // on op" shows the hint snackbar, while 12 or more characters go on to the connectivity
        // check.
        if (mEditTextErrorMessage.length() < 12)
            mCommonFunction.showSnackBar(mEditTextErrorMessage, getContext().getResources().getString(R.string.txt_send_error_message));

        else {
            ConnectionDetector mConnectionDetector = new ConnectionDetector();
            // Without a connection, reportBug is not called and the typed text stays in the field.
            if (mConnectionDetector.check_internet(getContext()))
                mCommonFunction.reportBug(getContext(), getContext().getResources().getString(R.string.app_recipient),
                        getContext().getResources().getString(R.string.email_subject_send_error_title),
                        "Error message :" + mEditTextErrorMessage.getText().toString(),
                        10.0f);
            else
                mCommonFunction.showSnackBar(view, getContext().getResources().getString(R.string.no_internet_available));
        }
    }
}
