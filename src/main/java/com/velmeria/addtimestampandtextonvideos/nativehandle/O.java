/*
 * Declares static native methods exchanging booleans and Strings; being static with no Java
 * fields, they need no instance of the class.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class O {
    public static native boolean A();
    public static native void C(String value);
    public static native boolean E();
    public static native void G(boolean value);
    public static native boolean H();
    public static native void I(String value);
    public static native String P();
    public static native void S(boolean value);
    public static native void Z(boolean value);
}
