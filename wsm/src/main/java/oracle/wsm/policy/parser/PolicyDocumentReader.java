/*
 * Turns policy XML into model objects. Attachments are read by hand with DOM: after a namespace
 * and name check on the root, every wsp:PolicyReference and orawsp:PolicySubject below it becomes
 * a reference or a subject. SCA policy sets and WS-Policy references go through JAXB, with a new
 * unmarshaller from the factory's context on each call. Policies are checked by root name and
 * wrapped. The string form parses the text first and hands its root to the element form.
 */
package oracle.wsm.policy.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.model.impl.PolicyAttachment;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the policy documents (reader variant 1). A policy attachment is
 * <pre>
 * &lt;wsp:PolicyAttachment orawsp:name="attachment name"&gt;
 *   &lt;wsp:AppliesTo&gt;
 *     &lt;orawsp:PolicySubject orawsp:resourcePattern="..." orawsp:status="enabled"/&gt; ...
 *   &lt;/wsp:AppliesTo&gt;
 *   &lt;wsp:PolicyReference URI="policy URI"/&gt; ...
 * &lt;/wsp:PolicyAttachment&gt;
 * </pre>
 * with wsp the WS-Policy 1.5 namespace and orawsp the policy manager's.
 */
public class PolicyDocumentReader implements IPolicyReader {

    @Override
    public IPolicyAttachment parsePolicyAttachment(Element element) throws PolicyParseFailedException {
        // Matches on namespace URI and local name, so any prefix bound to the WS-Policy namespace
        // passes. A DOM built without namespace awareness has no namespace and fails here.
        if (!PolicyConstants.WSP_NAMESPACE.equals(element.getNamespaceURI())
            || !"PolicyAttachment".equals(element.getLocalName())) {
            throw new PolicyParseFailedException("Not a wsp:PolicyAttachment: {" + element.getNamespaceURI() + "}"
                                                 + element.getLocalName());
        }
        IPolicyAttachment attachment = new PolicyAttachment();
        attachment.setAttachmentName(element.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "name"));
        // getElementsByTagNameNS searches all descendants in document order, not only children, so
        // nesting depth does not matter.
        NodeList references = element.getElementsByTagNameNS(PolicyConstants.WSP_NAMESPACE, "PolicyReference");
        for (int i = 0; i < references.getLength(); i++) {
            attachment.addPolicyReference(new PolicyReference(((Element) references.item(i)).getAttribute("URI")));
        }
        NodeList subjects = element.getElementsByTagNameNS(PolicyConstants.ORAWSP_NAMESPACE, "PolicySubject");
        for (int i = 0; i < subjects.getLength(); i++) {
            Element subject = (Element) subjects.item(i);
            PolicySubject policySubject =
                new PolicySubject(subject.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "resourcePattern"));
            // Only resourcePattern and status are read; the one-argument constructor leaves the
            // subject type null.
            policySubject.setStatus(subject.getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "status"));
            attachment.addPolicySubjectObj(policySubject);
        }
        return attachment;
    }

    @Override
    public oracle.wsm.policy.schema.wsp15.PolicyReference parseScaPolicyReference(Element element)
        throws JAXBException {
        // JAXB unmarshallers are not safe to share between threads, so each call makes its own.
        // Unmarshalling with a declared type accepts the element whatever its name.
        return PolicySerializerDeSerializerFactory.getJAXBContext().createUnmarshaller()
            .unmarshal(element, oracle.wsm.policy.schema.wsp15.PolicyReference.class).getValue();
    }

    @Override
    public PolicySet parseScaPolicySet(Element element) throws JAXBException {
        return PolicySerializerDeSerializerFactory.getJAXBContext().createUnmarshaller()
            .unmarshal(element, PolicySet.class).getValue();
    }

    @Override
    public PolicySet parsePolicySet(String policySet) throws JAXBException {
        // A StringReader hands the parser characters, so the text is taken as already decoded.
        return PolicySerializerDeSerializerFactory.getJAXBContext().createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader(policySet)), PolicySet.class).getValue();
    }

    @Override
    public IPolicy parsePolicy(Element element) throws PolicyParseFailedException {
        if (!PolicyConstants.WSP_NAMESPACE.equals(element.getNamespaceURI()) || !"Policy".equals(element.getLocalName())) {
            throw new PolicyParseFailedException("Not a wsp:Policy: {" + element.getNamespaceURI() + "}"
                                                 + element.getLocalName());
        }
        return new Policy(element);
    }

    @Override
    public IPolicy parsePolicy(String policy) throws PolicyParseFailedException {
        // Checked here because getBytes on null would throw NullPointerException.
        if (policy == null) {
            throw new PolicyParseFailedException("No policy document");
        }
        try {
            // The text goes to the parser as UTF-8 bytes, and its document element then takes the
            // same root check as the element form.
            return parsePolicy(XMLUtils.getDocFromInputStream(
                new ByteArrayInputStream(policy.getBytes(StandardCharsets.UTF_8)), false).getDocumentElement());
        } catch (IOException e) {
            // Keeps the I/O failure as the cause.
            throw new PolicyParseFailedException(e.getMessage(), e);
        }
    }
}
