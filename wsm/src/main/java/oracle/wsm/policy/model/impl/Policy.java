/*
 * Wraps one wsp:Policy DOM element and answers every query by reading that element's attributes
 * and children directly; the element is its only state. normalize and merge never edit the source;
 * they build a fresh document through copyRoot and importNode copies. alternatives expands
 * wsp:All, wsp:ExactlyOne and wsp:Optional into plain lists of assertion elements. digest flattens
 * assertion names into sorted text. Both rely on isOperator, which compares against the root's own
 * namespace, so the policy's WS-Policy version is whatever namespace its root uses.
 */
package oracle.wsm.policy.model.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IAssertion;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IProvidesIntents;
import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.repository.mds.VersionInfo;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A policy read from its wsp:Policy element.
 */
public class Policy implements IPolicy, IProvidesIntents {

    /**
     * Live element: addAssertion changes it in place, so later calls such as getAssertions and
     * getDigest see the added children.
     */
    private final Element element;

    public Policy(Element element) {
        this.element = element;
    }

    /** An empty policy of a WS-Policy namespace (1.5 or 1.2), the root of a new document. */
    public Policy(String namespaceURI) {
        Document document = XMLUtils.getEmptyDocument();
        this.element = document.createElementNS(namespaceURI, "wsp:Policy");
        // Making the new element the document element matters because assertions() reads the owner
        // document's root namespace to recognise wsp:ExactlyOne.
        document.appendChild(element);
    }

    /** A policy whose root is a copy of the element with its attributes, without children. */
    private static Policy copyRoot(Element source) {
        Document document = XMLUtils.getEmptyDocument();
        // Appending the shallow import makes the copy the document element, which
        // getDocumentElement then returns as the new policy's root.
        document.appendChild(document.importNode(source, false));
        return new Policy(document.getDocumentElement());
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
        // An absent attribute reads as "", and splitting "" yields one empty string, which the
        // next check drops; " {ns}a  {ns}b " gives two intents.
        for (String intent : element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "provides").trim().split("\\s+")) {
            if (!intent.isEmpty()) {
                // QName.valueOf parses "{namespace}local"; an intent written without braces gets
                // no namespace.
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
        // An empty attribute value is treated the same as a missing one.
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
        // Without a version number no version is reported, even if creator and time are present.
        if (number.isEmpty()) {
            return null;
        }
        String time = root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionTime");
        // The time is parsed only when it is all digits, so "" or "-5" gives 0 rather than an
        // exception.
        return new VersionInfo(root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "versionCreator"),
                               Long.parseLong(number), time.matches("\\d+") ? Long.parseLong(time) : 0);
    }

    /** An attachTo that is not a list of "level.side" values (WSM-01771), a category that is not known (WSM-01772). */
    @Override
    public void validate(IValidationContext context) {
        String attachTo = getAttachTo();
        if (attachTo != null) {
            try {
                // The result is discarded; the call is made only to see whether it throws.
                PolicyUtil.getAttachToCombinations(attachTo);
            } catch (PolicyModelException e) {
                context.addError(new ValidationError("WSM-01771", null, getPolicyName(), getPolicyName(), attachTo));
            }
        }
        String category = element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE,
                                                 ISimpleAssertion.categoryAttrQName.getLocalPart());
        // The list of known values comes from the enum, so a new category constant is accepted
        // here without other changes.
        List<String> categories = new ArrayList<String>();
        for (PolicyConstants.CATEGORIES_ENUM known : PolicyConstants.CATEGORIES_ENUM.values()) {
            categories.add(known.value());
        }
        // The comparison is case-sensitive ("Security" is rejected). A missing category is never
        // an error.
        if (!category.isEmpty() && !categories.contains(category)) {
            context.addError(new ValidationError("WSM-01772", null, getPolicyName(), getPolicyName(), category,
                                                 categories));
        }
    }

    @Override
    public String getPolicyId() {
        String id = element.getAttributeNS(idAttrQName.getNamespaceURI(), idAttrQName.getLocalPart());
        return id.isEmpty() ? null : id;
    }

    @Override
    public String getCategory() {
        String category = element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE,
                                                 ISimpleAssertion.categoryAttrQName.getLocalPart());
        return category.isEmpty() ? null : category;
    }

    @Override
    public QName getQName() {
        return new QName(element.getNamespaceURI(), element.getLocalName());
    }

    @Override
    public List<IAssertion> getAssertions() {
        return assertions(element);
    }

    /** The child elements, a wsp:ExactlyOne as an XorCompositeAssertion. */
    static List<IAssertion> assertions(Element parent) {
        List<IAssertion> assertions = new ArrayList<IAssertion>();
        for (Element child : children(parent)) {
            // The ExactlyOne test uses the namespace of the owner document's root, not this
            // element's; for a policy made by these constructors the two are the same.
            boolean xor = parent.getOwnerDocument().getDocumentElement().getNamespaceURI().equals(child.getNamespaceURI())
                && "ExactlyOne".equals(child.getLocalName());
            // IAssertion has a single method, so the lambda works; it hands out the live child,
            // not a copy.
            assertions.add(xor ? new XorCompositeAssertion(child) : () -> child);
        }
        return assertions;
    }

    @Override
    public void addAssertion(IAssertion assertion) {
        // The deep import copies the assertion into this document, leaving the caller's element
        // and its document untouched.
        element.appendChild(element.getOwnerDocument().importNode(assertion.getElement(), true));
    }

    @Override
    public IPolicy normalize() {
        Policy normalized = copyRoot(element);
        // The result always has exactly one ExactlyOne, even when the source has a single
        // alternative or none.
        Element xor = normalized.operator("ExactlyOne");
        normalized.element.appendChild(xor);
        for (List<Element> alternative : alternatives(element)) {
            Element all = normalized.operator("All");
            xor.appendChild(all);
            for (Element assertion : alternative) {
                Element copy = (Element) all.appendChild(all.getOwnerDocument().importNode(assertion, true));
                // Optional was already expanded by alternatives into a with/without pair, so
                // keeping it would count it twice. For example, <A wsp:Optional="true"/> becomes
                // one All holding A and one empty All.
                copy.removeAttributeNS(element.getNamespaceURI(), "Optional");
            }
        }
        return normalized;
    }

    @Override
    public boolean hasPolicyAlternatives() {
        // A policy with just one optional assertion has two alternatives, so this returns true.
        return alternatives(element).size() > 1;
    }

    @Override
    public IPolicy merge(IPolicy policy) {
        Policy merged = copyRoot(element);
        // The cast means only this class is accepted. Children are appended, this policy's first;
        // the other root's attributes are dropped.
        for (Element source : new Element[] { element, ((Policy) policy).element }) {
            for (Element child : children(source)) {
                merged.element.appendChild(merged.element.getOwnerDocument().importNode(child, true));
            }
        }
        return merged;
    }

    @Override
    public String getDigest() {
        return getDigest(null, null, true);
    }

    @Override
    public String getDigest(List<String> namespaces, Set<QName> excluded, boolean nested) {
        List<String> entries = new ArrayList<String>();
        digest(element, entries, namespaces, excluded, nested);
        return String.join(",", entries);
    }

    private void digest(Element parent, List<String> entries, List<String> namespaces, Set<QName> excluded,
                        boolean nested) {
        for (Element child : children(parent)) {
            QName name = new QName(child.getNamespaceURI(), child.getLocalName());
            // Operators, including nested wsp:Policy, add their children straight into the same
            // entries, which flattens the structure.
            if (isOperator(child, "Policy") || isOperator(child, "All") || isOperator(child, "ExactlyOne")) {
                digest(child, entries, namespaces, excluded, nested);
            } else if ((namespaces == null || namespaces.contains(name.getNamespaceURI()))
                       && (excluded == null || !excluded.contains(name))) {
                List<String> inner = new ArrayList<String>();
                for (Element policy : children(child)) {
                    // Only wsp:Policy children of an assertion count as nested; any other child
                    // elements are ignored.
                    if (nested && isOperator(policy, "Policy")) {
                        digest(policy, inner, namespaces, excluded, nested);
                    }
                }
                // QName.toString gives "{ns}local". An assertion X whose nested policy holds B
                // then A yields "{ns}X({ns}A,{ns}B)".
                entries.add(name + (inner.isEmpty() ? "" : "(" + String.join(",", inner) + ")"));
            }
        }
        // Each level sorts after collecting everything below it, so the final text does not depend
        // on the order of elements.
        Collections.sort(entries);
    }

    /**
     * The alternatives of an element, each the list of its assertions: those of a policy or
     * wsp:All combine the alternatives of its children, those of a wsp:ExactlyOne are theirs, and an
     * assertion with wsp:Optional="true" has an alternative without it.
     */
    private List<List<Element>> alternatives(Element parent) {
        List<List<Element>> alternatives = new ArrayList<List<Element>>();
        if (isOperator(parent, "ExactlyOne")) {
            for (Element child : children(parent)) {
                alternatives.addAll(alternatives(child));
            }
        } else if (isOperator(parent, "Policy") || isOperator(parent, "All")) {
            // Starting from one empty alternative means an empty Policy or All has one empty
            // alternative, while an empty ExactlyOne has none.
            alternatives.add(new ArrayList<Element>());
            for (Element child : children(parent)) {
                List<List<Element>> combined = new ArrayList<List<Element>>();
                // This is a cross product, so counts multiply. For All(A optional,
                // ExactlyOne(B,C)): [[]] becomes [[A],[]], then [[A,B],[A,C],[B],[C]].
                for (List<Element> left : alternatives) {
                    for (List<Element> right : alternatives(child)) {
                        List<Element> both = new ArrayList<Element>(left);
                        both.addAll(right);
                        combined.add(both);
                    }
                }
                alternatives = combined;
            }
        } else {
            alternatives.add(Collections.singletonList(parent));
            // Optional is read in the root's namespace, and only the exact text "true" counts.
            if ("true".equals(parent.getAttributeNS(element.getNamespaceURI(), "Optional"))) {
                alternatives.add(new ArrayList<Element>());
            }
        }
        return alternatives;
    }

    /** Whether the element is the operator of the policy's WS-Policy namespace. */
    private boolean isOperator(Element candidate, String localName) {
        // An All or ExactlyOne from a different WS-Policy namespace than the root's is treated as
        // an ordinary assertion.
        return element.getNamespaceURI().equals(candidate.getNamespaceURI()) && localName.equals(candidate.getLocalName());
    }

    private Element operator(String localName) {
        // Reusing the root's prefix keeps new operators consistent with it; a null prefix gives an
        // unprefixed name in the same namespace.
        String prefix = element.getPrefix();
        return element.getOwnerDocument().createElementNS(element.getNamespaceURI(),
                                                          prefix == null ? localName : prefix + ":" + localName);
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text, comment and other non-element nodes are skipped.
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }
}
