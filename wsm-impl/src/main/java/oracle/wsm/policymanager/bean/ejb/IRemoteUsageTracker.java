package oracle.wsm.policymanager.bean.ejb;

import oracle.wsm.policymanager.IUsageTracker;

/**
 * Remote business interface of the usage tracker bean, which its remote view implements: the
 * methods of IUsageTracker, each of which may also throw RemoteException (an IOException, or
 * declared as such).
 */
public interface IRemoteUsageTracker extends IUsageTracker {
}
