package oracle.wsm.policymanager.bean.ejb.impl;

import oracle.wsm.policymanager.bean.UsageTrackerBean;

/**
 * The usage tracker bean class that the container instantiates for its remote view.
 */
public class UsageTracker_oi3aq7_Impl extends UsageTrackerBean implements UsageTracker_oi3aq7_Intf {
}
