/*
 * Hands out independent sessions over one metadata store, all sharing its auditor, and reports
 * whether the store supports transactions and versions.
 */
package oracle.wsm.repository.mds;

import java.util.Locale;

import oracle.mds.core.MDSInstance;
import oracle.wsm.audit.Auditor;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;

/**
 * A policy repository kept in a metadata store.
 */
public class Repository implements IRepository {

    private final MDSInstance instance;
    private final Auditor auditor;

    /**
     * @param auditor records the committed changes; null records none
     */
    public Repository(MDSInstance instance, Auditor auditor) {
        this.instance = instance;
        this.auditor = auditor;
    }

    @Override
    public ISession createSession(String creator, Locale locale) {
        // Each call gives a new session with its own pending changes; the locale is not passed on.
        return new Session(instance, auditor, creator);
    }

    @Override
    public boolean isTransactionalitySupported() {
        return instance.isTransactional();
    }

    @Override
    public boolean isVersioningSupported() {
        return instance.isVersioned();
    }
}
