package oracle.wsm.mds;

/**
 * Helpers for repository paths.
 */
public class MDSQueryUtil {

    /** The path with one leading '/', no trailing '/' and no empty segments: "a//b/" gives "/a/b". */
    public static String normalizePathString(String path) {
        StringBuilder normalized = new StringBuilder();
        // Leading, doubled and trailing slashes give empty segments, which are skipped.
        for (String segment : (path == null ? "" : path).split("/")) {
            if (!segment.isEmpty()) {
                normalized.append('/').append(segment);
            }
        }
        // Null, empty or all-slash input gives the root "/".
        return normalized.length() == 0 ? "/" : normalized.toString();
    }
}
