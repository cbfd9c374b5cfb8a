package oracle.wsm.policymanager;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Document-type agnostic management of the contents of the policy repository. Documents are named
 * and searched by search expression strings (oracle.wsm.search); results are keyed by the
 * criterion string of each document.
 */
public interface IDocumentManager extends IRepositoryInfo {

    /**
     * Takes no scope flags; the overload below takes the "scope-control" flag.
     */
    void deleteDocuments(String expression) throws IOException, ParseException, URISyntaxException;

    /** @param flags "scope-control": "global", "tenant" or "current" */
    void deleteDocuments(String expression, Map<String, String> flags)
        throws IOException, ParseException, URISyntaxException;

    /**
     * Removes the one version named, not the whole document.
     */
    void deleteDocumentVersion(String expression, long version)
        throws IOException, ParseException, URISyntaxException;

    /**
     * The version given becomes the tip, the current one.
     */
    void promoteDocumentToTip(String expression, long version) throws IOException, ParseException, URISyntaxException;

    Set<String> retrieveDocumentNames(String expression) throws IOException, ParseException;

    /**
     * Per document name, the scopes it is found in.
     */
    Map<String, Set<String>> retrieveDocumentNameScopesMapping(String expression, Map<String, String> flags)
        throws IOException, ParseException;

    Map<String, String> retrieveDocuments(String expression, Map<String, String> flags)
        throws IOException, ParseException, URISyntaxException;

    /** Per scope, the documents of its expression. */
    Map<String, Map<String, String>> retrieveDocuments(Map<String, String> expressionMap, Map<String, String> flags)
        throws IOException, ParseException, URISyntaxException;

    /**
     * Per document, its versions as strings.
     */
    Map<String, Set<String>> retrieveDocumentVersions(String expression, Map<String, String> flags)
        throws IOException, ParseException, URISyntaxException;

    /** @param mode "WRITE_NEW", "WRITE_EXISTING" or "WRITE_ALWAYS" */
    void writeDocuments(String type, List<String> documents, String mode)
        throws IOException, JAXBException, URISyntaxException;

    /** Writes as the principal. */
    void writeDocuments(List<String> documents, String mode, String principal)
        throws IOException, JAXBException, URISyntaxException;
}
