package oracle.wsm.security.util;

/**
 * The values allowed in the token issuer trust documents. isValid compares exactly: the
 * validators look the values up in maps keyed by them.
 */
public class TokenIssuerTrustValidator {

    /** The token types of a token issuer. */
    public enum TokenType {
        /**
         * The constant names differ from the values, so documents are checked with isValid, not
         * valueOf.
         */
        JWT("jwt"), SamlHok("saml.hok"), SamlSV("saml.sv");

        private final String tokenType;

        TokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public String getTokenType() {
            return tokenType;
        }

        public static boolean isValid(String value) {
            for (TokenType type : values()) {
                // The comparison is exact and case-sensitive: "JWT" is not valid, and a null value
                // gives false.
                if (type.tokenType.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The key types of a key identifier. */
    public enum KeyType {
        /**
         * The values mix case: "x509certificate" but "symmetricKey".
         */
        X509Certificate("x509certificate"), SymmetricKey("symmetricKey"), PublicKey("publicKey");

        private final String keyType;

        KeyType(String keyType) {
            this.keyType = keyType;
        }

        public String getKeyType() {
            return keyType;
        }

        public static boolean isValid(String value) {
            for (KeyType type : values()) {
                if (type.keyType.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The types of the value of a key identifier. */
    public enum KeyValueType {
        DN("dn"), ALIAS("alias"), CSFKey("csfkey"), KID("kid");

        private final String valueType;

        KeyValueType(String valueType) {
            this.valueType = valueType;
        }

        public String getValueType() {
            return valueType;
        }

        public static boolean isValid(String value) {
            for (KeyValueType type : values()) {
                if (type.valueType.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** How the keys of a JWT issuer are found: by DNS or at a JWK set, at the issuer or at IDCS. */
    public enum JWKTrustType {
        /**
         * This enum has no isValid; any check of these values is made elsewhere.
         */
        DNS_JWT("dns.jwt"), JWK_JWT("jwk.jwt"), IDCS_DNS_JWT("idcs.dns.jwt"), IDCS_JWK_JWT("idcs.jwk.jwt");

        private final String type;

        JWKTrustType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** The types of the value of a relying party. */
    public enum RelyingPartyValueType {
        /**
         * These values have no getter; isValid is the only use shown.
         */
        CSFKey("csfkey"), Literal("literal");

        private final String type;

        RelyingPartyValueType(String type) {
            this.type = type;
        }

        public static boolean isValid(String value) {
            for (RelyingPartyValueType type : values()) {
                if (type.type.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }
}
