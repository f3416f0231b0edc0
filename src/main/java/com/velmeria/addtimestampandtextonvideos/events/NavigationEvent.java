/*
 * Immutable carrier of a fragment, its tag and a position; the constructor sets all three and the
 * getters only read them.
 */
package com.velmeria.addtimestampandtextonvideos.events;

import android.support.v4.app.Fragment;

public class NavigationEvent {
    private int mPosition;
    private Fragment mFragment;
    private String mTag;

    public NavigationEvent(Fragment fragment, String tag, int position) {
        mFragment = fragment;
        mTag = tag;
        mPosition = position;
    }

    public String getTag() {
        return mTag;
    }

    public int getPosition() {
        return mPosition;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
