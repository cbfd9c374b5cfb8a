package oracle.wsm.policymanager;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Tracks which documents are used by policy subjects and by other documents.
 */
public interface IUsageTracker extends IRepositoryInfo {

    /**
     * It takes no argument, so it is not limited to one document or one policy subject.
     */
    void purgeUsage() throws IOException, URISyntaxException;

    /** Records the documents of the expression as used by the document. */
    void recordUsage(String document, String expression) throws IOException, ParseException, URISyntaxException;

    /** Records the documents of the expression as used by the policy subject (a resource pattern). */
    void recordUsage(String policySubject, String expression, Set<QName> intents)
        throws IOException, ParseException, URISyntaxException;

    /** Records per status ("enabled", "disabled", "unknown") the documents used by the policy subject. */
    void recordUsage(String policySubject, Map<String, String> expressionMap, Set<QName> intents)
        throws IOException, ParseException, URISyntaxException;

    /** The expression of the documents that the policy subject of the terms uses. */
    String retrieveDocumentsUsed(Map<String, String> policySubject) throws IOException;

    /** The documents that the policy subject of the terms uses, with the status of each use. */
    Map<String, String> retrieveDocumentsUsedMap(Map<String, String> policySubject) throws IOException;

    /** The terms of the resources that use the document. */
    Set<Map<String, String>> retrieveDocumentUsage(String document)
        throws IOException, ParseException, URISyntaxException;

    /**
     * Keys are the terms of each resource that uses the document, and each value is one status
     * string. Because they are map keys, each set of terms appears at most once.
     */
    Map<Map<String, String>, String> retrieveDocumentUsageMap(String document)
        throws IOException, ParseException, URISyntaxException;
}
