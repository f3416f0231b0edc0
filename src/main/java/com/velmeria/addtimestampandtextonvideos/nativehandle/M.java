/*
 * Declares static native methods, one taking a FragmentActivity and others returning a String or
 * boolean.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class M {
    public static native void D();
    public static native void F(FragmentActivity activity);
    public static native String N();
    public static native boolean S();
}
