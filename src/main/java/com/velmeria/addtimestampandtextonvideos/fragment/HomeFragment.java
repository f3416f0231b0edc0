/*
 * Builds the home screen and asks the server once per fragment instance for the other-users count.
 * onCreate sends the device id, O.P() and the app version through RestClient, with an
 * OtherUserCountCallback that holds this fragment. setWebServiceData reads mOtherUserCountTRData
 * and shows or hides the count. onResume reads the four on/off states again and calls
 * setWebServiceData too, so a count that is already held is shown once the views exist. Tapping a
 * row replaces the container with that stamp's settings screen and puts the change on the back
 * stack.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.OtherUserCountTRData;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.O;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.network.RestClient;
import com.velmeria.addtimestampandtextonvideos.utilitis.CommonFunction;

import java.util.HashMap;

/**
 * The home screen: the four stamps with their on/off state, each row opening its settings screen,
 * and the count of videos that other users stamped, as the server reports it.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-visible; while it is null, setWebServiceData hides the count.
     */
    OtherUserCountTRData mOtherUserCountTRData;
    private TextView mTextViewDateTime, mTextViewLocation, mTextViewSignature, mTextViewWaterMark, mTextViewOtherUserCount;

    static {
        System.loadLibrary("Native");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // asked once a screen; the answer (or null on failure) comes back through setWebServiceData
        A.V(getContext());
        HashMap<String, String> otherUserCount = new HashMap<>();
        // Settings.Secure.ANDROID_ID is read fresh for each request.
        otherUserCount.put("device_id", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        otherUserCount.put("onesignal_id", O.P());
        otherUserCount.put("version", BuildConfig.VERSION_NAME);
        // The request goes out from onCreate, before any view exists, which is why
        // setWebServiceData checks for a missing view.
        RestClient.service().getCountOtherUser(otherUserCount, new OtherUserCountCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mTextViewDateTime = (TextView) view.findViewById(R.id.textview_date_time_value);
        mTextViewLocation = (TextView) view.findViewById(R.id.textview_location_value);
        mTextViewSignature = (TextView) view.findViewById(R.id.textview_signature_value);
        mTextViewWaterMark = (TextView) view.findViewById(R.id.textview_watermark_value);
        mTextViewOtherUserCount = (TextView) view.findViewById(R.id.textview_other_user_count);
        view.findViewById(R.id.relativelayout_date_time).setOnClickListener(this);
        view.findViewById(R.id.relativelayout_location).setOnClickListener(this);
        view.findViewById(R.id.relativelayout_signature).setOnClickListener(this);
        view.findViewById(R.id.relativelayout_watermark).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        A.V(getContext());
        // Read again on every resume, so a switch changed on a settings screen shows here after
        // Back.
        mTextViewDateTime.setText(onOff(T.D()));
        mTextViewLocation.setText(onOff(T.L()));
        mTextViewSignature.setText(onOff(T.S()));
        mTextViewWaterMark.setText(onOff(T.W()));
        // Called here as well, so a count already held when onCreateView built the views is shown
        // as soon as they exist.
        setWebServiceData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativelayout_date_time:
                callFragment(new DateTimeFragment(), "DateTimeFragment");
                break;
            case R.id.relativelayout_location:
                callFragment(new LocationFragment(), "LocationFragment");
                break;
            case R.id.relativelayout_signature:
                callFragment(new SignatureFragment(), "SignatureFragment");
                break;
            case R.id.relativelayout_watermark:
                callFragment(new WaterMarkFragment(), "WaterMarkFragment");
                break;
        }
    }

    /**
     * Shows the server's count, or hides it when there is none (no answer yet, a failure or an
     * error); the answer may come while the screen has no view or no host.
     */
    void setWebServiceData() {
        if (!isAdded() || getView() == null) {
            return;
        }
        // All three checks must pass. An error answer, or a count that validateString rejects,
        // hides the row instead of showing a blank number.
        if (mOtherUserCountTRData != null && !mOtherUserCountTRData.isError()
                && new CommonFunction().validateString(mOtherUserCountTRData.getImg_count())) {
            mTextViewOtherUserCount.setText(getString(R.string.other_user_count, mOtherUserCountTRData.getImg_count()));
            mTextViewOtherUserCount.setVisibility(View.VISIBLE);
        } else {
            mTextViewOtherUserCount.setVisibility(View.GONE);
        }
    }

    private String onOff(boolean on) {
        // getString needs the fragment to be attached; this is only called from onResume, after
        // attachment.
        return getString(on ? R.string.text_on : R.string.text_off);
    }

    /**
     * Unlike StampSettingsFragment.callFragment, this adds no animations. The transaction is on
     * the back stack, so Back restores this home screen.
     */
    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
