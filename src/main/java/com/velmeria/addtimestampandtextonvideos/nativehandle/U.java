/*
 * Declares static native methods exchanging Strings, booleans and ints, plus one taking a
 * FragmentActivity; bodies are native.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class U {
    public static native void C(String value);
    public static native void F(FragmentActivity activity);
    public static native boolean H();
    public static native int S();
    public static native void V(boolean value);
    public static native void Z(int value);
}
