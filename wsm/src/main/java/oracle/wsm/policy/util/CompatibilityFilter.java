package oracle.wsm.policy.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.impl.Policy;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The assertions that a lax intersection of policies leaves out: those marked
 * wsp:Ignorable="true" (WS-Policy 1.5).
 */
public class CompatibilityFilter {

    /**
     * The names of the policy's ignorable assertions, each once.
     *
     * @throws IOException kept for callers: the policy is read in memory
     */
    public static List<QName> getIgnorableElementsQName(IPolicy policy) throws IOException {
        List<QName> names = new ArrayList<QName>();
        // Names are compared by namespace and local name, so the prefix used in the document does
        // not matter.
        for (Element element : elements(policy)) {
            QName name = new QName(element.getNamespaceURI(), element.getLocalName());
            // Only the exact text "true" marks an assertion; "TRUE" or "1" does not.
            if ("true".equals(element.getAttributeNS(PolicyConstants.WSP_NAMESPACE, "Ignorable")) && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** Removes the policy's elements of the names. */
    public static void removeIgnorableElements(List<QName> names, IPolicy policy) {
        // The elements are copied out first because the DOM NodeList is live, and removing nodes
        // while indexing it would skip elements.
        for (Element element : elements(policy)) {
            // Every element of a listed name is removed, whether or not that element itself is
            // marked ignorable.
            if (names.contains(new QName(element.getNamespaceURI(), element.getLocalName()))) {
                element.getParentNode().removeChild(element);
            }
        }
    }

    private static List<Element> elements(IPolicy policy) {
        List<Element> elements = new ArrayList<Element>();
        // Descendants only, never the root itself, so every listed element has a parent. An
        // IPolicy that is not a Policy throws ClassCastException.
        NodeList all = ((Policy) policy).getElement().getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            elements.add((Element) all.item(i));
        }
        return elements;
    }
}
