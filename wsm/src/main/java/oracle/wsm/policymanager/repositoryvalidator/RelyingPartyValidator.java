package oracle.wsm.policymanager.repositoryvalidator;

import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.security.util.TokenIssuerTrustValidator;

/**
 * Checks relying-party input: the RP type must be known, and then the token type must be JWT.
 */
public class RelyingPartyValidator extends IssuerRepositoryValidator
{

  public static final String CLASSNAME = RelyingPartyValidator.class.getName();
  public static final Logger LOGGER = Logger.getLogger(CLASSNAME);




  public RelyingPartyValidator(final IDocumentManager dm)
  {
    super(dm);
  }
      


  /**
   * Validates the RP type and the token type of a relying party.
   * 
   * @param vdCtx
   *          - validation context
   * @param tokenType
   *          - the token type
   * @param rpType
   *          - the RP type
   * @param rpValue
   *          - the RP value
   * @return <code>true</code> if the RP is valid
   * @throws WSMRestException
   *           - in case of error
   */
  public boolean validateRelyingParty(final IValidationContext vdCtx,
                                      final String tokenType,
                                      final String rpType,
                                      final String rpValue)
    throws WSMRestException
  {
    LOGGER.entering(CLASSNAME, "validateRelyingParty", new Object[] { vdCtx, tokenType, rpType, rpValue });

    IValidationError ve = null;
    boolean isValid = true;

    try
    {
      if (!TokenIssuerTrustValidator.RelyingPartyValueType.isValid(rpType))
      {
        ve = new ValidationError("WSM-01877", null, vdCtx.getProcessingContext(), new Object[] { "rptype:" + rpType });
        vdCtx.addError(ve);
        isValid = false;
      }

      // An unknown RP type stops here, so at most the RP-type error is reported and the token type
      // is not checked.
      if (!isValid)
      {
        return isValid;
      }

      // The comparison is exact and case-sensitive, and a null tokenType is rejected.
      if (!TokenIssuerTrustValidator.TokenType.JWT.getTokenType().equals(tokenType))
      {
        ve = new ValidationError("WSM-01876", null, vdCtx.getProcessingContext(), new Object[] { "tokentype:" + tokenType });
        vdCtx.addError(ve);
        isValid = false;
      }

    }
    finally
    {
      LOGGER.exiting(CLASSNAME, "validateRelyingParty", new Object[] { vdCtx, isValid });
    }

    return isValid;

  }




 

}
