package oracle.wsm.policymanager.bean.ejb.impl;

import oracle.wsm.policymanager.IUsageTracker;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * Bean-side contract for the usage tracker: its remote view calls the methods of IUsageTracker on
 * the bean instance.
 */
public interface UsageTracker_oi3aq7_Intf extends WLEnterpriseBean, IUsageTracker {
}
