/*
 * Maps the message keys of the repository's REST management to English texts, in the same table
 * form as the other WSM bundles, after the inherited marker row. The rows cover rejected
 * attachments and input, read and write failures, and the per-document outcomes Created, Updated,
 * Deleted, Not found and Already exists. Each outcome is filled with its subject as {0}.
 */
package oracle.wsm.resources.wsmrest;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Messages of the REST management of the repository (WSMRestException, WSMRestMessageLogger and
 * the errors the REST validators raise in bundle "wsmrest").
 */
public class WsmrestMessageBundle extends WsmMessageBundle {

    /**
     * In WSM-27836 and WSM-27837 the field is {0} and the rejected value is {1}. The escaped
     * double quotes in WSM-27812 are plain Java string escapes and print as ordinary quotes.
     */
    static final Object[][] CONTENTS = {
        OJDL_MARKER_CONTENTS,
        {"WSM-01850", "The policies attached for {0} are not allowed: a web-service endpoint takes only security"
                      + " policies, and with a JMS policy every security policy must provide the intent orawsp:soap-jms."},
        {"WSM-27804", "The policy document cannot be read: {0}"},
        {"WSM-27806", "The documents of the search expression {0} cannot be retrieved from the repository."},
        {"WSM-27812", "The document scope {0} is not valid; it must be \"global\" or \"tenant\"."},
        {"WSM-27813", "The mode of the policy manager cannot be read: {0}"},
        {"WSM-27824", "The input is not of the expected JSON form (an array, or an object): {0}"},
        {"WSM-27825", "The input list is empty: {0}"},
        {"WSM-27826", "The policy URI \"{0}\" is not valid: it must not be empty."},
        {"WSM-27830", "Created: {0}."},
        {"WSM-27831", "Updated: {0}."},
        {"WSM-27832", "Deleted: {0}."},
        {"WSM-27833", "Not found: {0}."},
        {"WSM-27834", "Already exists: {0}."},
        {"WSM-27835", "The documents cannot be read from or written to the repository: {0}"},
        {"WSM-27836", "The value \"{1}\" of {0} is not a valid LDAP distinguished name."},
        {"WSM-27837", "The value \"{1}\" of {0} is not a valid URL."},
        {"WSM-27838", "The JSON data cannot be converted: {0}"},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }
}
