/*
 * Maps the policy model's message keys to English texts, as the key-and-text table that
 * ListResourceBundle reads through getContents. WSM-nnnnn keys are messages whose {n} placeholders
 * are filled from the caller's arguments by position. TERM_ keys name the terms of resource
 * patterns and TYPE_ keys name the types of resources, as display texts. The first row is
 * OJDL_MARKER_CONTENTS, inherited through WsmMessageBundle; each of these bundles puts it first.
 */
package oracle.wsm.resources.policy;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the policy model (PolicyMessageLogger) and of its validation (ValidationError).
 */
public class PolicyMessageBundle extends WsmMessageBundle {

    /**
     * Each row is a key and its text. A placeholder number is a position in the caller's
     * arguments, not an order in the text. So WSM-01900 takes the category as {0} and the property
     * as {1}, and prints the property first. WSM-01771 and WSM-01901 likewise show {1} before {0}.
     * The single quotes in WSM-01870 are doubled so that a MessageFormat pattern prints one quote
     * each. A lone quote would start quoted text, and the placeholders after it would not be
     * filled.
     */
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
        {"WSM-01868", "The trust document name \"{0}\" is reserved."},
        {"WSM-01869", "The trust document name is missing."},
        {"WSM-01870", "The name \"{0}\" is not valid: it must begin with a letter or ''_'' and hold only letters,"
                      + " digits, ''.'', ''_'' and ''-''."},
        {"WSM-01872", "The token type is not valid ({0}) for the token issuer {1}: it must be jwt, saml.hok or saml.sv."},
        {"WSM-01873", "The field {0} is missing."},
        {"WSM-01875", "The value is not valid ({0}): it must be true or false."},
        {"WSM-01876", "A relying party is allowed only for a token issuer of token type jwt ({0})."},
        {"WSM-01877", "The type is not valid ({0})."},
        {"WSM-01879", "The value is not valid ({0}): it must be true or false."},
        {"WSM-01880", "The value type is not allowed for the key type ({0}, {1})."},
        {"WSM-01881", "The key type is not allowed for the token type ({0}, {1})."},
        {"WSM-01882", "The metadata URL is not a valid URI ({0})."},
        {"WSM-01883", "The field {0} is required with the given fields of the trusted key."},
        {"WSM-01884", "The refresh interval must be a positive integer ({0})."},
        {"WSM-01885", "The field {0} is allowed only for the token type jwt ({1})."},
        {"WSM-01886", "Either {0} or {1} must be given."},
        {"WSM-01890", "The base URL is not a valid URL ({0})."},
        {"WSM-01891", "The value is not valid ({0})."},
        {"WSM-01892", "The names are not valid ({0})."},
        {"WSM-01893", "The field {0} is missing."},
        {"WSM-01894", "At least one mapping role is required ({0})."},
        {"WSM-01895", "The field {0} is missing."},
        {"WSM-01896", "The field {0} is missing."},
        {"WSM-01897", "The field {0} of the configuration override is missing."},
        {"WSM-01898", "The type \"{0}\" of the policy set is not one of {1}."},
        {"WSM-01899", "The constraint \"{0}\" is not valid: it must be HTTPHeader(\"name\",\"value\") conditions joined"
                      + " by and or or."},
        {"WSM-01900", "The configuration property {1} of category {0} is not defined."},
        {"WSM-01901", "The value \"{1}\" of the configuration property {0} is not of type {2}."},
        {"WSM-01903", "The proxy port must be an integer ({0})."},
        {"WSM-01905", "The trust type is not valid ({0}): it must be one of {1}."},
    };

    /**
     * Returns the static table itself, not a copy, so a row changed through the returned array
     * changes CONTENTS for every use of this class.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
