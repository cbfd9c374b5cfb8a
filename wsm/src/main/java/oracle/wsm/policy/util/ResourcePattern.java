package oracle.wsm.policy.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.identifier.type.ResourceTypeLibrary;
import oracle.wsm.identifier.type.SubjectResourceType;
import oracle.wsm.policy.constants.PolicyConstants;

/**
 * Names a policy subject by terms, e.g. a web service by its subject type, application and
 * service, or a repository document by its type and URI. The portable expression writes the terms
 * present in the order of {@link Term} as {@code TERM(value)}, with '(', ')' and '\' in values
 * escaped by '\': "SUBJECT_TYPE(DOCUMENT)DOCUMENTTYPE(policysets)DOCUMENTURI(global/set1)". A
 * resource's expression begins with the expression of every resource that contains it.
 */
public class ResourcePattern {

    /** The terms, from the outermost resource to the innermost. */
    public enum Term {
        /**
         * The order of the constants fixes the order of the terms in the map and in the written
         * expression, so reordering them changes every expression.
         */
        SUBJECT_TYPE, DOMAIN, SERVER, APPLICATION, MODULE, SERVICE, PORT, DOCUMENTTYPE, DOCUMENTURI;

        public String getDescription(Locale locale) {
            // The message key is "TERM_" plus the constant's name, e.g. TERM_SERVICE, in the
            // "policy" bundle.
            return CommonUtil.getLocalizedMessage("policy", locale, "TERM_" + name(), false);
        }
    }

    public enum SubjectType {
        DOCUMENT(null), WS_SERVICE(PolicyConstants.ATTACHTO_ENUM.BINDING_SERVER),
        WS_CLIENT(PolicyConstants.ATTACHTO_ENUM.BINDING_CLIENT), SCA_REFERENCE(PolicyConstants.ATTACHTO_ENUM.BINDING_CLIENT);

        private final PolicyConstants.ATTACHTO_ENUM attachTo;

        SubjectType(PolicyConstants.ATTACHTO_ENUM attachTo) {
            this.attachTo = attachTo;
        }

        /** The side that the policies of such a subject attach to; null for a document. */
        public PolicyConstants.ATTACHTO_ENUM getAttachTo() {
            return attachTo;
        }

        /** The first subject type whose policies attach to the attachTo value; null if none. */
        public static SubjectType getSubjectTypeByAttachTo(String attachTo) {
            // Search is in declaration order, so BINDING_CLIENT gives WS_CLIENT and never
            // SCA_REFERENCE.
            for (SubjectType type : values()) {
                if (type.attachTo != null && type.attachTo.value().equals(attachTo)) {
                    return type;
                }
            }
            return null;
        }

        /** The subject type of a policy set's appliesTo, its type expression ("ws-service()"); null if none. */
        public static SubjectType getSubjectTypeByAppliesTo(String appliesTo) {
            for (SubjectResourceType type : ResourceTypeLibrary.getSubjectResourceTypes()) {
                // The appliesTo value is trimmed before an exact comparison; a null appliesTo
                // matches no type.
                if (type.getTypeExpression().equals(appliesTo == null ? null : appliesTo.trim())) {
                    return type.getSubjectType();
                }
            }
            return null;
        }
    }

    /**
     * Keys are always held in Term order, because setTerms and the SubjectType constructor are the
     * only ways to fill the map.
     */
    private final Map<String, String> terms = new LinkedHashMap<String, String>();

    /**
     * The subject of a portable expression.
     *
     * @throws IllegalArgumentException if the text is not a portable expression
     */
    public ResourcePattern(String expression) {
        Map<String, String> read = new LinkedHashMap<String, String>();
        int pos = 0;
        // Each loop reads one TERM(value); the text before '(' is the term name, which setTerms
        // checks.
        while (pos < expression.length()) {
            int open = expression.indexOf('(', pos);
            if (open < 0) {
                throw new IllegalArgumentException("Not a resource pattern: " + expression);
            }
            String term = expression.substring(pos, open);
            StringBuilder value = new StringBuilder();
            for (pos = open + 1; pos < expression.length() && expression.charAt(pos) != ')'; pos++) {
                // A backslash takes the next character literally. A backslash at the very end is
                // kept, and the expression then fails for lack of ')'.
                if (expression.charAt(pos) == '\\' && pos + 1 < expression.length()) {
                    pos++;
                }
                value.append(expression.charAt(pos));
            }
            // Fails if no ')' closed the value; otherwise steps past it. "SERVICE(a\)b)" gives the
            // value "a)b".
            if (pos++ >= expression.length()) {
                throw new IllegalArgumentException("Not a resource pattern: " + expression);
            }
            // A repeated term keeps its last value. An empty expression gives a pattern with no
            // terms.
            read.put(term, value.toString());
        }
        setTerms(read);
    }

    /**
     * The subject of the terms, keyed by {@code Term.toString()}.
     *
     * @throws IllegalArgumentException for a key that is not a term
     */
    public ResourcePattern(Map<String, String> terms) {
        setTerms(terms);
    }

    /** The pattern of every subject of the type. */
    public ResourcePattern(SubjectType subjectType) {
        terms.put(Term.SUBJECT_TYPE.toString(), subjectType.toString());
    }

    private void setTerms(Map<String, String> given) {
        for (String key : given.keySet()) {
            // Every key is checked before any is stored, so an unknown key throws and leaves the
            // map empty.
            Term.valueOf(key);
        }
        for (Term term : Term.values()) {
            // Terms with null values are left out; an empty value is kept.
            if (given.get(term.toString()) != null) {
                terms.put(term.toString(), given.get(term.toString()));
            }
        }
    }

    public Map<String, String> getTerms() {
        return Collections.unmodifiableMap(terms);
    }

    /** The subject type; null when the pattern does not name one. */
    public SubjectType getSubjectType() {
        String type = terms.get(Term.SUBJECT_TYPE.toString());
        // valueOf throws IllegalArgumentException if the stored text is not a SubjectType name.
        return type == null ? null : SubjectType.valueOf(type);
    }

    public String getAbsolutePortableExpression() {
        StringBuilder expression = new StringBuilder();
        for (Map.Entry<String, String> term : terms.entrySet()) {
            expression.append(term.getKey()).append('(')
                .append(term.getValue().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(')');
        }
        return expression.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Map equality ignores entry order, so patterns with the same terms and values are equal.
        return other instanceof ResourcePattern && terms.equals(((ResourcePattern) other).terms);
    }

    @Override
    public int hashCode() {
        return terms.hashCode();
    }

    @Override
    public String toString() {
        return getAbsolutePortableExpression();
    }
}
