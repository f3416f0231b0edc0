/*
 * Declares static native methods exchanging ints and booleans; their implementations are in native
 * code.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class Y {
    public static native boolean A();
    public static native int H();
    public static native int P();
    public static native void S(int value);
    public static native int W();
    public static native void Z(boolean value);
}
