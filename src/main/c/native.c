/*
 * libNative.so: the natives that nativehandle A..Z and utilitis.AK declare.
 *
 * Settings live in the app's SharedPreferences file PREFS, opened through the application
 * context that A.V(Context) hands in. Every getter reads the file and every setter commits to
 * it, so nothing is kept in C memory but that context. Natives that no Java code calls have no
 * body here.
 */
#include <jni.h>
#include <pthread.h>

#define PREFS "stamp_settings"
#define FRAG "com/velmeria/addtimestampandtextonvideos/fragment/"
#define ACT "Landroid/support/v4/app/FragmentActivity;"
#define STR "Ljava/lang/String;"
#define EDITOR "Landroid/content/SharedPreferences$Editor;"
#define JN(c, m) Java_com_velmeria_addtimestampandtextonvideos_nativehandle_##c##_##m
#define FN(ret, c, m, ...) JNIEXPORT ret JNICALL JN(c, m)(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define EXC(env) ((*env)->ExceptionCheck(env))
#define DEL(env, r) do { if (r) (*env)->DeleteLocalRef(env, r); } while (0)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
/* Global ref to the application context from the last A.V call. */
static jobject app;

/* The method n(s) of o's class; NULL with an exception pending if there is none. */
static jmethodID mid(JNIEnv *env, jobject o, const char *n, const char *s) {
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, n, s);
    DEL(env, c);
    return m;
}

/* A local ref to the settings file, or NULL before the first A.V or on an exception. */
static jobject prefs(JNIEnv *env) {
    jobject ctx, p = NULL;
    jstring name;
    jmethodID m;
    pthread_mutex_lock(&lock);
    ctx = app ? (*env)->NewLocalRef(env, app) : NULL;
    pthread_mutex_unlock(&lock);
    if (!ctx) return NULL;
    name = (*env)->NewStringUTF(env, PREFS);
    m = name ? mid(env, ctx, "getSharedPreferences", "(" STR "I)Landroid/content/SharedPreferences;") : NULL;
    if (m) p = (*env)->CallObjectMethod(env, ctx, m, name, 0);
    if (EXC(env)) { DEL(env, p); p = NULL; }
    DEL(env, name);
    DEL(env, ctx);
    return p;
}

/* Reads key with the getter that type names: 'I' getInt, 'Z' getBoolean, 'L' getString (def.l must be a String). */
static jvalue get(JNIEnv *env, const char *key, char type, jvalue def) {
    jvalue r = def, a[2];
    jobject p = prefs(env);
    jstring k = p ? (*env)->NewStringUTF(env, key) : NULL;
    jmethodID m = NULL;
    if (!k) { DEL(env, p); return def; }
    a[0].l = k;
    a[1] = def;
    if (type == 'I' && (m = mid(env, p, "getInt", "(" STR "I)I")))
        r.i = (*env)->CallIntMethodA(env, p, m, a);
    else if (type == 'Z' && (m = mid(env, p, "getBoolean", "(" STR "Z)Z")))
        r.z = (*env)->CallBooleanMethodA(env, p, m, a);
    else if (type == 'L' && (m = mid(env, p, "getString", "(" STR STR ")" STR)))
        r.l = (*env)->CallObjectMethodA(env, p, m, a);
    if (EXC(env) || (type == 'L' && !r.l)) r = def;
    DEL(env, k);
    DEL(env, p);
    return r;
}

/* Writes key with the editor's putter n(s) and commits it to the file. */
static void put(JNIEnv *env, const char *key, const char *n, const char *s, jvalue v) {
    jvalue a[2];
    jobject p = prefs(env), e = NULL, r;
    jstring k = NULL;
    jmethodID m;
    if (p && (m = mid(env, p, "edit", "()" EDITOR))) e = (*env)->CallObjectMethod(env, p, m);
    if (e && !EXC(env) && (k = (*env)->NewStringUTF(env, key)) && (m = mid(env, e, n, s))) {
        a[0].l = k;
        a[1] = v;
        r = (*env)->CallObjectMethodA(env, e, m, a);
        DEL(env, r);
        if (!EXC(env) && (m = mid(env, e, "commit", "()Z"))) (*env)->CallBooleanMethod(env, e, m);
    }
    DEL(env, k);
    DEL(env, e);
    DEL(env, p);
}

static jint get_int(JNIEnv *env, const char *key, jint def) {
    jvalue d;
    d.i = def;
    return get(env, key, 'I', d).i;
}

static jboolean get_bool(JNIEnv *env, const char *key, jboolean def) {
    jvalue d;
    d.z = def;
    return get(env, key, 'Z', d).z;
}

static jstring get_str(JNIEnv *env, const char *key, const char *def) {
    jvalue d, r;
    if (!(d.l = (*env)->NewStringUTF(env, def))) return NULL;
    r = get(env, key, 'L', d);
    if (r.l != d.l) DEL(env, d.l);
    return (jstring) r.l;
}

static void put_int(JNIEnv *env, const char *key, jint v) {
    jvalue a;
    a.i = v;
    put(env, key, "putInt", "(" STR "I)" EDITOR, a);
}

static void put_bool(JNIEnv *env, const char *key, jboolean v) {
    jvalue a;
    a.z = v;
    put(env, key, "putBoolean", "(" STR "Z)" EDITOR, a);
}

static void put_str(JNIEnv *env, const char *key, jstring v) {
    jvalue a;
    a.l = v;
    put(env, key, "putString", "(" STR STR ")" EDITOR, a);
}

#define GET_I(c, m, key, def) FN(jint, c, m) { return get_int(env, key, def); }
#define GET_Z(c, m, key, def) FN(jboolean, c, m) { return get_bool(env, key, def); }
#define GET_S(c, m, key, def) FN(jstring, c, m) { return get_str(env, key, def); }
#define SET_I(c, m, key) FN(void, c, m, jint v) { put_int(env, key, v); }
#define SET_Z(c, m, key) FN(void, c, m, jboolean v) { put_bool(env, key, v); }
#define SET_S(c, m, key) FN(void, c, m, jstring v) { put_str(env, key, v); }
/* Opaque ARGB colours: StampColorPlatteFragment cuts the alpha byte off the hex string. */
#define WHITE ((jint) 0xFFFFFFFFu)
#define BLACK ((jint) 0xFF000000u)
#define RED ((jint) 0xFFFF0000u)
#define YELLOW ((jint) 0xFFFFFF00u)
#define BLUE ((jint) 0xFF0000FFu)
/* The colour palette of one stamp: recent colours 0..4, swatch 0..24 (20 = recent 0), alpha %. */
#define PALETTE(c, p) \
    GET_I(c, C0, p "_recent0", WHITE) SET_I(c, S0, p "_recent0") \
    GET_I(c, C1, p "_recent1", BLACK) SET_I(c, S1, p "_recent1") \
    GET_I(c, C2, p "_recent2", RED) SET_I(c, S2, p "_recent2") \
    GET_I(c, C3, p "_recent3", YELLOW) SET_I(c, S3, p "_recent3") \
    GET_I(c, C4, p "_recent4", BLUE) SET_I(c, S4, p "_recent4") \
    GET_I(c, CP, p "_swatch", 20) SET_I(c, SP, p "_swatch") \
    GET_I(c, CA, p "_alpha", 100) SET_I(c, SA, p "_alpha")

/* A.V: every screen and the stamping task call it before reading; keeps the app context. */
FN(void, A, V, jobject context) {
    jobject c, g, old;
    jmethodID m;
    if (!context || !(m = mid(env, context, "getApplicationContext", "()Landroid/content/Context;")))
        return;
    c = (*env)->CallObjectMethod(env, context, m);
    if (EXC(env)) return;
    g = (*env)->NewGlobalRef(env, c ? c : context);
    DEL(env, c);
    if (!g) return;
    pthread_mutex_lock(&lock);
    old = app;
    app = g;
    pthread_mutex_unlock(&lock);
    if (old) (*env)->DeleteGlobalRef(env, old);
}

/* General: language (index into language_list), stamp-done toast, flags with readers elsewhere. */
GET_I(A, I, "language", 0) SET_I(S, I, "language")
GET_Z(T, N, "stamp_notification", JNI_TRUE) SET_Z(N, T, "stamp_notification")
SET_Z(A, B, "loading")
FN(void, L, A) { put_bool(env, "language_chosen", JNI_TRUE); }
GET_Z(A, L, "language_chosen", JNI_FALSE)
SET_Z(B, P, "video_stamped")
SET_Z(N, I, "push_opened")
SET_S(N, M, "push_title") SET_S(N, S, "push_type")
SET_S(N, A, "push_offer_id") SET_S(N, F, "push_offer_expire")
SET_Z(O, G, "push_offer")
SET_S(P, N, "user_name") SET_S(P, E, "user_email")
GET_S(P, G, "user_name", "")
GET_S(O, P, "onesignal_id", "")
GET_S(I, Q, "order_id", "") SET_S(I, O, "order_id")
/* Premium is only set by a purchase that the store completes (InAppBillingActivity); ads show when it is off. */
GET_Z(L, B, "premium", JNI_FALSE) SET_Z(L, R, "premium")
FN(jboolean, F, O) { return !get_bool(env, "premium", JNI_FALSE); }
FN(jint, S, C, jboolean v) { return 0; }
/* Prefix of the stamped copy's file name. */
FN(jint, V, C) { return 1; }

/* Date/time stamp; corners 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
GET_Z(T, D, "dt_on", JNI_TRUE) SET_Z(D, T, "dt_on")
GET_I(D, A, "dt_format", 0) SET_I(D, Z, "dt_format")
GET_I(T, A, "dt_size", 2) SET_I(T, Z, "dt_size")
GET_I(F, A, "dt_font", 0) SET_I(F, Z, "dt_font")
GET_I(C, A, "dt_color", WHITE) SET_I(C, Z, "dt_color")
PALETTE(D, "dt")
GET_I(D, P, "dt_corner", 2) SET_I(D, S, "dt_corner")
GET_I(D, H, "dt_h", 0) SET_I(C, H, "dt_h")
GET_I(D, V, "dt_v", 0) SET_I(C, V, "dt_v")
/* Start of the stamped clock: mode 1 = the custom start dt_start (epoch ms as text), else the video's time. */
GET_I(P, Q, "dt_start_mode", 0) SET_I(P, D, "dt_start_mode")
GET_S(S, M, "dt_start", "") SET_S(S, D, "dt_start")

/* Location stamp. */
GET_Z(T, L, "loc_on", JNI_FALSE) SET_Z(L, T, "loc_on")
GET_S(F, G, "loc_text", "") SET_S(F, L, "loc_text")
GET_I(L, S, "loc_size", 2) SET_I(L, Z, "loc_size")
GET_I(F, F, "loc_font", 0) SET_I(F, S, "loc_font")
GET_I(G, A, "loc_color", WHITE) SET_I(G, Z, "loc_color")
PALETTE(L, "loc")
GET_I(K, P, "loc_corner", 3) SET_I(K, S, "loc_corner")
GET_I(L, H, "loc_h", 0) SET_I(K, H, "loc_h")
GET_I(L, V, "loc_v", 0) SET_I(K, V, "loc_v")
GET_Z(B, A, "loc_area", JNI_FALSE) SET_Z(B, Z, "loc_area")
GET_Z(E, A, "loc_city", JNI_FALSE) SET_Z(E, Z, "loc_city")
GET_Z(H, A, "loc_state", JNI_FALSE) SET_Z(H, Z, "loc_state")
GET_Z(I, A, "loc_country", JNI_FALSE) SET_Z(I, Z, "loc_country")
GET_Z(J, A, "loc_latlong1", JNI_FALSE) SET_Z(J, Z, "loc_latlong1")
GET_Z(O, A, "loc_latlong2", JNI_FALSE) SET_Z(O, Z, "loc_latlong2")
GET_Z(P, A, "loc_latlong3", JNI_FALSE) SET_Z(P, Z, "loc_latlong3")
GET_Z(Y, A, "loc_custom", JNI_FALSE) SET_Z(Y, Z, "loc_custom")
GET_S(L, K, "latitude", "0") SET_S(L, J, "latitude")
GET_S(L, M, "longitude", "0") SET_S(L, L, "longitude")

/* Signature stamp. */
GET_Z(T, S, "sig_on", JNI_FALSE) SET_Z(S, T, "sig_on")
GET_S(F, H, "sig_text", "") SET_S(F, V, "sig_text")
GET_I(I, P, "sig_index", 0) SET_I(I, S, "sig_index")
GET_I(U, S, "sig_size", 2) SET_I(U, Z, "sig_size")
GET_I(X, S, "sig_font", 0) SET_I(X, Z, "sig_font")
GET_I(V, A, "sig_color", WHITE) SET_I(V, Z, "sig_color")
PALETTE(S, "sig")
GET_I(Q, P, "sig_corner", 0) SET_I(Q, S, "sig_corner")
GET_I(S, H, "sig_h", 0) SET_I(Q, H, "sig_h")
GET_I(S, V, "sig_v", 0) SET_I(Q, V, "sig_v")

/* Watermark: logo slot 0..8 (file "logo"+slot), position 0..7, transparency %, scale. */
GET_Z(T, W, "wm_on", JNI_FALSE) SET_Z(W, T, "wm_on")
GET_I(W, P, "wm_logo", 0) SET_I(W, S, "wm_logo")
GET_I(W, A, "wm_last_slot", 0) SET_I(W, Z, "wm_last_slot")
GET_I(Y, P, "wm_alpha", 100) SET_I(Y, S, "wm_alpha")
GET_I(Y, W, "wm_scale", 1)
GET_I(V, P, "wm_position", 1) SET_I(V, S, "wm_position")
GET_I(W, H, "wm_h", 0) SET_I(V, H, "wm_h")
GET_I(W, V, "wm_v", 0) SET_I(V, V, "wm_v")

/* Group hooks, run when a stamp's settings screen is created: the getters supply defaults. */
FN(void, D, O) {}
FN(void, L, O) {}
FN(void, S, O) {}
FN(void, W, O) {}
/* Ad hooks of the position editor: no ad is loaded or shown here. */
FN(void, V, G) {}
FN(void, V, L) {}

/* new host().name(act, arg, tag): the screen helpers of SignatureFragment / WaterMarkFragment. */
static void host_call(JNIEnv *env, const char *host, const char *name, const char *sig,
                      jobject act, jobject arg, const char *tag) {
    jclass c = (*env)->FindClass(env, host);
    jmethodID init = c ? (*env)->GetMethodID(env, c, "<init>", "()V") : NULL;
    jmethodID m = init ? (*env)->GetMethodID(env, c, name, sig) : NULL;
    jobject h = m ? (*env)->NewObject(env, c, init) : NULL;
    jstring t = h ? (*env)->NewStringUTF(env, tag) : NULL;
    if (t) (*env)->CallVoidMethod(env, h, m, act, arg, t);
    DEL(env, t);
    DEL(env, h);
    DEL(env, c);
}

/* Opens StampPositionFragment.newInstance(section, active) through host.callFragmentStamp. */
static void open_position(JNIEnv *env, const char *host, jint section, jboolean active, jobject act) {
    jclass c = (*env)->FindClass(env, FRAG "StampPositionFragment");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "newInstance", "(IZ)L" FRAG "StampPositionFragment;") : NULL;
    jobject f = m ? (*env)->CallStaticObjectMethod(env, c, m, section, active) : NULL;
    if (f && !EXC(env))
        host_call(env, host, "callFragmentStamp", "(" ACT "L" FRAG "StampPositionFragment;" STR ")V",
                  act, f, "StampPosition");
    DEL(env, f);
    DEL(env, c);
}

/* Opens StampColorPlatteFragment.newInstance(section) through SignatureFragment.callFragment. */
static void open_palette(JNIEnv *env, jint section, jobject act) {
    jclass c = (*env)->FindClass(env, FRAG "StampColorPlatteFragment");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "newInstance", "(I)L" FRAG "StampColorPlatteFragment;") : NULL;
    jobject f = m ? (*env)->CallStaticObjectMethod(env, c, m, section) : NULL;
    if (f && !EXC(env))
        host_call(env, FRAG "SignatureFragment", "callFragment", "(" ACT "L" FRAG "StampColorPlatteFragment;" STR ")V",
                  act, f, "StampColorPlatte");
    DEL(env, f);
    DEL(env, c);
}

/* Opens the signature list of the given type ("1" font size, "2" font style). */
static void open_list(JNIEnv *env, const char *type, jobject act) {
    jstring t = (*env)->NewStringUTF(env, type);
    if (t) host_call(env, FRAG "SignatureFragment", "callFragmentitem", "(" ACT STR STR ")V", act, t, "SingleItemList");
    DEL(env, t);
}

FN(void, D, F, jboolean active, jobject act) { open_position(env, FRAG "SignatureFragment", 0, active, act); }
FN(void, L, F, jboolean active, jobject act) { open_position(env, FRAG "SignatureFragment", 1, active, act); }
FN(void, S, F, jboolean active, jobject act) { open_position(env, FRAG "SignatureFragment", 2, active, act); }
FN(void, W, F, jboolean active, jobject act) { open_position(env, FRAG "WaterMarkFragment", 3, active, act); }
FN(void, C, D, jobject act) { open_palette(env, 0, act); }
FN(void, C, L, jobject act) { open_palette(env, 1, act); }
FN(void, C, S, jobject act) { open_palette(env, 2, act); }
FN(void, Q, F, jobject act) { open_list(env, "1", act); }
FN(void, U, F, jobject act) { open_list(env, "2", act); }

/* V.T: the watermark transparency editor, through WaterMarkFragment.callFragmentTran. */
FN(void, V, T, jobject act) {
    jclass c = (*env)->FindClass(env, FRAG "WaterMarkStampTransparencyFragment");
    jmethodID init = c ? (*env)->GetMethodID(env, c, "<init>", "()V") : NULL;
    jobject f = init ? (*env)->NewObject(env, c, init) : NULL;
    if (f)
        host_call(env, FRAG "WaterMarkFragment", "callFragmentTran",
                  "(" ACT "L" FRAG "WaterMarkStampTransparencyFragment;" STR ")V", act, f, "StampTransparency");
    DEL(env, f);
    DEL(env, c);
}

/* W.G: the image picker, started by the attached WaterMarkSelectImageFragment (tag as added). */
FN(void, W, G, jobject act) {
    jclass c;
    jobject fm = NULL, f = NULL;
    jstring tag = NULL;
    jmethodID m;
    if (!act || !(c = (*env)->FindClass(env, FRAG "WaterMarkSelectImageFragment"))) return;
    if ((m = mid(env, act, "getSupportFragmentManager", "()Landroid/support/v4/app/FragmentManager;")))
        fm = (*env)->CallObjectMethod(env, act, m);
    if (fm && !EXC(env) && (tag = (*env)->NewStringUTF(env, "WaterMarkSelectImage"))
        && (m = mid(env, fm, "findFragmentByTag", "(" STR ")Landroid/support/v4/app/Fragment;")))
        f = (*env)->CallObjectMethod(env, fm, m, tag);
    if (f && !EXC(env) && (*env)->IsInstanceOf(env, f, c)
        && (m = (*env)->GetMethodID(env, c, "callFragmentGallery", "(" ACT ")V")))
        (*env)->CallVoidMethod(env, f, m, act);
    DEL(env, f);
    DEL(env, tag);
    DEL(env, fm);
    DEL(env, c);
}

/* AK.storeDataApplication: AK's preference file name, the same file as the settings. */
JNIEXPORT void JNICALL Java_com_velmeria_addtimestampandtextonvideos_utilitis_AK_storeDataApplication(
        JNIEnv *env, jobject thiz, jobject context) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jfieldID fid = (*env)->GetFieldID(env, c, "mHiddenTessla", STR);
    jstring name = fid ? (*env)->NewStringUTF(env, PREFS) : NULL;
    if (name) (*env)->SetObjectField(env, thiz, fid, name);
    DEL(env, name);
    DEL(env, c);
}
