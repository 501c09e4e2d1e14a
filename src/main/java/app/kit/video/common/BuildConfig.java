package app.kit.video.common;

/** Build constants of the video kit: a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
