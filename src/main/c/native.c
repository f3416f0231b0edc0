/*
 * libNative.so: the natives that nativehandle A..Z and utilitis.AK declare.
 */
#include <jni.h>
