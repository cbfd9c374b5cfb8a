package oracle.wsm.policymanager.bean.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import oracle.wsm.identifier.ExpressionFactory;
import oracle.wsm.metadata.model.PolicySubjectDefinition;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.accessor.IRepositoryAccessor;

/**
 * Combines the policies that apply to a policy subject: those of its local policy set (its own
 * attachments) and those of the global policy sets whose appliesTo is the type expression of its
 * subject type and whose scope (attachTo, see ExpressionFactory) matches its terms; a term that the
 * subject lacks counts as empty.
 */
public class PolicySetBuilder {

    private final ResourcePattern subject;
    private final PolicySet localPolicySet;
    private final IRepositoryAccessor accessor;
    private final boolean includeDisabled;

    /**
     * @param localPolicySet the subject's own policy set; null for none
     * @param includeDisabled whether references whose orawsp:status is "disabled" count
     * @param validate kept for callers: the sets are combined as they are
     */
    public PolicySetBuilder(PolicySubjectDefinition subject, PolicySet localPolicySet, IRepositoryAccessor accessor,
                            boolean includeDisabled, boolean validate) {
        // Only the subject's resource pattern is kept; its terms drive scope matching.
        this.subject = subject.getResourcePattern();
        this.localPolicySet = localPolicySet;
        this.accessor = accessor;
        this.includeDisabled = includeDisabled;
    }

    /**
     * The policies that take effect: those of the local set, then those of the global sets from the
     * narrowest scope to the widest, each set adding only categories that no earlier set holds.
     */
    public PolicySet getEffectivePolicySet() throws IOException {
        return combine(true);
    }

    /** The policies of the local set and of all the global sets that apply, each once. */
    public PolicySet getAvailablePolicySet() throws IOException {
        return combine(false);
    }

    private PolicySet combine(boolean effective) throws IOException {
        PolicySet combined = new PolicySet();
        List<PolicySet> sets = new ArrayList<PolicySet>();
        // Without a local set, the result has no name and no appliesTo.
        if (localPolicySet != null) {
            combined.setName(localPolicySet.getName());
            combined.setAppliesTo(localPolicySet.getAppliesTo());
            sets.add(localPolicySet);
        }
        // The local set comes first, so its references win over the global ones.
        sets.addAll(getGlobalPolicySets());
        // URIs are shared across all sets, so each policy appears at most once, even in the
        // available set.
        Set<String> uris = new HashSet<String>();
        Set<String> covered = new HashSet<String>();
        for (PolicySet set : sets) {
            // Categories are moved into covered only after the whole set is read. A set may add
            // several policies of one category; only later sets are blocked from that category.
            Set<String> categories = new HashSet<String>();
            for (Object child : set.getPolicySetReferenceOrIntentMapOrPolicyReference()) {
                if (!(child instanceof PolicyReference)) {
                    continue;
                }
                PolicyReference reference = (PolicyReference) child;
                // A reference whose category cannot be found gets null. HashSet accepts null, so
                // in effective mode one such reference blocks the null-category references of
                // later sets.
                String category = getCategory(reference);
                // The URI is claimed last. A reference that is skipped because it is disabled or
                // its category is covered does not stop a later reference to the same URI.
                if ((includeDisabled || !IPolicyReference.STATUS.disabled.toString().equals(reference.getStatus()))
                    && !(effective && covered.contains(category)) && uris.add(reference.getURI())) {
                    combined.getPolicySetReferenceOrIntentMapOrPolicyReference().add(reference);
                    categories.add(category);
                }
            }
            // Covered categories only take effect in effective mode; in available mode only
            // duplicate URIs are dropped.
            covered.addAll(categories);
        }
        return combined;
    }

    /** The reference's orawsp:category, else that of the policy. */
    private String getCategory(PolicyReference reference) throws IOException {
        if (reference.getCategory() != null) {
            return reference.getCategory();
        }
        IPolicy policy = accessor.getPolicy(reference.getURI());
        // A reference to a policy the accessor cannot find has a null category.
        return policy == null ? null : policy.getCategory();
    }

    /** The global sets that apply to the subject, the narrowest scope first. */
    private List<PolicySet> getGlobalPolicySets() throws IOException {
        final Map<PolicySet, Integer> depths = new HashMap<PolicySet, Integer>();
        List<PolicySet> sets = new ArrayList<PolicySet>();
        for (PolicySet set : accessor.getGlobalPolicySets()) {
            int depth = getScopeDepth(set);
            if (depth >= 0) {
                depths.put(set, depth);
                sets.add(set);
            }
        }
        // A higher depth means a narrower scope, so the sort is descending. List.sort is stable,
        // so sets of equal depth keep the accessor's order.
        sets.sort((a, b) -> depths.get(b) - depths.get(a));
        return sets;
    }

    /** The innermost term that the set's scope names when the set applies to the subject; -1 when it does not. */
    private int getScopeDepth(PolicySet set) {
        // A set without attachTo, a subject without a subject type, or an appliesTo of another
        // subject type means the set does not apply.
        if (set.getAttachTo() == null || subject.getSubjectType() == null
            || ResourcePattern.SubjectType.getSubjectTypeByAppliesTo(set.getAppliesTo()) != subject.getSubjectType()) {
            return -1;
        }
        int depth = 0;
        try {
            for (Map.Entry<String, String> function :
                 ExpressionFactory.parseScopeExpression(set.getAttachTo(), null).entrySet()) {
                // Upper-casing with Locale.ENGLISH keeps term names stable under locales such as
                // Turkish. An unknown function name makes valueOf throw and is caught below.
                ResourcePattern.Term term = ResourcePattern.Term.valueOf(function.getKey().toUpperCase(Locale.ENGLISH));
                String value = subject.getTerms().get(term.toString());
                // Only "*" is a wildcard and the whole value must match: "Dom*" becomes
                // \QDom\E.*\Q\E and matches "Domain1". A missing term is "", which only "" or "*"
                // matches.
                if (!Pattern.matches(Pattern.quote(function.getValue()).replace("*", "\\E.*\\Q"), value == null ? "" : value)) {
                    return -1;
                }
                // The depth is the largest term ordinal named: terms of ordinals 1 and 3 give 3. A
                // scope with no terms gives 0, the widest.
                depth = Math.max(depth, term.ordinal());
            }
        } catch (IllegalArgumentException e) {
            // a scope that is not an expression of terms matches no subject
            return -1;
        }
        return depth;
    }
}
