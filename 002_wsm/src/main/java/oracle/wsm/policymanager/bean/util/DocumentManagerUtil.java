package oracle.wsm.policymanager.bean.util;

import oracle.wsm.policy.constants.PolicyConstants;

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
}
