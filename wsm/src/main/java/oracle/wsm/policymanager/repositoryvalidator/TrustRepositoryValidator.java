/*
 * Base class for trust-document validators. It validates a trust document's name and offers
 * handleValidationError, which builds an error against the wsmrest bundle, adds it to the context
 * when one is given and logs it at FINE.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;

public class TrustRepositoryValidator
{

  public static final String CLASSNAME = TrustRepositoryValidator.class.getName();
  public static final Logger LOGGER    = Logger.getLogger(CLASSNAME);

  public void handleValidationError(IValidationContext vdCtx, String errorCode, Object... args)
  {
    IValidationError error = new ValidationError(errorCode, null, (null == vdCtx) ? "" : vdCtx.getProcessingContext(), args);
    error.setResourceBundle("wsmrest");
    if (null != vdCtx)
    {
      vdCtx.addError(error);
    }
    if (LOGGER.isLoggable(Level.FINE))
    {
      LOGGER.log(Level.FINE, error.getErrorMessage());
    }
  }




  /**
   * The result comes entirely from validateTrustDocumentName.
   */
  public boolean validateTrustFields(IValidationContext vdCtx, String trustName, String displayName)
  {
    return validateTrustDocumentName(vdCtx, trustName);
  }




  /**
   * A null or empty name adds WSM-01869. The name "oracle-default" in any case, e.g.
   * "Oracle-Default", adds WSM-01868. Any other name returns the result of validateGenericName.
   */
  protected boolean validateTrustDocumentName(IValidationContext vdCtx, String trustName)
  {
    IValidationError ve = null;
    if (null != trustName && !trustName.isEmpty())
    {
      if (trustName.equalsIgnoreCase("oracle-default"))
      {
        ve = new ValidationError("WSM-01868", null, vdCtx.getProcessingContext(), new Object[] {trustName});
        vdCtx.addError(ve);
        return false;
      }
      else
      {
        return ObjectValidator.validateGenericName(vdCtx, trustName);
      }

    }
    else
    {
      ve = new ValidationError("WSM-01869", null, vdCtx.getProcessingContext());
      vdCtx.addError(ve);
      return false;

    }
  }

}
