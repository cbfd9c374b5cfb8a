package oracle.wsm.resources.policy;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the policy model (PolicyMessageLogger).
 */
public class PolicyMessageBundle extends WsmMessageBundle {

    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {"WSM-01800", "The policy cannot be parsed: {0}"},
        {"WSM-01801", "The entry \"{0}\" of the jar file \"{1}\" cannot be read."},
        {"WSM-01802", "The entry \"{0}\" of the jar file \"{1}\" cannot be parsed."},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
