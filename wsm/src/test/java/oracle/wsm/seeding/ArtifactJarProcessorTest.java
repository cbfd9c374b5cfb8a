/*
 * Tests ArtifactJarProcessor, which reads an artifact jar's wsm-artifact.properties and documents
 * and compares them with the release the repository last recorded in a Contribution. The processor
 * helper writes the jar, builds the Contribution and hands both to the processor. findDiffDocs
 * gives each changed document an op code, and opCodes reduces the result to strings for
 * comparison. Further tests check that reading jar bytes leaves no temporary jar open, and that
 * malformed release IDs are refused with the expected message IDs.
 */
package oracle.wsm.seeding;

import static oracle.wsm.seeding.TestArtifactJars.jar;
import static oracle.wsm.seeding.TestArtifactJars.policy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.wsm.policy.schema.contribution.Contribution;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArtifactJarProcessorTest {

    /**
     * Current release ID 3 with version 3.0, and versions 1.0, 2.0 and 3.0 mapped to IDs 1, 2 and
     * 3.
     */
    private static final String RELEASES = "CurrentReleaseID=3\nCurrentReleaseVersion=3.0\nReleasedVersionMapping.1.0=1\n"
        + "ReleasedVersionMapping.2.0=2\nReleasedVersionMapping.3.0=3\n";

    @TempDir
    Path dir;

    /**
     * highestReleaseID stands for the release the repository already holds, and the jar name
     * matches the jar's path under artifacts.
     */
    private ArtifactJarProcessor processor(long highestReleaseID, String properties, String... documents) throws Exception {
        Path jar = jar(dir.resolve("artifacts/wsm/wsm-seed-policies.jar"), properties, documents);
        Contribution contribution = new Contribution();
        contribution.setJarName("wsm/wsm-seed-policies");
        contribution.setHighestReleaseID(highestReleaseID);
        return new ArtifactJarProcessor(jar.toString(), Files.readAllBytes(jar), contribution);
    }

    /**
     * A TreeMap keeps the document names sorted, so failure messages print in a stable order.
     */
    private static Map<String, String> opCodes(Map<String, ArtifactJarProcessor.DocEntry> diffDocs) {
        Map<String, String> opCodes = new TreeMap<String, String>();
        diffDocs.forEach((name, entry) -> opCodes.put(name, entry.getOPCode().toString()));
        return opCodes;
    }

    @Test
    void findsTheDocumentsCreatedUpdatedAndDroppedAfterTheRepositorysRelease() throws Exception {
        // Each document lists its release IDs. With the repository at 2: b (1 3) is UPDATE, c (3)
        // is CREATE, d (1 3) has no document in the jar and is DELETE, and a (1) and e (1 2) are
        // left out.
        String properties = RELEASES + "/policies/a=1\n/policies/b=1 3\n/policies/c=3\n/policies/d=1 3\n/policies/e=1 2\n";
        String[] documents = { "policies/a", policy("a", ""), "policies/b", policy("b", ""), "policies/c", policy("c", ""),
                               "policies/e", policy("e", "") };
        ArtifactJarProcessor processor = processor(2, properties, documents);
        Map<String, ArtifactJarProcessor.DocEntry> diffDocs = processor.findDiffDocs();
        assertEquals(Map.of("/policies/b", "UPDATE", "/policies/c", "CREATE", "/policies/d", "DELETE"), opCodes(diffDocs));
        // An update carries the document's bytes from the jar.
        assertTrue(new String((byte[]) diffDocs.get("/policies/b").getDocContent()).contains("Name='b'"));
        // A delete carries no content.
        assertNull(diffDocs.get("/policies/d").getDocContent());
        // For the updated b, the versions to check are 1.0 and 2.0; the newly created c has none.
        assertEquals(Set.of("1.0", "2.0"), processor.getVersionsToCheck("/policies/b"));
        assertEquals(Set.of(), processor.getVersionsToCheck("/policies/c"));

        // After findDiffDocs, the Contribution carries the jar's current version 3.0 and ID 3.
        Contribution contribution = processor.getContribution();
        assertEquals("wsm/wsm-seed-policies", contribution.getJarName());
        assertEquals("3.0", contribution.getReleaseVersion());
        assertEquals(3, contribution.getHighestReleaseID());

        // From release 0, every listed document present in the jar is CREATE, and d is still
        // DELETE.
        assertEquals(Map.of("/policies/a", "CREATE", "/policies/b", "CREATE", "/policies/c", "CREATE", "/policies/d", "DELETE",
                            "/policies/e", "CREATE"), opCodes(processor(0, properties, documents).findDiffDocs()));
        // A repository already at release 3 yields no changes.
        assertEquals(Map.of(), processor(3, properties, documents).findDiffDocs());
    }

    /** The temporary jars that SeedingUtil writes from jar bytes and this process still holds open. */
    private static List<Path> openTemporaryJars() throws IOException {
        // Lists this process's open descriptors under /proc/self/fd and resolves each link to its
        // file.
        try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
            return descriptors.map(descriptor -> {
                try {
                    return Files.readSymbolicLink(descriptor);
                } catch (IOException closed) {
                    // A descriptor that closed after the listing keeps its own numeric name, so
                    // the filter drops it.
                    return descriptor;
                }
            }).filter(file -> file.getFileName().toString().startsWith("wsmArtifact")).collect(Collectors.toList());
        }
    }

    @Test
    void closesTheJarsItReadsFromBytes() throws Exception {
        processor(0, RELEASES + "/policies/a=1\n", "policies/a", policy("a", ""));
        Path jar = dir.resolve("artifacts/wsm/wsm-seed-policies.jar");
        // Both versions and IDs come back as strings.
        assertEquals(Map.of("1.0", "1", "2.0", "2", "3.0", "3"),
                     SeedingUtil.getVersionToIDMappingFromArtifactJarByte(jar.toString(), Files.readAllBytes(jar)));
        // The jar read from bytes must not stay open once the call returns.
        assertEquals(List.of(), openTemporaryJars());
    }

    private void assertRefused(String messageId, String properties, String... documents) {
        // The failure can happen while building the jar or constructing the processor; only the
        // message prefix is checked.
        Exception refused = assertThrows(Exception.class, () -> processor(0, properties, documents));
        assertTrue(refused.getMessage().startsWith(messageId + ": "), refused.getMessage());
    }

    @Test
    void refusesAJarWithoutValidReleaseIDs() {
        // With null properties the jar has no wsm-artifact.properties entry at all.
        assertThrows(FileNotFoundException.class, () -> processor(0, null, "policies/a", policy("a", "")));
        // CurrentReleaseID is missing.
        assertRefused("WSM-26308", "CurrentReleaseVersion=3.0\n");
        // A document in the jar that is not listed in the properties is refused, and so is a
        // listed document with no IDs.
        assertRefused("WSM-26309", RELEASES, "policies/a", policy("a", ""));
        assertRefused("WSM-26309", RELEASES + "/policies/a=\n", "policies/a", policy("a", ""));
        // Three IDs are refused, and so are IDs in descending order.
        assertRefused("WSM-26304", RELEASES + "/policies/a=1 2 3\n", "policies/a", policy("a", ""));
        assertRefused("WSM-26306", RELEASES + "/policies/a=2 1\n", "policies/a", policy("a", ""));
        // ID 4 is past the current release 3, and the full message is checked.
        ParseException afterCurrent = assertThrows(ParseException.class, () -> processor(0, RELEASES + "/policies/a=2 4\n",
                                                                                          "policies/a", policy("a", "")));
        assertEquals("WSM-26305: The \"LastUpdatedReleaseID\" release id \"4\" of a document \"/policies/a\" should not be"
                     + " greater than the current release id \"3\".", afterCurrent.getMessage());
    }
}
