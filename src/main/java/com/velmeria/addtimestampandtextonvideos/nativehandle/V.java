/*
 * Declares static native methods exchanging ints, plus ones taking an Android View or a
 * FragmentActivity and no-argument void calls; each forwards straight to the native library.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class V {
    public static native int A();
    public static native int C();
    public static native void G();
    public static native void H(int value);
    public static native void L();
    public static native void O(View view);
    public static native int P();
    public static native void S(int value);
    public static native void T(FragmentActivity activity);
    public static native void V(int value);
    public static native void Z(int value);
}
