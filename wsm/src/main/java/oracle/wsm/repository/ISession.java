package oracle.wsm.repository;

import java.io.IOException;
import java.util.List;

import oracle.wsm.policy.schema.repository.RepositoryInfo;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.search.SearchExpression;

/**
 * A unit of work on a repository: its writes collect in the session, which reads them itself, and
 * reach the repository on commit.
 */
public interface ISession {

    /**
     * The documents of the expression: one for every name criterion, found or not, and the found
     * documents that match the other criteria. An empty expression gives all governed documents.
     *
     * @param sparse whether the contents may be read when first asked for
     */
    List<IDocument> retrieveDocuments(SearchExpression expression, boolean sparse) throws IOException;

    /** The repository's UID and times; null when the repository has none. */
    TimestampInfo getTimestampInfo() throws IOException;

    /** The repository information of the older format; null when there is none. */
    RepositoryInfo getRepositoryInfo() throws IOException;

    /**
     * Writes the session's changes to the repository.
     *
     * @param keepTimestamp false to move the repository's last update time (and to create its UID
     *        and creation time when it has none), true to leave it
     */
    void commit(boolean keepTimestamp) throws IOException;

    /** Discards the session's changes. */
    void abort();

    /** Whether the repository has its timestamp document. */
    boolean isSeeded() throws IOException;
}
