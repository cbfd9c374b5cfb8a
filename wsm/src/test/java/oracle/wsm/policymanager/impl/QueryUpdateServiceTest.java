/*
 * Tests QueryService and UpdateService against in-memory H2 stores that database() hands out one
 * per call, so tests do not share documents. Each test writes policies, assertion templates or
 * attachments through UpdateService and reads them back through a QueryService built on the same
 * MDSConfig. Helpers turn results into sorted names, ordered error codes or URI sets for
 * comparison. Later tests cover version history, validation, seeding metadata, the default store
 * and the error codes for blank names and for writes on a directory store.
 */
package oracle.wsm.policymanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.namespace.QName;

import oracle.wsm.mds.MDSConfig;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policymanager.IPolicyAttachmentResult;
import oracle.wsm.policymanager.IPolicySubjectAttachmentResult;
import oracle.wsm.policymanager.IQueryService;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.SearchCriteria;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.policymanager.util.PolicyMgrUtil;
import oracle.wsm.seeding.TestArtifactJars;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueryUpdateServiceTest {

    /**
     * Declares the wsp, orawsp and wsu prefixes that the policy and template builders use.
     */
    static final String NS = "xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='" + PolicyConstants.ORAWSP_NAMESPACE
        + "' xmlns:wsu='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd'";
    /**
     * Matches the sp:UsernameToken body element that every built policy and template carries.
     */
    static final QName TOKEN = new QName("urn:acme:sp", "UsernameToken");
    /**
     * Names the orawsp:smartDigest attribute that some policies set through extra.
     */
    static final QName DIGEST = new QName(PolicyConstants.ORAWSP_NAMESPACE, "smartDigest");
    /**
     * Subject expressions for a service and a client in application app; the attachment and
     * validation tests attach policies to them.
     */
    static final String SERVICE = new ResourcePattern(Map.of("SUBJECT_TYPE", "WS_SERVICE", "APPLICATION", "app",
                                                             "SERVICE", "Quote")).getAbsolutePortableExpression();
    static final String CLIENT = new ResourcePattern(Map.of("SUBJECT_TYPE", "WS_CLIENT", "APPLICATION", "app",
                                                            "SERVICE", "Order")).getAbsolutePortableExpression();

    /**
     * Suffix counter: each database() call opens a new store, services0, services1 and so on.
     */
    private static int databases;

    @TempDir
    Path dir;

    /**
     * wsu:Id is the name after its last slash, so "acme/p1" gets Id "p1". For a name with no
     * slash, such as "x", lastIndexOf gives -1 and adding 1 makes 0, so the whole name is used.
     * extra follows the category and attachTo attributes, so a caller adding its own category must
     * remove the built-in one to avoid a duplicate attribute.
     */
    static String policy(String name, String attachTo, String extra) {
        return "<wsp:Policy " + NS + " Name='" + name + "' wsu:Id='" + name.substring(name.lastIndexOf('/') + 1)
            + "' orawsp:category='security' orawsp:attachTo='" + attachTo + "' " + extra
            + "><sp:UsernameToken xmlns:sp='urn:acme:sp'/></wsp:Policy>";
    }

    /**
     * Templates are always server-side security ones; tests make client versions by replacing
     * text.
     */
    static String template(String name) {
        return "<orawsp:AssertionTemplate " + NS + " orawsp:name='" + name + "' orawsp:category='security'"
            + " orawsp:attachTo='binding.server'><sp:UsernameToken xmlns:sp='urn:acme:sp'/></orawsp:AssertionTemplate>";
    }

    static MDSConfig database() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory store alive between connections, so two services
        // on one config see the same data.
        return new MDSConfig("jdbc:h2:mem:services" + databases++ + ";DB_CLOSE_DELAY=-1", "sa", "", "owsm");
    }

    @Test
    void servicesOnAStoreThatCannotBeOpenedAreNotBuilt() {
        // The test expects this URL not to open, so each constructor must throw
        // IllegalStateException instead of returning a service.
        MDSConfig unreachable = new MDSConfig("jdbc:none:store", "sa", "", "owsm");
        assertThrows(IllegalStateException.class, () -> new QueryService(unreachable));
        assertThrows(IllegalStateException.class, () -> new UpdateService(unreachable));
        assertThrows(IllegalStateException.class, () -> new PolicyService(unreachable));
    }

    /**
     * Sorted in natural order so assertions do not depend on repository order.
     */
    static List<String> names(List<IPolicy> policies) {
        List<String> names = new ArrayList<String>();
        for (IPolicy policy : policies) {
            names.add(policy.getPolicyName());
        }
        names.sort(null);
        return names;
    }

    /**
     * Keeps the errors in their original order, which the assertions check.
     */
    static List<String> codes(List<IValidationError> errors) {
        List<String> codes = new ArrayList<String>();
        for (IValidationError error : errors) {
            codes.add(error.getErrorCode());
        }
        return codes;
    }

    static List<IPolicyReference> refs(String... uris) {
        List<IPolicyReference> refs = new ArrayList<IPolicyReference>();
        for (String uri : uris) {
            refs.add(new PolicyReference(uri));
        }
        return refs;
    }

    /**
     * A TreeSet, so duplicate URIs collapse and order is alphabetical.
     */
    static Set<String> uris(List<IPolicyReference> refs) {
        Set<String> uris = new TreeSet<String>();
        for (IPolicyReference ref : refs) {
            uris.add(ref.getPolicyURI());
        }
        return uris;
    }

    @Test
    void createsUpdatesAndDeletesPoliciesAndTemplates() throws Exception {
        MDSConfig config = database();
        UpdateService update = new UpdateService(config);
        QueryService query = new QueryService(config);

        // Policies can be created from objects or strings, singly or in lists, and a new policy
        // starts at version 1.
        IPolicy p1 = update.createPolicy(PolicyMgrUtil.convertStrToPolicy(policy("acme/p1", "binding.server", ""), false));
        assertEquals(1, p1.getVersionInfo().getVersion());
        assertTrue(update.createPolicyFromString(policy("acme/p2", "binding.client", "")).contains("acme/p2"));
        assertEquals(List.of("acme/p3", "acme/p4"), names(update.createPolicy(PolicyMgrUtil.convertStrsToPolicies(
            List.of(policy("acme/p3", "binding.any", ""), policy("acme/p4", "binding.server", "")), false))));
        assertEquals(1, update.createPoliciesFromString(List.of(policy("acme/p5", "binding.client", ""))).size());

        // Updating a policy raises it to version 2 and returns the new text.
        assertTrue(update.updatePolicyFromString(policy("acme/p1", "binding.any", "")).contains("binding.any"));
        assertEquals(2, query.getPolicy("acme/p1").getVersionInfo().getVersion());
        assertTrue(query.getPolicyAsString("acme/p2").contains("binding.client"));
        // updatePolicies returns the stored policies, whose attachTo reflects the new document.
        assertEquals("binding.server", update.updatePolicies(List.of(PolicyMgrUtil.convertStrToPolicy(
            policy("acme/p3", "binding.server", ""), false))).get(0).getAttachTo());

        // Deletion works by name, by full document (the name inside it is used) or by list. A
        // deleted name reads back as null.
        update.deletePolicy("acme/p2");
        update.deletePolicyString(policy("acme/p5", "binding.client", ""));
        update.deletePolicies(List.of("acme/p3"));
        assertNull(query.getPolicy("acme/p2"));
        // The prefix "acme" limits the listing to that folder, while null lists everything.
        assertEquals(List.of("acme/p1", "acme/p4"), names(query.getPolicies("acme")));
        update.deleteAllPolicies();
        assertEquals(List.of(), query.getPolicies(null));

        assertEquals("acme/t1", update.createAssertionTemplate(PolicyMgrUtil.convertStrToAT(template("acme/t1"), false)).getName());
        assertTrue(update.createAssertionTemplateFromString(template("acme/t2")).contains("acme/t2"));
        // Updating a template unchanged still creates version 2.
        assertEquals(2, update.updateAssertionTemplate(query.getAssertionTemplate("acme/t1")).getVersionInfo().getVersion());
        // Replacing "server" with "client" turns the attachTo into binding.client.
        assertTrue(update.updateAssertionTemplateFromString(template("acme/t2").replace("server", "client")).contains("client"));
        assertEquals(2, query.getAssertionTemplates("acme").size());
        update.deleteAssertionTemplate("acme/t1");
        assertNull(query.getAssertionTemplate("acme/t1"));
        update.deleteAllAssertionTemplates();
        assertEquals(List.of(), query.getAssertionTemplatesAsString(null));
    }

    @Test
    void readsPoliciesAndTemplatesByTheirAttributes() throws Exception {
        MDSConfig config = database();
        UpdateService update = new UpdateService(config);
        QueryService query = new QueryService(config);
        // For other/p3 the replace strips the built-in security category, leaving only
        // orawsp:category='management'.
        update.createPoliciesFromString(List.of(
            policy("acme/p1", "binding.server", "orawsp:status='enabled' orawsp:smartDigest='11'"),
            policy("acme/p2", "binding.client", "orawsp:status='disabled' orawsp:smartDigest='22'"),
            policy("other/p3", "binding.server", "orawsp:status='enabled' orawsp:category='management'")
                .replace("orawsp:category='security' ", ""),
            policy("other/p4", "binding.any", "orawsp:status='disabled'")));
        update.createAssertionTemplateFromString(template("acme/t1"));

        // ID lookups use the wsu:Id, the part after the slash. getPolicyByID is given the folder,
        // while getPoliciesByID takes null to search everywhere.
        assertEquals("acme/p1", query.getPolicyByID("acme", "p1").getPolicyName());
        assertEquals(List.of("acme/p2"), names(query.getPoliciesByID(null, "p2")));
        // other/p3 is left out because its category is management.
        assertEquals(List.of("acme/p1", "acme/p2", "other/p4"), names(query.getPoliciesByCategory(null, "security")));
        // A binding.server query also returns other/p4, whose binding.any covers the server side.
        assertEquals(List.of("acme/p1", "other/p3", "other/p4"), names(query.getPoliciesByAttachTo(null, List.of("binding.server"))));
        // A binding.any query returns server, client and any policies alike.
        assertEquals(List.of("acme/p1", "acme/p2", "other/p3", "other/p4"),
                     names(query.getPoliciesByAttachTo(null, List.of("binding.any"))));
        // Within acme only p1 is expected, not the client-side p2.
        assertEquals(List.of("acme/p1"), names(query.getPoliciesByCategoryAndAttachTo("acme", "security",
                                                                                       List.of("binding.any", "binding.server"))));
        assertEquals(List.of("acme/p2", "other/p4"), names(query.getPoliciesByPolicyStatus(null, IPolicy.STATUS.disabled)));
        assertEquals(1, query.getPoliciesAsStringByPolicyStatus("acme", IPolicy.STATUS.disabled).size());
        // A null attachTo sets no limit, so every policy carrying the token is found.
        assertEquals(List.of("acme/p1", "acme/p2", "other/p3", "other/p4"),
                     names(query.getPoliciesByAssertionQNameAndAttachTo(null, TOKEN, null)));
        assertEquals(List.of("acme/p1"), names(query.getPoliciesByAssertionQNameAndAttachTo("acme", TOKEN, "binding.server")));
        assertEquals(List.of("acme/p2"), names(query.getPoliciesBySmartDigestAndAttachTo(null, DIGEST, "22", "binding.client")));
        // Digest pairs act as alternatives: no policy carries 33, yet p1 is found through 11,
        // which could not happen if both pairs had to match.
        assertEquals(List.of("acme/p1"), names(query.getPoliciesBySmartDigestAndAttachTo(null, DIGEST, "11", DIGEST, "33",
                                                                                          "binding.server")));
        // Missing references such as acme/none are skipped rather than failing the call, in both
        // the list and the map form.
        assertEquals(List.of("acme/p1", "acme/p2"),
                     names(query.getPoliciesByPolicyReferenceList(refs("acme/p1", "acme/none", "acme/p2"))));
        assertEquals(2, query.getPoliciesAsStringByPolicyReferencesMap(List.of("acme/p1", "acme/p2", "acme/none"), false).size());

        // All conditions in the first map must hold. Enabled and server-side gives p1 and p3; p4
        // covers server through binding.any but is disabled.
        assertEquals(List.of("acme/p1", "other/p3"), names(query.searchPolicies(new SearchCriteria(
            Map.of(IQueryService.Attributes.POLICY_STATUS, "enabled", IQueryService.Attributes.POLICY_ATTACHTO, "binding.server"), null))));
        // Conditions in the second map are alternatives: p2 matches by ID and p3 by category.
        assertEquals(List.of("acme/p2", "other/p3"), names(query.searchPolicies(new SearchCriteria(
            null, Map.of(IQueryService.Attributes.POLICY_ID, "p2", IQueryService.Attributes.POLICY_CATEGORY, "management")))));

        assertEquals(1, query.getAssertionTemplatesByCategory("acme", "security").size());
        assertEquals(1, query.getAssertionTemplatesByQNameAndAttachTo(TOKEN, "binding.server").size());
        // Templates from template() are server-side, so a client query finds none.
        assertEquals(0, query.getAssertionTemplatesByQNameAndAttachTo(TOKEN, "binding.client").size());
    }

    @Test
    void keepsVersionsPromotesAndDeletesThem() throws Exception {
        MDSConfig config = database();
        UpdateService update = new UpdateService(config);
        QueryService query = new QueryService(config);
        // One create and two updates give versions 1 to 3, with attachTo server, client and any.
        update.createPolicyFromString(policy("acme/p1", "binding.server", ""));
        update.updatePolicyFromString(policy("acme/p1", "binding.client", ""));
        update.updatePolicyFromString(policy("acme/p1", "binding.any", ""));
        assertEquals(3, query.getPolicyVersionHistory("acme/p1").size());
        // An unknown name gives an empty history, not null.
        assertEquals(List.of(), query.getPolicyVersionHistory("acme/none"));
        assertEquals("binding.client", query.getPolicyVersion("acme/p1", 2).getAttachTo());

        // Version 2 is deleted, then version 1 is promoted, which makes its server attachTo the
        // current one.
        update.deletePolicyVersions("acme/p1", List.of(2L));
        assertNull(query.getPolicyVersion("acme/p1", 2));
        assertEquals("binding.server", update.promotePolicyToTip("acme/p1", 1).getAttachTo());
        assertTrue(query.getPolicyAsString("acme/p1").contains("binding.server"));

        update.createAssertionTemplateFromString(template("acme/t1"));
        update.updateAssertionTemplateFromString(template("acme/t1").replace("binding.server", "binding.client"));
        assertEquals(2, query.getAssertionTemplateVersionHistory("acme/t1").size());
        // Promotion works on templates too; version 2 can still be deleted afterwards while
        // version 1 remains.
        assertTrue(update.promoteAssertionTemplateToTipString("acme/t1", 1).contains("binding.server"));
        update.deleteAssertionTemplateVersions("acme/t1", List.of(2L));
        assertNull(query.getAssertionTemplateVersion("acme/t1", 2));
        assertNotNull(query.getAssertionTemplateVersion("acme/t1", 1));
    }

    @Test
    void attachesListsAndDetachesPoliciesOfSubjects() throws Exception {
        MDSConfig config = database();
        UpdateService update = new UpdateService(config);
        QueryService query = new QueryService(config);
        update.createPoliciesFromString(List.of(policy("acme/p1", "binding.server", ""), policy("acme/p2", "binding.any", ""),
                                                policy("acme/c1", "binding.client", "")));

        IPolicySubject service = new PolicySubject(SERVICE, "binding.server");
        IPolicySubjectAttachmentResult attached = update.addAttachmentEntries(service, refs("acme/p1", "acme/p2"));
        // Result 1 belongs to acme/p2, the second reference passed.
        assertEquals(IPolicyAttachmentResult.ATTACHMENT_STATUS_ENUM.success, attached.getAttachmentResults().get(1).getStatus());
        // p2 is now attached to both the service and the client, so its attachment lists two
        // subjects.
        update.addAttachmentEntriesString(CLIENT, List.of("acme/p2", "acme/c1"));
        assertEquals(Set.of("acme/p1", "acme/p2"), uris(query.getPolicyReferencesForResource(SERVICE)));
        assertEquals(List.of("acme/p1", "acme/p2"), names(query.getPoliciesForResource(SERVICE)));
        assertEquals(2, query.getAttachment("acme/p2").getPolicySubjectsObj().size());
        // Detaching by policy document takes the name from the document and removes that policy
        // from each listed subject.
        update.removeAttachmentEntryString(policy("acme/p1", "binding.server", ""), List.of(SERVICE));
        assertEquals(Set.of("acme/p2"), uris(query.getPolicyReferencesForResource(SERVICE)));

        // p1 is already detached, yet the result still holds one entry per reference.
        IPolicySubjectAttachmentResult detached = update.deleteAttachmentEntries(service, refs("acme/p1", "acme/p2"));
        assertEquals(2, detached.getAttachmentResults().size());
        // Once a policy has no subjects, its attachment reads back as null; p2 keeps only the
        // client.
        assertNull(query.getAttachment("acme/p1"));
        assertEquals(CLIENT, query.getAttachment("acme/p2").getPolicySubjectsObj().get(0).getResourcePattern());
        assertEquals(1, query.getAttachment("acme/p2").getPolicySubjectsObj().size());
        assertEquals(List.of(), query.getPolicyReferencesForResource(SERVICE));

        // Removes every attachment of one subject; deleteAllAttachments then clears what the
        // client regained.
        update.deleteAttachmentEntries(CLIENT);
        assertEquals(List.of(), query.getPolicyReferencesAsStringForResource(CLIENT));
        update.addAttachmentEntriesString(CLIENT, List.of("acme/c1"));
        update.deleteAllAttachments();
        assertEquals(List.of(), query.getAttachments(null, null));
    }

    @Test
    void validatesPoliciesAndTheirSubjects() throws Exception {
        MDSConfig config = database();
        UpdateService update = new UpdateService(config);
        QueryService query = new QueryService(config);
        update.createPoliciesFromString(List.of(policy("acme/p1", "binding.server", ""), policy("acme/c1", "binding.client", "")));

        // attachTo 'binding' and category 'colour' each produce an error, giving two codes in this
        // order. The result map is keyed by the input string.
        String bad = policy("acme/bad", "binding", "").replace("'security'", "'colour'");
        assertEquals(List.of("WSM-01771", "WSM-01772"), codes(query.validatePoliciesString(List.of(bad)).get(bad)));
        IPolicy p1 = query.getPolicy("acme/p1");
        // A valid policy maps to an empty error list rather than to no entry.
        assertEquals(List.of(), codes(query.validatePolicies(List.of(p1)).get(p1)));

        IPolicySubject service = new PolicySubject(SERVICE, "binding.server");
        IPolicySubject unknown = new PolicySubject(SERVICE, "component.server");
        // The server subject gets two errors, the second naming acme/c1. The subject with
        // component.server gets WSM-01775 alone.
        Map<IPolicySubject, List<IValidationError>> errors = query.validatePolicySubjects(Map.of(
            service, refs("acme/p1", "acme/c1", "acme/none"), unknown, refs("acme/p1")));
        assertEquals(List.of("WSM-01776", "WSM-01777"), codes(errors.get(service)));
        assertEquals(List.of("WSM-01775"), codes(errors.get(unknown)));
        assertTrue(errors.get(service).get(1).getErrorMessage(Locale.ENGLISH).contains("acme/c1"));

        // Replacing the subject's attachments with p1 and c1 reports only the c1 error. Removing
        // c1, or passing an empty list, reports none.
        assertEquals(List.of("WSM-01777"), codes(update.updateAttachmentEntriesForPolSubject(
            SERVICE, List.of("acme/p1", "acme/c1")).getValidationErrors()));
        assertEquals(List.of(), codes(update.deleteAttachmentEntriesForPolSubjectString(SERVICE, List.of("acme/c1"))
                                      .getValidationErrors()));
        assertEquals(List.of(), codes(update.updateAttachmentEntriesForPolSubject(SERVICE, List.of()).getValidationErrors()));
    }

    @Test
    void tellsSeedLabelCreationTimeAndStoreTime() throws Exception {
        MDSConfig config = database();
        QueryService query = new QueryService(config);
        // No seed label exists before seeding, and the creation and store timestamps come from the
        // first write.
        assertNull(query.getRepositorySeedLabel());
        long before = System.currentTimeMillis();
        new UpdateService(config).createPolicyFromString(policy("acme/p1", "binding.server", ""));
        assertTrue(query.getRepositoryCreationTimestamp().getTime() >= before);
        assertTrue(query.getStoreTimestamp().getTime() >= before);

        // Seeding from the jar's bytes, keyed by its path, sets the label to the jar's
        // CurrentReleaseVersion value, 14.1.2.
        Path jar = TestArtifactJars.jar(dir.resolve("artifacts/wsm/wsm-seed-policies.jar"),
                                        "CurrentReleaseID=1\nCurrentReleaseVersion=14.1.2\n/policies/oracle/p9=1\n",
                                        "policies/oracle/p9", TestArtifactJars.policy("oracle/p9", ""));
        new UpgradeManagerBean(DocumentManagerUtil.getRepository(config))
            .seedWSMPolicyRepository(Map.of(jar.toString(), Files.readAllBytes(jar)));
        assertEquals("14.1.2", query.getRepositorySeedLabel());
    }

    @Test
    void defaultConstructorsUseTheDefaultStore() throws Exception {
        // No-argument services share the default store, so the query sees what the update wrote.
        new UpdateService().createPolicyFromString(policy("default/q1", "binding.server", ""));
        assertEquals("default/q1", new QueryService().getPolicy("default/q1").getPolicyName());
    }

    @Test
    void refusesBlankNamesAndBulkWritesWithoutTransactions() throws Exception {
        // Each service gets its own store; none of these checks needs shared data.
        QueryService query = new QueryService(database());
        UpdateService update = new UpdateService(database());
        // Blank or whitespace names get a code per kind: policy WSM-02102, template WSM-02103,
        // resource WSM-02116.
        assertEquals("WSM-02102", assertThrows(PolicyManagerException.class, () -> query.getPolicy(" ")).getErrorCode());
        assertEquals("WSM-02103", assertThrows(PolicyManagerException.class, () -> query.getAssertionTemplate("")).getErrorCode());
        assertEquals("WSM-02116", assertThrows(PolicyManagerException.class,
                                               () -> query.getPolicyReferencesForResource(" ")).getErrorCode());
        // A blank Name attribute inside the document gets the same policy code, at the start of
        // the message.
        PolicyManagerException blank = assertThrows(PolicyManagerException.class, () -> update.createPolicyFromString(
            policy("x", "binding.server", "").replace("Name='x'", "Name=''")));
        assertTrue(blank.getMessage().startsWith("WSM-02102: "), blank.getMessage());
        // XML that is not a policy fails with WSM-02106, while a valid name that is not stored
        // just reads as null.
        assertEquals("WSM-02106", assertThrows(PolicyManagerException.class,
                                               () -> update.createPolicyFromString("<x/>")).getErrorCode());
        assertNull(query.getPolicy("acme/none"));

        // On a store over a plain directory, bulk creation (WSM-02136) and version deletion
        // (WSM-02059) are refused, but a single create still works.
        UpdateService files = new UpdateService(new MDSConfig(new File[] { dir.toFile() }));
        assertEquals("WSM-02136", assertThrows(PolicyManagerException.class, () -> files.createPoliciesFromString(
            List.of(policy("acme/p1", "binding.server", "")))).getErrorCode());
        assertEquals("WSM-02059", assertThrows(PolicyManagerException.class,
                                               () -> files.deletePolicyVersions("acme/p1", List.of(1L))).getErrorCode());
        assertTrue(files.createPolicyFromString(policy("acme/p1", "binding.server", "")).contains("acme/p1"));
    }
}
