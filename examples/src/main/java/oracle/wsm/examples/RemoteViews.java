/*
 * Sets a default store URL only when wsm.mds.url is unset, so a URL given on the command line
 * wins. With DB_CLOSE_DELAY=-1 the in-memory H2 database outlives each closed connection between
 * calls. Each remote view wraps a StatelessRemoteObject built from a bean constructor reference.
 * Every call then goes through the views: seeding state, a WRITE_ALWAYS write, a read by path, and
 * recording and reading usage. A final WRITE_NEW write of the same policy catches and prints an
 * IOException if one is thrown.
 */
package oracle.wsm.examples;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.bean.ejb.IRemoteDocumentManager;
import oracle.wsm.policymanager.bean.ejb.IRemoteUpgradeManager;
import oracle.wsm.policymanager.bean.ejb.IRemoteUsageTracker;
import oracle.wsm.policymanager.bean.ejb.impl.DocumentManager_atz1bx_IRemoteDocumentManagerImpl;
import oracle.wsm.policymanager.bean.ejb.impl.DocumentManager_atz1bx_Impl;
import oracle.wsm.policymanager.bean.ejb.impl.UpgradeManager_twjrmj_IRemoteUpgradeManagerImpl;
import oracle.wsm.policymanager.bean.ejb.impl.UpgradeManager_twjrmj_Impl;
import oracle.wsm.policymanager.bean.ejb.impl.UsageTracker_oi3aq7_IRemoteUsageTrackerImpl;
import oracle.wsm.policymanager.bean.ejb.impl.UsageTracker_oi3aq7_Impl;

import weblogic.ejb.container.internal.StatelessRemoteObject;

/**
 * Does the EJB container's part for the policy manager's beans: it creates the remote views of the
 * document manager, usage tracker and upgrade manager over their bean classes and calls a few
 * methods through them, on the default store (wsm.mds.url; an in-memory H2 database when not set).
 */
public class RemoteViews {

    public static void main(String[] args) throws Exception {
        // This must be set before the views are created and called.
        if (System.getProperty("wsm.mds.url") == null) {
            System.setProperty("wsm.mds.url", "jdbc:h2:mem:remote;DB_CLOSE_DELAY=-1");
        }
        IRemoteDocumentManager documents =
            new DocumentManager_atz1bx_IRemoteDocumentManagerImpl(new StatelessRemoteObject(DocumentManager_atz1bx_Impl::new));
        IRemoteUsageTracker tracker =
            new UsageTracker_oi3aq7_IRemoteUsageTrackerImpl(new StatelessRemoteObject(UsageTracker_oi3aq7_Impl::new));
        IRemoteUpgradeManager upgrades =
            new UpgradeManager_twjrmj_IRemoteUpgradeManagerImpl(new StatelessRemoteObject(UpgradeManager_twjrmj_Impl::new));

        // String concatenation evaluates left to right, so isSeeded is read before markAsSeeded
        // runs.
        System.out.println("seeded: " + upgrades.isSeeded() + ", marked as seeded before: " + upgrades.markAsSeeded("example"));
        String policy = "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' Name='example/audit_policy'><wsp:All/></wsp:Policy>";
        documents.writeDocuments(null, List.of(policy), "WRITE_ALWAYS");
        // Reads the path formed from /policies/ and the Name attribute of the policy written just
        // above.
        System.out.println("documents: " + documents.retrieveDocuments("/policies/example/audit_policy", null));

        // Map.of gives no key order. The same map builds the recorded subject expression and is
        // passed again to look up its usage.
        Map<String, String> service = Map.of("SUBJECT_TYPE", "WS_SERVICE", "APPLICATION", "shop", "SERVICE", "Orders(1)");
        tracker.recordUsage(new ResourcePattern(service).getAbsolutePortableExpression(), "/policies/example/audit_policy", null);
        System.out.println("used by " + service + ": " + tracker.retrieveDocumentsUsedMap(service));

        try {
            // Writes the same policy again, now with WRITE_NEW. Only IOException is caught; any
            // other exception leaves main.
            documents.writeDocuments(null, List.of(policy), "WRITE_NEW");
        } catch (IOException e) {
            System.out.println("the bean's exception reached the caller: " + e);
        }
    }
}
