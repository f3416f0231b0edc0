/*
 * Feeds the location stamp's stored values into StampSettingsFragment. isStampOn and setStampOn
 * use T.L and L.T, the format row shows F.G(), and the size, font, corner and colour come from
 * L.S, F.F, K.P and G.A. The format row opens LocationFormatFragment instead of a list. Position
 * and colour open through L.F and C.L with the activity. Size and font use the base class's lists
 * with this section.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velmeria.addtimestampandtextonvideos.BuildConfig;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.C;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.G;
import com.velmeria.addtimestampandtextonvideos.nativehandle.K;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;

/**
 * The location stamp's settings (section 1); its format is the text LocationFormatFragment stores.
 */
public class LocationFragment extends StampSettingsFragment {

    public LocationFragment() {
        // The section BuildConfig.LOCATION is passed on to SingleItemListFragment and
        // StampPreviewFragment; the ids give the title, the switch label and the turn-on prompt.
        super(BuildConfig.LOCATION, R.string.location, R.string.location_stamp, R.string.alert_location_enable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        A.V(getContext());
        L.O();
    }

    @Override
    protected void setTextValue() {
        super.setTextValue();
        mTextViewFormatTitle.setText(getContext().getResources().getString(R.string.location_title));
    }

    @Override
    boolean isStampOn() {
        return T.L();
    }

    @Override
    void setStampOn(boolean on) {
        L.T(on);
    }

    @Override
    String stampText() {
        return F.G();
    }

    @Override
    int stampSize() {
        return L.S();
    }

    @Override
    int stampFont() {
        return F.F();
    }

    @Override
    int stampCorner() {
        return K.P();
    }

    @Override
    int stampColor() {
        return G.A();
    }

    @Override
    void openFormat() {
        callFragment(new LocationFormatFragment(), "LocationFormat");
    }

    @Override
    void openPosition() {
        L.F(false, getActivity());
    }

    @Override
    void openColor() {
        C.L(getActivity());
    }
}
