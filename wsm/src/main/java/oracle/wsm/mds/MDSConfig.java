package oracle.wsm.mds;

import java.io.File;
import java.io.IOException;

import oracle.mds.core.MDSInstance;
import oracle.wsm.repository.mds.MDSInstanceFactory;

/**
 * Where a policy repository is kept: a database store (JDBC URL, user, password and store name) or
 * a file store (folders).
 */
public class MDSConfig {

    private final String url;
    private final String user;
    private final String password;
    private final String name;
    private final File[] storeDirs;

    public MDSConfig(String url, String user, String password, String name) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.name = name;
        this.storeDirs = null;
    }

    public MDSConfig(File[] storeDirs) {
        this.url = null;
        this.user = null;
        this.password = null;
        this.name = null;
        // Copied so that later changes to the caller's array do not change the store; a null array
        // throws NullPointerException.
        this.storeDirs = storeDirs.clone();
    }

    /** Opens the store. */
    public MDSInstance getMDSInstance() throws IOException {
        // Only the file store constructor sets the folders, so they decide the kind of store.
        if (storeDirs != null) {
            return MDSInstanceFactory.getMDSInstance(false, storeDirs);
        }
        try {
            return MDSInstanceFactory.getMDSInstance(user, password, name, url, false);
        } catch (Exception e) {
            // Any failure to open the database store becomes an IOException that keeps the cause.
            throw new IOException(e.getMessage(), e);
        }
    }
}
