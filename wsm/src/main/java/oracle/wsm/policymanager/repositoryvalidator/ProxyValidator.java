/*
 * Checks that a proxy port string parses as an integer. When it does not, a WSM-01903 error is
 * added to the validation context and false is returned.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;

public class ProxyValidator {

	public static final String CLASSNAME = ProxyValidator.class.getName();
	public static final Logger LOGGER = Logger.getLogger(CLASSNAME);
	
	
	public  boolean validateProxy(final IValidationContext vdCtx, String proxyHost, String proxyPort){
		boolean isValid=true;
		IValidationError ve=null;
		
		// A null or empty port passes with no error. Any text that Integer.parseInt accepts also
		// passes. For example, "8080" passes, while "80a", or "99999999999" (beyond int range),
		// throws NumberFormatException and fails.
		if(null != proxyPort && !proxyPort.isEmpty())
        {
        	try
        	{
        		Integer.parseInt(proxyPort);
        	}
        	catch (NumberFormatException e)
        	{
        		ve = new ValidationError("WSM-01903", null, vdCtx.getProcessingContext(), new Object[] {"proxyport:"+proxyPort});
    			vdCtx.addError(ve);
    			isValid=false;
        	}
        }
		return isValid;
	}
	
	
}
