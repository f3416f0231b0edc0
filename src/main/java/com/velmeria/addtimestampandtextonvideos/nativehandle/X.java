/*
 * Declares static native methods that take or return ints only.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class X {
    public static native void H(int value);
    public static native int S();
    public static native void W(int value);
    public static native void Z(int value);
}
