/*
 * Declares three static native methods; their implementations come from a native library, not
 * Java.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class E {
    public static native boolean A();
    public static native void F(FragmentActivity activity);
    public static native void Z(boolean value);
}
