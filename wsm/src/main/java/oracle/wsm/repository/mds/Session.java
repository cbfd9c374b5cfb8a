/*
 * Keeps a session's writes as an ordered list of store changes plus a map of written content keyed
 * by partition and path, so reads, existence checks and searches in the same session see them
 * before the store does. A search walks the expression tree: name criteria resolve straight to a
 * document, found or not, while other criteria scan every visible document, listed once per
 * retrieval. The first change of each document records the tip version the session first saw.
 * commit applies the whole list in one call, audits it, and in every outcome clears the session.
 */
package oracle.wsm.repository.mds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSInstance.Change;
import oracle.mds.exception.MDSException;
import oracle.mds.multitenancy.TenantPredicate;
import oracle.wsm.audit.Auditor;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.schema.repository.ObjectFactory;
import oracle.wsm.policy.schema.repository.RepositoryInfo;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policymanager.util.ResourceTenant;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A session on a repository in a metadata store. The document (type, URI) is kept at the store
 * path /type/URI. Searches see the partitions of the thread's tenancy control
 * ({@link ResourceTenant}): the global one, the tenant's own, or (none set) the tenant's documents
 * over the global ones; writes go to the tenant's partition, or the global one under GLOBAL_ONLY.
 */
public class Session implements ISession {

    /**
     * Compared by identity, so only this array marks a deletion; empty content written by put
     * still counts as content.
     */
    private static final byte[] DELETED = new byte[0];
    /**
     * Created on first use by jaxb() and then shared by all sessions.
     */
    private static JAXBContext jaxbContext;

    private final MDSInstance instance;
    private final Auditor auditor;
    private final String creator;
    /**
     * Applied in this order at commit; changed() also scans it to tell whether a document already
     * has a change.
     */
    private final List<Change> changes = new ArrayList<Change>();
    /** The content written by this session per document key; DELETED for a deleted document. */
    private final Map<String, byte[]> written = new HashMap<String, byte[]>();
    /** The versions of each document as this session first saw them in the store. */
    private final Map<String, List<MDSInstance.Version>> seen = new HashMap<String, List<MDSInstance.Version>>();

    Session(MDSInstance instance, Auditor auditor, String creator) {
        this.instance = instance;
        this.auditor = auditor;
        this.creator = creator;
    }

    @Override
    public List<IDocument> retrieveDocuments(SearchExpression expression, boolean sparse) throws IOException {
        // Keyed by criterion, so a document reached by several criteria appears once, in
        // first-found order. The empty list is filled by all() at most once and passed through the
        // whole recursion.
        Map<SearchCriterion, IDocument> found = new LinkedHashMap<SearchCriterion, IDocument>();
        collect(expression, found, new ArrayList<MDSDocument>());
        return new ArrayList<IDocument>(found.values());
    }

    @Override
    public TimestampInfo getTimestampInfo() throws IOException {
        // A document that is not found gives null content without reading the store.
        byte[] content = read(document(SearchConstants.TIMESTAMP_INFO_CRITERION));
        return content == null ? null : (TimestampInfo) unmarshal(content);
    }

    @Override
    public RepositoryInfo getRepositoryInfo() throws IOException {
        byte[] content = read(document(SearchConstants.REPOSITORY_INFO_CRITERION));
        Object info = content == null ? null : unmarshal(content);
        // The repository information unmarshals wrapped in a JAXBElement; any other result gives
        // null.
        return info instanceof JAXBElement ? (RepositoryInfo) ((JAXBElement<?>) info).getValue() : null;
    }

    @Override
    public boolean isSeeded() throws IOException {
        // document() falls back to the write partition when no visible partition holds it, so
        // isFound can still see a timestamp this session wrote there.
        return document(SearchConstants.TIMESTAMP_INFO_CRITERION).isFound();
    }

    /** Whether the repository has the repository information document of the older format. */
    public boolean isSeededOld() throws IOException {
        return document(SearchConstants.REPOSITORY_INFO_CRITERION).isFound();
    }

    /** Writes the timestamp document. */
    public void createTimestampDocument(TimestampInfo timestampInfo) throws IOException {
        // Recorded in the written map too, so isSeeded is true in this session before commit.
        put(writePartition(), path(SearchConstants.TIMESTAMP_INFO_CRITERION), marshal(timestampInfo));
    }

    @Override
    public void commit(boolean keepTimestamp) throws IOException {
        try {
            if (!keepTimestamp) {
                // Runs before apply, so the timestamp's put and prune are the last changes of the
                // list.
                moveTimestamp();
            }
            instance.apply(changes);
            // Auditing happens only after apply returned; the kind is lower-cased, so a PUT is
            // audited as "put".
            if (auditor != null) {
                for (Change change : changes) {
                    auditor.audit(change.getKind().toString().toLowerCase(), change.getPath(), creator);
                }
            }
        } catch (MDSException e) {
            String failed = e.getMessage();
            // A concurrent update and any other store failure get different localized messages,
            // each carrying the store's own message.
            throw new IOException(e.isConcurrentUpdate()
                                  ? CommonUtil.getLocalizedMessage("repository", null, "WSM-04671", true, failed)
                                  : CommonUtil.getLocalizedMessage("repository", null, "WSM-04672", true, failed), e);
        } finally {
            // Runs on failure as well, so all pending writes are lost and a caller must redo them
            // to retry.
            abort();
        }
    }

    @Override
    public void abort() {
        changes.clear();
        written.clear();
        seen.clear();
    }

    /** The timestamp document of the written partition, with this time as its last update. */
    private void moveTimestamp() throws IOException {
        String partition = writePartition();
        String path = path(SearchConstants.TIMESTAMP_INFO_CRITERION);
        // Version 0 sees a timestamp written in this session, for example by
        // createTimestampDocument.
        byte[] content = read(partition, path, 0);
        TimestampInfo timestamp = content == null ? new TimestampInfo() : (TimestampInfo) unmarshal(content);
        long now = System.currentTimeMillis();
        // UID and creation time are set only when missing, so an existing repository keeps them;
        // only the last update time moves every time.
        if (timestamp.getRepositoryUID() == null) {
            timestamp.setRepositoryUID(UUID.randomUUID().toString());
        }
        if (timestamp.getCreationTimestamp() == null) {
            timestamp.setCreationTimestamp(now);
        }
        timestamp.setLastUpdateTimestamp(now);
        // not checked against a concurrent writer: the store refuses a second new version itself
        changes.add(new Change(Change.Kind.PUT, partition, path, marshal(timestamp), creator, 0, -1));
        // A prune keeping 1 leaves only the newest version of the timestamp document, so its
        // history does not grow with each commit.
        changes.add(new Change(Change.Kind.PRUNE, partition, path, null, creator, 1, -1));
    }

    // ---- searching

    private void collect(SearchExpression expression, Map<SearchCriterion, IDocument> result,
                         List<MDSDocument> all) throws IOException {
        if (expression.isEmpty()) {
            for (MDSDocument document : all(all)) {
                if (isGoverned(document)) {
                    result.putIfAbsent(document.getCriterion(), document);
                }
            }
        } else if (expression.getOperator() == SearchExpression.Operator.OR) {
            for (SearchCriterion criterion : expression) {
                collect(criterion, result, all);
            }
        } else {
            // AND: the first criterion yields the candidates, and each later criterion is tested
            // on every candidate. For NAME x AND a type criterion, x is resolved by name and kept
            // only when found and of that type.
            Map<SearchCriterion, IDocument> candidates = new LinkedHashMap<SearchCriterion, IDocument>();
            List<SearchCriterion> criteria = expression.getCriteria();
            collect(criteria.get(0), candidates, all);
            for (IDocument candidate : candidates.values()) {
                boolean matches = true;
                for (SearchCriterion criterion : criteria.subList(1, criteria.size())) {
                    // Once false, the && stops evaluating the remaining criteria.
                    matches = matches && matches(criterion, (MDSDocument) candidate, all);
                }
                if (matches) {
                    result.putIfAbsent(candidate.getCriterion(), candidate);
                }
            }
        }
    }

    private void collect(SearchCriterion criterion, Map<SearchCriterion, IDocument> result,
                         List<MDSDocument> all) throws IOException {
        if (criterion.getType() == SearchCriterion.Type.NAME) {
            // A name always yields a document, found or not, as the search contract needs.
            result.putIfAbsent(criterion, document(criterion));
        } else if (criterion.getType() == SearchCriterion.Type.EXPRESSION) {
            collect(criterion.getExpression(), result, all);
        } else {
            for (MDSDocument document : all(all)) {
                if (matches(criterion, document, all)) {
                    result.putIfAbsent(document.getCriterion(), document);
                }
            }
        }
    }

    private boolean matches(SearchCriterion criterion, MDSDocument document, List<MDSDocument> all)
        throws IOException {
        switch (criterion.getType()) {
        case NAME:
            // The whole criterion must be equal, not just the URI.
            return criterion.equals(document.getCriterion());
        case EXPRESSION:
            SearchExpression expression = criterion.getExpression();
            if (expression.isEmpty()) {
                // Unlike the top-level empty case, the document must also be found.
                return document.isFound() && isGoverned(document);
            }
            // AND gives false at the first nested criterion that fails, and any other operator
            // gives true at the first that matches; with no early exit AND gives true and the
            // others false.
            boolean and = expression.getOperator() == SearchExpression.Operator.AND;
            for (SearchCriterion nested : expression) {
                if (matches(nested, document, all) != and) {
                    return !and;
                }
            }
            return and;
        case DOCUMENT_TYPE:
            return document.isFound() && matchesType(criterion, document.getCriterion());
        case ATTRIBUTE_TEXT:
            if (!document.isFound()) {
                return false;
            }
            Element root = document.getDocument().getDocumentElement();
            String namespace = criterion.getQName().getNamespaceURI();
            String local = criterion.getQName().getLocalPart();
            // An empty namespace means an unqualified attribute; otherwise the namespaced lookup
            // is used.
            boolean has = namespace.isEmpty() ? root.hasAttribute(local) : root.hasAttributeNS(namespace, local);
            // A missing attribute gives null, which compare matches only for NOT_ comparators:
            // NOT_EQUALS "x" matches a document without the attribute.
            String value = has ? (namespace.isEmpty() ? root.getAttribute(local) : root.getAttributeNS(namespace, local))
                : null;
            // For attachTo with EQUALS, a stored value also matches when the text is one of the
            // combinations it stands for.
            return compare(value, criterion.getComparator(), criterion.getText())
                || (value != null && criterion.getComparator() == SearchCriterion.Comparator.EQUALS
                    && ISimpleAssertion.attachToAttrQName.equals(criterion.getQName())
                    && attachToCombinations(value).contains(criterion.getText()));
        case ELEMENT:
            return document.isFound() && document.getDocument().getElementsByTagNameNS(
                criterion.getQName().getNamespaceURI(), criterion.getQName().getLocalPart()).getLength() > 0;
        default:
            // Any remaining criterion type matches only a found policy attachment document in
            // which at least one subject's resource pattern compares to the text.
            if (!document.isFound() || !SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS.equals(
                    document.getCriterion().getDocumentType())) {
                return false;
            }
            try {
                for (IPolicySubject subject : PolicySerializerDeSerializerFactory.getPolicyReader(1)
                     .parsePolicyAttachment(document.getDocument().getDocumentElement()).getPolicySubjectsObj()) {
                    if (compare(subject.getResourcePattern(), criterion.getComparator(), criterion.getText())) {
                        return true;
                    }
                }
            } catch (PolicyParseFailedException e) {
                // not an attachment of the known form: none of its subjects match
            }
            return false;
        }
    }

    /** The attachTo values that a stored attachTo stands for (see PolicyUtil.getAttachToCombinations). */
    private static Set<String> attachToCombinations(String attachTo) {
        try {
            // A value that cannot be expanded stands for nothing more, so only direct equality can
            // match it.
            return PolicyUtil.getAttachToCombinations(attachTo);
        } catch (PolicyModelException e) {
            return Collections.emptySet();
        }
    }

    private static boolean matchesType(SearchCriterion criterion, SearchCriterion name) {
        if (!criterion.getDocumentType().equals(name.getDocumentType())) {
            return false;
        }
        String rest = name.getDocumentURI();
        if (criterion.getPath() != null) {
            // Leading and trailing slashes are stripped: "/a/b/" becomes "a/b". A path of only
            // slashes puts no condition on the URI.
            String path = criterion.getPath().replaceAll("^/+|/+$", "");
            if (!path.isEmpty()) {
                // URI "a/b/c/d" under path "a/b" leaves rest "c/d"; URI "a/bc" is refused because
                // the prefix must end at a slash.
                if (!rest.startsWith(path + "/")) {
                    return false;
                }
                rest = rest.substring(path.length() + 1);
            }
        }
        // Without recursion, rest must have no slash: "c" passes, "c/d" fails. The name pattern is
        // matched with LIKE on the document name.
        return (criterion.isRecursive() || rest.indexOf('/') < 0)
            && (criterion.getNamePattern() == null
                || compare(name.getDocumentName(), SearchCriterion.Comparator.LIKE, criterion.getNamePattern()));
    }

    /** Whether the value compares to the text; a missing value (null) only matches NOT_ comparators. */
    static boolean compare(String value, SearchCriterion.Comparator comparator, String text) {
        if (value == null) {
            return comparator.toString().startsWith("NOT_");
        }
        switch (comparator) {
        case EQUALS:
            return value.equals(text);
        case EQUALS_NOCASE:
            return value.equalsIgnoreCase(text);
        case NOT_EQUALS:
            return !value.equals(text);
        case NOT_EQUALS_NOCASE:
            return !value.equalsIgnoreCase(text);
        default:
            StringBuilder regex = new StringBuilder();
            // Splits before and after each % and _: "ab%c_" gives "ab", "%", "c", "_", then the
            // regex quoted "ab", ".*", quoted "c", ".". The whole value must match, so "abXc"
            // fails and "abXcY" passes.
            for (String part : text.split("(?=[%_])|(?<=[%_])")) {
                regex.append("%".equals(part) ? ".*" : "_".equals(part) ? "." : Pattern.quote(part));
            }
            // LIKE is case-sensitive; any other comparator reaching here matches ignoring case.
            return Pattern.compile(regex.toString(), comparator == SearchCriterion.Comparator.LIKE ? 0
                                   : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(value).matches();
        }
    }

    /** The repository's own documents are found by name only. */
    private static boolean isGoverned(MDSDocument document) {
        // Only documents of the timestamp document's type are left out of scans and empty
        // searches.
        return !SearchConstants.TIMESTAMP_INFO_CRITERION.getDocumentType().equals(
            document.getCriterion().getDocumentType());
    }

    /** Every document of the visible partitions, read once per retrieval into the given list. */
    private List<MDSDocument> all(List<MDSDocument> all) throws IOException {
        // A non-empty list was already filled in this retrieval.
        if (!all.isEmpty()) {
            return all;
        }
        Map<String, MDSDocument> documents = new LinkedHashMap<String, MDSDocument>();
        for (String partition : visiblePartitions()) {
            List<String> paths;
            try {
                // Copied into a new list so this session's new paths can be added to it.
                paths = new ArrayList<String>(instance.listPaths(partition));
            } catch (MDSException e) {
                throw new IOException(e.getMessage(), e);
            }
            for (Map.Entry<String, byte[]> entry : written.entrySet()) {
                // Documents written in this session but not yet committed join the listing;
                // deleted ones do not.
                if (entry.getKey().startsWith(key(partition, "")) && entry.getValue() != DELETED) {
                    paths.add(entry.getKey().substring(key(partition, "").length()));
                }
            }
            for (String path : paths) {
                // A path "/policies/a/b" gives type "policies" and URI "a/b"; a path without a
                // second slash is skipped.
                int slash = path.indexOf('/', 1);
                // Checked by path alone, so when a tenant partition comes before the global one,
                // its copy hides a global document of the same path. A path both listed and
                // written appears once, and one deleted in this session is left out.
                if (slash > 0 && !documents.containsKey(path) && !(written.get(key(partition, path)) == DELETED)) {
                    documents.put(path, new MDSDocument(this, new SearchCriterion(path.substring(1, slash),
                                                                                  path.substring(slash + 1)),
                                                        partition));
                }
            }
        }
        all.addAll(documents.values());
        return all;
    }

    /** The document of a name: where the visible partitions hold it, else where it would be written. */
    MDSDocument document(SearchCriterion name) throws IOException {
        // Partitions are tried in visiblePartitions order, so a tenant's copy wins over a global
        // one. When no partition holds the name, the document is placed in the write partition and
        // is not found until written.
        for (String partition : visiblePartitions()) {
            if (exists(partition, path(name))) {
                return new MDSDocument(this, name, partition);
            }
        }
        return new MDSDocument(this, name, writePartition());
    }

    private List<String> visiblePartitions() {
        TenantPredicate predicate = ResourceTenant.getTenancyControl();
        String tenant = instance.getTenant();
        // GLOBAL_ONLY always sees just the global partition (null). Without a tenant, TENANT_ONLY
        // sees nothing and anything else sees global. With a tenant, TENANT_ONLY sees the tenant's
        // partition and anything else sees the tenant's and then the global one.
        if (predicate == TenantPredicate.GLOBAL_ONLY) {
            return Collections.singletonList(null);
        }
        if (tenant == null) {
            return predicate == TenantPredicate.TENANT_ONLY ? Collections.<String>emptyList()
                : Collections.singletonList(null);
        }
        return predicate == TenantPredicate.TENANT_ONLY ? Collections.singletonList(tenant) : Arrays.asList(tenant, null);
    }

    String writePartition() {
        // Null is the global partition, also used when the store has no tenant.
        return ResourceTenant.getTenancyControl() == TenantPredicate.GLOBAL_ONLY ? null : instance.getTenant();
    }

    // ---- the store, with this session's writes over it

    static String path(SearchCriterion name) {
        // Type "policies" and URI "a/b" give "/policies/a/b".
        return "/" + name.getDocumentType() + "/" + name.getDocumentURI();
    }

    private static String key(String partition, String path) {
        // The global partition gets an empty prefix, so its keys start with the newline.
        return (partition == null ? "" : partition) + "\n" + path;
    }

    boolean isVersioned() {
        return instance.isVersioned();
    }

    boolean exists(String partition, String path) throws IOException {
        byte[] content = written.get(key(partition, path));
        // This session's own write or deletion decides; otherwise any stored version means the
        // document exists.
        return content != null ? content != DELETED : !versions(partition, path).isEmpty();
    }

    /** The versions in the store, as this session first saw them (or now, when refreshed). */
    List<MDSInstance.Version> versions(String partition, String path) throws IOException {
        String key = key(partition, path);
        // Fetched once per key and then reused until forget or abort; this session's own changes
        // never update the list.
        if (!seen.containsKey(key)) {
            try {
                seen.put(key, instance.getVersions(partition, path));
            } catch (MDSException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
        return seen.get(key);
    }

    void forget(String partition, String path) {
        seen.remove(key(partition, path));
    }

    /** A version's content (version &lt;= 0: the tip, as this session wrote it); null if none. */
    byte[] read(String partition, String path, long version) throws IOException {
        byte[] content = written.get(key(partition, path));
        // Only the tip sees this session's writes; numbered versions always come from the store.
        if (version <= 0 && content != null) {
            return content == DELETED ? null : content;
        }
        try {
            return instance.read(partition, path, version);
        } catch (MDSException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private byte[] read(MDSDocument document) throws IOException {
        return document.isFound() ? read(document.getPartition(), path(document.getCriterion()), 0) : null;
    }

    void put(String partition, String path, byte[] content) throws IOException {
        change(Change.Kind.PUT, partition, path, content, 0);
        // Recorded after the change is queued, so the next reads in this session return this
        // content.
        written.put(key(partition, path), content);
    }

    void delete(String partition, String path) throws IOException {
        change(Change.Kind.DELETE, partition, path, null, 0);
        // From now on exists gives false and read gives null for this document in this session.
        written.put(key(partition, path), DELETED);
    }

    void deleteVersion(String partition, String path, long version) throws IOException {
        // Not recorded in the written map, so reads still see the version until commit.
        change(Change.Kind.DELETE_VERSION, partition, path, null, version);
    }

    void prune(String partition, String path, long keep) throws IOException {
        change(Change.Kind.PRUNE, partition, path, null, keep);
    }

    /** The first change of a document checks that its tip is still the one this session saw. */
    private void change(Change.Kind kind, String partition, String path, byte[] content, long number)
        throws IOException {
        // Only the first change of a document carries an expected tip; later ones carry -1. With
        // seen versions 1, 2, 3 the first change expects 3, and a document with no version expects
        // 0.
        long expectedTip = -1;
        if (!changed(partition, path)) {
            List<MDSInstance.Version> versions = versions(partition, path);
            expectedTip = versions.isEmpty() ? 0 : versions.get(versions.size() - 1).getNumber();
        }
        changes.add(new Change(kind, partition, path, content, creator, number, expectedTip));
    }

    private boolean changed(String partition, String path) {
        for (Change change : changes) {
            if (key(partition, path).equals(key(change.getPartition(), change.getPath()))) {
                return true;
            }
        }
        return false;
    }

    // ---- XML

    static Document parse(byte[] content) throws IOException {
        try {
            // Null content gives a null Document, so a missing or deleted document reads as null.
            return content == null ? null : XMLUtils.getDocFromInputStream(new ByteArrayInputStream(content), false);
        } catch (PolicyParseFailedException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    static byte[] serialize(Document document) throws IOException {
        return XMLUtils.marshallDocument(document).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Synchronized so that concurrent sessions create a single context.
     */
    private static synchronized JAXBContext jaxb() throws JAXBException {
        if (jaxbContext == null) {
            jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
        }
        return jaxbContext;
    }

    private static Object unmarshal(byte[] content) throws IOException {
        try {
            // A new unmarshaller per call, since JAXB unmarshallers are not thread-safe while the
            // context is shared.
            return jaxb().createUnmarshaller().unmarshal(new ByteArrayInputStream(content));
        } catch (JAXBException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static byte[] marshal(TimestampInfo timestampInfo) throws IOException {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            jaxb().createMarshaller().marshal(timestampInfo, content);
            return content.toByteArray();
        } catch (JAXBException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
