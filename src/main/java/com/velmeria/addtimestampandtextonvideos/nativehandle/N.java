/*
 * Declares static native methods that take Strings or booleans or return Strings; no Java code
 * stands between caller and native implementation.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class N {
    public static native void A(String value);
    public static native String E();
    public static native void F(String value);
    public static native String G();
    public static native void I(boolean value);
    public static native void M(String value);
    public static native void S(String value);
    public static native void T(boolean value);
    public static native String Z();
}
