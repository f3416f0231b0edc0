/*
 * Declares static native methods, most returning booleans, one returning an int and one taking an
 * int.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class T {
    public static native int A();
    public static native boolean D();
    public static native boolean L();
    public static native boolean N();
    public static native boolean S();
    public static native boolean W();
    public static native void Z(int value);
}
