/*
 * Validates one configuration property, given by category, name and values, against a list of
 * property definitions by handing the whole check to ObjectValidator.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.List;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.resmgmt.schema.PropertyDefinition;

public class ConfigurationRepositoryValidator extends RepositoryValidator {

	public static final String CLASSNAME = ConfigurationRepositoryValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public ConfigurationRepositoryValidator(IDocumentManager dm) {
		super(dm);
	}

	public boolean validateConfigurationProperty(IValidationContext vdCtx, String propCat, String propName, List<String> propVals, List<PropertyDefinition> epPropDefList)
			throws WSMRestException {
		// The errors and the result come entirely from ObjectValidator; this class adds no checks
		// of its own, and the document manager goes only to the parent.
		return ObjectValidator.validateConfigurationProperty(vdCtx, propCat, propName, propVals, epPropDefList);
	}
}
