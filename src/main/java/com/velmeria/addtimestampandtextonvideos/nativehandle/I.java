/*
 * Declares static native methods exchanging booleans, ints and Strings; the Java class keeps no
 * fields of its own.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class I {
    public static native boolean A();
    public static native boolean N();
    public static native void O(String value);
    public static native int P();
    public static native String Q();
    public static native void S(int value);
    public static native void Z(boolean value);
}
