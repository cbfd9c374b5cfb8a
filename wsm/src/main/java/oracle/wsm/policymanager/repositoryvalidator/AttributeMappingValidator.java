/*
 * Checks that a user mapping attribute is present, recording a WSM-01896 error on the shared
 * validation context when it is null or empty.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;

public class AttributeMappingValidator extends VirtualUserValidator {

	public static final String CLASSNAME = AttributeMappingValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public AttributeMappingValidator() {

	}

	/**
	 * userAttr is never examined; only mappingAttr decides the result, and a failure returns false
	 * rather than throwing.
	 */
	public boolean validateMapping(IValidationContext vdCtx, String userAttr, String mappingAttr) {
		IValidationError ve = null;
		boolean isValid = true;

		if (mappingAttr == null || mappingAttr.isEmpty()) {
			ve = new ValidationError("WSM-01896", null, vdCtx.getProcessingContext(), new Object[] { "userMappingAttribute" });
			vdCtx.addError(ve);
			isValid = false;
		}

		return isValid;
	}

}
