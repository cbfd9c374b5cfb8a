package oracle.wsm.policymanager.bean.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBException;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Makes the managed document of an XML document. The document type comes from the root element:
 * wsp:Policy is a policy named by its Name attribute, wsp:PolicyAttachment a policy attachment
 * named by orawsp:name, orawsp:AssertionTemplate an assertion template named by orawsp:name, an SCA
 * policySet a policy set named "global/" + its name, an orawsp:tokenIssuerTrust a token issuer trust
 * and an orawsp:configuration a configuration document named by its name attribute; any other root is a custom document named by its name (or Name)
 * attribute.
 */
public class ManagedDocumentFactory {

    /**
     * @param forWrite kept for callers: the document is managed alike for writing and checking
     * @throws JAXBException if the text is not an XML document
     * @throws URISyntaxException kept for callers: the name is checked by validate
     */
    public static ManagedDocument createManagedDocument(ISession session, String xml, boolean forWrite)
        throws JAXBException, URISyntaxException {
        try {
            // The text is encoded as UTF-8 before parsing. Parser and I/O failures both surface as
            // JAXBException, with the cause kept.
            return createManagedDocument(session, XMLUtils.getDocFromInputStream(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), false), forWrite);
        } catch (PolicyParseFailedException | IOException e) {
            throw new JAXBException(e.getMessage(), e);
        }
    }

    /** @throws JAXBException if the document has no root element */
    public static ManagedDocument createManagedDocument(ISession session, Document document, boolean forWrite)
        throws JAXBException {
        // A null document and a document without a root are rejected alike.
        Element root = document == null ? null : document.getDocumentElement();
        if (root == null) {
            throw new JAXBException("The document has no root element");
        }
        // A root built without namespace support has a null local name and namespace. It matches
        // none of the branches below and becomes a custom document.
        String name = root.getLocalName();
        String type;
        String uri;
        // Both the namespace and the local name must match; the prefix used in the text does not
        // matter.
        if (PolicyConstants.WSP_NAMESPACE.equals(root.getNamespaceURI()) && "Policy".equals(name)) {
            type = SearchConstants.DOCUMENT_TYPE_POLICIES;
            // A missing Name attribute gives "", which validate then reports.
            uri = root.getAttribute("Name");
        } else if (PolicyConstants.WSP_NAMESPACE.equals(root.getNamespaceURI()) && "PolicyAttachment".equals(name)) {
            type = SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS;
            uri = root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "name");
        } else if (PolicyConstants.ORAWSP_NAMESPACE.equals(root.getNamespaceURI()) && "AssertionTemplate".equals(name)) {
            type = SearchConstants.DOCUMENT_TYPE_ASSERTIONTEMPLATES;
            uri = root.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "name");
        } else if (PolicyConstants.SCA_NAMESPACE.equals(root.getNamespaceURI()) && "policySet".equals(name)) {
            type = SearchConstants.DOCUMENT_TYPE_POLICYSETS;
            // A set named "default" is stored as "global/default". A set with no name becomes
            // "global/".
            uri = "global/" + root.getAttribute("name");
        } else if (PolicyConstants.ORAWSP_NAMESPACE.equals(root.getNamespaceURI()) && "tokenIssuerTrust".equals(name)) {
            type = SearchConstants.DOCUMENT_TYPE_TOKENISSUERTRUST;
            uri = root.getAttribute("name");
        } else if (PolicyConstants.ORAWSP_NAMESPACE.equals(root.getNamespaceURI()) && "configuration".equals(name)) {
            type = SearchConstants.DOCUMENT_TYPE_CONFIGURATION;
            uri = root.getAttribute("name");
        } else {
            type = SearchConstants.DOCUMENT_TYPE_CUSTOM;
            // When both attributes are present, "name" is preferred over "Name".
            uri = root.hasAttribute("name") ? root.getAttribute("name") : root.getAttribute("Name");
        }
        return new ManagedDocument(session, document, new SearchCriterion(type, uri));
    }
}
