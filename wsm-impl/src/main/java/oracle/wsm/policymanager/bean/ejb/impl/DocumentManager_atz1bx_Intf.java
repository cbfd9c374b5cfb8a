/*
 * Declares the full set of methods a DocumentManager_atz1bx_Intf bean object exposes within the
 * WebLogic container. These cover document read, write, delete and version operations driven by
 * string expressions, repository capability and timestamp queries, session lifecycle callbacks,
 * the serialization hooks, and one interceptor-shaped method. Because it extends WLEnterpriseBean,
 * code holding a bean instance through this single type can reach all of them.
 */
package oracle.wsm.policymanager.bean.ejb.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.interceptor.InvocationContext;
import javax.xml.bind.JAXBException;

import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchExpression;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface DocumentManager_atz1bx_Intf
  extends WLEnterpriseBean
{
  public Map getServiceInstancesStatus(Set scopeNames);
  
  public Pattern getCriterionTextPattern(String criterionText, boolean isCaseSensitive);
  
  public Date getWriteTimestamp();
  
  public String fetchPMMode();
  
  public String getRepositoryUID()
    throws IOException;
  
  public void writeDocuments(List documents, String mode, String principal)
    throws IOException, JAXBException, URISyntaxException;
  
  public Set retrieveDocumentNames(String expression)
    throws IOException, ParseException, IllegalStateException;
  
  /**
   * Unlike the no-argument getWriteTimestamp, this overload returns a Map rather than a single
   * Date.
   */
  public Map getWriteTimestamp(Set scopeNames);
  
  public boolean recordUsage(ISession session, ResourcePattern resourcePattern, List documents, SearchExpression expression, String status)
    throws IOException, URISyntaxException;
  
  public void ejbRemove()
    throws EJBException, RemoteException;
  
  public boolean isVersioningSupported()
    throws IOException;
  
  public Map retrieveDocumentVersions(String expression, Map flags)
    throws IOException, ParseException, NumberFormatException, URISyntaxException;
  
  /**
   * The shape of Object method(InvocationContext) throws Exception matches a javax.interceptor
   * around-invoke method, so any checked exception can escape it.
   */
  public Object removeCurrentADFContext(InvocationContext invocationContext)
    throws Exception;
  
  public void deleteDocuments(String expression)
    throws IOException, ParseException, URISyntaxException;
  
  /**
   * These parameters and the throws clause match the java.io serialization hook readObject, and
   * readObjectNoData below has the same shape.
   */
  public void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException;
  
  public boolean isTransactionalitySupported()
    throws IOException;
  
  public void deleteDocumentVersion(String expression, long version)
    throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException;
  
  public void setSessionContext(SessionContext sessionContext);
  
  /**
   * This overload takes a flags map; the single-argument deleteDocuments above takes only the
   * expression.
   */
  public void deleteDocuments(String expression, Map flags)
    throws IOException, ParseException, URISyntaxException;
  
  /**
   * Parameter order differs from the other writeDocuments overload, which takes the list first and
   * adds a principal, so callers must not swap the two by position.
   */
  public void writeDocuments(String type, List documents, String mode)
    throws IOException, JAXBException, URISyntaxException;
  
  public Map retrieveDocumentNameScopesMapping(String expression, Map flags)
    throws IOException, ParseException, IllegalStateException;
  
  public void ejbPassivate()
    throws EJBException, RemoteException;
  
  /**
   * Takes the same expression plus long version pair, and declares the same exceptions, as
   * deleteDocumentVersion.
   */
  public void promoteDocumentToTip(String expression, long version)
    throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException;
  
  /**
   * Accepts a map of expressions, where the overload below accepts one expression string; both
   * declare the same exceptions.
   */
  public Map retrieveDocuments(Map expressionMap, Map flags)
    throws IOException, ParseException, NumberFormatException, URISyntaxException;
  
  public void readObjectNoData(ObjectInputStream in)
    throws IOException, ClassNotFoundException;
  
  public Map retrieveDocuments(String expression, Map flags)
    throws IOException, ParseException, NumberFormatException, URISyntaxException;
  
  public void ejbActivate()
    throws EJBException, RemoteException;
}
