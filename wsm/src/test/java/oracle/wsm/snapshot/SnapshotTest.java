/*
 * Tests the file snapshot of the policy store. Seeding in snapshot mode writes each document as a
 * file under the domain home. A SnapshotAccessor built over a runtime DocumentManagerBean lists
 * those documents, and refresh brings in repository writes and deletes. A refresh through a bean
 * whose retrieval fails throws IOException, and the accessor's contents stay unchanged.
 */
package oracle.wsm.snapshot;

import static oracle.wsm.seeding.TestArtifactJars.jar;
import static oracle.wsm.seeding.TestArtifactJars.policy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.seeding.handler.processor.SeedingProcessor;
import oracle.wsm.snapshot.accessor.SnapshotAccessor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapshotTest {

    private static final String URL = "jdbc:h2:mem:snapshot;DB_CLOSE_DELAY=-1";

    @TempDir
    Path dir;

    @Test
    void seedingBuildsTheSnapshotThatTheAccessorReadsAndRefreshesFromTheRepository() throws Exception {
        Path jar = jar(dir.resolve("artifacts/wsm/wsm-seed-policies.jar"),
                       "CurrentReleaseID=1\nCurrentReleaseVersion=1.0\n/policies/oracle/p1=1\n/policies/oracle/p2=1\n",
                       "policies/oracle/p1", policy("oracle/p1", "orawsp:readOnly='true'"),
                       "policies/oracle/p2", policy("oracle/p2", ""));
        Path domain = dir.resolve("domain");
        // The snapshot is written under this domain home, and only when snapshot mode is on.
        System.setProperty("wsm.domain.home", domain.toString());
        System.setProperty("wsm.snapshot.mode", "true");
        try {
            SeedingProcessor processor = new SeedingProcessor("owsm", URL, "sa", "", "PAAS");
            processor.start();
            processor.processDocuments(List.of(jar.toString()));
            processor.commit();
            // Each document is stored as its name plus ".xml" under config/fmwconfig/owsm/store.
            assertTrue(Files.isRegularFile(domain.resolve("config/fmwconfig/owsm/store/policies/oracle/p2.xml")));

            DocumentManagerBean runtime =
                new DocumentManagerBean(new Repository(MDSInstanceFactory.getMDSInstance("sa", "", "owsm", URL, false), null));
            // The builder is created over the runtime bean, which refresh later reads from.
            SnapshotAccessor snapshot = SnapshotBuilderFactory.createSnapshotBuilder(runtime).getSnapshotAccessor();
            assertTrue(snapshot.isSnapshotSeeded());
            assertEquals(Set.of("/policies/oracle/p1", "/policies/oracle/p2"), snapshot.retrieve("").keySet());

            // The new policy and the deletion reach only the repository until refresh runs.
            runtime.writeDocuments(null, List.of(policy("acme/own", "")), "WRITE_NEW");
            runtime.deleteDocuments("/policies/oracle/p2");
            snapshot.refresh();
            // After refresh, p2 is gone and acme/own has been added.
            assertEquals(Set.of("/policies/oracle/p1", "/policies/acme/own"), snapshot.retrieve("").keySet());

            // a refresh whose read of the repository fails keeps the snapshot's documents
            DocumentManagerBean unreadable =
                new DocumentManagerBean(new Repository(MDSInstanceFactory.getMDSInstance("sa", "", "owsm", URL, false), null)) {
                    @Override
                    public Map<String, String> retrieveDocuments(String expression, Map<String, String> flags) throws IOException {
                        throw new IOException("repository down");
                    }
                };
            // The failure reaches the caller as the IOException thrown by retrieveDocuments.
            assertThrows(IOException.class, SnapshotBuilderFactory.createSnapshotBuilder(unreadable).getSnapshotAccessor()::refresh);
            assertEquals(Set.of("/policies/oracle/p1", "/policies/acme/own"), snapshot.retrieve("").keySet());
        } finally {
            // Both properties are cleared so later tests do not run in snapshot mode or against
            // this domain.
            System.clearProperty("wsm.domain.home");
            System.clearProperty("wsm.snapshot.mode");
        }
    }
}
