/*
 * Maps the repository's message keys to English texts: a document changed by another session,
 * named as {0}, and an access failure whose cause fills {0}.
 */
package oracle.wsm.resources.repository;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the policy repository.
 */
public class RepositoryMessageBundle extends WsmMessageBundle {

    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {"WSM-04671", "The document \"{0}\" was changed in the repository by another session; retry the operation."},
        {"WSM-04672", "Cannot access the repository: {0}"},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
