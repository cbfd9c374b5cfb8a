/*
 * Checks the trust-document validators one at a time. Each test creates a validator, calls its
 * validate method through codes and compares the resulting error codes, in order, with an expected
 * list. codes is the shared harness, also used by PolicySetValidatorsTest. It gives each check a
 * new ValidationContext and asserts that the check's boolean is true exactly when no error was
 * recorded. Where a validator throws instead of recording an error, assertThrows reads the code
 * from the WSMRestException.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.rest.WSMRestException;

import org.junit.jupiter.api.Test;

/** The rules of the validators of the trust documents and their rules, by the codes of the errors they add. */
class TrustValidatorsTest {

    /**
     * The shape of one validator call: it gets the context to fill, and any exception it throws
     * passes through codes and fails the test.
     */
    interface Check {
        boolean run(IValidationContext ctx) throws Exception;
    }

    /** The codes of the errors of the check, which must report false exactly when there are some. */
    static List<String> codes(Check check) throws Exception {
        // A fresh context for each call keeps the errors of one check out of the next.
        IValidationContext ctx = new ValidationContext();
        boolean valid = check.run(ctx);
        List<String> codes = new ArrayList<String>();
        for (IValidationError error : ctx.getValidationErrors()) {
            codes.add(error.getErrorCode());
        }
        // Fails with the collected codes as its message when the verdict and the errors disagree,
        // e.g. a validator that returns true after adding WSM-01870.
        assertEquals(codes.isEmpty(), valid, codes.toString());
        // Codes keep the order in which errors were added, so every expected list also pins the
        // order of the validator's checks.
        return codes;
    }

    @Test
    void trustNamesAreGivenGenericAndNotReserved() throws Exception {
        TrustRepositoryValidator trust = new TrustRepositoryValidator();
        // A hyphen and a dot in the name are accepted, as is a null second argument.
        assertEquals(List.of(), codes(ctx -> trust.validateTrustFields(ctx, "my-trust.1", null)));
        // An empty name gives WSM-01869 alone, even with the second argument set.
        assertEquals(List.of("WSM-01869"), codes(ctx -> trust.validateTrustFields(ctx, "", "x")));
        // Oracle-Default is refused with WSM-01868 although it has no space, while a name with a
        // space gives WSM-01870.
        assertEquals(List.of("WSM-01868"), codes(ctx -> trust.validateTrustFields(ctx, "Oracle-Default", null)));
        assertEquals(List.of("WSM-01870"), codes(ctx -> trust.validateTrustFields(ctx, "my trust", null)));
    }

    @Test
    void issuersNeedANameAKnownTokenTypeAndABooleanEnabled() throws Exception {
        IssuerRepositoryValidator issuer = new IssuerRepositoryValidator(null);
        // TRUE in upper case is accepted as the last argument.
        assertEquals(List.of(), codes(ctx -> issuer.validateIssuer(ctx, "http://a.example", "saml.hok", "TRUE")));
        // All three values differ from the passing case and together give three codes, so one
        // failure does not stop the later checks.
        assertEquals(List.of("WSM-01873", "WSM-01872", "WSM-01875"),
                     codes(ctx -> issuer.validateIssuer(ctx, "", "JWT", "yes")));
    }

    @Test
    void trustedKeysTakeMetadataOnlyForJwtAndAllOfItWithARefreshInterval() throws Exception {
        TrustedKeyRepositoryValidator key = new TrustedKeyRepositoryValidator();
        // For jwt, a URL, an interval of 20 and the type jwk.jwt pass together.
        assertEquals(List.of(), codes(ctx -> key.validateTrustedKey(ctx, "jwt", "http://a.example/keys", "20", "jwk.jwt")));
        // saml.sv passes with all three values null, but adding a URL gives WSM-01885.
        assertEquals(List.of(), codes(ctx -> key.validateTrustedKey(ctx, "saml.sv", null, null, null)));
        assertEquals(List.of("WSM-01885"), codes(ctx -> key.validateTrustedKey(ctx, "saml.sv", "http://a.example", null, null)));
        // A URL containing a space gives WSM-01882 alone.
        assertEquals(List.of("WSM-01882"), codes(ctx -> key.validateTrustedKey(ctx, "jwt", "http://a b", null, "jwk.jwt")));
        // An interval of 0 gives only WSM-01884, while 5 with the same nulls gives WSM-01883
        // twice, so with 0 the missing URL and type are not reported.
        assertEquals(List.of("WSM-01884"), codes(ctx -> key.validateTrustedKey(ctx, "jwt", null, "0", null)));
        // A type of plain jwk gives WSM-01905.
        assertEquals(List.of("WSM-01905"), codes(ctx -> key.validateTrustedKey(ctx, "jwt", null, null, "jwk")));
        assertEquals(List.of("WSM-01883", "WSM-01883"), codes(ctx -> key.validateTrustedKey(ctx, "jwt", null, "5", null)));
        // A URL without an interval or a type gives WSM-01883 once.
        assertEquals(List.of("WSM-01883"), codes(ctx -> key.validateTrustedKey(ctx, "jwt", "http://a.example", null, null)));
    }

    @Test
    void keyIdentifiersPairKeyTypesWithValueTypesAndTokenTypes() throws Exception {
        KeyIdentifierValidator kid = new KeyIdentifierValidator(null);
        // jwt with publicKey, kid and false is the passing case.
        assertEquals(List.of(), codes(ctx -> kid.validateKeyIdentifier(ctx, "jwt", "publicKey", "kid", "k", "false")));
        // Lower-case symmetrickey with csfkey and no for jwt give WSM-01879 then WSM-01877.
        assertEquals(List.of("WSM-01879", "WSM-01877"),
                     codes(ctx -> kid.validateKeyIdentifier(ctx, "jwt", "symmetrickey", "csfkey", "k", "no")));
        // For saml.hok, symmetricKey with dn gives WSM-01880 and WSM-01881; the null last argument
        // adds nothing.
        assertEquals(List.of("WSM-01880", "WSM-01881"),
                     codes(ctx -> kid.validateKeyIdentifier(ctx, "saml.hok", "symmetricKey", "dn", "CN=k", null)));
        // kerberos with publicKey and kid gives WSM-01881 alone.
        assertEquals(List.of("WSM-01881"), codes(ctx -> kid.validateKeyIdentifier(ctx, "kerberos", "publicKey", "kid", "k", null)));
        // A malformed distinguished name is not recorded in the context: the call throws, and the
        // code is read from the exception.
        WSMRestException dn = assertThrows(WSMRestException.class, () -> kid.validateKeyIdentifier(
            new ValidationContext(), "saml.sv", "x509certificate", "dn", "not a dn", null));
        assertEquals("WSM-27836", dn.getErrorCode());
    }

    @Test
    void relyingPartiesHaveAKnownTypeAndAJwtIssuer() throws Exception {
        RelyingPartyValidator party = new RelyingPartyValidator(null);
        // jwt with literal passes, while saml.sv with liberal gives WSM-01877.
        assertEquals(List.of(), codes(ctx -> party.validateRelyingParty(ctx, "jwt", "literal", "v")));
        assertEquals(List.of("WSM-01877"), codes(ctx -> party.validateRelyingParty(ctx, "saml.sv", "liberal", "v")));
        // saml.sv with csfkey gives WSM-01876.
        assertEquals(List.of("WSM-01876"), codes(ctx -> party.validateRelyingParty(ctx, "saml.sv", "csfkey", "k")));
    }

    @Test
    void discoveryInfoHasAUrlAndAUri() throws Exception {
        DiscoveryInfoValidator info = new DiscoveryInfoValidator();
        // An absolute URL and a path pass, with nulls for the last two arguments.
        assertEquals(List.of(), codes(ctx -> info.validateDiscoveryInfo(ctx, "http://idcs.example", "/.well-known", null, null)));
        // A URL without a scheme and a value containing a space give WSM-01890 then WSM-01891.
        assertEquals(List.of("WSM-01890", "WSM-01891"),
                     codes(ctx -> info.validateDiscoveryInfo(ctx, "idcs.example", "http://a b", null, null)));
        // Empty strings for both values add no error, unlike the malformed values above.
        assertTrue(codes(ctx -> info.validateDiscoveryInfo(ctx, "", "", null, null)).isEmpty());
    }

    @Test
    void tokenAttributeRulesNeedAnIssuerOrAnIdentifier() throws Exception {
        TokenAttributeRuleValidator rule = new TokenAttributeRuleValidator();
        // Either value alone passes when the other is null.
        assertEquals(List.of(), codes(ctx -> rule.validateTokenAttributeRule(ctx, "id", null)));
        assertEquals(List.of(), codes(ctx -> rule.validateTokenAttributeRule(ctx, null, "http://a.example")));
        // none and NONE give the same WSM-01886 as an empty first value with a null second.
        assertEquals(List.of("WSM-01886"), codes(ctx -> rule.validateTokenAttributeRule(ctx, "none", "NONE")));
        assertEquals(List.of("WSM-01886"), codes(ctx -> rule.validateTokenAttributeRule(ctx, "", null)));
    }

    @Test
    void attributesAndNameIdsNeedANameAndGenericFilters() throws Exception {
        AttributeValidator attribute = new AttributeValidator();
        // A dot, a digit and an underscore are accepted in both the name and the filters.
        assertEquals(List.of(), codes(ctx -> attribute.validateAttribute(ctx, "a.1", List.of("f_1"))));
        // An empty name and a filter list holding a null give WSM-01895 then WSM-01870.
        assertEquals(List.of("WSM-01895", "WSM-01870"),
                     codes(ctx -> attribute.validateAttribute(ctx, "", Arrays.asList("f", null))));
        // A name starting with a digit gives WSM-01870; a null filter list adds nothing.
        assertEquals(List.of("WSM-01870"), codes(ctx -> attribute.validateAttribute(ctx, "1a", null)));
        NameIdValidator nameId = new NameIdValidator();
        // NameIdValidator accepts a first value containing a space and an empty filter list.
        assertEquals(List.of(), codes(ctx -> nameId.validateNameId(ctx, "any attribute", List.of())));
        // A null first value and a filter with a space give WSM-01870 then WSM-01895, the reverse
        // order of the attribute case.
        assertEquals(List.of("WSM-01870", "WSM-01895"), codes(ctx -> nameId.validateNameId(ctx, null, List.of("a b"))));
    }

    @Test
    void virtualUsersHaveABooleanEnabledGenericRolesAndRoleMappingsWithRoles() throws Exception {
        VirtualUserValidator user = new VirtualUserValidator();
        // TRUE, one role and null mappings pass.
        assertEquals(List.of(), codes(ctx -> user.validateVirtualUser(ctx, "TRUE", List.of("r"), null)));
        // One call with three faulty values yields five codes in a fixed order, so any reordering
        // of the validator's checks changes this list.
        assertEquals(List.of("WSM-01891", "WSM-01870", "WSM-01892", "WSM-01870", "WSM-01892"),
                     codes(ctx -> user.validateVirtualUser(ctx, "yes", List.of("a b", "c"), List.of("x y"))));
        RoleMappingValidator mapping = new RoleMappingValidator();
        // A role containing a space is accepted here.
        assertEquals(List.of(), codes(ctx -> mapping.validateRoleMapping(ctx, "t", List.of("any role"))));
        // An empty role list gives WSM-01894, and so does a null one below, so null and empty
        // lists are handled alike.
        assertEquals(List.of("WSM-01893", "WSM-01894"), codes(ctx -> mapping.validateRoleMapping(ctx, null, List.of())));
        assertEquals(List.of("WSM-01870", "WSM-01894"), codes(ctx -> mapping.validateRoleMapping(ctx, "t r", null)));
    }

    @Test
    void mappingsNeedAUserMappingAttributeAndProxyPortsAreIntegers() throws Exception {
        AttributeMappingValidator mapping = new AttributeMappingValidator();
        // A null first value passes when the second is set, while an empty second value gives
        // WSM-01896.
        assertEquals(List.of(), codes(ctx -> mapping.validateMapping(ctx, null, "m")));
        assertEquals(List.of("WSM-01896"), codes(ctx -> mapping.validateMapping(ctx, "u", "")));
        ProxyValidator proxy = new ProxyValidator();
        // Proxy host and port may both be null, and 8080 passes while 80a gives WSM-01903.
        assertEquals(List.of(), codes(ctx -> proxy.validateProxy(ctx, null, null)));
        assertEquals(List.of(), codes(ctx -> proxy.validateProxy(ctx, "h", "8080")));
        assertEquals(List.of("WSM-01903"), codes(ctx -> proxy.validateProxy(ctx, "h", "80a")));
    }
}
