package oracle.wsm.policy.model;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;

/**
 * The attributes that policies and assertion templates carry on their root and that the repository
 * searches.
 */
public interface ISimpleAssertion {

    /**
     * Policy reads these by local name in the orawsp namespace, so the namespace here must match
     * the one it reads.
     */
    QName attachToAttrQName = new QName(PolicyConstants.ORAWSP_NAMESPACE, "attachTo");

    QName categoryAttrQName = new QName(PolicyConstants.ORAWSP_NAMESPACE, "category");

    QName statusAttrQName = new QName(PolicyConstants.ORAWSP_NAMESPACE, "status");
}
