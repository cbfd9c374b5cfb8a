/*
 * Client-side business object that forwards each IRemoteDocumentManager call to a stateless
 * session bean through the WebLogic EJB container. Each forwarding method packs its arguments into
 * an Object array. It hands SessionRemoteMethodInvoker this object, the shared remote object, a
 * fresh InvocationWrapper built from its static MethodDescriptor, and a fixed integer index. The
 * container calls back __WL_invoke with the bean instance and that index to run the real method.
 * It calls __WL_handleException with the same index to decide which exceptions reach the caller
 * unchanged. The index in each forwarding method must equal its case in both switches, or a call
 * runs or filters as a different method.
 */
package oracle.wsm.policymanager.bean.ejb.impl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.wsm.policymanager.bean.ejb.IRemoteDocumentManager;

import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessRemoteObject;
import weblogic.ejb.spi.BusinessHandle;
import weblogic.ejb.spi.BusinessObject;

/**
 * Implements Invokable so the container can call back into __WL_invoke and __WL_handleException,
 * BusinessObject so a handle can be obtained, and IRemoteDocumentManager so clients can use it
 * directly.
 */
public final class DocumentManager_atz1bx_IRemoteDocumentManagerImpl implements Invokable, BusinessObject, IRemoteDocumentManager {
   /**
    * Set once by the constructor and shared by every forwarding call and by the handle lookup;
    * this object never replaces it.
    */
   private final StatelessRemoteObject __WL_remoteObject;
   /**
    * These descriptors are public static and are not assigned anywhere in this class. Each
    * forwarding method reads its own descriptor at call time, so the value used is whatever was
    * assigned before that call.
    */
   public static MethodDescriptor md_eo_writeDocuments_Sjava_util_ListS;
   public static MethodDescriptor md_eo_deleteDocumentVersion_Sl;
   public static MethodDescriptor md_eo_fetchPMMode;
   public static MethodDescriptor md_eo_promoteDocumentToTip_Sl;
   public static MethodDescriptor md_eo_writeDocuments_java_util_ListSS;
   public static MethodDescriptor md_eo_getServiceInstancesStatus_java_util_Set;
   public static MethodDescriptor md_eo_deleteDocuments_S;
   public static MethodDescriptor md_eo_retrieveDocumentNameScopesMapping_Sjava_util_Map;
   public static MethodDescriptor md_eo_retrieveDocuments_Sjava_util_Map;
   public static MethodDescriptor md_eo_deleteDocuments_Sjava_util_Map;
   public static MethodDescriptor md_eo_retrieveDocuments_java_util_Mapjava_util_Map;
   public static MethodDescriptor md_eo_getWriteTimestamp_java_util_Set;
   public static MethodDescriptor md_eo_getWriteTimestamp;
   public static MethodDescriptor md_eo_isTransactionalitySupported;
   public static MethodDescriptor md_eo_retrieveDocumentNames_S;
   public static MethodDescriptor md_eo_isVersioningSupported;
   public static MethodDescriptor md_eo_retrieveDocumentVersions_Sjava_util_Map;
   public static MethodDescriptor md_eo_getRepositoryUID;
   /**
    * Used only by _WL_getBusinessObjectHandle; it has no index in the __WL_invoke or
    * __WL_handleException tables.
    */
   public static MethodDescriptor md_eo__WL_getBusinessObjectHandle;

   /**
    * Holds no other state, so one instance can serve all calls that share the given remote object.
    */
   public DocumentManager_atz1bx_IRemoteDocumentManagerImpl(StatelessRemoteObject remoteObject) {
      this.__WL_remoteObject = remoteObject;
   }

   /**
    * The long version is autoboxed to a Long inside the argument array. Case 0 of __WL_invoke
    * casts it back to Long and unboxes it for the bean call.
    */
   public final void deleteDocumentVersion(String expression, long version) throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException, RemoteException {
      SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_deleteDocumentVersion_Sl), new Object[]{expression, version}, 0);
   }

   /**
    * Index 1 and index 2 route the two deleteDocuments overloads, which share a name but reach
    * different bean methods.
    */
   public final void deleteDocuments(String expression) throws IOException, ParseException, URISyntaxException, RemoteException {
      SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_deleteDocuments_S), new Object[]{expression}, 1);
   }

   /**
    * The flags map travels as the second array element, matching the (Map)args[1] cast in case 2.
    */
   public final void deleteDocuments(String expression, Map flags) throws IOException, ParseException, URISyntaxException, RemoteException {
      SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_deleteDocuments_Sjava_util_Map), new Object[]{expression, flags}, 2);
   }

   /**
    * Methods without parameters pass null for the argument array. Their cases in __WL_invoke (3,
    * 4, 6, 8, 9) never read args, so no empty array is needed.
    */
   public final String fetchPMMode() throws IOException, RemoteException {
      return (String)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_fetchPMMode), null, 3);
   }

   public final String getRepositoryUID() throws IOException, RemoteException {
      return (String)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getRepositoryUID), null, 4);
   }

   /**
    * The raw result is cast to Map here on the client side, so a result of another type would fail
    * with ClassCastException in this method rather than in the bean.
    */
   public final Map getServiceInstancesStatus(Set scopeNames) throws RemoteException {
      return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getServiceInstancesStatus_java_util_Set), new Object[]{scopeNames}, 5);
   }

   /**
    * The no-argument getWriteTimestamp uses index 6 and returns a single Date. The Set overload at
    * index 7 returns a Map instead.
    */
   public final Date getWriteTimestamp() throws RemoteException {
      return (Date)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getWriteTimestamp), null, 6);
   }

   public final Map getWriteTimestamp(Set scopeNames) throws RemoteException {
      return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_getWriteTimestamp_java_util_Set), new Object[]{scopeNames}, 7);
   }

   public final boolean isTransactionalitySupported() throws IOException, RemoteException {
      // The invoker returns an Object that is cast to Boolean and then unboxed to boolean, so a
      // null result would throw NullPointerException at this return.
      return (Boolean)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_isTransactionalitySupported), null, 8);
   }

   public final boolean isVersioningSupported() throws IOException, RemoteException {
      return (Boolean)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_isVersioningSupported), null, 9);
   }

   /**
    * Same argument shape as deleteDocumentVersion, including the boxed Long version, but routed by
    * index 10 to promoteDocumentToTip.
    */
   public final void promoteDocumentToTip(String expression, long version) throws IOException, ParseException, IllegalStateException, IllegalArgumentException, URISyntaxException, RemoteException {
      SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_promoteDocumentToTip_Sl), new Object[]{expression, version}, 10);
   }

   public final Map retrieveDocumentNameScopesMapping(String expression, Map flags) throws IOException, ParseException, IllegalStateException, RemoteException {
      return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentNameScopesMapping_Sjava_util_Map), new Object[]{expression, flags}, 11);
   }

   /**
    * Index 12 is the only retrieve method that takes just an expression and no flags map.
    */
   public final Set retrieveDocumentNames(String expression) throws IOException, ParseException, IllegalStateException, RemoteException {
      return (Set)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentNames_S), new Object[]{expression}, 12);
   }

   public final Map retrieveDocumentVersions(String expression, Map flags) throws IOException, ParseException, NumberFormatException, URISyntaxException, RemoteException {
      return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentVersions_Sjava_util_Map), new Object[]{expression, flags}, 13);
   }

   public final Map retrieveDocuments(String expression, Map flags) throws IOException, ParseException, NumberFormatException, URISyntaxException, RemoteException {
      return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocuments_Sjava_util_Map), new Object[]{expression, flags}, 14);
   }

   public final Map retrieveDocuments(Map expressionMap, Map flags) throws IOException, ParseException, NumberFormatException, URISyntaxException, RemoteException {
      return (Map)SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocuments_java_util_Mapjava_util_Map), new Object[]{expressionMap, flags}, 15);
   }

   /**
    * Index 16. Argument order is type, documents, mode; the overload at index 17 takes documents
    * first, so the two must not be confused.
    */
   public final void writeDocuments(String type, List documents, String mode) throws IOException, JAXBException, URISyntaxException, RemoteException {
      SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_writeDocuments_Sjava_util_ListS), new Object[]{type, documents, mode}, 16);
   }

   /**
    * Documents come first here and the third argument is a principal, not a mode; index 17 keeps
    * this overload apart from the one at index 16.
    */
   public void writeDocuments(List documents, String mode, String principal) throws IOException, JAXBException, URISyntaxException, RemoteException {
      SessionRemoteMethodInvoker.invoke(this, this.__WL_remoteObject, InvocationWrapper.newInstance(md_eo_writeDocuments_java_util_ListSS), new Object[]{documents, mode, principal}, 17);
   }

   /**
    * The container passes the bean instance as obj and the array built by the forwarding method as
    * args. The index picks the bean method, and each cast must match the order used when the array
    * was built. Void methods return null, and boolean results come back autoboxed as Boolean for
    * the forwarding method to unbox.
    */
   public Object __WL_invoke(Object obj, Object[] args, int methodIndex) throws Throwable {
      switch (methodIndex) {
         // The version arrives as a Long and is unboxed for the call, so a null element would
         // throw NullPointerException before the bean is reached.
         case 0:
            ((DocumentManager_atz1bx_Intf)obj).deleteDocumentVersion((String)args[0], (Long)args[1]);
            return null;
         case 1:
            ((DocumentManager_atz1bx_Intf)obj).deleteDocuments((String)args[0]);
            return null;
         case 2:
            ((DocumentManager_atz1bx_Intf)obj).deleteDocuments((String)args[0], (Map)args[1]);
            return null;
         case 3:
            return ((DocumentManager_atz1bx_Intf)obj).fetchPMMode();
         case 4:
            return ((DocumentManager_atz1bx_Intf)obj).getRepositoryUID();
         case 5:
            return ((DocumentManager_atz1bx_Intf)obj).getServiceInstancesStatus((Set)args[0]);
         case 6:
            return ((DocumentManager_atz1bx_Intf)obj).getWriteTimestamp();
         case 7:
            return ((DocumentManager_atz1bx_Intf)obj).getWriteTimestamp((Set)args[0]);
         case 8:
            return ((DocumentManager_atz1bx_Intf)obj).isTransactionalitySupported();
         case 9:
            return ((DocumentManager_atz1bx_Intf)obj).isVersioningSupported();
         case 10:
            ((DocumentManager_atz1bx_Intf)obj).promoteDocumentToTip((String)args[0], (Long)args[1]);
            return null;
         case 11:
            return ((DocumentManager_atz1bx_Intf)obj).retrieveDocumentNameScopesMapping((String)args[0], (Map)args[1]);
         case 12:
            return ((DocumentManager_atz1bx_Intf)obj).retrieveDocumentNames((String)args[0]);
         case 13:
            return ((DocumentManager_atz1bx_Intf)obj).retrieveDocumentVersions((String)args[0], (Map)args[1]);
         case 14:
            return ((DocumentManager_atz1bx_Intf)obj).retrieveDocuments((String)args[0], (Map)args[1]);
         case 15:
            // Overload that takes a map of expressions instead of a single expression; index 14 is
            // the single-expression form.
            return ((DocumentManager_atz1bx_Intf)obj).retrieveDocuments((Map)args[0], (Map)args[1]);
         case 16:
            ((DocumentManager_atz1bx_Intf)obj).writeDocuments((String)args[0], (List)args[1], (String)args[2]);
            return null;
         case 17:
            ((DocumentManager_atz1bx_Intf)obj).writeDocuments((List)args[0], (String)args[1], (String)args[2]);
            return null;
         // Any index outside 0 through 17 has no bean method and is rejected rather than silently
         // ignored.
         default:
            throw new IllegalArgumentException("No method found for index : " + methodIndex);
      }
   }

   /**
    * Rethrows t only when it is one of the exception types declared by the method at that index,
    * so the caller sees those exceptions unchanged. For any other throwable the case breaks and
    * the method returns normally, leaving the throwable to the container. For example, an
    * IllegalStateException is rethrown for index 0 but not for index 1, because
    * deleteDocuments(String) does not declare it.
    */
   public void __WL_handleException(int methodIndex, Throwable t) throws Throwable {
      switch (methodIndex) {
         case 0:
            if (t instanceof IOException || t instanceof ParseException || t instanceof IllegalStateException || t instanceof IllegalArgumentException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 1:
            if (t instanceof IOException || t instanceof ParseException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 2:
            if (t instanceof IOException || t instanceof ParseException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 3:
            if (t instanceof IOException) {
               throw t;
            }
            break;
         case 4:
            if (t instanceof IOException) {
               throw t;
            }
         // An index-4 throwable that is not an IOException falls into this shared break, which
         // ends the same way as a break after case 4. Indexes 5 to 7 declare only RemoteException,
         // so they rethrow nothing here.
         case 5:
         case 6:
         case 7:
            break;
         case 8:
            if (t instanceof IOException) {
               throw t;
            }
            break;
         case 9:
            if (t instanceof IOException) {
               throw t;
            }
            break;
         case 10:
            if (t instanceof IOException || t instanceof ParseException || t instanceof IllegalStateException || t instanceof IllegalArgumentException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 11:
            if (t instanceof IOException || t instanceof ParseException || t instanceof IllegalStateException) {
               throw t;
            }
            break;
         case 12:
            if (t instanceof IOException || t instanceof ParseException || t instanceof IllegalStateException) {
               throw t;
            }
            break;
         // Indexes 13, 14 and 15 share one filter, matching the identical throws clauses of
         // retrieveDocumentVersions and both retrieveDocuments overloads.
         case 13:
            if (t instanceof IOException || t instanceof ParseException || t instanceof NumberFormatException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 14:
            if (t instanceof IOException || t instanceof ParseException || t instanceof NumberFormatException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 15:
            if (t instanceof IOException || t instanceof ParseException || t instanceof NumberFormatException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         // Both writeDocuments overloads pass JAXBException through, the only indexes that do.
         case 16:
            if (t instanceof IOException || t instanceof JAXBException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         case 17:
            if (t instanceof IOException || t instanceof JAXBException || t instanceof URISyntaxException) {
               throw t;
            }
            break;
         // Kept in step with the default of __WL_invoke, so an unknown index fails the same way in
         // both tables.
         default:
            throw new IllegalArgumentException("No method found for index : " + methodIndex);
      }

   }

   /**
    * The handle is requested from the shared remote object with the dedicated descriptor and the
    * IRemoteDocumentManager interface class. It does not go through SessionRemoteMethodInvoker or
    * the index tables.
    */
   public BusinessHandle _WL_getBusinessObjectHandle() throws RemoteException {
      return this.__WL_remoteObject.__WL_getBusinessObjectHandle(md_eo__WL_getBusinessObjectHandle, IRemoteDocumentManager.class);
   }
}
