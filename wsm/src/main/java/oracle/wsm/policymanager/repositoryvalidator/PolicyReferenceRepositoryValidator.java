/*
 * Checks that a policy reference URI is present and leaves error reporting to the inherited
 * handleValidationError.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policymanager.IDocumentManager;

public class PolicyReferenceRepositoryValidator extends RepositoryValidator {

	 public static final String CLASSNAME = PolicyReferenceRepositoryValidator.class.getName();
	  /**
	   *  java.util.logging.Logger
	   */
	  public static final  Logger LOGGER = Logger.getLogger(CLASSNAME);

	  public PolicyReferenceRepositoryValidator(IDocumentManager dm) {
	    super(dm);
	  }

	   /**
	    * Only a null or empty value is rejected, and no syntax check is made. A failure reports
	    * WSM-27826 with the null or empty value.
	    */
	   public boolean validateURI(IValidationContext vdCtx, String uri)  {
		 if (null != uri && !uri.isEmpty()) {
		      return true;
		    }
		    handleValidationError(vdCtx, "WSM-27826", uri);

		    return false;
	   }
}
