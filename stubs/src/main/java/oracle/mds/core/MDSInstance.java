/*
 * Stand-in for the metadata store (outside code): a small working document store that keeps XML
 * documents by path, in partitions (null: the global partition shared by all tenants, else a
 * tenant's own). Two kinds:
 * - a file store: the documents are files in a folder; one version, not transactional;
 * - a database store over plain JDBC: numbered versions, the changes of a commit in one transaction.
 * Only what the repository layer (oracle.wsm.repository.mds) calls is here.
 */
package oracle.mds.core;

import java.io.File;
import java.util.List;

import oracle.mds.exception.MDSException;

public abstract class MDSInstance {

    /** One version of a document. */
    public static class Version {
        private final long number;
        private final String creator;
        private final long time;

        public Version(long number, String creator, long time) {
            this.number = number;
            this.creator = creator;
            this.time = time;
        }

        public long getNumber() {
            return number;
        }

        public String getCreator() {
            return creator;
        }

        public long getTime() {
            return time;
        }
    }

    /** A change of one document, applied by {@link #apply(List)}. */
    public static class Change {
        public enum Kind {
            /** A new tip version with the content. */
            PUT,
            /** The document with all its versions. */
            DELETE,
            /** One version. */
            DELETE_VERSION,
            /** All but the newest {@code number} versions. */
            PRUNE
        }

        final Kind kind;
        final String partition;
        final String path;
        final byte[] content;
        final String creator;
        final long number;
        final long expectedTip;

        /**
         * @param number the version of DELETE_VERSION, the count of PRUNE
         * @param expectedTip the tip version of the document its writer saw (0: none); a different
         *        tip fails the apply with a concurrent update; -1: not checked
         */
        public Change(Kind kind, String partition, String path, byte[] content, String creator, long number,
                      long expectedTip) {
            this.kind = kind;
            this.partition = partition;
            this.path = path;
            this.content = content;
            this.creator = creator;
            this.number = number;
            this.expectedTip = expectedTip;
        }

        public Kind getKind() {
            return kind;
        }

        public String getPartition() {
            return partition;
        }

        public String getPath() {
            return path;
        }
    }

    private final String tenant;

    protected MDSInstance(String tenant) {
        this.tenant = tenant;
    }

    /** A file store in the folders: documents are read from the first that has them, written to the first. */
    public static MDSInstance getFileStore(File[] dirs, String tenant) {
        return new FileStore(dirs, tenant);
    }

    /** A database store: the store of the name in the database at the JDBC URL. */
    public static MDSInstance getDatabaseStore(String url, String user, String password, String name, String tenant)
        throws MDSException {
        return new DatabaseStore(url, user, password, name, tenant);
    }

    /** The tenant (enterprise id) whose partition this instance writes; null for the global partition. */
    public String getTenant() {
        return tenant;
    }

    public abstract boolean isVersioned();

    public abstract boolean isTransactional();

    /** The paths of the documents in a partition. */
    public abstract List<String> listPaths(String partition) throws MDSException;

    /** The versions of a document, oldest first; empty when there is no such document. */
    public abstract List<Version> getVersions(String partition, String path) throws MDSException;

    /** The content of a version of a document; null when there is none. */
    public abstract byte[] read(String partition, String path, long version) throws MDSException;

    /** Applies the changes in order; a database store applies all or none of them. */
    public abstract void apply(List<Change> changes) throws MDSException;

    static MDSException concurrentUpdate(Change change) {
        return new MDSException("Document " + change.path + " was changed by another writer", null, true);
    }
}
