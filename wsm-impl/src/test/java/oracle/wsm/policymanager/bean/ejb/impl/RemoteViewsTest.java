/*
 * Drives the three remote views as a client would. Each view wraps a StatelessRemoteObject whose
 * factory is the bean class's constructor, so every call gets a new bean instance and goes through
 * SessionRemoteMethodInvoker. DOCUMENTS is one static view shared by all the tests, and each test
 * that writes through it uses its own policy name prefix, which keeps their documents apart in the
 * store they share. The upgrade test alone sets wsm.mds.url, to an in-memory H2 database, and puts
 * the old value back in a finally block.
 */
package oracle.wsm.policymanager.bean.ejb.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.bean.ejb.IRemoteDocumentManager;
import oracle.wsm.policymanager.bean.ejb.IRemoteUpgradeManager;
import oracle.wsm.policymanager.bean.ejb.IRemoteUsageTracker;

import org.junit.jupiter.api.Test;

import weblogic.ejb.container.internal.StatelessRemoteObject;

class RemoteViewsTest {

    static final IRemoteDocumentManager DOCUMENTS =
        new DocumentManager_atz1bx_IRemoteDocumentManagerImpl(new StatelessRemoteObject(DocumentManager_atz1bx_Impl::new));

    /**
     * Builds a minimal security policy with an empty wsp:All, splicing in its Name and any extra
     * attributes; an empty attributes string only leaves a double space.
     */
    static String policy(String name, String attributes) {
        return "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='http://schemas.oracle.com/ws/2006/01/policy'"
            + " Name='" + name + "' orawsp:category='security' " + attributes + "><wsp:All/></wsp:Policy>";
    }

    @Test
    void documentManagerWritesRetrievesKeepsVersionsPromotesAndDeletes() throws Exception {
        DOCUMENTS.writeDocuments(null, List.of(policy("remote/p1", "orawsp:attachTo='binding.server'")), "WRITE_NEW");
        // The same name in WRITE_EXISTING mode with a different attachTo adds a second version,
        // which is why two versions are expected below.
        DOCUMENTS.writeDocuments(List.of(policy("remote/p1", "orawsp:attachTo='binding.client'")), "WRITE_EXISTING", "alice");
        assertTrue(DOCUMENTS.retrieveDocumentNames("type(\"policies\", true, \"remote\", null)").contains("/policies/remote/p1"));
        assertEquals(2, DOCUMENTS.retrieveDocumentVersions("/policies/remote/p1", null).get("/policies/remote/p1").size());

        // Version 1 is the first write, with binding.server, so once it is promoted to tip the
        // retrieved content holds binding.server again.
        DOCUMENTS.promoteDocumentToTip("/policies/remote/p1", 1);
        assertTrue(DOCUMENTS.retrieveDocuments("/policies/remote/p1", null).get("/policies/remote/p1").contains("binding.server"));
        DOCUMENTS.deleteDocuments("/policies/remote/p1");
        assertEquals(Set.of(), DOCUMENTS.retrieveDocumentNames("type(\"policies\", true, \"remote\", null)"));
    }

    @Test
    void usageTrackerRecordsRetrievesAndPurges() throws Exception {
        IRemoteUsageTracker tracker =
            new UsageTracker_oi3aq7_IRemoteUsageTrackerImpl(new StatelessRemoteObject(UsageTracker_oi3aq7_Impl::new));
        DOCUMENTS.writeDocuments(null, List.of(policy("usage/p1", "")), "WRITE_ALWAYS");
        Map<String, String> service = Map.of("SUBJECT_TYPE", "WS_SERVICE", "APPLICATION", "app", "SERVICE", "Quote(1)");

        // The last argument is null, and the used map is expected to show the status unknown for
        // the policy.
        tracker.recordUsage(new ResourcePattern(service).getAbsolutePortableExpression(), "/policies/usage/p1", null);
        assertEquals(Map.of("/policies/usage/p1", "unknown"), tracker.retrieveDocumentsUsedMap(service));
        assertEquals(Set.of(service), tracker.retrieveDocumentUsage("/policies/usage/p1"));
        tracker.purgeUsage();
        assertEquals(Map.of(), tracker.retrieveDocumentsUsedMap(service));
    }

    @Test
    void upgradeManagerMarksSeededAndUpgradesFromAJarMap() throws Exception {
        String defaultStore = System.getProperty("wsm.mds.url");
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive after its last connection
        // closes, so its content persists from one bean call to the next.
        System.setProperty("wsm.mds.url", "jdbc:h2:mem:remote-upgrades;DB_CLOSE_DELAY=-1");
        try {
            IRemoteUpgradeManager upgrades =
                new UpgradeManager_twjrmj_IRemoteUpgradeManagerImpl(new StatelessRemoteObject(UpgradeManager_twjrmj_Impl::new));
            assertFalse(upgrades.isSeeded());
            // markAsSeeded returns false on a store not seeded before, and the store counts as
            // seeded afterwards.
            assertFalse(upgrades.markAsSeeded("fresh"));
            assertTrue(upgrades.isSeeded());

            Map<String, byte[]> jars = Map.of("/x/artifacts/wsm/wsm-seed-policies.jar", jar());
            assertEquals(Map.of("oracle/p1", "CREATE"), upgrades.upgradeWSMPolicyRepository(jars));
            // A second run over the same jar is expected to report no actions.
            assertEquals(Map.of(), upgrades.upgradeWSMPolicyRepository(jars));
            // Read while the property names the H2 database, so only the upgraded policy is
            // expected, not those of the other tests.
            assertEquals(Set.of("/policies/oracle/p1"), DOCUMENTS.retrieveDocumentNames(""));
        } finally {
            System.setProperty("wsm.mds.url", defaultStore);
        }
    }

    @Test
    void declaredBeanExceptionsReachTheCallerAsTheyAreAndOthersAsRemoteExceptions() throws Exception {
        DOCUMENTS.writeDocuments(null, List.of(policy("errors/p1", "")), "WRITE_ALWAYS");
        IOException exists =
            assertThrows(IOException.class, () -> DOCUMENTS.writeDocuments(null, List.of(policy("errors/p1", "")), "WRITE_NEW"));
        // RemoteException is itself an IOException, so this check is what proves the declared
        // exception was passed through rather than wrapped.
        assertFalse(exists instanceof RemoteException);
        assertTrue(exists.getMessage().contains("WSM-02413"), exists.getMessage());

        IRemoteUsageTracker tracker =
            new UsageTracker_oi3aq7_IRemoteUsageTrackerImpl(new StatelessRemoteObject(UsageTracker_oi3aq7_Impl::new));
        // The null first argument is expected to make the bean throw IllegalArgumentException,
        // which recordUsage does not declare, so the container hands it over as the cause of a
        // RemoteException.
        RemoteException undeclared = assertThrows(RemoteException.class, () -> tracker.recordUsage(null, "/policies/errors/p1"));
        assertInstanceOf(IllegalArgumentException.class, undeclared.getCause());
    }

    /** An artifact jar of release 1.0 holding the policy oracle/p1. */
    static byte[] jar() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip in try-with-resources writes its central directory, so toByteArray after
        // the block returns a complete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/wsm-artifact.properties"));
            zip.write("CurrentReleaseID=1\nCurrentReleaseVersion=1.0\n/policies/oracle/p1=1\n".getBytes(StandardCharsets.ISO_8859_1));
            zip.putNextEntry(new ZipEntry("META-INF/policies/oracle/p1"));
            zip.write(policy("oracle/p1", "").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
