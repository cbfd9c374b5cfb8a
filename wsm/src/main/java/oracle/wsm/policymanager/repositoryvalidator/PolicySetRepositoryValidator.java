package oracle.wsm.policymanager.repositoryvalidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.IntentConstants;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IProvidesIntents;
import oracle.wsm.policy.schema.sca11.Intent;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;
import oracle.wsm.security.util.TenantUtil;

/**
 * Repository-backed checks for policy-set create and update calls; every check adds its errors to
 * the caller's validation context and does not throw for bad input.
 */
public class PolicySetRepositoryValidator extends RepositoryValidator {

  public static final String CLASSNAME = PolicySetRepositoryValidator.class.getName();
  public static final Logger LOGGER    = Logger.getLogger(CLASSNAME);

  public PolicySetRepositoryValidator(final IDocumentManager dm){
     super(dm);
  }
      


  /**
   * Validates required fields during policy-set create and update API call.
   * 
   * @param vdCtx
   *          - validation context
   * @param name
   *          - name of the policyset
   * @param type
   *          - target of the policyset
   * @param source
   *          - source namespace of the policyset
   */
  public void validateRequiredFields(final IValidationContext vdCtx,
                                     final String name,
                                     final String type,
                                     final String source)
  {
    LOGGER.entering(CLASSNAME, "validateRequiredFields", new Object[] { vdCtx, name, type, source });
    // A null or empty list means every required field passed, so nothing is added to the context.
    List<IValidationError> ves = ObjectValidator.validatePolicySetRequiredFields(name, type, source);
    if (null != ves && !ves.isEmpty())
    {

      for (IValidationError ve : ves)
        vdCtx.addError(ve);
    }
    LOGGER.exiting(CLASSNAME, "validateRequiredFields", vdCtx);
  }


  /**
   * Validates the constraint string.
   * 
   * @param vdCtx
   *          - validation context
   * @param polsetName
   *          - name of the policyset
   * @param constraintStr
   *          - constraint to be validated
   */
  public boolean validateConstraint(final IValidationContext vdCtx,
                                    final String polsetName,
                                    final String constraintStr)
  {
    LOGGER.entering(CLASSNAME, "validateRequiredFields", new Object[] { vdCtx, polsetName, constraintStr });
    boolean isValid = true;
    // Only one error can come back, so at most one is added and the result is false exactly when
    // it is.
    IValidationError ve = ObjectValidator.validatePolicySetConstraint(polsetName, constraintStr);
    if (ve != null)
    {
      vdCtx.addError(ve);
      isValid = false;
    }
    LOGGER.exiting(CLASSNAME, "validateRequiredFields", vdCtx);

    return isValid;

  }




  /**
   * Validates the policies specified in the policyset during create/update API call
   * 
   * @param vdCtx
   *          - validation context
   * @param polSet
   *          - policyset to be validated
   */
  public boolean validatePolicySetAttachments(final IValidationContext vdCtx,
                                              final PolicySet polSet)
    throws WSMRestException
  {
    LOGGER.entering(CLASSNAME, "validatePolicySetAttachments", new Object[] { vdCtx, polSet });
    
    boolean isValid = true;
    
    SearchCriterion polSetCriterion = SearchFactory.getGlobalPolicySet(polSet.getName(), null);
    polSetCriterion = TenantUtil.getChildCriterionForScopedExpression(polSetCriterion);
    List<Intent> knownIntents = new ArrayList<Intent>();
    List<IPolicy> knownPolicies = new ArrayList<IPolicy>();
    List<Object> policySetChildObjs = polSet.getPolicySetReferenceOrIntentMapOrPolicyReference();
    
    // A policy set with no child references has nothing to check and is reported valid without
    // touching the repository.
    if (policySetChildObjs.isEmpty())
    {
      //If not policies to validate.
      return true;
    }

    // Retrieve policies from global source.
    boolean includeSource = false;
    // If the mode cannot be read, includeSource stays false and policies are looked up without
    // their source, as outside SaaS mode.
    try
    {
      includeSource = TenantUtil.PM_MODE.SAAS.toString().equals(getDocManager().fetchPMMode());
    }
    catch (IOException e)
    {
    }
    SearchExpression exp = new SearchExpression(SearchExpression.Operator.OR);

    //Create search expression to retrieve the policies in policy set.
    for (Object obj : policySetChildObjs)
    {
      // Only PolicyReference children become search criteria; intent maps and policy-set
      // references are skipped, so knownIntents stays empty.
      if (obj instanceof PolicyReference)
      {
        exp.add(SearchFactory.getPolicy((PolicyReference)obj,includeSource));
      }
    }
    // If no child is a PolicyReference there is nothing to fetch, and the method returns true
    // before any error check.
    if (exp.isEmpty())
    {
      // No criteria to be retrieved.
      return true;
    }
    try
    {
      //Retrieve the policies.
      Map<String,String> docMap = this.retrieveDocuments(exp);
      for (SearchCriterion criterion : exp.getCriteria())
      {
        // Documents are keyed by each criterion's string form; a policy missing from the
        // repository is simply absent from knownPolicies, and ObjectValidator decides how that is
        // reported.
        String policyString = docMap.get(criterion.getString());
        if (null != policyString)
        {
          IPolicy policy = unmarshallPolicy(policyString);
          knownPolicies.add(policy);
        }
      }
      //Validate policy set.
      final List<IValidationError> vErrors = ObjectValidator.validate(polSet, knownIntents, knownPolicies);
      for (IValidationError error : vErrors)
      {
        vdCtx.addError(error);
      }
      //Validate the referenced security policies for WS applies to.
      validateSecurityPoliciesForWSEndpoints(vdCtx, polSet);
      //Validate the referenced policies for JMS applies.
      validatePoliciesForJMSEndpoints(vdCtx, polSet);
    }
    finally
    {
      // Validity is read from the whole context, so errors added before this call also make it
      // return false; an exception still propagates after the exit is logged.
      if (!vdCtx.getValidationErrors().isEmpty())
        isValid = false;
      LOGGER.exiting(CLASSNAME, "validateRequiredFields", new Object[] { vdCtx, isValid });
    }

    return isValid;
  }




  /**
   * Validates if SOAP endpoints should refer to security policies only.
   * 
   * @param vdCtx
   *          - validation context
   * @param policySet
   *          - the policy set to validate.
   */
  private void validateSecurityPoliciesForWSEndpoints(IValidationContext vdCtx, PolicySet policySet)
  {
    LOGGER.entering(CLASSNAME, "validateSecurityPoliciesForWSEndpoints", new Object[] { vdCtx, policySet });
    boolean isNonSecurityPolicyFound = false;

    // If target is of WS_SERVICE or WS_CLIENT
    ResourcePattern.SubjectType subjectType = ResourcePattern.SubjectType.getSubjectTypeByAppliesTo(policySet.getAppliesTo());
    // Only WS service and WS client targets are restricted; for any other appliesTo no error is
    // raised.
    if (subjectType != null &&
      (subjectType == ResourcePattern.SubjectType.WS_SERVICE || subjectType == ResourcePattern.SubjectType.WS_CLIENT))
    {
      // check if all PolicyReferences in Policy Set refer to policies of category SECURITY
      for (Object obj : policySet.getPolicySetReferenceOrIntentMapOrPolicyReference())
      {
        if (obj instanceof PolicyReference)
        {
          String policyCategory = ((PolicyReference)obj).getCategory();
          // A reference with no category is not treated as non-security; the first non-security
          // category stops the scan, so one error is reported however many there are.
          if (policyCategory != null && !policyCategory.equals(PolicyConstants.CATEGORIES_ENUM.SECURITY.value()))
          {
            isNonSecurityPolicyFound = true;
            break;
          }
        }
      }

    }
    if (isNonSecurityPolicyFound)
    {
      handleValidationError(vdCtx, "WSM-01850", subjectType);
    }

    LOGGER.exiting(CLASSNAME, "validateSecurityPoliciesForWSEndpoints", vdCtx);
  }




  /**
   * Validates if all policies referenced by JMS applies to target each supports intent 'orawsp:soap-jms'. JMS
   * Clients/Services supports only SOAP 1.1 binding and policies and intents are all same for client and services.
   * 
   * @param vdCtx
   *          - validation context
   * @param policySet
   *          - the policy set to validate.
   */
  private void validatePoliciesForJMSEndpoints(IValidationContext vdCtx, PolicySet policySet)
  {
    LOGGER.entering(CLASSNAME, "validatePoliciesForJMSEndpoints", new Object[] { vdCtx, policySet });

    boolean isJms = false;
    // check if any PolicyReferences in Policy Set refers to JMS Policy
    for (Iterator<Object> iterator = policySet.getPolicySetReferenceOrIntentMapOrPolicyReference().iterator(); iterator.hasNext();)
    {
      Object object = iterator.next();
      if (object instanceof PolicyReference)
      {
        PolicyReference policyReference = (PolicyReference)object;
        // A single JMS policy URI is enough to switch the check on for every reference in the set.
        isJms |= PolicyUtil.isJmsPolicy(policyReference.getURI());
      }
    }
    // check if PolicyReferences in Policy Set
    if (isJms)
    {
      for (Iterator<Object> iterator = policySet.getPolicySetReferenceOrIntentMapOrPolicyReference().iterator(); iterator.hasNext();)
      {
        Object object = iterator.next();
        if (object instanceof PolicyReference)
        {
          PolicyReference policyReference = (PolicyReference)object;
          // Each reference is fetched again one by one with no parent source, separately from the
          // batch lookup in validatePolicySetAttachments.
          validatePolicyUriForJMS(vdCtx, policyReference.getURI(), null, true);

        }
      }
    }

    LOGGER.exiting(CLASSNAME, "validatePoliciesForJMSEndpoints", vdCtx);
  }




  /**
   * Validates if input policy satisfies requirement imposed by JMS condition.
   * 
   * @param vdCtx
   *          - validation contex
   * @param uri
   *          - URI of policy to be validated
   * @param policy
   *          - the policy to be validated
   * @param retrievePolicy
   *          - true if policy has to retrieved from repository
   * @return true if policy is valid
   */
  private boolean validatePolicyUriForJMS(final IValidationContext vdCtx,
                                          final String uri,
                                          final IPolicy policy,
                                          final boolean retrievePolicy)
  {
    return validatePolicyUriForJMS(vdCtx, uri, policy, retrievePolicy, null);
  }




  /**
   * Validates if input policy sattisfies requirement imposed by JMS condition.
   * 
   * @param vdCtx
   *          - validation context
   * @param uri
   *          - URI of policy to be validated
   * @param policy
   *          - the policy to be validated
   * @param retrievePolicy
   *          - true if policy has to retrieved from repository
   * @param parentSource
   *          - the source namespace of the source that references the validating policy
   * @return true if policy is valid
   */
  private boolean validatePolicyUriForJMS(final IValidationContext vdCtx,
                                          final String uri,
                                          IPolicy policy,
                                          final boolean retrievePolicy,
                                          String parentSource)
  {
    LOGGER.entering(CLASSNAME, "validatePolicyUriForJMS", new Object[] { vdCtx, uri, policy, retrievePolicy, parentSource });
    boolean isValid = true;

    if (retrievePolicy)
    {
      try
      {
        policy = retrievePolicy(uri, parentSource);
      }
      catch (WSMRestException e)
      {
        // A policy that cannot be retrieved counts as invalid, with the error of its retrieval.
        handleValidationError(vdCtx, e.getErrorCode(), uri);
        isValid = false;
        LOGGER.exiting(CLASSNAME, "validatePolicyUriForJMS", new Object[] { vdCtx, isValid, e });
        return isValid;
      }
    }

    // Non-security policies, and security policies that do not declare provided intents, pass
    // without any intent check; the category match ignores case.
    if (PolicyConstants.CATEGORIES_ENUM.SECURITY.value().equalsIgnoreCase(policy.getCategory()) &&
      policy instanceof IProvidesIntents)
    {

      // For security policies, check if it provides intent orawsp:soap-jms
      List<QName> intents = ((IProvidesIntents)policy).getProvidedIntents();
      if (!intents.contains(IntentConstants.IntentQNames.ORAWSP_SOAP_JMS))
      {
        handleValidationError(vdCtx, "WSM-01850", uri);
        isValid = false;
      }
    }

    LOGGER.exiting(CLASSNAME, "validatePolicyUriForJMS", new Object[] { vdCtx, isValid });
    return isValid;
  }


}
