package oracle.wsm.seeding;

import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import oracle.wsm.seeding.logging.SeedingMessageLogger;

/**
 * The artifact update file of an artifact jar, META-INF/wsm-artifact.properties:
 * <ul>
 * <li>CurrentReleaseID and CurrentReleaseVersion: the release of the jar;</li>
 * <li>ReleasedVersionMapping.&lt;version&gt;=&lt;release ID&gt; for each release shipped;</li>
 * <li>for each document, named /&lt;type&gt;/&lt;URI&gt; as under the jar's META-INF,
 * "&lt;created release ID&gt; [&lt;last updated release ID&gt;]"; a document the jar no longer
 * holds keeps its entry, with the release that dropped it as its last update.</li>
 * </ul>
 */
public class ArtifactUpdate {

    public static final String RELEASED_VERSION_MAPPING_PREFIX = "ReleasedVersionMapping";
    public static final String CURRENT_RELEASE_ID = "CurrentReleaseID";
    public static final String CURRENT_RELEASE_VERSION = "CurrentReleaseVersion";

    private final long currentReleaseID;
    private final String currentReleaseVersion;
    private final Map<String, Long> releasedVersions = new TreeMap<String, Long>();
    private final Map<String, UpdateInfo> updateInfos = new HashMap<String, UpdateInfo>();

    /**
     * @throws ParseException when a property is missing or empty, or a document's release IDs are
     *         missing, too many, out of order or after the current release
     */
    public ArtifactUpdate(String jarLoc, Properties properties) throws ParseException {
        // Both current-release properties are read before the loop because checkNotAfterCurrent
        // compares every document's IDs against currentReleaseID.
        currentReleaseVersion = getRequired(properties, CURRENT_RELEASE_VERSION, jarLoc);
        // A non-numeric release ID throws NumberFormatException rather than ParseException.
        currentReleaseID = Long.parseLong(getRequired(properties, CURRENT_RELEASE_ID, jarLoc));
        for (String name : properties.stringPropertyNames()) {
            String value = properties.getProperty(name).trim();
            // Only keys with the prefix and a dot are version mappings, and the version is the
            // rest of the key. For example, "ReleasedVersionMapping.1.0=3" maps "1.0" to 3. Values
            // are trimmed first.
            if (name.startsWith(RELEASED_VERSION_MAPPING_PREFIX + ".")) {
                releasedVersions.put(name.substring(RELEASED_VERSION_MAPPING_PREFIX.length() + 1), Long.parseLong(value));
            } else if (name.startsWith("/")) {
                if (value.isEmpty()) {
                    throw new ParseException(
                        SeedingMessageLogger.severeArtifactUpdateNullEmptyCreatedLastUpdatedReleaseIDs(jarLoc), 0);
                }
                // Keys starting with "/" are documents, and every other key is ignored. Both of a
                // document's IDs must not be later than this jar's own release.
                UpdateInfo updateInfo = new UpdateInfo(name, value);
                checkNotAfterCurrent("CreatedReleaseID", updateInfo.getCreatedReleaseID(), name);
                checkNotAfterCurrent("LastUpdatedReleaseID", updateInfo.getLastUpdatedReleaseID(), name);
                updateInfos.put(name, updateInfo);
            }
        }
    }

    /**
     * A missing property and a blank one are rejected alike. The returned value is trimmed.
     */
    private static String getRequired(Properties properties, String name, String jarLoc) throws ParseException {
        String value = properties.getProperty(name, "").trim();
        if (value.isEmpty()) {
            throw new ParseException(SeedingMessageLogger.severeArtifactUpdateInvalidPropertyValue(name, jarLoc), 0);
        }
        return value;
    }

    private void checkNotAfterCurrent(String releaseIDName, long releaseID, String docURL) throws ParseException {
        // An ID equal to the current release is allowed.
        if (releaseID > currentReleaseID) {
            throw new ParseException(SeedingMessageLogger.severeArtifactUpdateInvalidReleaseID(releaseIDName, releaseID,
                                                                                               docURL, currentReleaseID), 0);
        }
    }

    public long getCurrentReleaseID() {
        return currentReleaseID;
    }

    public String getCurrentReleaseVersion() {
        return currentReleaseVersion;
    }

    /** The release ID of each released version. */
    public Map<String, Long> getReleasedVersions() {
        return releasedVersions;
    }

    /** The release IDs of a document; null when the file names none. */
    public UpdateInfo getUpdateInfo(String docURL) {
        return updateInfos.get(docURL);
    }

    public Collection<UpdateInfo> getUpdateInfos() {
        return updateInfos.values();
    }
}
