package oracle.wsm.repository;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.search.SearchCriterion;

import org.w3c.dom.Document;

/**
 * A document of a retrieval, found or not.
 */
public interface IDocument {

    /**
     * A missing document is not an error here: isFound answers false, and getDocument() and
     * getVersionInfo() give null. The versioned getDocument and delete instead throw
     * IllegalStateException for a version that is not there. For example, delete(-3) keeps the
     * three newest versions.
     */
    boolean isFound() throws IOException;

    /** Whether the document exists; with refresh, as the repository holds it now. */
    boolean isFound(boolean refresh) throws IOException;

    /** The name criterion of the document. */
    SearchCriterion getCriterion();

    /** Whether the document lives in the scope shared by all tenants. */
    boolean isGlobal() throws IOException;

    /** The tip version; null when the document is not found. */
    Document getDocument() throws IOException, URISyntaxException;

    /**
     * A version (numbered from 1; without versioning, 1 is the tip).
     *
     * @throws IllegalStateException when the version is not available
     */
    Document getDocument(long version) throws IOException, URISyntaxException;

    /** Every version, oldest first. */
    Map<IVersionInfo, Document> getDocumentVersions() throws IOException, URISyntaxException;

    /** The tip version's information; null when the document is not found. */
    IVersionInfo getVersionInfo() throws IOException;

    /** The time of the last change, in milliseconds. */
    Long getTimestamp() throws IOException;

    /** Writes a new tip version, creating the document when it is not found. */
    void update(Document document) throws IOException, URISyntaxException;

    /** Deletes the document with all its versions. */
    void delete() throws IOException, URISyntaxException;

    /**
     * Deletes one version (version &gt; 0) or all but the N newest (version = -N).
     *
     * @throws IllegalStateException when the version does not exist or the repository keeps no
     *         versions
     */
    void delete(long version) throws IOException, URISyntaxException;
}
