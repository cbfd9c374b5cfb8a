/*
 * Tests the MDS-backed Repository on three kinds of store: a new in-memory H2 database for each
 * call of database, a file store in a JUnit temporary directory, and the default instance under a
 * tenant context. All work goes through sessions. retrieve looks documents up by type and path,
 * update and delete change them, commit makes the changes visible to other sessions, and abort
 * drops pending ones. Each stored document is a small XML element whose n attribute marks it, so
 * root and names show which version or document a lookup returned.
 */
package oracle.wsm.repository.mds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

import oracle.mds.core.MDSInstance;
import oracle.wsm.policy.model.IVersionInfo;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.xml.XMLUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

public class RepositoryTest {

    /**
     * Counter appended to the H2 URL so that each call of database opens a separate in-memory
     * database; DB_CLOSE_DELAY=-1 keeps it alive after its last connection closes.
     */
    private static int databases;

    /**
     * JUnit creates this directory for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    public static Document xml(String text) throws Exception {
        return XMLUtils.getDocFromInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false);
    }

    public static IRepository database() throws Exception {
        return new Repository(MDSInstanceFactory.getMDSInstance("sa", "", "owsm",
                                                                "jdbc:h2:mem:repository" + databases++ + ";DB_CLOSE_DELAY=-1",
                                                                false), null);
    }

    static IDocument retrieve(ISession session, String type, String uri) throws IOException {
        // A type-and-path lookup yields one document even when nothing is stored; isFound then
        // tells whether it exists, and the size assertion guards that shape.
        List<IDocument> found = session.retrieveDocuments(new SearchExpression().add(new SearchCriterion(type, uri)), false);
        assertEquals(1, found.size());
        return found.get(0);
    }

    static String root(IDocument document) throws Exception {
        // DOM getAttribute returns an empty string, not null, when n is absent.
        return document.getDocument().getDocumentElement().getAttribute("n");
    }

    @Test
    void writesShowOnCommitAndAbortDiscardsThemOnEachStoreKind() throws Exception {
        // The same steps run on a database store and on a file store under dir.
        for (IRepository repository : new IRepository[] {
                database(), new Repository(MDSInstanceFactory.getMDSInstance(false, new File[] { dir.toFile() }), null) }) {
            ISession writer = repository.createSession("alice", Locale.ENGLISH);
            // The writer sees its update at once, but a new session does not see it before commit.
            retrieve(writer, "policies", "oracle/p1").update(xml("<p n='1'/>"));
            assertTrue(retrieve(writer, "policies", "oracle/p1").isFound());
            assertFalse(retrieve(repository.createSession(null, Locale.ENGLISH), "policies", "oracle/p1").isFound());
            // abort drops the pending update, so even the writer no longer finds oracle/p1.
            writer.abort();
            assertFalse(retrieve(writer, "policies", "oracle/p1").isFound());

            // isSeeded is false on the writer before any commit and true on a reader opened after
            // it.
            assertFalse(writer.isSeeded());
            retrieve(writer, "policies", "oracle/p1").update(xml("<p n='2'/>"));
            writer.commit(false);
            ISession reader = repository.createSession(null, Locale.ENGLISH);
            assertEquals("2", root(retrieve(reader, "policies", "oracle/p1")));
            assertTrue(reader.isSeeded());
            assertNotNull(reader.getTimestampInfo().getRepositoryUID());
        }
    }

    @Test
    void databaseStoreKeepsVersionsDeletesOneAndPrunes() throws Exception {
        IRepository repository = database();
        assertTrue(repository.isVersioningSupported() && repository.isTransactionalitySupported());
        // Three sessions commit one version each, so p ends with versions 1, 2 and 3, each holding
        // n equal to its number.
        for (int n = 1; n <= 3; n++) {
            ISession session = repository.createSession("alice", Locale.ENGLISH);
            retrieve(session, "policies", "p").update(xml("<p n='" + n + "'/>"));
            session.commit(true);
        }
        ISession session = repository.createSession("bob", Locale.ENGLISH);
        IDocument document = retrieve(session, "policies", "p");
        assertEquals(3, document.getDocumentVersions().size());
        // The creator is alice, whose sessions wrote the versions, not bob, who reads them.
        assertEquals("alice", document.getVersionInfo().getCreator());
        assertEquals("1", document.getDocument(1).getDocumentElement().getAttribute("n"));
        // delete(2) removes only version 2, while version 7, which does not exist, makes delete
        // throw IllegalStateException.
        document.delete(2);
        assertThrows(IllegalStateException.class, () -> document.delete(7));
        session.commit(true);

        session = repository.createSession("bob", Locale.ENGLISH);
        List<Long> versions = new ArrayList<Long>();
        for (IVersionInfo info : retrieve(session, "policies", "p").getDocumentVersions().keySet()) {
            versions.add(info.getVersion());
        }
        // After that commit, versions 1 and 3 remain, in that order.
        assertEquals(List.of(1L, 3L), versions);
        // delete(-1) leaves just the latest version: after commit the document still reads n=3 and
        // has one version.
        retrieve(session, "policies", "p").delete(-1);
        session.commit(true);
        assertEquals("3", root(retrieve(repository.createSession(null, Locale.ENGLISH), "policies", "p")));
        assertEquals(1, retrieve(repository.createSession(null, Locale.ENGLISH), "policies", "p")
                     .getDocumentVersions().size());
    }

    @Test
    void concurrentUpdateFailsWithRetryableMessage() throws Exception {
        IRepository repository = database();
        ISession first = repository.createSession("alice", Locale.ENGLISH);
        ISession second = repository.createSession("bob", Locale.ENGLISH);
        retrieve(first, "policies", "p").update(xml("<p n='a'/>"));
        // Both sessions change p from the same state, so only the first commit succeeds and the
        // second fails with an IOException carrying WSM-04671.
        retrieve(second, "policies", "p").update(xml("<p n='b'/>"));
        first.commit(true);
        IOException failure = assertThrows(IOException.class, () -> second.commit(true));
        assertTrue(failure.getMessage().contains("WSM-04671"), failure.getMessage());
    }

    @Test
    void searchesByTypePathAndAttribute() throws Exception {
        IRepository repository = database();
        ISession session = repository.createSession("alice", Locale.ENGLISH);
        String ns = "http://schemas.oracle.com/ws/2006/01/policy";
        retrieve(session, "policies", "oracle/wss_client").update(xml("<p xmlns:o='" + ns + "' o:category='security' n='1'/>"));
        retrieve(session, "policies", "oracle/sub/log").update(xml("<p xmlns:o='" + ns + "' o:category='management' n='2'/>"));
        retrieve(session, "policies", "acme/wss_server").update(xml("<p xmlns:o='" + ns + "' o:category='security' n='3'/>"));
        retrieve(session, "assertiontemplates", "oracle/t").update(xml("<t n='4'/>"));
        session.commit(false);

        ISession reader = repository.createSession(null, Locale.ENGLISH);
        // With true and oracle/sub the child oracle/sub/log matches; with false and oracle only
        // oracle/wss_client matches, and the deeper oracle/sub/log does not.
        assertEquals(List.of("2"), names(reader, new SearchExpression().add(new SearchCriterion("policies", true, "oracle/sub", null))));
        assertEquals(List.of("1"), names(reader, new SearchExpression().add(new SearchCriterion("policies", false, "oracle", null))));
        // An AND of all policies with a case-insensitive LIKE on the category attribute: SEC%
        // matches security, giving acme/wss_server and oracle/wss_client, returned as 3 then 1.
        SearchExpression security = new SearchExpression(SearchExpression.Operator.AND)
            .add(new SearchCriterion("policies", true, null, null))
            .add(new SearchCriterion(new QName(ns, "category"), SearchCriterion.Comparator.LIKE_NOCASE, "SEC%"));
        assertEquals(List.of("3", "1"), names(reader, security));
        // An empty expression returns all four documents across both types.
        assertEquals(4, reader.retrieveDocuments(new SearchExpression(), false).size());
        // The first result is policies/none, which exists only as a not-found entry whose DOM is
        // null.
        IDocument missing = reader.retrieveDocuments(new SearchExpression().add(new SearchCriterion("policies", "none"))
                                                     .add(new SearchCriterion("assertiontemplates", true, null, null)), false).get(0);
        assertFalse(missing.isFound());
        assertNull(missing.getDocument());
    }

    @Test
    void defaultStoreKeepsTenantsApart() throws Exception {
        // Documents written while tenant acme is set go to that tenant's store; the finally clears
        // the context so the global lookup below runs without a tenant.
        TenantUtil.setCurrentTenantContext("acme");
        try {
            ISession session = new Repository(MDSInstanceFactory.getMDSInstance(), null).createSession("a", Locale.ENGLISH);
            retrieve(session, "policies", "tenant/only").update(xml("<p/>"));
            session.commit(false);
            assertTrue(retrieve(session, "policies", "tenant/only").isFound());
        } finally {
            TenantUtil.removeCurrentTenantContext();
        }
        MDSInstance global = MDSInstanceFactory.getMDSInstance();
        // The default instance without a tenant does not find the document written under acme.
        assertFalse(retrieve(new Repository(global, null).createSession(null, Locale.ENGLISH), "policies", "tenant/only").isFound());
    }

    private static List<String> names(ISession session, SearchExpression expression) throws Exception {
        List<String> names = new ArrayList<String>();
        for (IDocument document : session.retrieveDocuments(expression, true)) {
            names.add(root(document));
        }
        return names;
    }
}
