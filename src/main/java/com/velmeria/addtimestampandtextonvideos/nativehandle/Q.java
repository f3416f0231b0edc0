/*
 * Declares static native methods taking or returning ints, plus one taking a FragmentActivity.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class Q {
    public static native void F(FragmentActivity activity);
    public static native void H(int value);
    public static native int P();
    public static native void S(int value);
    public static native void V(int value);
}
