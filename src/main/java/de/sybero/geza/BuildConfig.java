package de.sybero.geza;

public final class BuildConfig {
    public static final String APPLICATION_ID = "de.sybero.geza";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1525;
    public static final String VERSION_NAME = "1.52";
}
