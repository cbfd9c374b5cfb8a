/*
 * Exercises PolicySetRepositoryValidator against a DocumentManagerBean that is seeded once with
 * four policies. Each rule is checked by the list of error codes it leaves in a fresh validation
 * context. The shared codes helper from TrustValidatorsTest runs each lambda and asserts that the
 * lambda's boolean agrees with whether errors were added, so every helper here returns a verdict.
 * Required fields and constraint expressions are validated directly. Attachment rules go through
 * attach, which builds a PolicySet and hands it to validatePolicySetAttachments.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import static oracle.wsm.policymanager.repositoryvalidator.TrustValidatorsTest.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.search.SearchConstants;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the policy-set validator, by the codes of the errors it adds, on policies put in the repository. */
class PolicySetValidatorsTest {

    private static final DocumentManagerBean DOCUMENTS = new DocumentManagerBean();

    /**
     * JUnit makes a new test instance per test method by default, so each test gets its own
     * validator; only DOCUMENTS is shared.
     */
    private final PolicySetRepositoryValidator validator = new PolicySetRepositoryValidator(DOCUMENTS);

    @BeforeAll
    static void putPolicies() throws Exception {
        // v/jms_service and v/plain_jms_service differ only by the orawsp:provides attribute,
        // which is what the JMS cases compare; v/log is the only policy in the management
        // category.
        DOCUMENTS.writeDocuments(SearchConstants.DOCUMENT_TYPE_POLICIES, List.of(
            policy("v/service", "security", "binding.server", ""), policy("v/log", "management", "binding.any", ""),
            policy("v/jms_service", "security", "binding.server",
                   " orawsp:provides='{http://schemas.oracle.com/ws/2006/01/policy}soap-jms'"),
            policy("v/plain_jms_service", "security", "binding.server", "")), "WRITE_ALWAYS");
    }

    /**
     * provides is pasted verbatim after attachTo, so it must be empty or a complete attribute
     * starting with a space; no argument is escaped, so a quote in any of them breaks the XML.
     */
    static String policy(String name, String category, String attachTo, String provides) {
        return "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='http://schemas.oracle.com/ws/2006/01/policy'"
            + " Name='" + name + "' orawsp:category='" + category + "' orawsp:attachTo='" + attachTo + "'" + provides + "/>";
    }

    @Test
    void policySetsNeedAGenericNameAKnownTypeAndAnHttpHeaderConstraint() throws Exception {
        assertEquals(List.of(), codes(ctx -> required(ctx, "ps-1", "ws-service")));
        // An empty name together with a null type gives the same code WSM-01873 twice.
        assertEquals(List.of("WSM-01873", "WSM-01873"), codes(ctx -> required(ctx, "", null)));
        // A name with a space and the type rest-resource together yield WSM-01870 followed by
        // WSM-01898, while ps-1 with ws-service passes.
        assertEquals(List.of("WSM-01870", "WSM-01898"), codes(ctx -> required(ctx, "ps 1", "rest-resource")));
        // A null constraint passes, as does an or of two-argument HTTPHeader calls whose second
        // value is empty.
        assertEquals(List.of(), codes(ctx -> validator.validateConstraint(ctx, "ps", null)));
        assertEquals(List.of(), codes(ctx -> validator.validateConstraint(
            ctx, "ps", "HTTPHeader(\"VIRTUAL_HOST_TYPE\", \"external\") or HTTPHeader(\"a\",\"\")")));
        // HTTPHeader with one argument, and an expression ending in a dangling and, each give
        // WSM-01899.
        assertEquals(List.of("WSM-01899"), codes(ctx -> validator.validateConstraint(ctx, "ps", "HTTPHeader(\"a\")")));
        assertEquals(List.of("WSM-01899"), codes(ctx -> validator.validateConstraint(ctx, "ps", "HTTPHeader(\"a\",\"b\") and")));
    }

    /**
     * Passes null as the fourth argument and takes the verdict from the context rather than from
     * validateRequiredFields, so codes sees false whenever any error was added.
     */
    private boolean required(IValidationContext ctx, String name, String type) {
        validator.validateRequiredFields(ctx, name, type, null);
        return ctx.getValidationErrors().isEmpty();
    }

    @Test
    void referencedPoliciesExistAndFitTheSubjectType() throws Exception {
        assertEquals(List.of(), codes(ctx -> attach(ctx, "ws-service", "v/service")));
        // Only v/missing is absent from DOCUMENTS; it gives one WSM-01776, and the existing
        // v/service beside it adds nothing.
        assertEquals(List.of("WSM-01776"), codes(ctx -> attach(ctx, "ws-service", "v/service", "v/missing")));
        // The v/service that passes for a ws-service set gives WSM-01777 when the set applies to
        // ws-client; the seeded policy's attachTo is binding.server.
        assertEquals(List.of("WSM-01777"), codes(ctx -> attach(ctx, "ws-client", "v/service")));
    }

    @Test
    void webServiceSubjectsTakeOnlySecurityPoliciesAndWithJmsOnlyThoseThatProvideSoapJms() throws Exception {
        // The management policy v/log gives WSM-01850 on ws-service and ws-client sets but is
        // accepted on an sca-reference set.
        assertEquals(List.of("WSM-01850"), codes(ctx -> attach(ctx, "ws-service", "v/service", "v/log")));
        assertEquals(List.of("WSM-01850"), codes(ctx -> attach(ctx, "ws-client", "v/log")));
        assertEquals(List.of(), codes(ctx -> attach(ctx, "sca-reference", "v/log")));
        assertEquals(List.of(), codes(ctx -> attach(ctx, "ws-service", "v/jms_service")));
        // v/service passes on its own, yet paired with v/plain_jms_service the set gets WSM-01850
        // twice.
        assertEquals(List.of("WSM-01850", "WSM-01850"),
                     codes(ctx -> attach(ctx, "ws-service", "v/plain_jms_service", "v/service")));
        // a JMS policy that cannot be read again for its intent check makes the set invalid
        PolicySetRepositoryValidator unreadable = new PolicySetRepositoryValidator(DOCUMENTS) {
            @Override
            protected IPolicy retrievePolicy(String uri, String source) throws WSMRestException {
                throw new WSMRestException("WSM-27806", new Object[] { uri });
            }
        };
        // The thrown code ends up in the context as the only error, and
        // validatePolicySetAttachments returns false instead of letting the exception escape.
        assertEquals(List.of("WSM-27806"), codes(ctx -> attach(unreadable, ctx, "ws-service", "v/jms_service")));
    }

    /**
     * Validates a policy set of the type that references the policies, each reference with the
     * category of its policy, as PolicySetMgmtService writes them.
     */
    private boolean attach(IValidationContext ctx, String type, String... uris) throws WSMRestException {
        return attach(validator, ctx, type, uris);
    }

    /**
     * Static overload so that the anonymous unreadable validator uses the same PolicySet
     * construction as validator.
     */
    private static boolean attach(PolicySetRepositoryValidator validator, IValidationContext ctx, String type,
                                  String... uris) throws WSMRestException {
        PolicySet policySet = new PolicySet();
        policySet.setName("ps");
        // The subject type becomes a call with no arguments, e.g. ws-service turns into
        // ws-service().
        policySet.setAppliesTo(type + "()");
        for (String uri : uris) {
            PolicyReference reference = new PolicyReference();
            reference.setURI(uri);
            // The category follows the seeded data: management for v/log, none for v/missing,
            // which has no policy, and security otherwise; a new seeded policy in another category
            // needs its own case here.
            reference.setCategory("v/log".equals(uri) ? "management" : "v/missing".equals(uri) ? null : "security");
            // References go into the mixed list of references and intent maps in the order given.
            policySet.getPolicySetReferenceOrIntentMapOrPolicyReference().add(reference);
        }
        return validator.validatePolicySetAttachments(ctx, policySet);
    }
}
