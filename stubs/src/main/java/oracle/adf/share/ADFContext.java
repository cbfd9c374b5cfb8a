/*
 * Stand-in for the application framework's oracle.adf.share.ADFContext: the per-thread context
 * that names the tenant (enterprise id) and opens the default metadata store for it. The default
 * store is a database store (see oracle.mds.core.MDSInstance) at the JDBC URL of the system
 * property wsm.mds.url (default jdbc:h2:./wsm-repository/mds), with wsm.mds.user and
 * wsm.mds.password; each enterprise id writes its own partition of it.
 */
package oracle.adf.share;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;

public class ADFContext {

    private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<ADFContext>();
    private static final Map<String, MDSInstance> INSTANCES = new ConcurrentHashMap<String, MDSInstance>();

    private String enterpriseId;

    /** Makes a new context current; returns the context that was current before (may be null). */
    public static ADFContext initADFContext(Object environment, Object sessionScope, Object applicationScope,
                                            Object requestScope) {
        ADFContext previous = CURRENT.get();
        CURRENT.set(new ADFContext());
        return previous;
    }

    public static ADFContext getCurrent() {
        if (CURRENT.get() == null) {
            CURRENT.set(new ADFContext());
        }
        return CURRENT.get();
    }

    /** Makes the context current again; null leaves none. */
    public static void resetADFContext(ADFContext context) {
        if (context == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(context);
        }
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /** The default store, for the enterprise id of this context. */
    public Object getMDSInstanceAsObject() {
        String url = System.getProperty("wsm.mds.url", "jdbc:h2:./wsm-repository/mds");
        String key = url + "\n" + (enterpriseId == null ? "" : enterpriseId);
        return INSTANCES.computeIfAbsent(key, k -> {
            try {
                return MDSInstance.getDatabaseStore(url, System.getProperty("wsm.mds.user", "sa"),
                                                    System.getProperty("wsm.mds.password", ""), "owsm", enterpriseId);
            } catch (MDSException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        });
    }
}
