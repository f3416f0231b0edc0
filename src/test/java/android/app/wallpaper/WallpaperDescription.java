package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method signature, so
 * WallpaperManager can't initialise in the SDK 35 sandbox, whose android-all lacks it. Only its
 * name is needed; nothing uses it.
 */
public final class WallpaperDescription {
}
