/*
 * Builds the wsp:PolicyAttachment DOM by hand in the layout the reader expects. The root carries
 * the orawsp namespace declaration and the name, followed by an AppliesTo holding one
 * PolicySubject per subject, then one PolicyReference per reference. Other objects are written by
 * JAXB, with a new marshaller from the shared context on each call.
 */
package oracle.wsm.policy.parser;

import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBException;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the policy documents (writer variant 2), in the forms that {@link PolicyDocumentReader}
 * reads.
 */
public class PolicyDocumentWriter implements IPolicyWriter {

    @Override
    public Document parsePolicyAttachment(IPolicyAttachment attachment) throws PolicySerializationFailedException {
        // Only the name is checked before the document is built.
        if (attachment.getAttachmentName() == null) {
            throw new PolicySerializationFailedException("A policy attachment needs a name");
        }
        Document document = XMLUtils.getEmptyDocument();
        Element root = document.createElementNS(PolicyConstants.WSP_NAMESPACE, "wsp:PolicyAttachment");
        // Binds the orawsp prefix on the root, so every orawsp element and attribute below it
        // inherits the declaration.
        root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:orawsp", PolicyConstants.ORAWSP_NAMESPACE);
        root.setAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:name", attachment.getAttachmentName());
        document.appendChild(root);
        Element appliesTo = document.createElementNS(PolicyConstants.WSP_NAMESPACE, "wsp:AppliesTo");
        // AppliesTo is appended even when there are no subjects, so it always comes first,
        // possibly empty, before the references.
        root.appendChild(appliesTo);
        for (IPolicySubject subject : attachment.getPolicySubjectsObj()) {
            Element element = document.createElementNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:PolicySubject");
            element.setAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:resourcePattern",
                                   subject.getResourcePattern());
            // Status is optional: a null status leaves the attribute out.
            if (subject.getStatus() != null) {
                element.setAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:status", subject.getStatus());
            }
            appliesTo.appendChild(element);
        }
        for (IPolicyReference reference : attachment.getPolicyReferences()) {
            Element element = document.createElementNS(PolicyConstants.WSP_NAMESPACE, "wsp:PolicyReference");
            // URI is set without a namespace, matching the reader's getAttribute("URI").
            element.setAttribute("URI", reference.getPolicyURI());
            root.appendChild(element);
        }
        return document;
    }

    @Override
    public void writeScaPolicyReference(PolicyReference reference, Document document) throws JAXBException {
        // Marshalling into a Document node appends the reference as its child, so the document
        // must not have a document element yet.
        PolicySerializerDeSerializerFactory.getJAXBContext().createMarshaller().marshal(reference, document);
    }

    @Override
    public String write(TimestampInfo timestampInfo) throws JAXBException {
        return marshal(timestampInfo);
    }

    @Override
    public String write(PolicySet policySet) throws JAXBException {
        return marshal(policySet);
    }

    /**
     * Shared by both write overloads. Each object is marshalled to an in-memory string with its
     * own marshaller.
     */
    private static String marshal(Object root) throws JAXBException {
        StringWriter text = new StringWriter();
        PolicySerializerDeSerializerFactory.getJAXBContext().createMarshaller().marshal(root, text);
        return text.toString();
    }
}
