package oracle.wsm.policy.parser;

import javax.xml.bind.JAXBException;

import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

import org.w3c.dom.Document;

/**
 * Writes policy documents. An implementation is shared by all threads.
 */
public interface IPolicyWriter {

    /** The wsp:PolicyAttachment document of the attachment. */
    Document parsePolicyAttachment(IPolicyAttachment attachment) throws PolicySerializationFailedException;

    /** Writes the reference as the document element of the empty document. */
    void writeScaPolicyReference(PolicyReference reference, Document document) throws JAXBException;

    /** The XML text of the repository's timestamp information. */
    String write(TimestampInfo timestampInfo) throws JAXBException;

    /** The XML text of an SCA policySet. */
    String write(PolicySet policySet) throws JAXBException;
}
