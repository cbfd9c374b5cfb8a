package oracle.wsm.policymanager.bean.ejb.impl;

import oracle.wsm.policymanager.bean.UpgradeManagerBean;

/**
 * The upgrade manager bean class that the container instantiates for its remote view.
 */
public class UpgradeManager_twjrmj_Impl extends UpgradeManagerBean implements UpgradeManager_twjrmj_Intf {
}
