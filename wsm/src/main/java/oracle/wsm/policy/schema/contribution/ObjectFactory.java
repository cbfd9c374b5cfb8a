package oracle.wsm.policy.schema.contribution;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The JAXB factory of the contribution documents.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The registry method JAXB may use to create contributions.
     */
    public Contribution createContribution() {
        return new Contribution();
    }
}
