package oracle.wsm.policy.validation.util;

import java.util.List;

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
        return ObjectValidator.validateDesigntimePolicySet(new ResourcePattern(subject.getResourcePattern()),
                                                           references, policies);
    }
}
