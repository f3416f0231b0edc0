/*
 * Declares static native methods that take or return ints only.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class K {
    public static native void H(int value);
    public static native int P();
    public static native void S(int value);
    public static native void V(int value);
}
