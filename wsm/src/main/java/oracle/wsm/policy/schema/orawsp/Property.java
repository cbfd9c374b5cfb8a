package oracle.wsm.policy.schema.orawsp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A configuration override, {@code <orawsp:Property name="..." value="..."/>}: of a policy set, or
 * of one of its policy references.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Property {

    /**
     * Field names are the attribute names. With no root element, a Property only appears inside
     * another element.
     */
    @XmlAttribute
    private String name;

    @XmlAttribute
    private String value;

    /**
     * JAXB needs this no-argument constructor to unmarshal.
     */
    public Property() {
    }

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
