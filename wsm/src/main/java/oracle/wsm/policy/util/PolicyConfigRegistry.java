/*
 * Parses the bundled policy-config.xml on the first call into a map from each context name to the
 * override names listed under it, and returns that same unmodifiable map on later calls. The
 * synchronized getter makes concurrent first callers parse only once.
 */
package oracle.wsm.policy.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The policy configuration that ships with the policy manager: policy-config.xml beside this class,
 * {@code <policy-config><context name="..."><override name="..."/>...</context>...</policy-config>}.
 */
public class PolicyConfigRegistry {

    private static Map<String, Set<String>> policyOverrideEntries;

    /**
     * The names of the config overrides that each context may read from policies; null for a
     * context that may read none.
     */
    public static synchronized Map<String, Set<String>> getPolicyOverrideEntries() {
        if (policyOverrideEntries == null) {
            Map<String, Set<String>> entries = new HashMap<String, Set<String>>();
            try (InputStream config = PolicyConfigRegistry.class.getResourceAsStream("policy-config.xml")) {
                NodeList contexts = XMLUtils.getDocFromInputStream(config, false).getElementsByTagName("context");
                for (int i = 0; i < contexts.getLength(); i++) {
                    NodeList overrides = ((Element) contexts.item(i)).getElementsByTagName("override");
                    // A context without overrides maps to null rather than an empty set, so the
                    // add below runs only when a set exists.
                    Set<String> names = overrides.getLength() == 0 ? null : new HashSet<String>();
                    for (int j = 0; j < overrides.getLength(); j++) {
                        names.add(((Element) overrides.item(j)).getAttribute("name"));
                    }
                    // When two contexts share a name, the later one replaces the earlier.
                    entries.put(((Element) contexts.item(i)).getAttribute("name"), names);
                }
            } catch (IOException | PolicyParseFailedException e) {
                throw new IllegalStateException("policy-config.xml cannot be read: " + e.getMessage(), e);
            }
            // Assigned only after every context is read, so a failure leaves the field null and
            // the next call parses again.
            policyOverrideEntries = Collections.unmodifiableMap(entries);
        }
        return policyOverrideEntries;
    }
}
