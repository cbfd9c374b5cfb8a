package oracle.wsm.policy.model.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IProvidesIntents;

import org.w3c.dom.Element;

/**
 * A policy read from its wsp:Policy element.
 */
public class Policy implements IPolicy, IProvidesIntents {

    private final Element element;

    public Policy(Element element) {
        this.element = element;
    }

    /** Whether the policy holds an element of the namespace. */
    public boolean hasAssertionIn(String namespace) {
        return element.getElementsByTagNameNS(namespace, "*").getLength() > 0;
    }

    /** The intents of the space-separated "{namespace}name" list in orawsp:provides. */
    @Override
    public List<QName> getProvidedIntents() {
        List<QName> intents = new ArrayList<QName>();
        for (String intent : element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "provides").trim().split("\\s+")) {
            if (!intent.isEmpty()) {
                intents.add(QName.valueOf(intent));
            }
        }
        return intents;
    }
}
