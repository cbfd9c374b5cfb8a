package oracle.wsm.policy.model.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IProvidesIntents;
import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.repository.mds.VersionInfo;

import org.w3c.dom.Element;

/**
 * A policy read from its wsp:Policy element.
 */
public class Policy implements IPolicy, IProvidesIntents {

    private final Element element;

    public Policy(Element element) {
        this.element = element;
    }

    /** The wsp:Policy element. */
    public Element getElement() {
        return element;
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

    @Override
    public String getPolicyName() {
        return element.getAttribute("Name");
    }

    @Override
    public String getAttachTo() {
        String attachTo = element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE,
                                                 ISimpleAssertion.attachToAttrQName.getLocalPart());
        return attachTo.isEmpty() ? null : attachTo;
    }

    @Override
    public String getDisplayName() {
        String displayName = element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "displayName");
        return displayName.isEmpty() ? getPolicyName() : displayName;
    }

    @Override
    public IVersionInfo getVersionInfo() {
        return getVersionInfo(element);
    }

    /** The version that the repository wrote on a root (orawsp:versionNumber, versionCreator, versionTime). */
    static IVersionInfo getVersionInfo(Element root) {
        String number = root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionNumber");
        if (number.isEmpty()) {
            return null;
        }
        String time = root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionTime");
        return new VersionInfo(root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionCreator"),
                               Long.parseLong(number), time.matches("\\d+") ? Long.parseLong(time) : 0);
    }

    /** An attachTo that is not a list of "level.side" values (WSM-01771), a category that is not known (WSM-01772). */
    @Override
    public void validate(IValidationContext context) {
        String attachTo = getAttachTo();
        if (attachTo != null) {
            try {
                PolicyUtil.getAttachToCombinations(attachTo);
            } catch (PolicyModelException e) {
                context.addError(new ValidationError("WSM-01771", null, getPolicyName(), getPolicyName(), attachTo));
            }
        }
        String category = element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE,
                                                 ISimpleAssertion.categoryAttrQName.getLocalPart());
        List<String> categories = new ArrayList<String>();
        for (PolicyConstants.CATEGORIES_ENUM known : PolicyConstants.CATEGORIES_ENUM.values()) {
            categories.add(known.value());
        }
        if (!category.isEmpty() && !categories.contains(category)) {
            context.addError(new ValidationError("WSM-01772", null, getPolicyName(), getPolicyName(), category,
                                                 categories));
        }
    }
}
