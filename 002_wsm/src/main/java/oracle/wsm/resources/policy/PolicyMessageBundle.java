package oracle.wsm.resources.policy;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the policy model (PolicyMessageLogger).
 */
public class PolicyMessageBundle extends WsmMessageBundle {

    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {"WSM-01771", "The attachTo \"{1}\" of the policy \"{0}\" is not a list of level.side values."},
        {"WSM-01772", "The category \"{1}\" of the policy \"{0}\" is not one of {2}."},
        {"WSM-01775", "The policy \"{0}\" cannot be checked for the subject \"{1}\": its subject type \"{2}\" is not known."},
        {"WSM-01776", "The policy \"{0}\" attached to \"{1}\" does not exist."},
        {"WSM-01777", "The policy \"{0}\" attaches to \"{1}\", not to subjects of type {2}."},
        {"WSM-01800", "The policy cannot be parsed: {0}"},
        // the terms of resource patterns and the types of resources (ResourcePattern.Term, ResourceType)
        {"TERM_SUBJECT_TYPE", "The type of the policy subject"},
        {"TERM_DOMAIN", "The domain of the application server"},
        {"TERM_SERVER", "The server that runs the application"},
        {"TERM_APPLICATION", "The application"},
        {"TERM_MODULE", "The module of the application"},
        {"TERM_SERVICE", "The WSDL service of the web service or of the reference"},
        {"TERM_PORT", "The port of the WSDL service"},
        {"TERM_DOCUMENTTYPE", "The type of the repository document"},
        {"TERM_DOCUMENTURI", "The URI of the repository document"},
        {"TYPE_DOCUMENT", "Repository document"},
        {"TYPE_WS_SERVICE", "Web service endpoint"},
        {"TYPE_WS_CLIENT", "Web service client"},
        {"TYPE_SCA_REFERENCE", "SCA reference"},
        {"WSM-01801", "The entry \"{0}\" of the jar file \"{1}\" cannot be read."},
        {"WSM-01802", "The entry \"{0}\" of the jar file \"{1}\" cannot be parsed."},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
