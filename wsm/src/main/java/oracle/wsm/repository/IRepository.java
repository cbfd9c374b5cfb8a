package oracle.wsm.repository;

import java.io.IOException;
import java.util.Locale;

/**
 * A policy repository.
 */
public interface IRepository {

    /**
     * A session on the repository.
     *
     * @param creator the author of the session's writes; null for a session that only reads
     */
    ISession createSession(String creator, Locale locale) throws IOException;

    /** Whether a commit writes all its changes or none. */
    boolean isTransactionalitySupported() throws IOException;

    /** Whether the repository keeps the earlier versions of documents. */
    boolean isVersioningSupported() throws IOException;
}
