package oracle.wsm.policymanager.bean.ejb;

import oracle.wsm.policymanager.IUpgradeManager;

/**
 * Remote business interface of the upgrade manager bean, which its remote view implements: the
 * methods of IUpgradeManager, each of which may also throw RemoteException (an IOException, or
 * declared as such).
 */
public interface IRemoteUpgradeManager extends IUpgradeManager {
}
