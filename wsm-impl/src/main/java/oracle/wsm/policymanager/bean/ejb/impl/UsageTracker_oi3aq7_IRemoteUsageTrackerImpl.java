package oracle.wsm.policymanager.bean.ejb.impl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import oracle.wsm.policymanager.bean.ejb.IRemoteUsageTracker;

import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessRemoteObject;
import weblogic.ejb.spi.BusinessHandle;
import weblogic.ejb.spi.BusinessObject;

/**
 * Remote interface delegation stub for
 * 'oracle.wsm.policymanager.bean.ejb.IRemoteUsageTracker'.
 * <p>
 * Delegates calls through the remote method invoker to the bean instance,
 * which is reached through the UsageTracker_oi3aq7_Intf interface.
 */
public final class UsageTracker_oi3aq7_IRemoteUsageTrackerImpl implements Invokable, BusinessObject,
        IRemoteUsageTracker {

    /**
     * weblogic.ejb.container.internal.StatelessRemoteObject through which the
     * calls of this stub are invoked.
     */
    private final StatelessRemoteObject __WL_remoteObject;
    /**
     * MethodDescriptor for method -> UsageTracker.recordUsage(S, S, Set).
     */
    public static MethodDescriptor md_eo_recordUsage_SSjava_util_Set;
    /**
     * MethodDescriptor for method -> UsageTracker.fetchPMMode().
     */
    public static MethodDescriptor md_eo_fetchPMMode;
    /**
     * MethodDescriptor for method ->
     * UsageTracker.getServiceInstancesStatus(Set).
     */
    public static MethodDescriptor md_eo_getServiceInstancesStatus_java_util_Set;
    /**
     * MethodDescriptor for method -> UsageTracker.retrieveDocumentUsageMap(S).
     */
    public static MethodDescriptor md_eo_retrieveDocumentUsageMap_S;
    /**
     * MethodDescriptor for method -> UsageTracker.recordUsage(S, Map, Set).
     */
    public static MethodDescriptor md_eo_recordUsage_Sjava_util_Mapjava_util_Set;
    /**
     * MethodDescriptor for method ->
     * UsageTracker.retrieveDocumentsUsedMap(Map).
     */
    public static MethodDescriptor md_eo_retrieveDocumentsUsedMap_java_util_Map;
    /**
     * MethodDescriptor for method ->
     * UsageTracker.retrieveDocumentsUsed(Map).
     */
    public static MethodDescriptor md_eo_retrieveDocumentsUsed_java_util_Map;
    /**
     * MethodDescriptor for method -> UsageTracker.retrieveDocumentUsage(S).
     */
    public static MethodDescriptor md_eo_retrieveDocumentUsage_S;
    /**
     * MethodDescriptor for method -> UsageTracker.getWriteTimestamp(Set).
     */
    public static MethodDescriptor md_eo_getWriteTimestamp_java_util_Set;
    /**
     * MethodDescriptor for method -> UsageTracker.getWriteTimestamp().
     */
    public static MethodDescriptor md_eo_getWriteTimestamp;
    /**
     * MethodDescriptor for method -> UsageTracker.isTransactionalitySupported().
     */
    public static MethodDescriptor md_eo_isTransactionalitySupported;
    /**
     * MethodDescriptor for method -> UsageTracker.isVersioningSupported().
     */
    public static MethodDescriptor md_eo_isVersioningSupported;
    /**
     * MethodDescriptor for method -> UsageTracker.getRepositoryUID().
     */
    public static MethodDescriptor md_eo_getRepositoryUID;
    /**
     * MethodDescriptor for method -> UsageTracker.purgeUsage().
     */
    public static MethodDescriptor md_eo_purgeUsage;
    /**
     * MethodDescriptor for method -> UsageTracker.recordUsage(S, S).
     */
    public static MethodDescriptor md_eo_recordUsage_SS;
    /**
     * MethodDescriptor for method ->
     * UsageTracker._WL_getBusinessObjectHandle().
     */
    public static MethodDescriptor md_eo__WL_getBusinessObjectHandle;

    /**
     * All calls made through this stub go through the given remote object. It is fixed for the
     * stub's lifetime.
     */
    public UsageTracker_oi3aq7_IRemoteUsageTrackerImpl(StatelessRemoteObject remoteObject) {
        __WL_remoteObject = remoteObject;
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.fetchPMMode()
     * 
     * @return java.lang.String value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.io.IOException
     */
    public String fetchPMMode() throws IOException, RemoteException {
        // Index 0 selects case 0 in __WL_invoke and __WL_handleException. Arguments are null
        // because the method takes none.
        return (String) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_fetchPMMode), null, 0);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.getRepositoryUID()
     * 
     * @return java.lang.String value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.io.IOException
     */
    public String getRepositoryUID() throws IOException, RemoteException {
        return (String) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_getRepositoryUID), null, 1);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.getServiceInstancesStatus(java.util.Set)
     * 
     * @param scopeNames java.util.Set parameter for UsageTracker
     * @return java.util.Map value returned from UsageTracker
     * @throws java.rmi.RemoteException
     */
    public Map getServiceInstancesStatus(Set scopeNames) throws RemoteException {
        // Arguments are packed in declaration order. __WL_invoke reads them back positionally as
        // args[0] and onward.
        return (Map) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_getServiceInstancesStatus_java_util_Set), new Object[] { scopeNames }, 2);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.getWriteTimestamp()
     * 
     * @return java.util.Date value returned from UsageTracker
     * @throws java.rmi.RemoteException
     */
    public Date getWriteTimestamp() throws RemoteException {
        return (Date) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_getWriteTimestamp), null, 3);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.getWriteTimestamp(java.util.Set)
     * 
     * @param scopeNames java.util.Set parameter for UsageTracker
     * @return java.util.Map value returned from UsageTracker
     * @throws java.rmi.RemoteException
     */
    public Map getWriteTimestamp(Set scopeNames) throws RemoteException {
        // Same bean method name as index 3, but with a Set argument. The distinct index and
        // descriptor keep the two overloads apart.
        return (Map) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_getWriteTimestamp_java_util_Set), new Object[] { scopeNames }, 4);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.isTransactionalitySupported()
     * 
     * @return boolean value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.io.IOException
     */
    public boolean isTransactionalitySupported() throws IOException, RemoteException {
        // The invoker returns Object, so the boxed Boolean is cast and then auto-unboxed. A null
        // result at this point would throw NullPointerException.
        return (Boolean) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_isTransactionalitySupported), null, 5);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.isVersioningSupported()
     * 
     * @return boolean value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.io.IOException
     */
    public boolean isVersioningSupported() throws IOException, RemoteException {
        return (Boolean) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_isVersioningSupported), null, 6);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.purgeUsage()
     * 
     * @throws java.rmi.RemoteException
     * @throws java.net.URISyntaxException
     * @throws java.io.IOException
     */
    public void purgeUsage() throws IOException, URISyntaxException, RemoteException {
        SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_purgeUsage), null, 7);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.recordUsage(java.lang.String, java.lang.String)
     * 
     * @param document java.lang.String parameter for UsageTracker
     * @param expression java.lang.String parameter for UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.net.URISyntaxException
     * @throws java.text.ParseException
     * @throws java.io.IOException
     */
    public void recordUsage(String document, String expression) throws IOException, ParseException,
            URISyntaxException, RemoteException {
        SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_recordUsage_SS), new Object[] { document, expression }, 8);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.recordUsage(java.lang.String, java.lang.String,
     * java.util.Set)
     * 
     * @param policySubject java.lang.String parameter for UsageTracker
     * @param expression java.lang.String parameter for UsageTracker
     * @param intents java.util.Set parameter for UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.net.URISyntaxException
     * @throws java.text.ParseException
     * @throws java.io.IOException
     */
    public void recordUsage(String policySubject, String expression, Set intents) throws IOException,
            ParseException, URISyntaxException, RemoteException {
        // The array order policySubject, expression, intents must match the casts in case 9 of
        // __WL_invoke.
        SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_recordUsage_SSjava_util_Set), new Object[] { policySubject, expression, intents }, 9);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.recordUsage(java.lang.String, java.util.Map, java.util.Set)
     * 
     * @param policySubject java.lang.String parameter for UsageTracker
     * @param expressionMap java.util.Map parameter for UsageTracker
     * @param intents java.util.Set parameter for UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.net.URISyntaxException
     * @throws java.text.ParseException
     * @throws java.io.IOException
     */
    public void recordUsage(String policySubject, Map expressionMap, Set intents) throws IOException, ParseException,
            URISyntaxException, RemoteException {
        // Index 10 separates this overload from recordUsage(String, String, Set), which uses 9,
        // even though both pass three arguments.
        SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_recordUsage_Sjava_util_Mapjava_util_Set), new Object[] { policySubject, expressionMap, intents }, 10);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.retrieveDocumentUsage(java.lang.String)
     * 
     * @param document java.lang.String parameter for UsageTracker
     * @return java.util.Set value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.net.URISyntaxException
     * @throws java.text.ParseException
     * @throws java.io.IOException
     */
    public Set retrieveDocumentUsage(String document) throws IOException, ParseException,
            URISyntaxException, RemoteException {
        return (Set) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentUsage_S), new Object[] { document }, 11);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.retrieveDocumentUsageMap(java.lang.String)
     * 
     * @param document java.lang.String parameter for UsageTracker
     * @return java.util.Map value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.net.URISyntaxException
     * @throws java.text.ParseException
     * @throws java.io.IOException
     */
    public Map retrieveDocumentUsageMap(String document) throws IOException, RemoteException,
            ParseException, URISyntaxException {
        return (Map) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentUsageMap_S), new Object[] { document }, 12);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.retrieveDocumentsUsed(java.util.Map)
     * 
     * @param policySubject java.util.Map parameter for UsageTracker
     * @return java.lang.String value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.io.IOException
     */
    public String retrieveDocumentsUsed(Map policySubject) throws IOException, RemoteException {
        return (String) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentsUsed_java_util_Map), new Object[] { policySubject }, 13);
    }

    /**
     * Remote delegation for interface method:
     * UsageTracker.retrieveDocumentsUsedMap(java.util.Map)
     * 
     * @param policySubject java.util.Map parameter for UsageTracker
     * @return java.util.Map value returned from UsageTracker
     * @throws java.rmi.RemoteException
     * @throws java.io.IOException
     */
    public Map retrieveDocumentsUsedMap(Map policySubject) throws IOException, RemoteException {
        return (Map) SessionRemoteMethodInvoker.invoke(this, __WL_remoteObject, InvocationWrapper.newInstance(md_eo_retrieveDocumentsUsedMap_java_util_Map), new Object[] { policySubject }, 14);
    }

    /**
     * Returns the business object handle for the
     * IRemoteUsageTracker interface from the remote object.
     * 
     * @return BusinessHandle value returned from the remote object
     * @throws java.rmi.RemoteException
     */
    public BusinessHandle _WL_getBusinessObjectHandle() throws RemoteException {
        // Unlike the other methods, this one does not go through the method index table. It asks
        // the remote object directly for a handle bound to the IRemoteUsageTracker interface
        // class.
        return __WL_remoteObject.__WL_getBusinessObjectHandle(md_eo__WL_getBusinessObjectHandle, IRemoteUsageTracker.class);

    }

    /**
     * Calls the method with the given index on the bean instance and returns
     * its result, or null for void methods.
     * 
     * @param target
     *            the actual implementation bean, cast as Object
     * @param args
     *            the method arguments
     * @param __WL_methodIndex
     *            remote interface method index
     */
    public Object __WL_invoke(Object target, Object[] args, int __WL_methodIndex) throws Throwable {

        // The index is the same int each delegating method above passes as the last argument to
        // SessionRemoteMethodInvoker.invoke, so the two numberings must stay in step: fetchPMMode
        // sends 0 and lands in case 0, retrieveDocumentsUsedMap sends 14 and lands in case 14.
        // Renumbering one side without the other would silently call a different bean method with
        // the wrong arguments.
        switch (__WL_methodIndex) {

        case 0: // UsageTracker.fetchPMMode()
            return ((UsageTracker_oi3aq7_Intf) target).fetchPMMode();
        case 1: // UsageTracker.getRepositoryUID()
            return ((UsageTracker_oi3aq7_Intf) target).getRepositoryUID();
        case 2: // UsageTracker.getServiceInstancesStatus(java.util.Set)
            return ((UsageTracker_oi3aq7_Intf) target).getServiceInstancesStatus((Set) args[0]);
        case 3: // UsageTracker.getWriteTimestamp()
            return ((UsageTracker_oi3aq7_Intf) target).getWriteTimestamp();
        case 4: // UsageTracker.getWriteTimestamp(java.util.Set)
            return ((UsageTracker_oi3aq7_Intf) target).getWriteTimestamp((Set) args[0]);
        // The boolean result is autoboxed to Boolean here, and the delegating method unboxes it
        // again after the invoke call.
        case 5: // UsageTracker.isTransactionalitySupported()
            return ((UsageTracker_oi3aq7_Intf) target).isTransactionalitySupported();
        case 6: // UsageTracker.isVersioningSupported()
            return ((UsageTracker_oi3aq7_Intf) target).isVersioningSupported();
        // purgeUsage returns void, so null is returned to satisfy the Object return type.
        case 7: // UsageTracker.purgeUsage()
            ((UsageTracker_oi3aq7_Intf) target).purgeUsage();
            return null;
        // The args elements are cast in the declared parameter order, so args[0] and args[1] must
        // be built in the same order as in recordUsage(String, String) above.
        case 8: // UsageTracker.recordUsage(java.lang.String, java.lang.String)
            ((UsageTracker_oi3aq7_Intf) target).recordUsage((String) args[0], (String) args[1]);
            return null;
        case 9: // UsageTracker.recordUsage(java.lang.String, java.lang.String,
                // java.util.Set)
            ((UsageTracker_oi3aq7_Intf) target).recordUsage((String) args[0], (String) args[1],
                    (Set) args[2]);
            return null;
        // This overload takes a Map second argument. It is told apart from case 9 only by its
        // index, not by the runtime type of args[1].
        case 10: // UsageTracker.recordUsage(java.lang.String, java.util.Map,
                 // java.util.Set)
            ((UsageTracker_oi3aq7_Intf) target).recordUsage((String) args[0], (Map) args[1],
                    (Set) args[2]);
            return null;
        case 11: // UsageTracker.retrieveDocumentUsage(java.lang.String)
            return ((UsageTracker_oi3aq7_Intf) target).retrieveDocumentUsage((String) args[0]);
        case 12: // UsageTracker.retrieveDocumentUsageMap(java.lang.String)
            return ((UsageTracker_oi3aq7_Intf) target).retrieveDocumentUsageMap((String) args[0]);
        case 13: // UsageTracker.retrieveDocumentsUsed(java.util.Map)
            return ((UsageTracker_oi3aq7_Intf) target).retrieveDocumentsUsed((Map) args[0]);
        case 14: // UsageTracker.retrieveDocumentsUsedMap(java.util.Map)
            return ((UsageTracker_oi3aq7_Intf) target).retrieveDocumentsUsedMap((Map) args[0]);

        // Only indexes 0 to 14 are mapped. Any other value, for example 15, means the caller and
        // this table disagree, and it fails fast rather than returning null.
        default:
            throw new IllegalArgumentException("No method found for index : " + __WL_methodIndex);
        }
    }

    /**
     * Rethrows the given Throwable if it is one of the checked exceptions
     * declared by the method with the given index; otherwise returns.
     * 
     * @param __WL_methodIndex
     *            remote interface method index
     * @param t
     *            Throwable to be caught and processed.
     */
    public void __WL_handleException(int __WL_methodIndex, Throwable t) throws Throwable {

        // Case numbers here follow the same indexing as __WL_invoke and the delegating methods, so
        // a method's checked exceptions are looked up by the index it was invoked with. A
        // Throwable that matches none of the listed types falls through to the end and this method
        // returns normally, leaving the caller to deal with it.
        switch (__WL_methodIndex) {

        case 0: // UsageTracker.fetchPMMode()
        {
            if (t instanceof IOException) {
                throw t;
            }
            break;
        }
        case 1: // UsageTracker.getRepositoryUID()
        {
            if (t instanceof IOException) {
                throw t;
            }
            break;
        }
        // These three methods declare only RemoteException, so no checked exception is rethrown
        // for them and the method simply returns.
        case 2: // UsageTracker.getServiceInstancesStatus(java.util.Set)
        case 3: // UsageTracker.getWriteTimestamp()
        case 4: // UsageTracker.getWriteTimestamp(java.util.Set)
            break;
        case 5: // UsageTracker.isTransactionalitySupported()
        {
            if (t instanceof IOException) {
                throw t;
            }
            break;
        }
        case 6: // UsageTracker.isVersioningSupported()
        {
            if (t instanceof IOException) {
                throw t;
            }
            break;
        }
        case 7: // UsageTracker.purgeUsage()
        {
            // purgeUsage declares IOException and URISyntaxException, so exactly those two are
            // rethrown, in the same set as its throws clause.
            if ((t instanceof IOException) || (t instanceof URISyntaxException)) {
                throw t;
            }
            break;
        }
        case 8: // UsageTracker.recordUsage(java.lang.String, java.lang.String)
        {
            // The rethrown types must match the throws clause of recordUsage(String, String);
            // adding a checked exception to the interface method without listing it here means it
            // will not be rethrown at this point.
            if ((t instanceof IOException) || (t instanceof ParseException)
                    || (t instanceof URISyntaxException)) {
                throw t;
            }
            break;
        }
        case 9: // UsageTracker.recordUsage(java.lang.String, java.lang.String,
                // java.util.Set)
        {
            if ((t instanceof IOException) || (t instanceof ParseException)
                    || (t instanceof URISyntaxException)) {
                throw t;
            }
            break;
        }
        case 10: // UsageTracker.recordUsage(java.lang.String, java.util.Map,
                 // java.util.Set)
        {
            if ((t instanceof IOException) || (t instanceof ParseException)
                    || (t instanceof URISyntaxException)) {
                throw t;
            }
            break;
        }
        case 11: // UsageTracker.retrieveDocumentUsage(java.lang.String)
        {
            if ((t instanceof IOException) || (t instanceof ParseException)
                    || (t instanceof URISyntaxException)) {
                throw t;
            }
            break;
        }
        case 12: // UsageTracker.retrieveDocumentUsageMap(java.lang.String)
        {
            if ((t instanceof IOException) || (t instanceof ParseException)
                    || (t instanceof URISyntaxException)) {
                throw t;
            }
            break;
        }
        case 13: // UsageTracker.retrieveDocumentsUsed(java.util.Map)
        {
            if (t instanceof IOException) {
                throw t;
            }
            break;
        }
        case 14: // UsageTracker.retrieveDocumentsUsedMap(java.util.Map)
        {
            if (t instanceof IOException) {
                throw t;
            }
            break;
        }
        // Any index outside 0 to 14 has no method behind it, and it is rejected the same way
        // __WL_invoke rejects it.
        default:
            throw new IllegalArgumentException("No method found for index : " + __WL_methodIndex);
        }
    }
}
