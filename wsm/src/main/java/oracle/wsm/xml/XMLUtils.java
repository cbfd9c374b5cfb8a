/*
 * Reads XML streams into DOM documents and writes documents back to text, using the JDK factories.
 * Parsing and the empty document both use the namespace-aware factory that
 * getDocBuilderFactoryToUse makes. Failures become PolicyParseFailedException,
 * IllegalStateException or IOException, depending on the call.
 */
package oracle.wsm.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.wsm.policy.parser.PolicyParseFailedException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads and writes XML documents.
 */
public class XMLUtils {

    /** A namespace-aware document builder factory. */
    public static DocumentBuilderFactory getDocBuilderFactoryToUse(boolean validating) {
        // Each call makes a new factory, so a caller that changes it affects no other caller.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With namespace awareness, parsed elements carry namespace URIs and local names.
        factory.setNamespaceAware(true);
        factory.setValidating(validating);
        return factory;
    }

    /**
     * The document read from the stream.
     *
     * @param useXDK kept for callers; the JDK parser reads every document
     */
    public static Document getDocFromInputStream(InputStream stream, boolean useXDK)
        throws PolicyParseFailedException, IOException {
        try {
            // Parsing is always non-validating, and read errors from the stream pass through as
            // IOException.
            return getDocBuilderFactoryToUse(false).newDocumentBuilder().parse(stream);
        } catch (SAXException | ParserConfigurationException e) {
            // Parse errors and a misconfigured factory both surface as the policy parse exception,
            // with the cause kept.
            throw new PolicyParseFailedException(e.getMessage(), e);
        }
    }

    public static Document getEmptyDocument() {
        try {
            return getDocBuilderFactoryToUse(false).newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // No checked exception escapes, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the document; null for a null document. */
    public static String marshallDocument(Document document) throws IOException {
        if (document == null) {
            return null;
        }
        try {
            // An identity transformer copies the whole DOM to text unchanged.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Only the encoding named in the XML declaration is set; the result itself is a Java
            // string.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter text = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(text));
            return text.toString();
        } catch (TransformerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
