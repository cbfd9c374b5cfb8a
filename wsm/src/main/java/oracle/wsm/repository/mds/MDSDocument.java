/*
 * Stands for one document of a Session, named by its criterion and placed in one partition (null
 * for the global one). It holds no content itself: every read, existence check and write goes
 * through the session, which lays its uncommitted writes over the store. The partition starts
 * where the session found the document, or where it would be written; update moves it to the
 * session's write partition. Version reads and deletes use the store's version numbers as the
 * session first saw them.
 */
package oracle.wsm.repository.mds;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.mds.core.MDSInstance;
import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.repository.IDocument;
import oracle.wsm.search.SearchCriterion;

import org.w3c.dom.Document;

/**
 * A document of a session: in the partition where it was found, or where it would be written.
 */
class MDSDocument implements IDocument {

    private final Session session;
    private final SearchCriterion criterion;
    private final String path;
    /**
     * Not final: update and isFound(true) may move the document to another partition.
     */
    private String partition;

    MDSDocument(Session session, SearchCriterion criterion, String partition) {
        this.session = session;
        this.criterion = criterion;
        this.path = Session.path(criterion);
        this.partition = partition;
    }

    String getPartition() {
        return partition;
    }

    @Override
    public boolean isFound() throws IOException {
        return session.exists(partition, path);
    }

    @Override
    public boolean isFound(boolean refresh) throws IOException {
        if (refresh) {
            // Dropping the cached versions first makes the session read the store again. The
            // lookup after it may then find the document in a different visible partition than
            // before.
            session.forget(partition, path);
            partition = session.document(criterion).partition;
        }
        return isFound();
    }

    @Override
    public SearchCriterion getCriterion() {
        return criterion;
    }

    @Override
    public boolean isGlobal() {
        return partition == null;
    }

    @Override
    public Document getDocument() throws IOException {
        // Version 0 reads the tip, including content this session wrote but has not committed. A
        // missing or deleted document gives null, because parse passes null content through.
        return Session.parse(session.read(partition, path, 0));
    }

    @Override
    public Document getDocument(long version) throws IOException {
        // Numbered versions are read from the store only, so a version written in this session is
        // not yet available; 0 and negatives are refused here instead of reading the tip.
        byte[] content = version < 1 ? null : session.read(partition, path, version);
        if (content == null) {
            throw new IllegalStateException("Version " + version + " of " + criterion + " is not available");
        }
        return Session.parse(content);
    }

    @Override
    public Map<IVersionInfo, Document> getDocumentVersions() throws IOException {
        Map<IVersionInfo, Document> versions = new LinkedHashMap<IVersionInfo, Document>();
        // Each version is read again by its number, in the order the session's cached list gives
        // them.
        for (MDSInstance.Version version : session.versions(partition, path)) {
            versions.put(info(version), getDocument(version.getNumber()));
        }
        return versions;
    }

    @Override
    public IVersionInfo getVersionInfo() throws IOException {
        List<MDSInstance.Version> versions = session.versions(partition, path);
        // The last listed version is taken as the tip, as the session does when it records the
        // expected tip of a change.
        return versions.isEmpty() ? null : info(versions.get(versions.size() - 1));
    }

    private static IVersionInfo info(MDSInstance.Version version) {
        return new VersionInfo(version.getCreator(), version.getNumber(), version.getTime());
    }

    @Override
    public Long getTimestamp() throws IOException {
        IVersionInfo tip = getVersionInfo();
        // A document with no stored version has timestamp 0.
        return tip == null ? 0L : tip.getDate();
    }

    @Override
    public void update(Document document) throws IOException {
        // Writing under a tenant moves a document found in the global partition to the tenant's
        // partition, so this object then refers to the tenant copy.
        partition = session.writePartition();
        session.put(partition, path, Session.serialize(document));
    }

    @Override
    public void delete() throws IOException {
        session.delete(partition, path);
    }

    @Override
    public void delete(long version) throws IOException {
        if (version < 0) {
            // A negative number means "keep the newest -version versions": delete(-3) queues a
            // prune keeping 3. It is ignored on a store without versions.
            if (session.isVersioned()) {
                session.prune(partition, path, -version);
            }
            return;
        }
        // On a store without versions the list is empty, so any non-negative number ends in the
        // exception below.
        for (MDSInstance.Version existing : session.isVersioned() ? session.versions(partition, path)
            : java.util.Collections.<MDSInstance.Version>emptyList()) {
            if (existing.getNumber() == version) {
                // Only queued; the session's cached versions still list this version until commit.
                session.deleteVersion(partition, path, version);
                return;
            }
        }
        throw new IllegalStateException("Version " + version + " of " + criterion + " is not available");
    }

    @Override
    public String toString() {
        return criterion.getString();
    }
}
