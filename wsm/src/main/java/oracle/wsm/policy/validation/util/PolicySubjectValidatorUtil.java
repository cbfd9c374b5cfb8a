package oracle.wsm.policy.validation.util;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import oracle.wsm.policy.constants.PolicyConstants;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;

/**
 * Validates the policies attached to policy subjects.
 */
public class PolicySubjectValidatorUtil {

    /** The errors of attaching the referenced policies to the subject (see ObjectValidator). */
    public static List<IValidationError> validate(IPolicySubject subject, List<IPolicyReference> references,
                                                  List<IPolicy> policies) {
        // The subject's pattern string is parsed again on every call.
        return ObjectValidator.validateDesigntimePolicySet(new ResourcePattern(subject.getResourcePattern()),
                                                           references, policies);
    }

    /**
     * The categories of the policies that subjects of the pattern's type may use: security for web
     * service endpoints and clients, the categories that users create for other subjects whose
     * policies attach to a binding, all for documents and patterns without a type.
     */
    public static Set<PolicyConstants.CATEGORIES_ENUM> getValidCategoriesOfSubjectType(ResourcePattern pattern) {
        ResourcePattern.SubjectType type = pattern.getSubjectType();
        // Patterns without a type, and types that attach to no binding, keep every category.
        Set<PolicyConstants.CATEGORIES_ENUM> categories = EnumSet.allOf(PolicyConstants.CATEGORIES_ENUM.class);
        if (type == ResourcePattern.SubjectType.WS_SERVICE || type == ResourcePattern.SubjectType.WS_CLIENT) {
            // A fresh set holding security alone, decided before the attachTo check, so these two
            // types never get another category.
            return EnumSet.of(PolicyConstants.CATEGORIES_ENUM.SECURITY);
        }
        if (type != null && type.getAttachTo() != null) {
            // Drops the categories whose value is read-only, leaving those that users create.
            categories.removeIf(category -> PolicyConstants.CATEGORIES_ENUM.readonlyCategories().contains(category.value()));
        }
        // A new EnumSet on every call, so callers may change it without affecting later calls.
        return categories;
    }
}
