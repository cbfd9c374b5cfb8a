/*
 * Exercises DocumentManagerBean against a repository from RepositoryTest.database(). It writes
 * policy and policy-set XML built by the two helpers, then reads it back through path expressions
 * such as "/policies/oracle/p1" and type(...) queries joined with OR. The write mode string
 * (WRITE_NEW, WRITE_EXISTING, WRITE_ALWAYS) decides whether a write may create a document, replace
 * one, or do either. Refused writes surface as IOException with a WSM code in the message. Later
 * tests cover version history, deletion rules, repository metadata and the no-argument bean that
 * works on the default store.
 */
package oracle.wsm.policymanager.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.repository.mds.RepositoryTest;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;

import org.junit.jupiter.api.Test;

class DocumentManagerBeanTest {

    static final String NS = "xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='http://schemas.oracle.com/ws/2006/01/policy'";

    /**
     * Builds a security policy with an empty wsp:All body. extra is pasted verbatim as more
     * attributes, so callers pass "" or attribute text such as orawsp:attachTo='binding.any'. The
     * literal "All" in the body is what the light-weight check later looks for.
     */
    static String policy(String name, String extra) {
        return "<wsp:Policy " + NS + " Name='" + name + "' orawsp:category='security' " + extra + "><wsp:All/></wsp:Policy>";
    }

    /**
     * Builds a policy set whose single enabled reference points at the given policy name. The bean
     * stores it under /policysets/global/, so s1 is later deleted as /policysets/global/s1.
     */
    static String policySet(String name, String policy) {
        return "<sca:policySet xmlns:sca='http://docs.oasis-open.org/ns/opencsa/sca/200912' " + NS + " name='" + name
            + "' appliesTo='ws-service()'><wsp:PolicyReference URI='" + policy + "' orawsp:status='enabled'/></sca:policySet>";
    }

    /**
     * UsageTrackerBeanTest also calls this and policy(...) to set up its own repository.
     */
    static IRepository database() throws Exception {
        return RepositoryTest.database();
    }

    @Test
    void writesInEachModeAndRefusesTheWrongOnes() throws Exception {
        DocumentManagerBean manager = new DocumentManagerBean(database());
        // The first WRITE_NEW creates p1, so repeating the same call must fail because the name
        // now exists.
        manager.writeDocuments(null, List.of(policy("oracle/p1", "")), "WRITE_NEW");
        IOException exists = assertThrows(IOException.class,
                                          () -> manager.writeDocuments(null, List.of(policy("oracle/p1", "")), "WRITE_NEW"));
        assertTrue(exists.getMessage().contains("WSM-02413"), exists.getMessage());
        IOException missing = assertThrows(IOException.class, () -> manager.writeDocuments(
            null, List.of(policy("oracle/p2", "")), "WRITE_EXISTING"));
        assertTrue(missing.getMessage().contains("WSM-02412"), missing.getMessage());

        // WRITE_EXISTING replaces p1, as the attachTo check below proves, and WRITE_ALWAYS creates
        // p2 since it accepts either case.
        manager.writeDocuments(null, List.of(policy("oracle/p1", "orawsp:attachTo='binding.any'")), "WRITE_EXISTING");
        manager.writeDocuments(null, List.of(policy("oracle/p2", "")), "WRITE_ALWAYS");
        // Two paths joined with OR give one map entry per matched document, keyed by its full
        // path.
        Map<String, String> found = manager.retrieveDocuments("/policies/oracle/p1 OR /policies/oracle/p2", null);
        assertTrue(found.get("/policies/oracle/p1").contains("binding.any"));
        assertNotNull(found.get("/policies/oracle/p2"));
    }

    @Test
    void retrievesDocumentsAndNamesWithFlags() throws Exception {
        DocumentManagerBean manager = new DocumentManagerBean(database());
        manager.writeDocuments(null, List.of(policy("oracle/p1", "orawsp:attachTo='binding.any'"),
                                             policy("acme/p2", "")), "WRITE_NEW");
        // An empty expression matches every stored document, and names come back with the
        // /policies/ prefix.
        assertEquals(Set.of("/policies/oracle/p1", "/policies/acme/p2"), manager.retrieveDocumentNames(""));

        // The type(...) query selects policies under the oracle folder, so acme/p2 is left out.
        // The flags drop the body, add version data and spell out the attachTo shorthand.
        Map<String, String> found = manager.retrieveDocuments("type(\"policies\", true, \"oracle\", null) OR /policies/none",
                                                              Map.of("light-weight", "true", "version-info", "true",
                                                                     "expand-attachTo", "true"));
        // A named path that matches nothing still appears as a key, mapped to null.
        assertEquals(Set.of("/policies/oracle/p1", "/policies/none"), found.keySet());
        assertNull(found.get("/policies/none"));
        String p1 = found.get("/policies/oracle/p1");
        assertFalse(p1.contains("All"), p1);
        // binding.any comes back expanded to "binding.client, binding.server", and a first write
        // carries versionNumber="1".
        assertTrue(p1.contains("versionNumber=\"1\"") && p1.contains("binding.client, binding.server"), p1);

        // A since value one second in the future excludes the document entirely; unlike a missing
        // path, it leaves no key at all.
        long later = System.currentTimeMillis() + 1000;
        assertEquals(Set.of(), manager.retrieveDocuments("/policies/acme/p2", Map.of("since", String.valueOf(later))).keySet());
    }

    @Test
    void keepsVersionsDeletesOneAndPromotesToTip() throws Exception {
        DocumentManagerBean manager = new DocumentManagerBean(database());
        // Three WRITE_ALWAYS writes of one name make versions 1, 2 and 3, each with its own
        // attachTo so version 1 can be recognised after promotion.
        for (String attachTo : new String[] { "binding.server", "binding.client", "binding.any" }) {
            manager.writeDocuments(null, List.of(policy("oracle/p1", "orawsp:attachTo='" + attachTo + "'")), "WRITE_ALWAYS");
        }
        assertEquals(3, manager.retrieveDocumentVersions("/policies/oracle/p1", null).get("/policies/oracle/p1").size());
        manager.deleteDocumentVersion("/policies/oracle/p1", 2);
        assertEquals(2, manager.retrieveDocumentVersions("/policies/oracle/p1", null).get("/policies/oracle/p1").size());
        // Deleting a version that is already gone throws IllegalStateException, and an expression
        // that is not a single document path throws IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> manager.deleteDocumentVersion("/policies/oracle/p1", 2));
        assertThrows(IllegalArgumentException.class, () -> manager.deleteDocumentVersion("type(\"policies\", true, null, null)", 1));

        // Promoting version 1 makes a new tip from it rather than rewinding: the tip shows
        // binding.server and the history grows from 2 back to 3 entries.
        manager.promoteDocumentToTip("/policies/oracle/p1", 1);
        assertTrue(manager.retrieveDocuments("/policies/oracle/p1", null).get("/policies/oracle/p1").contains("binding.server"));
        assertEquals(3, manager.retrieveDocumentVersions("/policies/oracle/p1", null).get("/policies/oracle/p1").size());
    }

    @Test
    void deletesDocumentsButNotReadOnlyOrReferencedOnes() throws Exception {
        IRepository repository = database();
        DocumentManagerBean manager = new DocumentManagerBean(repository);
        manager.writeDocuments(null, List.of(policy("oracle/p1", ""), policySet("s1", "oracle/p1")), "WRITE_NEW");
        // A raw session stores oracle/ro as read-only. The test relies on retrieving a
        // not-yet-stored name still yielding a document that update fills and commit(false) saves.
        ISession seeding = repository.createSession("seed", Locale.ENGLISH);
        seeding.retrieveDocuments(new SearchExpression().add(new SearchCriterion("policies", "oracle/ro")), false).get(0)
            .update(RepositoryTest.xml(policy("oracle/ro", "orawsp:readOnly='true'")));
        seeding.commit(false);

        // A read-only document refuses deletion with WSM-02400, and a policy still referenced by
        // set s1 refuses it with WSM-02401.
        IOException readOnly = assertThrows(IOException.class, () -> manager.deleteDocuments("/policies/oracle/ro"));
        assertTrue(readOnly.getMessage().contains("WSM-02400"), readOnly.getMessage());
        IOException referenced = assertThrows(IOException.class, () -> manager.deleteDocuments("/policies/oracle/p1"));
        assertTrue(referenced.getMessage().contains("WSM-02401"), referenced.getMessage());

        // Order matters: the set goes first so p1 is no longer referenced. Only the read-only
        // policy is left afterwards.
        manager.deleteDocuments("/policysets/global/s1");
        manager.deleteDocuments("/policies/oracle/p1");
        assertEquals(Set.of("/policies/oracle/ro"), manager.retrieveDocumentNames(""));
    }

    @Test
    void tellsRepositoryInfo() throws Exception {
        DocumentManagerBean manager = new DocumentManagerBean(database());
        long before = System.currentTimeMillis();
        manager.writeDocuments(null, List.of(policy("oracle/p1", "")), "WRITE_NEW");
        assertTrue(manager.getWriteTimestamp().getTime() >= before);
        Map<String, Long> perScope = manager.getWriteTimestamp(Set.of("default"));
        // The per-scope map for "default" holds the same millisecond value as the overall write
        // timestamp.
        assertEquals(manager.getWriteTimestamp().getTime(), perScope.get("default"));
        assertNotNull(manager.getRepositoryUID());
        assertEquals("PAAS", manager.fetchPMMode());
        assertTrue(manager.isTransactionalitySupported() && manager.isVersioningSupported());
        assertEquals(Map.of(), manager.getServiceInstancesStatus(Set.of("default")));
    }

    @Test
    void noArgumentBeanWorksOnTheDefaultStore() throws Exception {
        // Two separate no-argument beans see the same document, so both work on the default store.
        new DocumentManagerBean().writeDocuments(null, List.of(policy("default/p1", "")), "WRITE_ALWAYS");
        assertNotNull(new DocumentManagerBean().retrieveDocuments("/policies/default/p1", null).get("/policies/default/p1"));
        assertNotNull(new Repository(MDSInstanceFactory.getMDSInstance(), null).createSession(null, Locale.ENGLISH)
                      .getTimestampInfo());
    }
}
