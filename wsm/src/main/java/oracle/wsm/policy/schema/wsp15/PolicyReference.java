package oracle.wsm.policy.schema.wsp15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.schema.orawsp.Property;

/**
 * A WS-Policy 1.5 PolicyReference, with the policy manager's status, category, provided intents
 * and the configuration overrides of the reference.
 */
@XmlRootElement(name = "PolicyReference", namespace = PolicyConstants.WSP_NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
public class PolicyReference {

    /**
     * The attribute has no namespace, so it is written unqualified as URI="...", unlike the orawsp
     * attributes below.
     */
    @XmlAttribute(name = "URI", required = true)
    private String uri;

    /**
     * With no name given, the attribute takes the field's name, so it is written as orawsp:status.
     */
    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String status;

    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String category;

    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String provides;

    /** The scope ("global" or "tenant") of the referenced policy. */
    @XmlAttribute(namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private String scope;

    /**
     * Each property is written as its own orawsp:Property child; a null list writes none.
     */
    @XmlElement(name = "Property", namespace = PolicyConstants.ORAWSP_NAMESPACE)
    private List<Property> properties;

    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getScope() {
        return scope;
    }

    /** The space-separated intents that the referenced policy provides. */
    public void setProvides(String provides) {
        this.provides = provides;
    }

    /** The live list of the reference's configuration overrides. */
    public List<Property> getProperties() {
        // The list is created on first use so that callers can add to it directly; changes to the
        // returned list change the reference.
        if (properties == null) {
            properties = new ArrayList<Property>();
        }
        return properties;
    }
}
