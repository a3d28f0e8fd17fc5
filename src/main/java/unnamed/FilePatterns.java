package unnamed;

import java.util.regex.Pattern;

/** Play Core's asset-pack slice metadata file names (NAM/LFH files). */
public final class FilePatterns {
    public static final Pattern pattern = Pattern.compile("[0-9]+-(NAM|LFH)\\.dat");
}
