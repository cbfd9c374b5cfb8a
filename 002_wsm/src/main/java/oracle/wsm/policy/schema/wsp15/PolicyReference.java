package oracle.wsm.policy.schema.wsp15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A WS-Policy 1.5 PolicyReference, with the policy manager's status, category and provided
 * intents.
 */
@XmlRootElement(name = "PolicyReference", namespace = "http://www.w3.org/ns/ws-policy")
@XmlAccessorType(XmlAccessType.FIELD)
public class PolicyReference {

    @XmlAttribute(name = "URI", required = true)
    private String uri;

    @XmlAttribute(namespace = "http://schemas.oracle.com/ws/2006/01/policy")
    private String status;

    @XmlAttribute(namespace = "http://schemas.oracle.com/ws/2006/01/policy")
    private String category;

    @XmlAttribute(namespace = "http://schemas.oracle.com/ws/2006/01/policy")
    private String provides;

    /** The scope ("global" or "tenant") of the referenced policy. */
    @XmlAttribute(namespace = "http://schemas.oracle.com/ws/2006/01/policy")
    private String scope;

    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getScope() {
        return scope;
    }

    /** The space-separated intents that the referenced policy provides. */
    public void setProvides(String provides) {
        this.provides = provides;
    }
}
