/*
 * Declares static native methods only; the native library holds their implementation.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class B {
    public static native boolean A();
    public static native void P(boolean value);
    public static native void Z(boolean value);
}
