/*
 * Validates an issuer entry made of a name, a token type and an optional enabled flag, recording
 * each failure on the validation context. The three checks run in turn without stopping early, so
 * one call can report several errors, and the result is false if any check failed.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.security.util.TokenIssuerTrustValidator;

public class IssuerRepositoryValidator extends RepositoryValidator {

	public static final String CLASSNAME = IssuerRepositoryValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public IssuerRepositoryValidator(IDocumentManager dm) {
		super(dm);
	}

	// Issuer-related validations
	public boolean validateIssuer(IValidationContext vdCtx, String issuerName, String tokenType, String enabled) throws WSMRestException {
		IValidationError ve = null;
		boolean isValid = true;

		if (issuerName != null && !issuerName.isEmpty()) {
			// This assigns isValid directly from the name check, which in this class returns true;
			// the later checks can still set it to false.
			isValid = validateIssuerName(vdCtx, issuerName);
		} else {
			ve = new ValidationError("WSM-01873", null, vdCtx.getProcessingContext(), new Object[] { "issuername" });
			vdCtx.addError(ve);
			isValid = false;
		}

		// The token type is checked whatever the name result was, and its error carries both the
		// token type and the issuer name, which may be null.
		if (!TokenIssuerTrustValidator.TokenType.isValid(tokenType)) {
			ve = new ValidationError("WSM-01872", null, vdCtx.getProcessingContext(), new Object[] { "tokentype:" + tokenType, issuerName });
			vdCtx.addError(ve);
			isValid = false;
		}

		// A null enabled flag is accepted; only a present value that is not a valid boolean string
		// adds WSM-01875.
		if (enabled != null && !ObjectValidator.isValidBooleanValue(enabled)) {
			ve = new ValidationError("WSM-01875", null, vdCtx.getProcessingContext(), new Object[] { "enabled:" + enabled });
			vdCtx.addError(ve);
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Accepts any name and records no error.
	 */
	public boolean validateIssuerName(IValidationContext vdCtx, String issuerName) throws WSMRestException {

		return true;
	}

}
