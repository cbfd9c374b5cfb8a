/*
 * Tests PolicyService against the repository that AlgorithmProcessorBeanTest.writeRepository fills
 * once before all tests, using that class's WSDL files. It checks whether given policies suit a
 * client port, and which client policies in each category are compatible with a service port. The
 * WSDL is passed both as text and as a parsed object. Each failure for an unknown service, a
 * particular port or a non-WSDL document must come back as PolicyManagerException with its own
 * error code.
 */
package oracle.wsm.policymanager.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policy.wsdl.util.WSDLPolicyUtil;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.policymanager.bean.AlgorithmProcessorBeanTest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The policy service on the repository of AlgorithmProcessorBeanTest.
 */
class PolicyServiceTest {

    /**
     * QName.valueOf parses the {namespace}local form of AlgorithmProcessorBeanTest.SERVICE.
     */
    static final QName SERVICE = QName.valueOf(AlgorithmProcessorBeanTest.SERVICE);
    /**
     * Subject expression for the client side of SecurePort on QuoteService.
     */
    static final String PORT = "SUBJECT_TYPE(WS_CLIENT)SERVICE({urn:acme:quote}QuoteService)PORT(SecurePort)";

    @BeforeAll
    static void writeRepository() throws Exception {
        AlgorithmProcessorBeanTest.writeRepository();
    }

    /**
     * Maps each category to its sorted policy names, so results compare regardless of repository
     * order.
     */
    static Map<String, List<String>> names(Map<String, List<IPolicy>> policies) {
        Map<String, List<String>> names = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<IPolicy>> category : policies.entrySet()) {
            names.put(category.getKey(), QueryUpdateServiceTest.names(category.getValue()));
        }
        return names;
    }

    @Test
    void checksCompatibilityAndFindsCompatibleClientPoliciesByCategory() throws Exception {
        PolicyService service = new PolicyService();
        String wsdl = AlgorithmProcessorBeanTest.wsdl("quote.wsdl");
        // username_client suits the port and kerberos_client does not. The second call takes the
        // subject and the policy names as plain strings.
        assertTrue(service.checkCompatibility(wsdl, new PolicySubject(PORT), List.of(new PolicyReference("algo/username_client")))
                   .isCompatible());
        assertFalse(service.checkCompatibilityString(wsdl, PORT, List.of("algo/kerberos_client")).isCompatible());

        Map<String, List<String>> expected = Map.of("security", List.of("algo/message_client", "algo/username_client"));
        // Text and parsed WSDL must give the same answer, and filtering by "security" returns that
        // category's list alone.
        assertEquals(expected, names(service.getCompatibleClientPolicies(wsdl, SERVICE, "SecurePort")));
        assertEquals(expected, names(service.getCompatibleClientPolicies(WSDLPolicyUtil.getWSDL(wsdl), SERVICE, "SecurePort")));
        assertEquals(expected.get("security"),
                     QueryUpdateServiceTest.names(service.getCompatibleClientPolicies(wsdl, SERVICE, "SecurePort", "security")));
        Map<String, List<String>> strings = service.getCompatibleClientPoliciesAsString(wsdl, SERVICE, "SecurePort");
        assertEquals(2, strings.get("security").size());
        // quote-ora.wsdl also yields two compatible security policies for the same port.
        assertEquals(2, service.getCompatibleClientPoliciesAsString(WSDLPolicyUtil.getWSDL(
            AlgorithmProcessorBeanTest.wsdl("quote-ora.wsdl")), SERVICE, "SecurePort").get("security").size());
    }

    @Test
    void mapsAMissingServicePortOrPoliciesToTheirCodes() throws Exception {
        PolicyService service = new PolicyService();
        String wsdl = AlgorithmProcessorBeanTest.wsdl("quote.wsdl");
        // Each case has its own code: unknown service WSM-02132, PlainPort WSM-02133, NoPort
        // through the parsed WSDL WSM-02131, and text that is not a WSDL WSM-02128.
        assertEquals("WSM-02132", assertThrows(PolicyManagerException.class, () -> service.getCompatibleClientPolicies(
            wsdl, new QName("urn:acme:quote", "None"), "SecurePort")).getErrorCode());
        assertEquals("WSM-02133", assertThrows(PolicyManagerException.class, () -> service.getCompatibleClientPolicies(
            wsdl, SERVICE, "PlainPort")).getErrorCode());
        assertEquals("WSM-02131", assertThrows(PolicyManagerException.class, () -> service.getCompatibleClientPolicies(
            WSDLPolicyUtil.getWSDL(wsdl), SERVICE, "NoPort")).getErrorCode());
        assertEquals("WSM-02128", assertThrows(PolicyManagerException.class, () -> service.getCompatibleClientPolicies(
            "<not-a-wsdl/>", SERVICE, "SecurePort")).getErrorCode());
    }
}
