package oracle.security.idm.common.rest.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The JAX-RS classes of the REST application, by name.
 */
public class RestUtil {

    /**
     * Read twice by IdmRestApplication: once as PROVIDER_PACKAGES and once for direct
     * registration. It is unmodifiable because every caller gets this same list. Names are plain
     * strings, so a missing class is skipped at startup and no compile error appears.
     */
    private static final List<String> CLASS_NAMES = Collections.unmodifiableList(Arrays.asList(
        "oracle.wsm.policymanager.rest.resources.AttributeMappingResource",
        "oracle.wsm.policymanager.rest.resources.AttributeResource",
        "oracle.wsm.policymanager.rest.resources.ConfigOverrideResource",
        "oracle.wsm.policymanager.rest.resources.ConfigurationResource",
        "oracle.wsm.policymanager.rest.resources.DiscoveryInfoResource",
        "oracle.wsm.policymanager.rest.resources.IssuerResource",
        "oracle.wsm.policymanager.rest.resources.KeyIdentifierResource",
        "oracle.wsm.policymanager.rest.resources.NameIdMappingResource",
        "oracle.wsm.policymanager.rest.resources.NameIdResource",
        "oracle.wsm.policymanager.rest.resources.PolicyReferenceResource",
        "oracle.wsm.policymanager.rest.resources.PolicySetResource",
        "oracle.wsm.policymanager.rest.resources.ProxyResource",
        "oracle.wsm.policymanager.rest.resources.RelyingPartyResource",
        "oracle.wsm.policymanager.rest.resources.RoleMappingResource",
        "oracle.wsm.policymanager.rest.resources.TokenAttributeRuleResource",
        "oracle.wsm.policymanager.rest.resources.TrustResource",
        "oracle.wsm.policymanager.rest.resources.TrustedKeyResource",
        "oracle.wsm.policymanager.rest.resources.VirtualUserResource",
        // JSON for the DTOs of the resources: the provider itself, as Jersey's JacksonFeature stays
        // off beside the JettisonFeature that IdmRestApplication registers first; a body that is
        // not JSON of the DTO answers 400
        "com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider",
        "com.fasterxml.jackson.jaxrs.base.JsonParseExceptionMapper",
        "com.fasterxml.jackson.jaxrs.base.JsonMappingExceptionMapper"));

    /**
     * The same unmodifiable list on every call. Callers that try to change it get an
     * UnsupportedOperationException.
     */
    public static List<String> getClassNames() {
        return CLASS_NAMES;
    }
}
