package oracle.wsm.policy.schema.sca11;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.schema.orawsp.Property;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

/**
 * An SCA 1.1 policySet: the policies it attaches to the resources it applies to.
 */
@XmlRootElement(name = "policySet", namespace = PolicyConstants.SCA_NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
public class PolicySet {

    /**
     * Marked required for JAXB, though setName itself accepts null.
     */
    @XmlAttribute(required = true)
    private String name;

    @XmlAttribute
    private String appliesTo;

    /** The scope of a global policy set: the subjects it attaches to (see ExpressionFactory). */
    @XmlAttribute
    private String attachTo;

    /** The condition of a request for the set to apply, e.g. HTTPHeader("VIRTUAL_HOST_TYPE","external"). */
    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String constraint;

    /**
     * Like the constraint, this attribute and the status are in the orawsp namespace.
     */
    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String description;

    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String status;

    /** The configuration overrides of the set, for all its references. */
    @XmlElement(name = "Property", namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private List<Property> properties;

    /**
     * Only wsp:PolicyReference children are mapped into this list, each as a PolicyReference
     * object.
     */
    @XmlElements({ @XmlElement(name = "PolicyReference", namespace = PolicyConstants.WSP_NAMESPACE,
                               type = PolicyReference.class) })
    private List<Object> policySetReferenceOrIntentMapOrPolicyReference;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppliesTo() {
        return appliesTo;
    }

    public void setAppliesTo(String appliesTo) {
        this.appliesTo = appliesTo;
    }

    public String getAttachTo() {
        return attachTo;
    }

    public void setAttachTo(String attachTo) {
        this.attachTo = attachTo;
    }

    public String getConstraint() {
        return constraint;
    }

    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The live list of the set's configuration overrides. */
    public List<Property> getProperties() {
        // Created on first read, so callers can add without a null check; an absent list stays
        // null until then.
        if (properties == null) {
            properties = new ArrayList<Property>();
        }
        return properties;
    }

    /** The live list of the set's children. */
    public List<Object> getPolicySetReferenceOrIntentMapOrPolicyReference() {
        // Null until first read, like the properties.
        if (policySetReferenceOrIntentMapOrPolicyReference == null) {
            policySetReferenceOrIntentMapOrPolicyReference = new ArrayList<Object>();
        }
        return policySetReferenceOrIntentMapOrPolicyReference;
    }
}
