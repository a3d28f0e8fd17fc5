package unnamed;

/** File extensions of video content. */
public final class MediaFormats {
    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "flv", "wmv"};
}
