/*
 * Declares static native methods exchanging ints and Strings; the class has no fields, so any
 * state lives natively.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class Z {
    public static native int A();
    public static native String N();
    public static native String O();
    public static native String P();
    public static native void S(String value);
    public static native void T(String value);
    public static native void U(String value);
    public static native void Z(int value);
}
