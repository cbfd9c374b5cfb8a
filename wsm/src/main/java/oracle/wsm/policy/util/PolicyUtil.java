package oracle.wsm.policy.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IAssertionTemplate;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.model.impl.AssertionTemplate;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.parser.PolicySerializationFailedException;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers for policies.
 */
public class PolicyUtil {

    /** The namespace of the assertions of gateway policies. */
    private static final String GATEWAY_NAMESPACE = "http://schemas.oracle.com/gw-policy";

    /**
     * The policy of a wsp:Policy document.
     *
     * @param validate kept for callers; the document is read as it is
     */
    public static IPolicy docToPolicy(Document document, boolean validate)
        throws PolicyModelException, PolicyParseFailedException {
        // A null document or a document without a root gives the same parse error instead of a
        // NullPointerException.
        Element root = document == null ? null : document.getDocumentElement();
        // The root is matched by namespace and local name, so any prefix is accepted.
        if (root == null || !PolicyConstants.WSP_NAMESPACE.equals(root.getNamespaceURI())
            || !"Policy".equals(root.getLocalName())) {
            throw new PolicyParseFailedException("Not a wsp:Policy document");
        }
        return new Policy(root);
    }

    /** Whether the policy holds assertions of gateways. */
    public static boolean isGatewayPolicy(IPolicy policy) {
        // An IPolicy that is not a Policy is never a gateway policy.
        return policy instanceof Policy && ((Policy) policy).hasAssertionIn(GATEWAY_NAMESPACE);
    }

    /** Whether the policy is one of JMS clients and services: the last part of its URI names jms. */
    public static boolean isJmsPolicy(String policyURI) {
        // Without a '/', lastIndexOf gives -1, so the whole URI is checked. "a/my_JMS_client"
        // matches; "jms/basic" does not, since its last part is "basic". Locale.ENGLISH keeps the
        // lower-casing from depending on the default locale.
        return policyURI != null
            && policyURI.substring(policyURI.lastIndexOf('/') + 1).toLowerCase(Locale.ENGLISH).contains("jms");
    }

    /** The QNames as a space-separated list of "{namespace}name". */
    public static String convertListToStr(List<QName> names) {
        StringBuilder text = new StringBuilder();
        for (QName name : names) {
            // A space goes only between entries, so an empty list gives "". A name without a
            // namespace is written without braces.
            text.append(text.length() == 0 ? "" : " ").append(name);
        }
        return text.toString();
    }

    /**
     * The attachTo values that an attachTo expression stands for: a list of "&lt;level&gt;.&lt;side&gt;"
     * values separated by spaces or commas, where the side "any" stands for both "client" and
     * "server"; e.g. "binding.any" gives binding.client and binding.server.
     */
    public static Set<String> getAttachToCombinations(String attachTo) throws PolicyModelException {
        // A sorted set, so duplicates collapse and the values come out in a stable order.
        Set<String> combinations = new TreeSet<String>();
        // Trimming first keeps leading whitespace from giving an empty first value. A blank
        // expression still gives one empty value, which fails the dot check below.
        for (String value : attachTo.trim().split("[\\s,]+")) {
            // The last dot splits level from side, so the level may hold dots: "a.b.any" has the
            // level "a.b".
            int dot = value.lastIndexOf('.');
            // Rejects a value with no dot, one that starts with a dot ("."), or one that ends with
            // a dot ("binding.").
            if (dot <= 0 || dot == value.length() - 1) {
                throw new PolicyModelException("Invalid attachTo value \"" + value + "\" in \"" + attachTo + "\"");
            }
            if ("any".equals(value.substring(dot + 1))) {
                combinations.add(value.substring(0, dot) + ".client");
                combinations.add(value.substring(0, dot) + ".server");
            } else {
                combinations.add(value);
            }
        }
        return combinations;
    }

    /**
     * The attachTo values common to all the attachTo expressions of the list (see
     * getAttachToCombinations): ["binding.any", "binding.client"] gives binding.client.
     */
    public static Set<String> getIntersectionOfAttachTos(List<String> attachTos) throws PolicyModelException {
        // Null until the first expression, so an empty list gives an empty set rather than every
        // value.
        Set<String> intersection = null;
        for (String attachTo : attachTos) {
            Set<String> combinations = getAttachToCombinations(attachTo);
            if (intersection == null) {
                intersection = combinations;
            } else {
                // Each combination set is new, so narrowing it in place changes no caller's data.
                // {binding.client, binding.server} retained with {binding.client} gives
                // {binding.client}.
                intersection.retainAll(combinations);
            }
        }
        return intersection == null ? new TreeSet<String>() : intersection;
    }

    /** The policy of a wsp:Policy XML text (see docToPolicy). */
    public static IPolicy convertStrToPolicy(String policy, boolean validate)
        throws PolicyModelException, PolicyParseFailedException, IOException {
        return docToPolicy(parse(policy), validate);
    }

    /**
     * The assertion template of an orawsp:AssertionTemplate XML text.
     *
     * @param validate kept for callers; the document is read as it is
     */
    public static IAssertionTemplate convertStrToAT(String template, boolean validate)
        throws PolicyParseFailedException, IOException {
        // The root is matched by namespace and local name, as in docToPolicy.
        Element root = parse(template).getDocumentElement();
        if (!PolicyConstants.ORAWSP_NAMESPACE.equals(root.getNamespaceURI())
            || !"AssertionTemplate".equals(root.getLocalName())) {
            throw new PolicyParseFailedException("Not an orawsp:AssertionTemplate document");
        }
        return new AssertionTemplate(root);
    }

    /** The reference of a policy URI, the string form of a policy reference. */
    public static IPolicyReference convertStrToPolRef(String policyURI) {
        // The URI is not parsed or checked.
        return new PolicyReference(policyURI);
    }

    /** The wsp:PolicyAttachment XML text of the attachment. */
    public static String convertPolAttachmentToStr(IPolicyAttachment attachment)
        throws PolicySerializationFailedException, IOException {
        // Variant 2 is the only writer that the factory hands out.
        return XMLUtils.marshallDocument(PolicySerializerDeSerializerFactory.getPolicyWriter(2)
                                         .parsePolicyAttachment(attachment));
    }

    /** The XML texts of the policies. */
    public static List<String> convertPoliciesToStrs(List<IPolicy> policies) throws PolicySerializationFailedException {
        List<String> texts = new ArrayList<String>();
        for (IPolicy policy : policies) {
            try {
                // The whole document that owns the policy's element is written, not just the
                // element. A policy that is not a Policy throws ClassCastException.
                texts.add(XMLUtils.marshallDocument(((Policy) policy).getElement().getOwnerDocument()));
            } catch (IOException e) {
                // Only the message of the IOException is carried into the new exception.
                throw new PolicySerializationFailedException(e.getMessage());
            }
        }
        return texts;
    }

    /**
     * The configuration of a policy that its users may override: the name and value of each
     * {@code <orawsp:Property name="..." value="..."/>} it holds, in document order.
     *
     * @throws PolicyModelException for a property without a name
     */
    public static Map<String, String> getConfigFromPolicies(IPolicy policy) throws PolicyModelException {
        Map<String, String> config = new LinkedHashMap<String, String>();
        // Property elements at any depth in the policy are read, not only direct children.
        NodeList properties = ((Policy) policy).getElement().getElementsByTagNameNS(PolicyConstants.ORAWSP_NAMESPACE,
                                                                                    "Property");
        for (int i = 0; i < properties.getLength(); i++) {
            Element property = (Element) properties.item(i);
            // DOM getAttribute gives "" for a missing attribute, so a missing name and an empty
            // name are both rejected. A missing value is read as "".
            if (property.getAttribute("name").isEmpty()) {
                throw new PolicyModelException("A property of the policy " + policy.getPolicyName() + " has no name");
            }
            // For a repeated name, the later value wins, but the key keeps the position where it
            // first appeared.
            config.put(property.getAttribute("name"), property.getAttribute("value"));
        }
        return config;
    }

    private static Document parse(String xml) throws PolicyParseFailedException, IOException {
        // The text is encoded as UTF-8 bytes for the parser.
        return XMLUtils.getDocFromInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), false);
    }
}
