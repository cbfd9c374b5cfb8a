/*
 * Implements IRemoteUpgradeManager as a remote proxy over a WebLogic StatelessRemoteObject. Each
 * business method wraps its own static MethodDescriptor in an InvocationWrapper and passes it to
 * SessionRemoteMethodInvoker.invoke, together with its arguments boxed into an Object array and a
 * fixed method index. The same index is the key in __WL_invoke, the Invokable entry point, which
 * casts the target to UpgradeManager_twjrmj_Intf, unpacks the arguments and calls the matching
 * bean method. The index is also the key in __WL_handleException, which decides which exceptions
 * pass through unchanged. The fifteen proxy methods and both switch statements stay consistent
 * only while each index from 0 to 14 names the same method in all three places.
 */
package oracle.wsm.policymanager.bean.ejb.impl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import oracle.wsm.policymanager.bean.ejb.IRemoteUpgradeManager;

import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessRemoteObject;
import weblogic.ejb.spi.BusinessHandle;
import weblogic.ejb.spi.BusinessObject;

public final class UpgradeManager_twjrmj_IRemoteUpgradeManagerImpl
  implements Invokable, BusinessObject, IRemoteUpgradeManager
{
  /**
   * Every call goes through this one remote object, including the handle lookup in
   * _WL_getBusinessObjectHandle.
   */
  private final StatelessRemoteObject __WL_remoteObject;
  /**
   * This class never assigns these public static descriptors; each proxy method only reads its own
   * one and hands it to InvocationWrapper.newInstance.
   */
  public static MethodDescriptor md_eo_upgradeWSMPolicyRepository_java_util_Map;
  public static MethodDescriptor md_eo_resetWSMPolicyRepository_b;
  public static MethodDescriptor md_eo_fetchPMMode;
  public static MethodDescriptor md_eo_markAsSeeded_S;
  public static MethodDescriptor md_eo_getServiceInstancesStatus_java_util_Set;
  public static MethodDescriptor md_eo_seedWSMPolicyRepository_java_util_Map;
  public static MethodDescriptor md_eo_seedWSMPolicyRepository;
  public static MethodDescriptor md_eo_getWriteTimestamp_java_util_Set;
  public static MethodDescriptor md_eo_getWriteTimestamp;
  public static MethodDescriptor md_eo_isTransactionalitySupported;
  public static MethodDescriptor md_eo_isSeeded;
  public static MethodDescriptor md_eo_resetWSMPolicyRepository_java_util_Mapb;
  public static MethodDescriptor md_eo_isVersioningSupported;
  public static MethodDescriptor md_eo_upgradeWSMPolicyRepository;
  public static MethodDescriptor md_eo_getRepositoryUID;
  public static MethodDescriptor md_eo__WL_getBusinessObjectHandle;
  
  public UpgradeManager_twjrmj_IRemoteUpgradeManagerImpl(StatelessRemoteObject remoteObject)
  {
    this.__WL_remoteObject = remoteObject;
  }
  
  /**
   * The final argument is the method index, and 0 here must select case 0 in both switches;
   * renumbering one place without the others would dispatch a call to the wrong bean method.
   */
  public String fetchPMMode()
    throws IOException, RemoteException
  {
    // Methods without parameters pass null instead of an empty argument array.
    return (String)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_fetchPMMode), null, 0);
  }
  
  public String getRepositoryUID()
    throws IOException, RemoteException
  {
    return (String)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getRepositoryUID), null, 1);
  }
  
  public Map getServiceInstancesStatus(Set scopeNames)
    throws RemoteException
  {
    // Arguments go into the array in parameter order, and case 2 of __WL_invoke reads args[0] back
    // as a Set.
    return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getServiceInstancesStatus_java_util_Set), new Object[] { scopeNames }, 2);
  }
  
  public Date getWriteTimestamp()
    throws RemoteException
  {
    return (Date)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getWriteTimestamp), null, 3);
  }
  
  public Map getWriteTimestamp(Set scopeNames)
    throws RemoteException
  {
    return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getWriteTimestamp_java_util_Set), new Object[] { scopeNames }, 4);
  }
  
  public boolean isSeeded()
    throws IOException, RemoteException
  {
    // Case 5 boxes the bean's boolean with Boolean.valueOf, and the result is cast back to Boolean
    // and unboxed here.
    return ((Boolean)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_isSeeded), null, 5)).booleanValue();
  }
  
  public boolean isTransactionalitySupported()
    throws IOException, RemoteException
  {
    return ((Boolean)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_isTransactionalitySupported), null, 6)).booleanValue();
  }
  
  public boolean isVersioningSupported()
    throws IOException, RemoteException
  {
    return ((Boolean)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_isVersioningSupported), null, 7)).booleanValue();
  }
  
  public boolean markAsSeeded(String label)
    throws IOException, RemoteException
  {
    return ((Boolean)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_markAsSeeded_S), new Object[] { label }, 8)).booleanValue();
  }
  
  public Map resetWSMPolicyRepository(Map jarByteMap, boolean deletePartition)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException, RemoteException
  {
    // The primitive deletePartition is boxed into the argument array, and case 9 of __WL_invoke
    // unboxes it again.
    return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_resetWSMPolicyRepository_java_util_Mapb), new Object[] { jarByteMap, Boolean.valueOf(deletePartition) }, 9);
  }
  
  public Map resetWSMPolicyRepository(boolean deletePartition)
    throws IOException, URISyntaxException, RemoteException
  {
    // As the only argument, the boxed flag sits at args[0], which case 10 unboxes.
    return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_resetWSMPolicyRepository_b), new Object[] { Boolean.valueOf(deletePartition) }, 10);
  }
  
  public void seedWSMPolicyRepository()
    throws IOException, URISyntaxException, RemoteException
  {
    // Nothing is returned, since case 11 calls the void bean method and then yields null.
    SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_seedWSMPolicyRepository), null, 11);
  }
  
  public void seedWSMPolicyRepository(Map jarByteMap)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException, RemoteException
  {
    SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_seedWSMPolicyRepository_java_util_Map), new Object[] { jarByteMap }, 12);
  }
  
  public Map upgradeWSMPolicyRepository()
    throws IOException, URISyntaxException, RemoteException
  {
    return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_upgradeWSMPolicyRepository), null, 13);
  }
  
  public Map upgradeWSMPolicyRepository(Map jarByteMap)
    throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException, RemoteException
  {
    return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_upgradeWSMPolicyRepository_java_util_Map), new Object[] { jarByteMap }, 14);
  }
  
  /**
   * Casts target to UpgradeManager_twjrmj_Intf and casts each args entry back to the declared
   * parameter type. For example, index 9 takes args[0] as a Map and unboxes args[1] into the
   * boolean deletePartition.
   */
  public Object __WL_invoke(Object target, Object[] args, int methodIndex)
    throws Throwable
  {
    switch (methodIndex)
    {
    case 0: 
      return ((UpgradeManager_twjrmj_Intf)target).fetchPMMode();
    case 1: 
      return ((UpgradeManager_twjrmj_Intf)target).getRepositoryUID();
    case 2: 
      return ((UpgradeManager_twjrmj_Intf)target).getServiceInstancesStatus((Set)args[0]);
    case 3: 
      return ((UpgradeManager_twjrmj_Intf)target).getWriteTimestamp();
    case 4: 
      return ((UpgradeManager_twjrmj_Intf)target).getWriteTimestamp((Set)args[0]);
    case 5: 
      return Boolean.valueOf(((UpgradeManager_twjrmj_Intf)target).isSeeded());
    case 6: 
      return Boolean.valueOf(((UpgradeManager_twjrmj_Intf)target).isTransactionalitySupported());
    case 7: 
      return Boolean.valueOf(((UpgradeManager_twjrmj_Intf)target).isVersioningSupported());
    case 8: 
      return Boolean.valueOf(((UpgradeManager_twjrmj_Intf)target).markAsSeeded((String)args[0]));
    case 9: 
      return ((UpgradeManager_twjrmj_Intf)target).resetWSMPolicyRepository((Map)args[0], ((Boolean)args[1]).booleanValue());
    case 10: 
      return ((UpgradeManager_twjrmj_Intf)target).resetWSMPolicyRepository(((Boolean)args[0]).booleanValue());
    case 11: 
      ((UpgradeManager_twjrmj_Intf)target).seedWSMPolicyRepository();
      return null;
    case 12: 
      ((UpgradeManager_twjrmj_Intf)target).seedWSMPolicyRepository((Map)args[0]);
      return null;
    case 13: 
      return ((UpgradeManager_twjrmj_Intf)target).upgradeWSMPolicyRepository();
    case 14: 
      return ((UpgradeManager_twjrmj_Intf)target).upgradeWSMPolicyRepository((Map)args[0]);
    }
    // Any index outside 0 to 14 falls out of the switch, for example 15, and fails with a message
    // naming that index.
    throw new IllegalArgumentException("No method found for index : " + methodIndex);
  }
  
  /**
   * Rethrows the throwable only when it is an instance of a checked type that the indexed method
   * declares; otherwise it returns normally and leaves the exception to its caller. For example, a
   * ParseException is rethrown for index 9, resetWSMPolicyRepository(Map, boolean), but not for
   * index 10, because the boolean-only overload declares just IOException and URISyntaxException.
   */
  public void __WL_handleException(int methodIndex, Throwable throwable)
    throws Throwable
  {
    switch (methodIndex)
    {
    // Indices 0, 1 and 5 to 8 all declare IOException as their only checked type besides
    // RemoteException.
    case 0: 
    case 1: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
      if (throwable instanceof IOException) {
        throw throwable;
      }
      break;
    case 10: 
    case 11: 
    case 13: 
      if ((throwable instanceof IOException) || (throwable instanceof URISyntaxException)) {
        throw throwable;
      }
      break;
    // getServiceInstancesStatus and both getWriteTimestamp overloads declare only RemoteException,
    // so nothing is rethrown for them.
    case 2: 
    case 3: 
    case 4: 
      break;
    // The Map-taking reset, seed and upgrade overloads declare five checked types, and all five
    // are passed on.
    case 9: 
    case 12: 
    case 14: 
      if ((throwable instanceof IOException) || (throwable instanceof URISyntaxException) || (throwable instanceof ParseException) || (throwable instanceof JAXBException) || (throwable instanceof ParserConfigurationException)) {
        throw throwable;
      }
      break;
    // Unlike the cases above, an unknown index always throws here, so an inconsistent index
    // surfaces instead of being silently ignored.
    default: 
      throw new IllegalArgumentException("No method found for index : " + methodIndex);
    }
  }
  
  public BusinessHandle _WL_getBusinessObjectHandle()
    throws RemoteException
  {
    // Passes its own descriptor and the IRemoteUpgradeManager interface class to the remote
    // object, which builds the handle.
    return this.__WL_remoteObject.__WL_getBusinessObjectHandle(md_eo__WL_getBusinessObjectHandle, IRemoteUpgradeManager.class);
  }
}
