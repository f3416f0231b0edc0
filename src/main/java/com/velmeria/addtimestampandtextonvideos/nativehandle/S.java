/*
 * Declares static native methods exchanging Strings, ints and booleans, including two that map a
 * boolean to an int and one that maps an int to a boolean, plus one taking a flag and a
 * FragmentActivity; the Java class holds nothing itself, so all state, validation and threading
 * behaviour belong to the native implementation.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class S {
    public static native String A();
    public static native boolean B();
    public static native int C(boolean value);
    public static native int C0();
    public static native int C1();
    public static native int C2();
    public static native int C3();
    public static native int C4();
    public static native int CA();
    public static native int CP();
    public static native void D(String value);
    /**
     * As elsewhere here, the activity passes to native code without any Java-side null check.
     */
    public static native void F(boolean active, FragmentActivity activity);
    public static native String G();
    public static native int H();
    public static native void I(int value);
    public static native String M();
    public static native boolean N(int value);
    public static native void O();
    public static native int R(boolean value);
    public static native void S(String value);
    public static native void S0(int value);
    public static native void S1(int value);
    public static native void S2(int value);
    public static native void S3(int value);
    public static native void S4(int value);
    public static native void SA(int value);
    public static native void SP(int value);
    public static native void T(boolean value);
    public static native int V();
    public static native void Z(String value);
}
