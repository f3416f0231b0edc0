/*
 * Declares static native methods exchanging booleans, ints and Strings, plus one taking a
 * FragmentActivity; each call goes straight to the native library, which must already be loaded.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class P {
    public static native boolean A();
    public static native boolean B();
    public static native boolean C();
    public static native void D(int value);
    public static native void E(String value);
    public static native void F(FragmentActivity activity);
    public static native String G();
    public static native void N(String value);
    public static native int Q();
    public static native void S(String value);
    public static native void Z(boolean value);
}
