package oracle.wsm.policy.model;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * A policy that provides intents.
 */
public interface IProvidesIntents {

    /**
     * Policy returns a new list, which is empty when orawsp:provides is missing or blank.
     */
    List<QName> getProvidedIntents();
}
