package oracle.wsm.identifier.type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.util.ResourcePattern;

/**
 * A type of resource that uses policies, named after its subject type ("ws-service"), with the
 * terms of its resource patterns.
 */
public class ResourceType implements Comparable<ResourceType> {

    private final ResourcePattern.SubjectType subjectType;
    /**
     * Kept as the Term's toString() text.
     */
    private final List<String> terms = new ArrayList<String>();

    ResourceType(ResourcePattern.SubjectType subjectType, List<ResourcePattern.Term> terms) {
        this.subjectType = subjectType;
        for (ResourcePattern.Term term : terms) {
            this.terms.add(term.toString());
        }
    }

    public ResourcePattern.SubjectType getSubjectType() {
        return subjectType;
    }

    public String getSimpleName() {
        // An enum name WS_SERVICE gives "ws-service". This name is also the sort key and the
        // prefix of type expressions.
        return subjectType.name().toLowerCase(Locale.ENGLISH).replace('_', '-');
    }

    public String getDescription(Locale locale) {
        // The bundle key is "TYPE_" followed by the enum name; a missing key throws
        // MissingResourceException.
        return CommonUtil.getLocalizedMessage("policy", locale, "TYPE_" + subjectType.name(), false);
    }

    /** The terms that resource patterns of the type hold, besides SUBJECT_TYPE. */
    public List<String> getTerms() {
        return Collections.unmodifiableList(terms);
    }

    /** The terms that the scope of a global policy set may name: none for a type they do not attach to. */
    public List<String> getExternalTerms() {
        return Collections.emptyList();
    }

    @Override
    public int compareTo(ResourceType other) {
        // Orders by simple name only, so a sorted set holds one type per simple name.
        return getSimpleName().compareTo(other.getSimpleName());
    }
}
