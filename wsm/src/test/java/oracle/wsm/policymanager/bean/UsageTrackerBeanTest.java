/*
 * Checks UsageTrackerBean on a repository seeded with two policies. It records which documents a
 * subject uses, reads that usage from both the subject side and the document side, then purges it.
 * Each recordUsage for a subject replaces that subject's earlier entries, as the second call
 * shows.
 */
package oracle.wsm.policymanager.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.repository.IRepository;

import org.junit.jupiter.api.Test;

class UsageTrackerBeanTest {

    static final Map<String, String> SERVICE = Map.of("SUBJECT_TYPE", "WS_SERVICE", "APPLICATION", "app",
                                                      "SERVICE", "Quote(1)");

    @Test
    void recordsAndRetrievesUsageBothWaysAndPurges() throws Exception {
        IRepository repository = DocumentManagerBeanTest.database();
        new DocumentManagerBean(repository).writeDocuments(null, List.of(DocumentManagerBeanTest.policy("oracle/p1", ""),
                                                                         DocumentManagerBeanTest.policy("oracle/p2", "")),
                                                           "WRITE_NEW");
        UsageTrackerBean tracker = new UsageTrackerBean(repository);
        // The service name contains parentheses, and the round trip through the portable
        // expression must give back an identical map.
        String subject = new ResourcePattern(SERVICE).getAbsolutePortableExpression();

        tracker.recordUsage(subject, "/policies/oracle/p1 OR /policies/oracle/p2", null);
        // Usage recorded from a plain expression has status "unknown".
        assertEquals(Map.of("/policies/oracle/p1", "unknown", "/policies/oracle/p2", "unknown"),
                     tracker.retrieveDocumentsUsedMap(SERVICE));
        assertEquals(Set.of(SERVICE), tracker.retrieveDocumentUsage("/policies/oracle/p1"));

        // The map form keys expressions by status. This call leaves the subject using only p2,
        // disabled, so p1 has no users left.
        tracker.recordUsage(subject, Map.of("disabled", "/policies/oracle/p2"), null);
        assertEquals(Map.of("/policies/oracle/p2", "disabled"), tracker.retrieveDocumentsUsedMap(SERVICE));
        assertEquals("/policies/oracle/p2", tracker.retrieveDocumentsUsed(SERVICE));
        assertEquals(Map.of(), tracker.retrieveDocumentUsageMap("/policies/oracle/p1"));

        // A document can use another document; its user comes back as a DOCUMENT subject split
        // into type and URI.
        tracker.recordUsage("/policysets/global/s1", "/policies/oracle/p1");
        assertEquals(Set.of(Map.of("SUBJECT_TYPE", "DOCUMENT", "DOCUMENTTYPE", "policysets", "DOCUMENTURI", "global/s1")),
                     tracker.retrieveDocumentUsage("/policies/oracle/p1"));
        // Reverse lookup accepts only single document paths.
        assertThrows(IllegalArgumentException.class, () -> tracker.retrieveDocumentUsage("type(\"policies\", true, null, null)"));

        tracker.purgeUsage();
        assertEquals(Map.of(), tracker.retrieveDocumentsUsedMap(SERVICE));
        assertEquals(Set.of(), tracker.retrieveDocumentUsage("/policies/oracle/p1"));
    }
}
