/*
 * Validates an attribute's name and its optional filter strings, recording errors on the given
 * validation context and returning one combined boolean. A present name and each filter go through
 * ObjectValidator.validateGenericName, while a missing name gets WSM-01895.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.List;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;

public class AttributeValidator extends TrustRepositoryValidator {

	public static final String CLASSNAME = AttributeValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public AttributeValidator() {

	}

	/**
	 * Both checks always run, so a single call can report name and filter errors together.
	 */
	public boolean validateAttribute(IValidationContext vdCtx, String name, List<String> filters) throws WSMRestException {
		boolean isValid = true;
		if (!validateAttributeName(vdCtx, name)) {
			isValid = false;
		}

		if (!validateAttributeFilters(vdCtx, filters)) {
			isValid = false;
		}

		return isValid;
	}

	public boolean validateAttributeName(IValidationContext vdCtx, String name) throws WSMRestException {

		IValidationError ve = null;
		boolean isValid = true;

		// A null or empty name skips the generic name rule and is reported directly, tagged with
		// the field name "name".
		if (name != null && !name.isEmpty()) {
			if (!ObjectValidator.validateGenericName(vdCtx, name)) {
				isValid = false;
			}
		} else {
			ve = new ValidationError("WSM-01895", null, vdCtx.getProcessingContext(), new Object[] { "name" });
			vdCtx.addError(ve);
			isValid = false;
		}

		return isValid;
	}

	public boolean validateAttributeFilters(IValidationContext vdCtx, List<String> filters) throws WSMRestException {
		boolean isValid = true;
		// A null or empty filter list counts as valid. Otherwise every filter is checked and the
		// loop keeps going after a failure, so each bad filter is reported.
		if (filters != null && !filters.isEmpty()) {
			for (String filter : filters) {
				if (!ObjectValidator.validateGenericName(vdCtx, filter)) {
					isValid = false;
				}
			}
		}

		return isValid;
	}

}
