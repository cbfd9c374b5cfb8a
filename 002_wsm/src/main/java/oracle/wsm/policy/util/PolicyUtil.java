package oracle.wsm.policy.util;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.parser.PolicyParseFailedException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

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
        Element root = document == null ? null : document.getDocumentElement();
        if (root == null || !PolicyConstants.WSP_NAMESPACE.equals(root.getNamespaceURI())
            || !"Policy".equals(root.getLocalName())) {
            throw new PolicyParseFailedException("Not a wsp:Policy document");
        }
        return new Policy(root);
    }

    /** Whether the policy holds assertions of gateways. */
    public static boolean isGatewayPolicy(IPolicy policy) {
        return policy instanceof Policy && ((Policy) policy).hasAssertionIn(GATEWAY_NAMESPACE);
    }

    /** The QNames as a space-separated list of "{namespace}name". */
    public static String convertListToStr(List<QName> names) {
        StringBuilder text = new StringBuilder();
        for (QName name : names) {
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
        Set<String> combinations = new TreeSet<String>();
        for (String value : attachTo.trim().split("[\\s,]+")) {
            int dot = value.lastIndexOf('.');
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
}
