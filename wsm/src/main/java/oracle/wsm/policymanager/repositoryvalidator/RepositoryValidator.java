/*
 * Base class for repository validators. It holds the document manager given at construction and
 * uses it to look up the policy manager mode, retrieve documents by search expression and parse
 * policies. retrievePolicy chains a policy search criterion, a single-document retrieval and
 * unmarshallPolicy. Retrieval failures are logged and rethrown as WSMRestException WSM-27806, and
 * parse failures as WSM-27804.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.IPolicyWriter;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.logging.WSMRestMessageLogger;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;
import oracle.wsm.security.util.TenantUtil;

public class RepositoryValidator {

  public static final String CLASSNAME = RepositoryValidator.class.getName();
  public static final Logger LOGGER    = Logger.getLogger(RepositoryValidator.CLASSNAME);
  
  private IDocumentManager docManager;
  
  
  protected  RepositoryValidator(final IDocumentManager dm){
    docManager=dm;
  }
  
  protected IDocumentManager getDocManager(){
    return docManager;
  }
  
  /**
   * A null source is returned without looking up the mode. Otherwise the mode lookup may throw
   * WSM-27813, and the scope check runs on whatever value that step leaves. TenantUtil rejecting
   * that value throws WSM-27812.
   */
  public String getValidatedSource(String source) throws WSMRestException {
    if(source != null) {
      //Outside SaaS mode the tenant scope is ignored and the source is dropped
      source = ignoreTenantScope() ? null : source;
      if(!TenantUtil.isValidDocumentScope(source)) {
        throw new WSMRestException("WSM-27812", new Object[]{source});
      }
    }
    return source;
  }
  
  
  /**
   * These are shared by all instances. unmarshallPolicy parses every retrieved policy with READER.
   */
  public static final IPolicyReader READER = PolicySerializerDeSerializerFactory.getPolicyReader(1);
  public static final IPolicyWriter WRITER = PolicySerializerDeSerializerFactory.getPolicyWriter(2);

  /**
   * Returns true unless the document manager's mode equals the SaaS mode string, so a null mode
   * also returns true. An IOException is logged and rethrown as WSM-27813 rather than being read
   * as a mode.
   */
  protected boolean ignoreTenantScope() throws WSMRestException {
    String mode = null;
    try {
      mode = getDocManager().fetchPMMode();
    } catch (IOException e) {
      WSMRestMessageLogger.severeRetrievePMModeFailure(e);
      throw new WSMRestException("WSM-27813",new Object[] { e });
    }
    return !TenantUtil.PM_MODE.SAAS.toString().equals(mode);
  }




  /**
   * vdCtx may be null. The error is then built with an empty processing context and is only logged
   * at FINE, never added.
   */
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
   * Wraps the criterion in a one-entry expression and looks up the result by the criterion's own
   * string. It returns null when the map has no entry for that string.
   */
  private String retrieveSingleDocument(final SearchCriterion criterion)
    throws WSMRestException
  {
    final Map<String, String> documents = retrieveDocuments(new SearchExpression().add(criterion));
    return documents.get(criterion.getString());
  }




  /**
   * Any Throwable from the document manager, errors included, is logged and wrapped as WSM-27806
   * with the expression string.
   */
  protected Map<String, String> retrieveDocuments(final SearchExpression expression)
    throws WSMRestException
  {
    try
    {
      return getDocManager().retrieveDocuments(expression.getString(), null);
    }
    catch (Throwable t)
    {
      WSMRestMessageLogger.severeRetrieveDocumentsException(expression.getString(), t);
      throw new WSMRestException("WSM-27806", new Object[] { expression.getString() }, t);
    }
  }
  
  /**
   * Uses the same failure handling as retrieveDocuments but returns only document names.
   */
  public Set<String> retrieveDocumentNames(final SearchExpression expression)
      throws WSMRestException
    {
      try
      {
        return getDocManager().retrieveDocumentNames(expression.getString());
      }
      catch (Throwable t)
      {
        WSMRestMessageLogger.severeRetrieveDocumentsException(expression.getString(), t);
        throw new WSMRestException("WSM-27806", new Object[] { expression.getString() }, t);
      }
    }



  /**
   * A missing document reaches unmarshallPolicy as null.
   */
  protected IPolicy retrievePolicy(final String uri, final String source)
    throws WSMRestException
  {
    // Create SearchCriterion for the policy.
    SearchCriterion criterion = SearchFactory.getPolicy(uri, source);
    //Retrieve the policy.
    String document = retrieveSingleDocument(criterion);
    //Unmarshall the retrieved policy string to IPolicy object.
    return unmarshallPolicy(document);
  }




  /**
   * Any Exception from the parser is logged together with the document text and rethrown as
   * WSM-27804.
   */
  protected IPolicy unmarshallPolicy(final String document)
    throws WSMRestException
  {
    try
    {
      return READER.parsePolicy(document);
    }
    catch (Exception e)
    {
      WSMRestMessageLogger.severeUnmarshalException(document, e);
      throw new WSMRestException("WSM-27804", new Object[] { document }, e);
    }
  }

}
