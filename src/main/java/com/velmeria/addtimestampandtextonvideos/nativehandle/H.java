/*
 * Declares static native methods taking or returning booleans, plus no-argument ones; bodies are
 * native code.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

public class H {
    public static native boolean A();
    public static native boolean C();
    public static native void D();
    public static native void H(boolean value);
    public static native void O();
    public static native boolean S();
    public static native void Z(boolean value);
}
