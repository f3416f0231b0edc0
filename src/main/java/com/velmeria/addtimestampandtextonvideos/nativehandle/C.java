/*
 * Declares static native methods taking or returning ints, Strings, booleans and support-library
 * FragmentActivity objects; bodies live in a native library, and calling any before it is loaded
 * throws UnsatisfiedLinkError.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class C {
    public static native int A();
    public static native void B(String value);
    public static native String C();
    public static native void D(FragmentActivity activity);
    public static native void F(int value);
    public static native int G();
    public static native void H(int value);
    public static native void L(FragmentActivity activity);
    public static native String O();
    public static native void P(boolean value);
    public static native void S(FragmentActivity activity);
    public static native String U();
    public static native void V(int value);
    public static native void Z(int value);
}
