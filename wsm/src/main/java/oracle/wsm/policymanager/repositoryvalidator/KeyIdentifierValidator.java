package oracle.wsm.policymanager.repositoryvalidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.util.RestUtil;
import oracle.wsm.security.util.TokenIssuerTrustValidator.KeyType;
import oracle.wsm.security.util.TokenIssuerTrustValidator.KeyValueType;
import oracle.wsm.security.util.TokenIssuerTrustValidator.TokenType;

public class KeyIdentifierValidator extends IssuerRepositoryValidator {

	public static final String CLASSNAME = KeyIdentifierValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	/**
	 * keyTypeValueTypeMap stores the list of valid value types for key types
	 */
	private static Map<String, List<String>> keyTypeValueTypeMap = new HashMap<String, List<String>>();
	/**
	 * map to store the list of allowed key types for each token type
	 */
	private static Map<String, List<String>> tokenTypeKeyTypeMap = new HashMap<String, List<String>>();
	private static List<String> keyTypeX509List = new ArrayList<String>();
	private static List<String> keyTypeAllList = new ArrayList<String>();
	private static List<String> valueTypeAliasAndDNList = new ArrayList<String>();
	private static List<String> valueTypeCSFKeyList = new ArrayList<String>();
	private static List<String> valueTypeKIDList = new ArrayList<String>();

	static {
		// initialise token type to keytype map //Start
		keyTypeX509List.add(KeyType.X509Certificate.getKeyType());
		tokenTypeKeyTypeMap.put(TokenType.SamlHok.getTokenType(), keyTypeX509List);
		tokenTypeKeyTypeMap.put(TokenType.SamlSV.getTokenType(), keyTypeX509List);

		keyTypeAllList.add(KeyType.X509Certificate.getKeyType());
		keyTypeAllList.add(KeyType.SymmetricKey.getKeyType());
		keyTypeAllList.add(KeyType.PublicKey.getKeyType());
		tokenTypeKeyTypeMap.put(TokenType.JWT.getTokenType(), keyTypeAllList);
		// initialise token type to keytype map //End

		// initialise key type to valuetype map //Start
		valueTypeAliasAndDNList.add(KeyValueType.DN.getValueType());
		valueTypeAliasAndDNList.add(KeyValueType.ALIAS.getValueType());
		keyTypeValueTypeMap.put(KeyType.X509Certificate.getKeyType(), valueTypeAliasAndDNList);

		valueTypeCSFKeyList.add(KeyValueType.CSFKey.getValueType());
		keyTypeValueTypeMap.put(KeyType.SymmetricKey.getKeyType(), valueTypeCSFKeyList);

		valueTypeKIDList.add(KeyValueType.KID.getValueType());
		keyTypeValueTypeMap.put(KeyType.PublicKey.getKeyType(), valueTypeKIDList);
		// initialise key type to valuetype map //End
	}

	public KeyIdentifierValidator(IDocumentManager dm) {
		super(dm);
	}

	// KeyIdentifier related validations
	public boolean validateKeyIdentifier(IValidationContext vdCtx, String tokenType, String keyType, String valueType, String value, String enabled) throws WSMRestException {
		final String METHOD_NAME = "validateKeyIdentifier";

		LOGGER.entering(CLASSNAME, METHOD_NAME, new Object[] { vdCtx, tokenType, keyType, valueType, value, enabled });
		IValidationError ve = null;
		boolean isValid = true;
		try {

			if (enabled != null && !ObjectValidator.isValidBooleanValue(enabled)) {
				ve = new ValidationError("WSM-01879", null, vdCtx.getProcessingContext(), new Object[] { "enabled:" + enabled });
				vdCtx.addError(ve);
				isValid = false;
			}

			if (!KeyType.isValid(keyType)) { // validate key type
				ve = new ValidationError("WSM-01877", null, vdCtx.getProcessingContext(), new Object[] { "keytype:" + keyType });
				vdCtx.addError(ve);
				isValid = false;
			}

			if (!KeyValueType.isValid(valueType)) {
				ve = new ValidationError("WSM-01877", null, vdCtx.getProcessingContext(), new Object[] { "valuetype:" + valueType });
				vdCtx.addError(ve);
				isValid = false;
			}

			// Returning here keeps the map lookups below from being made with an unknown key type.
			if (!isValid) {
				return isValid;
			}
			// Both map lookups use exact keys; a token type not in the map allows no key type.
			// Example: JWT with PublicKey and KID passes; SamlSV with PublicKey adds WSM-01881.
			if (!keyTypeValueTypeMap.get(keyType).contains(valueType)) { // valuetype not valid for this keytype
				ve = new ValidationError("WSM-01880", null, vdCtx.getProcessingContext(), new Object[] { "keytype:" + keyType, "valuetype:" + valueType });
				vdCtx.addError(ve);
				isValid = false;
			}
			if (!tokenTypeKeyTypeMap.getOrDefault(tokenType, new ArrayList<String>()).contains(keyType)) { // keytype not valid for this tokentype
				ve = new ValidationError("WSM-01881", null, vdCtx.getProcessingContext(), new Object[] { "keytype:" + keyType, "tokentype:" + tokenType });
				vdCtx.addError(ve);
				isValid = false;
			}
			// A DN value must parse as an LDAP name; a failure is raised as an exception, not
			// added to the context. Other value types are not checked.
			if (KeyValueType.DN.getValueType().equalsIgnoreCase(valueType)) {
				RestUtil.parseToLdapName("value", value);
			}

		} finally {
			// Logs the exit even on an early return or an exception.
			LOGGER.exiting(CLASSNAME, METHOD_NAME, new Object[] { vdCtx, isValid });
		}

		return isValid;
	}

}
