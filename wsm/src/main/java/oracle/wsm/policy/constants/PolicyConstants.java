package oracle.wsm.policy.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Names shared by the policy documents.
 */
public class PolicyConstants {

    /** WS-Policy 1.5. */
    public static final String WSP_NAMESPACE = "http://www.w3.org/ns/ws-policy";
    /** The attributes and elements of the policy manager (prefix orawsp). */
    public static final String ORAWSP_NAMESPACE = "http://schemas.oracle.com/ws/2006/01/policy";
    /** SCA 1.1 policy sets. */
    public static final String SCA_NAMESPACE = "http://docs.oasis-open.org/ns/opencsa/sca/200912";

    /** The sides of a binding that a policy attaches to (orawsp:attachTo). */
    public enum ATTACHTO_ENUM {
        /**
         * value() is the text of orawsp:attachTo. The part before the '.' is the level that
         * SubjectResourceType appends ".any" to, so every value must contain a '.'.
         */
        BINDING_SERVER("binding.server"), BINDING_CLIENT("binding.client");

        private final String value;

        ATTACHTO_ENUM(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** The categories of policies (orawsp:category). */
    public enum CATEGORIES_ENUM {
        /**
         * The second argument marks the categories that readonlyCategories() returns.
         */
        SECURITY("security", false), MANAGEMENT("management", false),
        /** The configuration of the policy manager itself: shipped, not created by users. */
        WSCONFIG("wsconfig", true);

        private final String value;
        private final boolean readOnly;

        CATEGORIES_ENUM(String value, boolean readOnly) {
            this.value = value;
            this.readOnly = readOnly;
        }

        public String value() {
            return value;
        }

        /** The values of the categories whose documents users may not create. */
        public static Collection<String> readonlyCategories() {
            // A new list on each call, in declaration order; of the constants here, only wsconfig
            // is read-only.
            Collection<String> categories = new ArrayList<String>();
            for (CATEGORIES_ENUM category : values()) {
                if (category.readOnly) {
                    categories.add(category.value);
                }
            }
            return categories;
        }

        /**
         * The namespaces of the assertions of a category: WS-SecurityPolicy 1.2 and 1.1 for security,
         * the policy manager's own for management, none for wsconfig.
         */
        public static List<String> getCategoryNamespaces(CATEGORIES_ENUM category) {
            // A null category throws NullPointerException in the switch.
            switch (category) {
            case SECURITY:
                // WS-SecurityPolicy 1.2 comes first. The returned lists are fixed-size or
                // immutable, so callers must not change them.
                return Arrays.asList("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702",
                                     "http://schemas.xmlsoap.org/ws/2005/07/securitypolicy");
            case MANAGEMENT:
                return Collections.singletonList(ORAWSP_NAMESPACE);
            // WSCONFIG, and any category added later without its own case, has no namespaces.
            default:
                return Collections.emptyList();
            }
        }
    }
}
