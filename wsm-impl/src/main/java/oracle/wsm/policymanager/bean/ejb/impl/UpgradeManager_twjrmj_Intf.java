package oracle.wsm.policymanager.bean.ejb.impl;

import oracle.wsm.policymanager.IUpgradeManager;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * Bean-side contract for the upgrade manager: its remote view calls the methods of IUpgradeManager
 * on the bean instance.
 */
public interface UpgradeManager_twjrmj_Intf extends WLEnterpriseBean, IUpgradeManager {
}
