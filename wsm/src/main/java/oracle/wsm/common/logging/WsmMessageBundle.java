package oracle.wsm.common.logging;

import java.util.ListResourceBundle;

/**
 * Base of the WSM message bundles. A bundle that is a log-message catalogue puts
 * OJDL_MARKER_CONTENTS as its first row.
 */
public abstract class WsmMessageBundle extends ListResourceBundle {

    /** Marker row that flags the bundle as a log-message catalogue. */
    protected static final Object[] OJDL_MARKER_CONTENTS = { "WSM_MESSAGE_CATALOGUE", "true" };

    /**
     * Subclasses give the rows through getContents of ListResourceBundle.
     */
    protected WsmMessageBundle() {
    }
}
