/*
 * Validates one configuration override property as a name and value pair, recording problems on
 * the validation context and returning whether both parts passed. The document manager is only
 * handed to the parent constructor.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;

public class ConfigOverrideRepositoryValidator extends RepositoryValidator {

	public static final String CLASSNAME = ConfigOverrideRepositoryValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public ConfigOverrideRepositoryValidator(IDocumentManager dm) {
		super(dm);
	}

	public boolean validateProperty(IValidationContext vdCtx, String propName, String propValue) throws WSMRestException {

		IValidationError ve = null;
		boolean isValid = true;

		// A present name must pass the generic name rule; a missing one gets WSM-01897 tagged
		// name.
		if (propName != null && !propName.isEmpty()) {
			if (!ObjectValidator.validateGenericName(vdCtx, propName)) {
				isValid = false;
			}
		} else {
			ve = new ValidationError("WSM-01897", null, vdCtx.getProcessingContext(), new Object[] { "name" });
			vdCtx.addError(ve);
			isValid = false;
		}

		// This check runs even after a name failure, so a null name with an empty value adds two
		// WSM-01897 errors, tagged name and value.
		if (propValue == null || propValue.isEmpty()) {
			ve = new ValidationError("WSM-01897", null, vdCtx.getProcessingContext(), new Object[] { "value" });
			vdCtx.addError(ve);
			isValid = false;
		}

		return isValid;
	}
}
