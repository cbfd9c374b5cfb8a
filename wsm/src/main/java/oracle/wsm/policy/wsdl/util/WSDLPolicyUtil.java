package oracle.wsm.policy.wsdl.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads WSDL 1.1 documents and the WS-Policy (1.5 or 1.2) policies attached to their bindings: a
 * wsp:Policy in the wsdl:binding, or a wsp:PolicyReference whose URI "#id" names a wsp:Policy of the
 * wsdl:definitions by its wsu:Id (else its Name).
 */
public class WSDLPolicyUtil {

    /**
     * Both WS-Policy versions are accepted; elements in any other namespace are ignored as
     * policies or references.
     */
    private static final List<String> POLICY_NAMESPACES =
        Arrays.asList(PolicyConstants.WSP_NAMESPACE, "http://schemas.xmlsoap.org/ws/2004/09/policy");

    /** The WSDL of a document text. */
    public static Definition getWSDL(String wsdl) throws WSDLException {
        // No base URI is given, so relative imports in the text have no location to resolve
        // against.
        return reader().readWSDL(null, new InputSource(new StringReader(wsdl)));
    }

    /** The WSDL at a URL (http:, file:). */
    public static Definition getWSDLByUrl(String url) throws WSDLException {
        return reader().readWSDL(url);
    }

    private static WSDLReader reader() throws WSDLException {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        // Keeps the reader from printing progress messages while it reads.
        reader.setFeature("javax.wsdl.verbose", false);
        return reader;
    }

    /** The policies of the port's binding, each a copy that is the root of its own document. */
    public static List<IPolicy> getPoliciesAttachedToWSDLBinding(Definition def, Port port) {
        List<IPolicy> policies = new ArrayList<IPolicy>();
        // A port without a binding yields an empty list, not an error.
        if (port.getBinding() == null) {
            return policies;
        }
        for (Object extension : port.getBinding().getExtensibilityElements()) {
            Element element = policyElement(extension);
            if (element != null && "PolicyReference".equals(element.getLocalName())) {
                // An unresolved reference gives null and is skipped below, without an error.
                element = findPolicy(def, element.getAttribute("URI"));
            }
            // Skips references that point at a non-Policy element, and any other element of the
            // policy namespaces.
            if (element != null && "Policy".equals(element.getLocalName())) {
                Document document = XMLUtils.getEmptyDocument();
                // A deep import into a fresh document, so callers that edit the policy, as
                // ServerPolicyMirror does, leave the WSDL's DOM untouched.
                document.appendChild(document.importNode(element, true));
                policies.add(new Policy(document.getDocumentElement()));
            }
        }
        return policies;
    }

    /** Whether the WSDL was written by the policy manager: its root declares the orawsp namespace. */
    public static boolean isOraWSDL(Definition def) {
        // Matches a declaration of the orawsp namespace under any prefix.
        return def.getNamespaces().containsValue(PolicyConstants.ORAWSP_NAMESPACE);
    }

    private static Element policyElement(Object extension) {
        if (!(extension instanceof UnknownExtensibilityElement)) {
            return null;
        }
        Element element = ((UnknownExtensibilityElement) extension).getElement();
        // Elements without a namespace give a null URI, which the list does not contain.
        return POLICY_NAMESPACES.contains(element.getNamespaceURI()) ? element : null;
    }

    private static Element findPolicy(Definition def, String uri) {
        for (Object extension : def.getExtensibilityElements()) {
            Element policy = policyElement(extension);
            // Only "#id" references within the same document resolve. The first definitions-level
            // policy whose wsu:Id, then whose Name, equals the id wins, in document order.
            if (policy != null && uri.startsWith("#")
                && (uri.substring(1).equals(policy.getAttributeNS(IPolicy.idAttrQName.getNamespaceURI(),
                                                                  IPolicy.idAttrQName.getLocalPart()))
                    || uri.substring(1).equals(policy.getAttribute("Name")))) {
                return policy;
            }
        }
        return null;
    }
}
