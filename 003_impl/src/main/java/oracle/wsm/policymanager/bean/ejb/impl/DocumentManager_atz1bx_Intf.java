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

/**
 * Bean-side contract for the document manager; the container's generated code calls these methods
 * on the bean instance, so every signature here must match the bean class exactly.
 */
public interface DocumentManager_atz1bx_Intf
  extends WLEnterpriseBean
{
  public Map getServiceInstancesStatus(Set serviceInstances);
  
  public Pattern getCriterionTextPattern(String criterionText, boolean flag);
  
  public Date getWriteTimestamp();
  
  public String fetchPMMode();
  
  public String getRepositoryUID()
    throws IOException;
  
  /**
   * Two writeDocuments overloads differ only in argument order (List first or String first);
   * callers must pick the overload that matches their argument types.
   */
  public void writeDocuments(List documents, String first, String second)
    throws IOException, JAXBException, URISyntaxException;
  
  public Set retrieveDocumentNames(String name)
    throws IOException, ParseException, IllegalStateException;
  
  public Map getWriteTimestamp(Set keys);
  
  public boolean recordUsage(ISession session, ResourcePattern resourcePattern, List items, SearchExpression searchExpression, String value)
    throws IOException, URISyntaxException;
  
  public void ejbRemove()
    throws EJBException, RemoteException;
  
  public boolean isVersioningSupported()
    throws IOException;
  
  public Map retrieveDocumentVersions(String name, Map options)
    throws IOException, ParseException, NumberFormatException, URISyntaxException;
  
  public Object removeCurrentADFContext(InvocationContext invocationContext)
    throws Exception;
  
  public void deleteDocuments(String name)
    throws IOException, ParseException, URISyntaxException;
  
  /**
   * Serialization hooks are listed here so the container can reach them through this interface as
   * well as through normal Java serialization.
   */
  public void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException;
  
  public boolean isTransactionalitySupported()
    throws IOException;
  
  public void deleteDocumentVersion(String name, long version)
    throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException;
  
  public void setSessionContext(SessionContext sessionContext);
  
  /**
   * This overload takes an options map; the single-argument deleteDocuments above takes only the
   * name.
   */
  public void deleteDocuments(String name, Map options)
    throws IOException, ParseException, URISyntaxException;
  
  public void writeDocuments(String first, List documents, String second)
    throws IOException, JAXBException, URISyntaxException;
  
  public Map retrieveDocumentNameScopesMapping(String name, Map options)
    throws IOException, ParseException, IllegalStateException;
  
  /**
   * Container lifecycle callbacks: passivate, activate and remove may throw EJBException or
   * RemoteException to the container.
   */
  public void ejbPassivate()
    throws EJBException, RemoteException;
  
  public void promoteDocumentToTip(String name, long version)
    throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException;
  
  public Map retrieveDocuments(Map criteria, Map options)
    throws IOException, ParseException, NumberFormatException, URISyntaxException;
  
  public void readObjectNoData(ObjectInputStream in)
    throws IOException, ClassNotFoundException;
  
  public Map retrieveDocuments(String name, Map options)
    throws IOException, ParseException, NumberFormatException, URISyntaxException;
  
  public void ejbActivate()
    throws EJBException, RemoteException;
}
