/*
 * Declares static native methods exchanging ints, Strings and booleans; with no Java bodies,
 * argument checks such as null Strings fall to the native side.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class F {
    public static native int A();
    public static native boolean C();
    public static native int F();
    public static native String G();
    public static native String H();
    public static native void L(String value);
    public static native boolean O();
    public static native void S(int value);
    public static native void V(String value);
    public static native void Z(int value);
}
