package com.velmeria.addtimestampandtextonvideos.fragment;

import com.velmeria.addtimestampandtextonvideos.WebService.OtherUserCountTRData;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Response handler for the other-user-count request; it writes the result into the HomeFragment
 * and asks it to refresh.
 */
class OtherUserCountCallback implements Callback<OtherUserCountTRData> {
    final HomeFragment homeFragment;

    OtherUserCountCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void success(OtherUserCountTRData otherUserCountTRData, Response response) {
        // The field is written before setWebServiceData runs, so that method reads the fresh
        // value.
        homeFragment.mOtherUserCountTRData = otherUserCountTRData;

        A.B(false);
        homeFragment.setWebServiceData();
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure the data is reset to null and the loading flag cleared too before the
        // refresh: the request is over either way.
        homeFragment.mOtherUserCountTRData = null;
        A.B(false);
        homeFragment.setWebServiceData();
    }
}
