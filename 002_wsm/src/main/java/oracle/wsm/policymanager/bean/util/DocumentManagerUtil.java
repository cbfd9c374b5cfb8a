package oracle.wsm.policymanager.bean.util;

import java.io.IOException;

import oracle.wsm.mds.MDSConfig;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;

import org.w3c.dom.Document;

/**
 * Helpers for the documents of the document manager.
 */
public class DocumentManagerUtil {

    /** Whether the document's root has orawsp:readOnly (or an unqualified readOnly) "true". */
    public static boolean isReadOnly(Document document) {
        if (document == null || document.getDocumentElement() == null) {
            return false;
        }
        String readOnly = document.getDocumentElement().getAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "readOnly");
        if (readOnly.isEmpty()) {
            readOnly = document.getDocumentElement().getAttribute("readOnly");
        }
        return Boolean.parseBoolean(readOnly);
    }

    /** Sets orawsp:readOnly of the document's root. */
    public static void updateReadOnlyFlag(Document document, boolean readOnly) {
        document.getDocumentElement().setAttributeNS(PolicyConstants.ORAWSP_NAMESPACE, "orawsp:readOnly",
                                                     String.valueOf(readOnly));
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
