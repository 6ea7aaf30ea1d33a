package android.app.wallpaper;

/**
 * Test host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36)
 * class in its method signatures, and SDK 35 has no such class, so WallpaperManager could not be
 * loaded under the host. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
