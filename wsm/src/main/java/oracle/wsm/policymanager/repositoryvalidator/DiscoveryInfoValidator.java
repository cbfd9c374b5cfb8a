/*
 * Checks the syntax of an optional base URL and an optional discovery URL, adding an error to the
 * validation context for each one that fails to parse.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.util.RestUtil;

public class DiscoveryInfoValidator {

	public static final String CLASSNAME = DiscoveryInfoValidator.class.getName();

	/**
	 * java.util.logging.Logger
	 */
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	public DiscoveryInfoValidator() {

	}

	/**
	 * The CSF key and tenant arguments are not examined, and null or empty URLs are skipped and
	 * count as valid.
	 */
	public boolean validateDiscoveryInfo(IValidationContext vdCtx, String baseUrl, String discoveryUrl, String idcsClientCsfKey, String idcsClientTenant) {
		boolean isValid = true;
		IValidationError ve = null;

		if (baseUrl != null && !baseUrl.isEmpty()) {
			try {
				// Only whether this throws matters; the parsed value is discarded. A failure adds
				// WSM-01890 with the value prefixed by "baseUrl:".
				RestUtil.parseToURL("baseUrl", baseUrl);
			} catch (WSMRestException e) {
				ve = new ValidationError("WSM-01890", null, vdCtx.getProcessingContext(), new Object[] { "baseUrl:" + baseUrl });
				vdCtx.addError(ve);
				isValid = false;
			}
		}

		if (discoveryUrl != null && !discoveryUrl.isEmpty()) {
			try {
				// Only java.net.URI parsing is applied, so a relative reference such as /path
				// passes, while a string containing a space fails and adds WSM-01891.
				new URI(discoveryUrl);
			} catch (URISyntaxException e) {
				ve = new ValidationError("WSM-01891", null, vdCtx.getProcessingContext(), new Object[] { "discoveryUrl:" + discoveryUrl });
				vdCtx.addError(ve);
				isValid = false;
			}
		}

		return isValid;
	}
}
