package oracle.wsm.policymanager.bean.util;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;

/**
 * Searches of client policies by the smart digests of service policy alternatives (see
 * IPolicy.smartDigestAttrQName).
 */
public class SmartDigestFactory {

    /**
     * The LIKE pattern that finds a smart digest of a category in the orawsp:smartDigests of a
     * policy, a list of "category:digest;" entries: "%security:-1234;%".
     *
     * @param branch kept for callers: the smart digest tells the alternative
     */
    public static String createSmartDigestSearchString(IPolicy branch, String smartDigest,
                                                       PolicyConstants.CATEGORIES_ENUM category) {
        // Category "security" and digest "-1234" give "%security:-1234;%". The ";" keeps "-1234"
        // from matching an entry for "-12345".
        return "%" + category.value() + ":" + smartDigest + ";%";
    }
}
