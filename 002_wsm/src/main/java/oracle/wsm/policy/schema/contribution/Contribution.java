package oracle.wsm.policy.schema.contribution;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The record of a jar of documents seeded into the repository (document type "contributions",
 * named by the jar's component and name, e.g. "wsm/wsm-seed-policies").
 */
@XmlRootElement(name = "contribution")
@XmlAccessorType(XmlAccessType.FIELD)
public class Contribution {

    /** The label of the seeded release. */
    private String viewlabel;

    public String getViewlabel() {
        return viewlabel;
    }
}
