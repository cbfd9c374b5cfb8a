/*
 * Stand-in for the application server's lifecycle provisioning API: the event that the lifecycle
 * runtime publishes to the handlers when a resource of a partition being provisioned is available.
 */
package com.oracle.weblogic.lifecycle.provisioning.api;

import org.w3c.dom.Document;

public class ProvisioningEvent {

    private final Document document;

    public ProvisioningEvent(Document document) {
        this.document = document;
    }

    /** The resource, as an XML document. */
    public Document getDocument() {
        return document;
    }
}
