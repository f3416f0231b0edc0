/*
 * Declares static native methods, most exchanging single ints, plus ones taking a boolean or a
 * FragmentActivity; no Java state or logic exists here, so every behaviour, range check and null
 * handling is decided by the native implementation.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class D {
    public static native int A();
    public static native int C0();
    public static native int C1();
    public static native int C2();
    public static native int C3();
    public static native int C4();
    public static native int CA();
    public static native int CP();
    /**
     * Receives an activity reference; nothing on the Java side checks it for null before it
     * crosses into native code.
     */
    public static native void F(boolean active, FragmentActivity activity);
    public static native int H();
    public static native void O();
    public static native int P();
    public static native void S(int value);
    public static native void S0(int value);
    public static native void S1(int value);
    public static native void S2(int value);
    public static native void S3(int value);
    public static native void S4(int value);
    public static native void SA(int value);
    public static native void SP(int value);
    public static native void T(boolean value);
    public static native int V();
    public static native void Z(int value);
}
