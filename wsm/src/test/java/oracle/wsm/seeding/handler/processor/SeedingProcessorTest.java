/*
 * Drives SeedingProcessor through start, processDocuments, and then commit or rollback against an
 * in-memory H2 MDS store. The test first shows that a rollback writes nothing and leaves the
 * component unseeded. It then shows that a commit seeds the documents and records the component.
 * Finally it rewrites the jar as release 2 and checks which documents a new processor creates,
 * updates or leaves unchanged. Separate DocumentManagerBean and UpgradeManagerBean instances read
 * the store to check what was stored.
 */
package oracle.wsm.seeding.handler.processor;

import static oracle.wsm.seeding.TestArtifactJars.jar;
import static oracle.wsm.seeding.TestArtifactJars.policy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeedingProcessorTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the database between connections, so the readers and the later
     * processor see the same data.
     */
    private static final String URL = "jdbc:h2:mem:seeding;DB_CLOSE_DELAY=-1";

    @TempDir
    Path dir;

    @Test
    void seedsFromArtifactJarsOnCommitNothingOnRollbackAndUpgradesToANewerRelease() throws Exception {
        // At release 1, p1 is read-only and p2 is not.
        Path jar = jar(dir.resolve("artifacts/wsm/wsm-seed-policies.jar"),
                       "CurrentReleaseID=1\nCurrentReleaseVersion=1.0\n/policies/oracle/p1=1\n/policies/oracle/p2=1\n",
                       "policies/oracle/p1", policy("oracle/p1", "orawsp:readOnly='true'"),
                       "policies/oracle/p2", policy("oracle/p2", ""));
        SeedingProcessor processor = new SeedingProcessor("owsm", URL, "sa", "", "PAAS");
        // start opens the unit of work that processDocuments fills and that commit or rollback
        // ends.
        processor.start();
        // Result keys drop the "/policies/" prefix and map to op code names.
        assertEquals(Map.of("oracle/p1", "CREATE", "oracle/p2", "CREATE"), processor.processDocuments(List.of(jar.toString())));
        processor.rollback();
        DocumentManagerBean documents =
            new DocumentManagerBean(new Repository(MDSInstanceFactory.getMDSInstance("sa", "", "owsm", URL, false), null));
        UpgradeManagerBean upgrades =
            new UpgradeManagerBean(new Repository(MDSInstanceFactory.getMDSInstance("sa", "", "owsm", URL, false), null));
        // Rollback left no documents, and the component is not recorded as seeded.
        assertEquals(Set.of(), documents.retrieveDocumentNames(""));
        assertFalse(upgrades.isComponentSeeded("wsm/wsm-seed-policies"));

        processor.start();
        // A directory is accepted too; the jar under it is found and seeded.
        processor.processDocuments(List.of(dir.resolve("artifacts").toString()));
        // commit reports success with true.
        assertTrue(processor.commit());
        assertEquals(Set.of("/policies/oracle/p1", "/policies/oracle/p2"), documents.retrieveDocumentNames(""));
        assertTrue(upgrades.isSeeded());
        assertTrue(upgrades.isComponentSeeded("wsm/wsm-seed-policies"));

        // Release 2 adds a release attribute to p1 and p2 and adds p3; in the jar, p1 and p2
        // differ only in p1's readOnly attribute.
        jar(jar, "CurrentReleaseID=2\nCurrentReleaseVersion=2.0\n/policies/oracle/p1=1 2\n/policies/oracle/p2=1 2\n"
            + "/policies/oracle/p3=2\n", "policies/oracle/p1", policy("oracle/p1", "orawsp:readOnly='true' orawsp:release='2'"),
            "policies/oracle/p2", policy("oracle/p2", "orawsp:release='2'"), "policies/oracle/p3", policy("oracle/p3", ""));
        // A fresh processor reads the repository's recorded release 1 and compares it with the
        // jar's release 2.
        processor = new SeedingProcessor("owsm", URL, "sa", "", "PAAS");
        processor.start();
        // p1 is updated, p2 stays as stored, and p3 is created.
        assertEquals(Map.of("oracle/p1", "UPDATE", "oracle/p2", "NOT_UPDATED", "oracle/p3", "CREATE"),
                     processor.processDocuments(List.of(jar.toString())));
        processor.commit();
        Map<String, String> upgraded = documents.retrieveDocuments("", null);
        assertTrue(upgraded.get("/policies/oracle/p1").contains("release=\"2\""));
        // The stored p2 still lacks the release attribute, confirming NOT_UPDATED.
        assertFalse(upgraded.get("/policies/oracle/p2").contains("release"));
        assertEquals(Set.of("/policies/oracle/p1", "/policies/oracle/p2", "/policies/oracle/p3"), upgraded.keySet());
    }
}
