/*
 * Declares static native methods whose bodies live in a native library; Java holds no state here,
 * so callers need no instance.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.content.Context;

public class A {
    public static native void B(boolean value);
    public static native boolean D();
    public static native void E(boolean value);
    public static native int I();
    public static native boolean L();
    public static native void M(boolean value);
    public static native void O();
    public static native void V(Context context);
}
