package oracle.wsm.policy.parser;

import javax.xml.bind.JAXBException;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyAttachment;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

import org.w3c.dom.Element;

/**
 * Reads policy documents. An implementation is shared by all threads.
 */
public interface IPolicyReader {

    /** Reads a wsp:PolicyAttachment element. */
    IPolicyAttachment parsePolicyAttachment(Element element) throws PolicyParseFailedException;

    /** Reads a wsp:PolicyReference element. */
    PolicyReference parseScaPolicyReference(Element element) throws JAXBException;

    /** Reads an SCA policySet element. */
    PolicySet parseScaPolicySet(Element element) throws JAXBException;

    /** Reads an SCA policySet document. */
    PolicySet parsePolicySet(String policySet) throws JAXBException;

    /** Reads a wsp:Policy element. */
    IPolicy parsePolicy(Element element) throws PolicyParseFailedException;

    /** Reads a wsp:Policy document. */
    IPolicy parsePolicy(String policy) throws PolicyParseFailedException;
}
