/*
 * Validates a role mapping. It requires a non-empty role name that passes the generic name check,
 * and at least one mapping role.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.List;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;

public class RoleMappingValidator extends TrustRepositoryValidator
{

  public static final String CLASSNAME = RoleMappingValidator.class.getName();
  public static final Logger LOGGER = Logger.getLogger(CLASSNAME);




  /**
   * Both checks always run, so a null name with an empty list adds two errors, WSM-01893 and
   * WSM-01894, in one call. For a non-empty name no error is added here; the result of
   * validateGenericName alone decides isValid.
   */
  public boolean validateRoleMapping(IValidationContext vdCtx,
                                     String roleName,
                                     List<String> mappingRoles) throws WSMRestException
  {
    IValidationError ve = null;
    boolean isValid = true;

    if (roleName != null && !roleName.isEmpty())
    {

      if (!ObjectValidator.validateGenericName(vdCtx, roleName))
      {
        isValid = false;
      }
    }
    else
    {
      ve = new ValidationError("WSM-01893", null, vdCtx.getProcessingContext(), new Object[] {"tokenRole"});
      vdCtx.addError(ve);
      isValid = false;
    }

    if (mappingRoles == null || mappingRoles.isEmpty())
    {
      ve = new ValidationError("WSM-01894", null, vdCtx.getProcessingContext(), new Object[] {"mappingRoles:" + mappingRoles});
      vdCtx.addError(ve);
      isValid = false;
    }

    return isValid;
  }





}
