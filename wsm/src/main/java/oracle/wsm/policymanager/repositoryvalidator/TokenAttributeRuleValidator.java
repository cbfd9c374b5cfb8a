/*
 * Checks that a token attribute rule names either an issuer or an identifier. The issuer name
 * check is handed to a new IssuerRepositoryValidator.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;

public class TokenAttributeRuleValidator extends TrustRepositoryValidator
{

  public static final String CLASSNAME = TokenAttributeRuleValidator.class.getName();
  public static final Logger LOGGER = Logger.getLogger(CLASSNAME);




  public boolean validateTokenAttributeRule(IValidationContext vdCtx, String identifier, String issuerName) throws WSMRestException
  {
    IValidationError ve = null;
    boolean isValid = true;

    // A null, empty or "NONE" issuer (any case) falls through to the identifier check. For
    // example, issuer "none" with identifier "NONE" adds WSM-01886 naming both fields. When an
    // issuer is given, the identifier is never examined and validateIssuerName's result is
    // returned.
    if (issuerName != null && !issuerName.isEmpty() && !issuerName.equalsIgnoreCase("NONE"))
    {
      //validate issuer name
      IssuerRepositoryValidator issuerValidator = new IssuerRepositoryValidator(null);
      isValid = issuerValidator.validateIssuerName(vdCtx, issuerName);

    }
    else
    {
      if (identifier == null || identifier.isEmpty() || identifier.equalsIgnoreCase("NONE"))
      {
        ve = new ValidationError("WSM-01886", null, vdCtx.getProcessingContext(), new Object[] { "issuername", "identifier" });
        vdCtx.addError(ve);
        isValid = false;
      }

    }

    return isValid;
  }




}
