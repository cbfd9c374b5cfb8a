package oracle.wsm.resources.policy;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the policy model (PolicyMessageLogger).
 */
public class PolicyMessageBundle extends WsmMessageBundle {

    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {"WSM-01800", "The policy cannot be parsed: {0}"},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
