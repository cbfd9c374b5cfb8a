package oracle.wsm.wsdl.fragments;

/**
 * A part of a WSDL document, named by its text: a WSDL 1.1 element identifier.
 */
public interface IWSDLFragment {
}
