/*
 * Tests AlgorithmProcessorBean against a repository that the class fills once before any test
 * runs: policies carrying stored digests, and policy sets scoped to the domain or to applications.
 * Helper methods build policy and policy-set XML as strings and compute the digests the documents
 * carry. Other helpers turn the bean's results back into policy names or reference URIs, so the
 * assertions compare sets or ordered lists.
 */
package oracle.wsm.policymanager.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The algorithm processor on the default store (wsm.mds.url), which holds the client policies of
 * the quote service's WSDLs (quote.wsdl, quote-ora.wsdl) and global policy sets.
 */
public class AlgorithmProcessorBeanTest {

    /**
     * Declares the wsp, orawsp and sp prefixes on every root element that policy() and digest()
     * build, so the assertion strings parse without their own declarations.
     */
    static final String NS = "xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='" + PolicyConstants.ORAWSP_NAMESPACE
        + "' xmlns:sp='http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702'";
    public static final String SERVICE = "{urn:acme:quote}QuoteService";
    /** The two alternatives of the quote service's security policy, and one it does not take. */
    static final String USERNAME = "<sp:TransportBinding><wsp:Policy><sp:TransportToken><wsp:Policy><sp:HttpsToken/>"
        + "</wsp:Policy></sp:TransportToken></wsp:Policy></sp:TransportBinding><sp:SupportingTokens><wsp:Policy>"
        + "<sp:UsernameToken/></wsp:Policy></sp:SupportingTokens>";
    static final String MESSAGE = "<sp:AsymmetricBinding><wsp:Policy><sp:InitiatorToken/><sp:RecipientToken/></wsp:Policy>"
        + "</sp:AsymmetricBinding>";
    static final String KERBEROS = "<sp:SupportingTokens><wsp:Policy><sp:KerberosToken/></wsp:Policy></sp:SupportingTokens>";

    /**
     * The extra text goes into the start tag verbatim, so it must be whole attributes or empty;
     * values are single-quoted, so none may hold an apostrophe.
     */
    static String policy(String name, String attachTo, String category, String extra, String assertions) {
        return "<wsp:Policy " + NS + " Name='" + name + "' orawsp:attachTo='" + attachTo + "' orawsp:category='" + category
            + "' " + extra + ">" + assertions + "</wsp:Policy>";
    }

    /** The smart digest of assertions: of all of them (the platform's own WSDLs), else of those of the security category. */
    static String digest(String assertions, boolean oracle) throws Exception {
        // Wraps the bare assertions in an unnamed policy with the same namespace declarations, so
        // the digest is taken of just these assertions.
        IPolicy policy = PolicyUtil.convertStrToPolicy("<wsp:Policy " + NS + ">" + assertions + "</wsp:Policy>", false);
        // The digest's hashCode, as a decimal string, is the form written into the orawsp digest
        // attributes at setup and compared with a generated policy's digest later.
        return String.valueOf((oracle ? policy.getDigest() : policy.getDigest(
            PolicyConstants.CATEGORIES_ENUM.getCategoryNamespaces(PolicyConstants.CATEGORIES_ENUM.SECURITY), null, true))
            .hashCode());
    }

    /**
     * A null scope leaves out the attachTo attribute, as for the local set in the first test.
     */
    static String policySet(String name, String appliesTo, String scope, String references) {
        return "<sca:policySet xmlns:sca='" + PolicyConstants.SCA_NAMESPACE + "' " + NS + " name='" + name + "' appliesTo='"
            + appliesTo + "'" + (scope == null ? "" : " attachTo='" + scope + "'") + ">" + references + "</sca:policySet>";
    }

    static String reference(String uri, String extra) {
        return "<wsp:PolicyReference URI='" + uri + "' " + extra + "/>";
    }

    /**
     * Reads a resource beside this class as UTF-8; a missing resource gives a null stream and so a
     * NullPointerException here.
     */
    public static String wsdl(String name) throws Exception {
        try (InputStream wsdl = AlgorithmProcessorBeanTest.class.getResourceAsStream(name)) {
            return new String(wsdl.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A TreeSet drops duplicate names and order, which suits the Set.of comparisons.
     */
    static Set<String> names(List<String> policies) throws Exception {
        Set<String> names = new TreeSet<String>();
        for (String policy : policies) {
            names.add(PolicyUtil.convertStrToPolicy(policy, false).getPolicyName());
        }
        return names;
    }

    @BeforeAll
    public static void writeRepository() throws Exception {
        // The digests are computed on USERNAME before the two orawsp:Property elements are
        // inserted into username_client, so both username clients carry the same
        // oracleSmartDigest. username_client_v2 has no smartDigest, and message_client carries its
        // security digest only inside smartDigests.
        new DocumentManagerBean().writeDocuments(null, List.of(
            policy("algo/username_client", "binding.client", "security", "orawsp:smartDigest='" + digest(USERNAME, false)
                   + "' orawsp:oracleSmartDigest='" + digest(USERNAME, true) + "'", USERNAME.replace("<sp:SupportingTokens>",
                   "<sp:SupportingTokens><orawsp:Property name='reference.priority' value='1'/><orawsp:Property name='csf.key'"
                   + " value='quote'/>")),
            policy("algo/username_client_v2", "binding.client", "security",
                   "orawsp:oracleSmartDigest='" + digest(USERNAME, true) + "'", USERNAME),
            policy("algo/message_client", "binding.client", "security",
                   "orawsp:smartDigests='management:7;security:" + digest(MESSAGE, false) + ";'", MESSAGE),
            policy("algo/kerberos_client", "binding.client", "security", "orawsp:smartDigest='" + digest(KERBEROS, false)
                   + "' orawsp:oracleSmartDigest='" + digest(KERBEROS, true) + "'", KERBEROS),
            policy("algo/username_service", "binding.server", "security", "", USERNAME),
            policy("algo/kerberos_service", "binding.server", "security", "", KERBEROS),
            policy("algo/log", "binding.any", "management", "", "<orawsp:Log/>"),
            policy("algo/audit", "binding.any", "management", "", "<orawsp:Audit/>"),
            policySet("algo-all", "ws-service()", "Domain(\"*\")",
                      reference("algo/log", "") + reference("algo/kerberos_service", "")),
            policySet("algo-quotes", "ws-service()", "Application(\"quote*\")", reference("algo/audit", "")),
            policySet("algo-orders", "ws-service()", "Application(\"orders\")", reference("algo/kerberos_service", "")),
            policySet("algo-clients", "ws-client()", "Domain(\"*\")", reference("algo/kerberos_client", ""))),
            "WRITE_ALWAYS");
    }

    /**
     * Casts every child of the parsed set to PolicyReference, so a set holding intent maps or
     * nested set references would fail the cast; the URIs keep document order.
     */
    static List<String> uris(String policySet) throws Exception {
        List<String> uris = new ArrayList<String>();
        for (Object child : PolicySerializerDeSerializerFactory.getPolicyReader(1).parsePolicySet(policySet)
             .getPolicySetReferenceOrIntentMapOrPolicyReference()) {
            uris.add(((PolicyReference) child).getURI());
        }
        return uris;
    }

    @Test
    void combinesTheLocalPolicySetWithTheGlobalSetsThatApply() throws Exception {
        AlgorithmProcessorBean processor = new AlgorithmProcessorBean();
        // A service of application quotes, so Application("quote*") matches it and
        // Application("orders") does not.
        String subject = "SUBJECT_TYPE(WS_SERVICE)APPLICATION(quotes)SERVICE(QuoteService)";
        // The local set has one enabled security reference and one disabled one.
        String local = policySet("local", "ws-service()", null,
                                 reference("algo/username_service", "orawsp:category='security'")
                                 + reference("algo/message_client", "orawsp:category='security' orawsp:status='disabled'"));
        // In the expected effective result the disabled message_client is absent, and neither
        // algo/log nor algo/kerberos_service from the Domain set is included.
        assertEquals(List.of("algo/username_service", "algo/audit"), uris(processor.calculateEffectivePolicies(subject, local)));
        // The available list is expected to hold the local reference first, then the matching
        // application set, then the Domain set in its own order; algo-orders and the client set
        // are left out.
        assertEquals(List.of("algo/username_service", "algo/audit", "algo/log", "algo/kerberos_service"),
                     uris(processor.calculateAvailablePolicies(subject, local)));
        // With no local set, algo/kerberos_service is expected after algo/audit, and algo/log is
        // still absent.
        assertEquals(List.of("algo/audit", "algo/kerberos_service"), uris(processor.calculateEffectivePolicies(subject, null)));
    }

    @Test
    void findsTheClientPoliciesOfAPortsServicePolicies() throws Exception {
        AlgorithmProcessorBean processor = new AlgorithmProcessorBean();
        // For quote.wsdl the expected clients are the two that carry a security-category digest
        // (username_client's smartDigest, message_client's smartDigests); username_client_v2
        // carries only oracleSmartDigest and is not expected.
        assertEquals(Set.of("algo/username_client", "algo/message_client"),
                     names(processor.retrieveCompatibleClientPolicies(wsdl("quote.wsdl"), SERVICE, "SecurePort")));
        // For quote-ora.wsdl, read by its URL, the expected clients are instead the two that carry
        // oracleSmartDigest.
        assertEquals(Set.of("algo/username_client", "algo/username_client_v2"), names(processor.retrieveCompatibleClientPoliciesByUrl(
            getClass().getResource("quote-ora.wsdl").toString(), SERVICE, "SecurePort")));
    }

    @Test
    void generatesClientPoliciesThatMirrorTheServicePolicies() throws Exception {
        List<String> generated = new AlgorithmProcessorBean().generateClientPolicies(wsdl("quote-ora.wsdl"), SERVICE,
                                                                                     "SecurePort");
        // Exactly one client policy is expected; its name, attachTo and full-assertion digest are
        // checked against the USERNAME alternative.
        assertEquals(1, generated.size());
        IPolicy client = PolicyUtil.convertStrToPolicy(generated.get(0), false);
        assertEquals("acme/username_service_client", client.getPolicyName());
        assertEquals("binding.client", client.getAttachTo());
        assertEquals(digest(USERNAME, true), String.valueOf(client.getDigest().hashCode()));
    }

    @Test
    void checksReferencedPoliciesAgainstTheServicePort() throws Exception {
        AlgorithmProcessorBean processor = new AlgorithmProcessorBean();
        // A compatible policy gives an empty map.
        assertEquals(Map.of(), processor.checkCompatibility(wsdl("quote.wsdl"), SERVICE, "SecurePort",
                                                            List.of("algo/message_client")));
        // An incompatible policy is keyed by the port's fragment name, in the format
        // EndPointFragment.toString builds, and its message names KerberosToken.
        Map<String, String> incompatible = processor.checkCompatibility(wsdl("quote.wsdl"), SERVICE, "SecurePort",
                                                                        List.of("algo/kerberos_client"));
        assertEquals(Set.of("urn:acme:quote#wsdl11.port(QuoteService/SecurePort)"), incompatible.keySet());
        assertTrue(incompatible.values().iterator().next().contains("KerberosToken"), incompatible.toString());
    }

    @Test
    void convertsPatternsAndExpressionsAndDescribesResourceTypes() throws Exception {
        AlgorithmProcessorBean processor = new AlgorithmProcessorBean();
        Map<String, String> terms = Map.of("SUBJECT_TYPE", "WS_CLIENT", "SERVICE", "Quote(v2)");
        // Parentheses inside a term value are escaped with backslashes in the pattern, and
        // converting the pattern back gives the original map.
        assertEquals("SUBJECT_TYPE(WS_CLIENT)SERVICE(Quote\\(v2\\))", processor.convertResourcePattern(terms));
        assertEquals(terms, processor.convertResourcePattern(processor.convertResourcePattern(terms)));
        // The Application value holds quotes escaped with backslashes; converting to a map
        // unescapes them, and converting back restores the exact text.
        String scope = "Domain(\"*\") and Application(\"say \\\"hi\\\"\")";
        assertEquals(scope, processor.convertExpression(processor.convertExpression(scope)));
        assertEquals("say \"hi\"", processor.convertExpression(scope).get("Application"));

        assertEquals("The port of the WSDL service", processor.retrieveResourcePatternTermDescriptions().get("PORT"));
        assertEquals(Map.of("sca-reference", "sca-reference()", "ws-client", "ws-client()", "ws-service", "ws-service()"),
                     processor.retrieveResourceTypeAppliesToExpressions());
        assertEquals(Set.of("document", "sca-reference", "ws-client", "ws-service"),
                     processor.retrieveResourceTypeDescriptions(false).keySet());
        assertEquals("DOCUMENTTYPE,DOCUMENTURI", processor.retrieveResourceTypeTerms(false).get("document"));
        assertEquals("DOMAIN,SERVER,APPLICATION,MODULE,SERVICE,PORT", processor.retrieveResourceTypeTerms(true).get("ws-client"));
        assertTrue(processor.retrieveResourceTypePolicyExpressions().get("ws-client").contains("%binding.client%"));
        // The supported categories depend on the subject type: only security for a WS service,
        // security and management for an SCA reference.
        assertEquals(Set.of("security"), processor.retrieveSupportedCategories("SUBJECT_TYPE(WS_SERVICE)"));
        assertEquals(Set.of("security", "management"), processor.retrieveSupportedCategories("SUBJECT_TYPE(SCA_REFERENCE)"));
    }

    @Test
    void validatesDocumentsAndUsagesAndReadsConfigOverrides() throws Exception {
        AlgorithmProcessorBean processor = new AlgorithmProcessorBean();
        // A valid policy yields an empty error list; a name with a space yields one error.
        assertEquals(List.of(), processor.validateDocument(policy("algo/fine", "binding.client", "security", "", "")));
        assertEquals(1, processor.validateDocument(policy("algo/not fine", "binding.client", "security", "", "")).size());
        // An unknown attachTo and an unknown category yield two errors, in a fixed order with
        // distinct message codes.
        List<String> odd = processor.validateDocument(policy("algo/odd", "sideways", "nonsense", "", ""));
        assertTrue(odd.size() == 2 && odd.get(0).startsWith("WSM-01771") && odd.get(1).startsWith("WSM-01772"), odd.toString());

        // The client pattern is built from a map and the service pattern is written as text; both
        // serve as keys of the usage map.
        String client = new ResourcePattern(Map.of("SUBJECT_TYPE", "WS_CLIENT", "SERVICE", "Quote")).getAbsolutePortableExpression();
        String service = "SUBJECT_TYPE(WS_SERVICE)SERVICE(Quote)";
        // The client lists a server-side policy and an unknown name, which are expected as two
        // errors in that order; the service usage is valid and gets no entry.
        Map<String, List<String>> errors = processor.validatePolicyUsages(Map.of(
            client, List.of("algo/username_service", "algo/none"), service, List.of("algo/username_service")));
        assertEquals(Set.of(client), errors.keySet());
        assertEquals(2, errors.get(client).size());
        assertTrue(errors.get(client).get(0).startsWith("WSM-01776") && errors.get(client).get(1).startsWith("WSM-01777"),
                   errors.toString());

        // username_client holds two orawsp:Property overrides: for ws-client only
        // reference.priority is returned, for ws-service none, and for another resource type both.
        assertEquals(Map.of("reference.priority", "1"), processor.retrievePolicyConfigOverrides("ws-client", "algo/username_client"));
        assertEquals(Map.of(), processor.retrievePolicyConfigOverrides("ws-service", "algo/username_client"));
        assertEquals(Map.of("reference.priority", "1", "csf.key", "quote"),
                     processor.retrievePolicyConfigOverrides("other", "algo/username_client"));
    }

    @Test
    void refusesAMissingWsdlServicePortOrPolicies() throws Exception {
        AlgorithmProcessorBean processor = new AlgorithmProcessorBean();
        String wsdl = wsdl("quote.wsdl");
        // Each row holds the WSDL text, the service QName, the port name and the message code that
        // the IllegalArgumentException must start with. The rows cover a null WSDL, an unknown
        // service, an unknown port, PlainPort, and a document that is not a WSDL.
        String[][] failures = { { null, SERVICE, "SecurePort", "WSM-02134" }, { wsdl, "{urn:acme:quote}None", "SecurePort", "WSM-02132" },
                                { wsdl, SERVICE, "NoPort", "WSM-02131" }, { wsdl, SERVICE, "PlainPort", "WSM-02133" },
                                { "<not-a-wsdl/>", SERVICE, "SecurePort", "WSM-02128" } };
        for (String[] failure : failures) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> processor
                .retrieveCompatibleClientPolicies(failure[0], failure[1], failure[2]));
            assertTrue(e.getMessage().startsWith(failure[3]), e.getMessage());
        }
    }
}
