/*
 * Validates a virtual user's enabled flag, default roles and token role attributes, adding coded
 * errors to the validation context. Rather than stopping at the first failure, it examines every
 * attribute and records all problems before returning the combined result; null inputs count as
 * absent.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.util.List;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;

public class VirtualUserValidator {
  public static final String CLASSNAME = VirtualUserValidator.class.getName(); 
  public static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  /**
   * Validates the virtual user's enabled flag, default roles and
   * token role attributes.
   * @throws WSMRestException
   */
  public boolean validateVirtualUser(IValidationContext vdCtx, String enabled,
                                     List<String> defaultRoles, List<String> roleAttrs) throws WSMRestException {
    IValidationError ve = null;
    boolean isValid = true;
    
    //Validate enabled
    if (null != enabled && !ObjectValidator.isValidBooleanValue(enabled)) {
      ve = new ValidationError("WSM-01891", null, vdCtx.getProcessingContext(), new Object[] { "enabled:" + enabled});
      vdCtx.addError(ve);
      isValid = false;
    }
    
    
    //validate defaultRoles
    if(null != defaultRoles && !defaultRoles.isEmpty()) {
      boolean invalidDefaultRole = false;
      // The loop does not break on a bad name, so every entry is passed to validateGenericName
      // along with the context.
      for (String defaultRole : defaultRoles) {
       if(!ObjectValidator.validateGenericName(vdCtx, defaultRole)) {
         isValid = false;
         invalidDefaultRole = true;
       }
      }

      // At most one WSM-01892 is added per list, and it quotes the whole list rather than only the
      // bad entries.
      if ( invalidDefaultRole ) { 
        ve = new ValidationError("WSM-01892", null, vdCtx.getProcessingContext(), new Object[] { "defaultRoles:" + defaultRoles});
        vdCtx.addError(ve);
      }
    }
    
    //validate roleAttrs
    if(null != roleAttrs && !roleAttrs.isEmpty()) {
      boolean invalidRoleAttr = false;
      for (String roleAttr : roleAttrs) {
       if(!ObjectValidator.validateGenericName(vdCtx, roleAttr)) {
         isValid = false;
         invalidRoleAttr = true;
       }
      }

      // Same single-error rule as for default roles, labelled tokenRoleAttributes.
      if ( invalidRoleAttr ) {  
        ve = new ValidationError("WSM-01892", null, vdCtx.getProcessingContext(), new Object[] { "tokenRoleAttributes:" + roleAttrs});
        vdCtx.addError(ve);
      }
    }
    
    
    return isValid;
  }
  
  
  
}
