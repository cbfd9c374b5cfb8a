package oracle.wsm.policymanager.bean.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.jar.JarFile;

import oracle.wsm.mds.MDSConfig;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.seeding.SeedingUtil;

import org.w3c.dom.Document;

/**
 * Helpers for the documents of the document manager.
 */
public class DocumentManagerUtil {

    /** Whether the document's root has orawsp:readOnly (or an unqualified readOnly) "true". */
    public static boolean isReadOnly(Document document) {
        // A null document or a document without a root reads as writable, so callers never have to
        // check for either.
        if (document == null || document.getDocumentElement() == null) {
            return false;
        }
        String readOnly = document.getDocumentElement().getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "readOnly");
        // getAttributeNS returns an empty string when the attribute is absent, so the unqualified
        // readOnly is read only when orawsp:readOnly is missing or empty.
        if (readOnly.isEmpty()) {
            readOnly = document.getDocumentElement().getAttribute("readOnly");
        }
        // parseBoolean is true only for "true" in any letter case; "yes", "1" and an empty value
        // all read as false.
        return Boolean.parseBoolean(readOnly);
    }

    /** Sets orawsp:readOnly of the document's root. */
    public static void updateReadOnlyFlag(Document document, boolean readOnly) {
        // An unqualified readOnly already on the root is left in place, but isReadOnly reads the
        // namespaced attribute first and this value is never empty, so the new value wins.
        document.getDocumentElement().setAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:readOnly",
                                                     String.valueOf(readOnly));
    }

    /** Whether the repository's file-store snapshot is kept: system property wsm.snapshot.mode. */
    public static boolean isSnapshotModeEnabled() {
        // Boolean.getBoolean is false when the property is unset or holds anything but "true" in
        // any letter case.
        return Boolean.getBoolean("wsm.snapshot.mode");
    }

    /** The seed policy jar (wsm-seed-policies.jar) on the class path; null when there is none. */
    public static URL getSeedPolicyJarUrl() throws MalformedURLException {
        // The class path is split on the platform path separator. An unset class path gives one
        // empty entry, and its empty file name never matches.
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            File file = new File(entry);
            // Entries are matched on the file name alone and the first match wins; a directory, or
            // an entry that does not exist, is skipped.
            if (file.getName().equals(SeedingUtil.SEED_POL_JAR_NAME) && file.isFile()) {
                return file.toURI().toURL();
            }
        }
        return null;
    }

    /** The seed policy jar on the class path, opened; null when there is none. */
    public static JarFile loadSeedPolicyJar() throws IOException {
        URL url = getSeedPolicyJarUrl();
        try {
            // Converting through the URI turns the URL back into a file path. The opened JarFile
            // belongs to the caller, who must close it.
            return url == null ? null : new JarFile(new File(url.toURI()));
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The repository in the store of the configuration; in the default store when it is null. */
    public static IRepository getRepository(MDSConfig config) throws PolicyManagerException {
        try {
            return new Repository(config == null ? MDSInstanceFactory.getMDSInstance() : config.getMDSInstance(), null);
        } catch (IOException e) {
            throw new PolicyManagerException(e);
        }
    }
}
