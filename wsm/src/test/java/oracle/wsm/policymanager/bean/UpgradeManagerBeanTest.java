/*
 * Runs UpgradeManagerBean end to end on an in-memory H2 store chosen through the wsm.mds.url
 * property. It first shows that upgrade fails with no server domain. It then builds a middleware
 * home and domain holding a seed jar, seeds the store, resets it and upgrades it to a second
 * release. A no-argument DocumentManagerBean reads the same store and checks the outcome of each
 * step. The finally block restores both properties so later tests see the default store.
 */
package oracle.wsm.policymanager.bean;

import static oracle.wsm.seeding.TestArtifactJars.domain;
import static oracle.wsm.seeding.TestArtifactJars.jar;
import static oracle.wsm.seeding.TestArtifactJars.policy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeManagerBeanTest {

    @TempDir
    Path dir;

    @Test
    void seedsResetsAndUpgradesFromTheServersDomainJarsAndNotOutsideTheServer() throws Exception {
        String defaultStore = System.getProperty("wsm.mds.url");
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive between connections, so the
        // separate beans see one another's writes.
        System.setProperty("wsm.mds.url", "jdbc:h2:mem:upgrades;DB_CLOSE_DELAY=-1");
        try {
            UpgradeManagerBean upgrades = new UpgradeManagerBean();
            // With wsm.domain.home unset, the upgrade is refused with WSM-26338.
            IOException outside = assertThrows(IOException.class, upgrades::upgradeWSMPolicyRepository);
            assertTrue(outside.getMessage().startsWith("WSM-26338: "), outside.getMessage());

            Path mwHome = dir.resolve("mw");
            // The text entry names the current release and, per document, the release ids that
            // shipped it; here both policies belong to release 1.
            Path jar = jar(mwHome.resolve("oracle_common/owsm/artifacts/wsm/wsm-seed-policies.jar"),
                           "CurrentReleaseID=1\nCurrentReleaseVersion=1.0\nReleasedVersionMapping.1.0=1\n"
                           + "/policies/oracle/p1=1\n/policies/oracle/p2=1\n",
                           "policies/oracle/p1", policy("oracle/p1", ""), "policies/oracle/p2", policy("oracle/p2", ""));
            System.setProperty("wsm.domain.home", domain(dir.resolve("domain"), mwHome, jar).toString());
            // markAsSeeded returns false when the store was not seeded before, and true on the
            // later call at the end.
            assertFalse(upgrades.markAsSeeded("fresh"));
            assertTrue(upgrades.isSeeded());
            // Marking the store seeded does not mark the component; only seedWSMPolicyRepository
            // does.
            assertFalse(upgrades.isComponentSeeded("wsm/wsm-seed-policies"));
            upgrades.seedWSMPolicyRepository();
            assertTrue(upgrades.isComponentSeeded("wsm/wsm-seed-policies"));
            DocumentManagerBean documents = new DocumentManagerBean();
            assertEquals(Set.of("/policies/oracle/p1", "/policies/oracle/p2"), documents.retrieveDocumentNames(""));

            documents.writeDocuments(null, List.of(policy("acme/own", "")), "WRITE_NEW");
            // A reset with true deletes documents the seed jar does not ship (acme/own) and
            // rewrites the shipped ones. Keys drop the /policies/ prefix.
            assertEquals(Map.of("acme/own", "DELETE", "oracle/p1", "UPDATE", "oracle/p2", "UPDATE"),
                         upgrades.resetWSMPolicyRepository(true));
            assertEquals(Set.of("/policies/oracle/p1", "/policies/oracle/p2"), documents.retrieveDocumentNames(""));

            // release 2.0 changes both; p1 was customized, p2 is still as release 1.0 shipped it
            Files.createDirectories(mwHome.resolve("oracle_common/modules/oracle.wsm.common"));
            // The copy under modules keeps the release 1.0 content as the baseline. p1 then
            // diverges from it, while p2 stays identical.
            Files.copy(jar, mwHome.resolve("oracle_common/modules/oracle.wsm.common/wsm-seed-policies_1.0.jar"));
            documents.writeDocuments(null, List.of(policy("oracle/p1", "orawsp:custom='yes'")), "WRITE_EXISTING");
            jar(jar, "CurrentReleaseID=2\nCurrentReleaseVersion=2.0\nReleasedVersionMapping.1.0=1\nReleasedVersionMapping.2.0=2\n"
                + "/policies/oracle/p1=1 2\n/policies/oracle/p2=1 2\n", "policies/oracle/p1", policy("oracle/p1", "orawsp:release='2'"),
                "policies/oracle/p2", policy("oracle/p2", "orawsp:release='2'"));
            // Only the unchanged p2 takes the release 2 content; the customized p1 is reported
            // NOT_UPDATED and keeps its custom attribute.
            assertEquals(Map.of("oracle/p1", "NOT_UPDATED", "oracle/p2", "UPDATE"), upgrades.upgradeWSMPolicyRepository());
            Map<String, String> upgraded = documents.retrieveDocuments("", null);
            assertTrue(upgraded.get("/policies/oracle/p1").contains("custom"));
            assertTrue(upgraded.get("/policies/oracle/p2").contains("release"));
            assertTrue(upgrades.markAsSeeded("again"));
        } finally {
            System.clearProperty("wsm.domain.home");
            System.setProperty("wsm.mds.url", defaultStore);
        }
    }
}
