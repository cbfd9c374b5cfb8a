/*
 * Names a WSDL port by its service QName and port name. toString builds the identifier text, and
 * equals and hashCode both go through that text, so two fragments with the same namespace, service
 * and port are equal.
 */
package oracle.wsm.wsdl.fragments;

import javax.xml.namespace.QName;

/**
 * The port of a WSDL service, named {@code <target namespace>#wsdl11.port(<service>/<port>)}.
 */
public class EndPointFragment implements IWSDLFragment {

    private final QName service;
    private final String port;

    public EndPointFragment(QName service, String port) {
        this.service = service;
        this.port = port;
    }

    @Override
    public String toString() {
        return service.getNamespaceURI() + "#wsdl11.port(" + service.getLocalPart() + "/" + port + ")";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EndPointFragment && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
