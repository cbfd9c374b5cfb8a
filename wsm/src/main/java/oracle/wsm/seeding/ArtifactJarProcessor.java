package oracle.wsm.seeding;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import oracle.wsm.policy.schema.contribution.Contribution;
import oracle.wsm.seeding.logging.SeedingMessageLogger;

/**
 * Compares an artifact jar with what its contribution record says the repository holds of it:
 * the documents that the jar's releases after the repository's highest release created, changed
 * or dropped (see {@link ArtifactUpdate}).
 */
public class ArtifactJarProcessor {

    /** The artifact update file, under the jar's META-INF. */
    public static final String ARTIFACT_UPDATE_FILE_NAME = "wsm-artifact.properties";

    /** What to do with a document; NOT_UPDATED and NOT_DELETED only report what was left alone. */
    public enum OPCodeEnum {
        CREATE, UPDATE, DELETE, SKIP, NOT_UPDATED, NOT_DELETED
    }

    /** A document to change, with its content from the jar (null for a dropped document). */
    public static class DocEntry {

        private final OPCodeEnum opCode;
        private final Object docContent;

        DocEntry(OPCodeEnum opCode, Object docContent) {
            this.opCode = opCode;
            this.docContent = docContent;
        }

        public OPCodeEnum getOPCode() {
            return opCode;
        }

        public Object getDocContent() {
            return docContent;
        }
    }

    private final Map<String, Object> documents;
    private final ArtifactUpdate artifactUpdate;
    private final Contribution contribution;

    /**
     * @param contribution the jar's record in the repository; a new one (highest release ID 0) for
     *        a jar never seeded, which makes every document new
     * @throws ParseException when the jar's artifact update file is not valid, or does not name
     *         the release IDs of a document of the jar
     */
    public ArtifactJarProcessor(String jarLoc, byte[] jarBytes, Contribution contribution)
        throws IOException, ParseException {
        this.contribution = contribution;
        documents = SeedingUtil.loadDocumentsFromArtifactJarByte(jarLoc, jarBytes);
        // Removed so that the update file is neither a document nor checked in the loop below.
        artifactUpdate = new ArtifactUpdate(jarLoc, (Properties) documents.remove(ARTIFACT_UPDATE_FILE_NAME));
        // Every document of the jar must have release IDs in the update file; the offset 0 names
        // no position in the text.
        for (String docURL : documents.keySet()) {
            if (artifactUpdate.getUpdateInfo(docURL) == null) {
                throw new ParseException(
                    SeedingMessageLogger.severeArtifactUpdateNullEmptyCreatedLastUpdatedReleaseIDs(jarLoc), 0);
            }
        }
    }

    /**
     * The documents changed since the repository's highest release, by their name
     * /&lt;type&gt;/&lt;URI&gt;: CREATE when created after it, UPDATE when last updated after it,
     * DELETE when dropped after it. Empty when nothing changed.
     */
    public Map<String, DocEntry> findDiffDocs() {
        // This is 0 for a jar never seeded, so every document with a release ID above 0 is new.
        long highestReleaseID = contribution.getHighestReleaseID();
        Map<String, DocEntry> diffDocs = new HashMap<String, DocEntry>();
        for (UpdateInfo updateInfo : artifactUpdate.getUpdateInfos()) {
            // The test is strictly greater. With a highest release of 3: created 2 and updated 5
            // gives UPDATE, created 4 gives CREATE, and a document updated at 3 or earlier is left
            // out.
            if (updateInfo.getLastUpdatedReleaseID() > highestReleaseID) {
                Object content = documents.get(updateInfo.getDocURL());
                // Update info without a document in the jar means the document was dropped.
                OPCodeEnum opCode = content == null ? OPCodeEnum.DELETE
                    : updateInfo.getCreatedReleaseID() > highestReleaseID ? OPCodeEnum.CREATE : OPCodeEnum.UPDATE;
                diffDocs.put(updateInfo.getDocURL(), new DocEntry(opCode, content));
            }
        }
        return diffDocs;
    }

    /**
     * The released versions whose copy of the document the repository may hold unchanged: those
     * from the document's creation up to the repository's highest release.
     */
    public Set<String> getVersionsToCheck(String docURL) {
        Set<String> versions = new TreeSet<String>();
        UpdateInfo updateInfo = artifactUpdate.getUpdateInfo(docURL);
        for (Map.Entry<String, Long> released : artifactUpdate.getReleasedVersions().entrySet()) {
            // Both ends are inclusive. For a document created in release 2, with highest release 4
            // and released versions 1.0→1, 2.0→2, 3.0→4, 4.0→5, the result is {2.0, 3.0}. The
            // TreeSet orders the names as text, and it is empty for an unknown document.
            if (updateInfo != null && released.getValue() >= updateInfo.getCreatedReleaseID()
                && released.getValue() <= contribution.getHighestReleaseID()) {
                versions.add(released.getKey());
            }
        }
        return versions;
    }

    /** The jar's contribution record once the repository holds this jar's release. */
    public Contribution getContribution() {
        // A new record: only the jar name is copied, and the view label equals the release
        // version.
        Contribution updated = new Contribution();
        updated.setJarName(contribution.getJarName());
        updated.setReleaseVersion(artifactUpdate.getCurrentReleaseVersion());
        updated.setViewlabel(artifactUpdate.getCurrentReleaseVersion());
        updated.setHighestReleaseID(artifactUpdate.getCurrentReleaseID());
        return updated;
    }
}
