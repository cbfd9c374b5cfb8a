package oracle.wsm.policymanager.bean.ejb;

import oracle.wsm.policymanager.IDocumentManager;

/**
 * Remote business interface of the document manager bean, which its remote view implements: the
 * methods of IDocumentManager, each of which may also throw RemoteException (an IOException, or
 * declared as such).
 */
public interface IRemoteDocumentManager extends IDocumentManager {
}
