/*
 * Declares static native methods, one taking a FragmentActivity; all bodies are native.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import android.support.v4.app.FragmentActivity;

public class G {
    public static native int A();
    public static native void F(FragmentActivity activity);
    public static native void Z(int value);
}
