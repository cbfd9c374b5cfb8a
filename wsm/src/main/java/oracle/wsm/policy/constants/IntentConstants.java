package oracle.wsm.policy.constants;

import javax.xml.namespace.QName;

/**
 * Names of the intents that policies provide (orawsp:provides).
 */
public interface IntentConstants {

    /**
     * Fields here are implicitly public, static and final, like those of any interface.
     */
    interface IntentQNames {

        /** SOAP over JMS, which the security policies of JMS clients and services must provide. */
        QName ORAWSP_SOAP_JMS = new QName(PolicyConstants.ORAWSP_NAMESPACE, "soap-jms");
    }
}
