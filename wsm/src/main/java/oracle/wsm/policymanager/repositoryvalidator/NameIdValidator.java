/*
 * Validates a NameID setting made of a required attribute name and optional filters, reusing the
 * inherited filter check and recording errors on the shared validation context.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.List;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;

public class NameIdValidator extends AttributeValidator {

	public static final String CLASSNAME = NameIdValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public NameIdValidator() {

	}

	/**
	 * Filters are checked before the attribute, and both checks run even when the first fails, so
	 * errors from each can appear together.
	 */
	public boolean validateNameId(IValidationContext vdCtx, String nameIdAttr, List<String> filters) throws WSMRestException {
		boolean isValid = true;
		if (!validateAttributeFilters(vdCtx, filters)) {
			isValid = false;
		}

		if (!validateNameIdAttr(vdCtx, nameIdAttr)) {
			isValid = false;
		}

		return isValid;
	}

	public boolean validateNameIdAttr(IValidationContext vdCtx, String nameIdAttr) throws WSMRestException {
		IValidationError ve = null;
		boolean isValid = true;

		// Only presence is checked here; unlike an attribute name, the value is not passed through
		// the generic name rule. A missing value adds WSM-01895 tagged nameidAttribute.
		if (nameIdAttr == null || nameIdAttr.isEmpty()) {
			ve = new ValidationError("WSM-01895", null, vdCtx.getProcessingContext(), new Object[] { "nameidAttribute" });
			vdCtx.addError(ve);
			isValid = false;
		}

		return isValid;
	}

}
