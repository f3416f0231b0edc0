/*
 * Declares static native methods exchanging ints and booleans, plus two taking a FragmentActivity,
 * one of them alongside a flag; none has a Java body.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class W {
    public static native int A();
    public static native void F(boolean active, FragmentActivity activity);
    public static native void G(FragmentActivity activity);
    public static native int H();
    public static native void O();
    public static native int P();
    public static native void S(int value);
    public static native void T(boolean value);
    public static native int V();
    public static native void Z(int value);
}
