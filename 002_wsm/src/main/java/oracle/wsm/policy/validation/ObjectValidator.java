package oracle.wsm.policy.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.impl.ValidationError;

/**
 * Validates policy objects, and single values shared by the validators.
 */
public class ObjectValidator {

    /** A name of letters, digits, '.', '_' and '-', beginning with a letter or '_' (an NCName). */
    private static final Pattern GENERIC_NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}._-]*");

    /** Adds WSM-01870 to the context when the name is not a generic name. */
    public static boolean validateGenericName(IValidationContext vdCtx, String name) {
        if (name != null && GENERIC_NAME.matcher(name).matches()) {
            return true;
        }
        vdCtx.addError(new ValidationError("WSM-01870", null, vdCtx.getProcessingContext(), name));
        return false;
    }

    /** "true" or "false", in any letter case. */
    public static boolean isValidBooleanValue(String value) {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    /**
     * The errors of attaching the referenced policies to the subjects of a pattern: a reference to a
     * policy that is not among the policies (WSM-01776), a policy whose attachTo does not hold the
     * side of the pattern's subject type (WSM-01777).
     *
     * @param policies the policies found for the references
     */
    public static List<IValidationError> validateDesigntimePolicySet(ResourcePattern pattern,
                                                                     List<IPolicyReference> references,
                                                                     List<IPolicy> policies) {
        List<IValidationError> errors = new ArrayList<IValidationError>();
        String subject = pattern.getAbsolutePortableExpression();
        List<String> names = new ArrayList<String>();
        for (IPolicy policy : policies) {
            names.add(policy.getPolicyName());
        }
        for (IPolicyReference reference : references) {
            if (!names.contains(reference.getPolicyURI())) {
                errors.add(new ValidationError("WSM-01776", null, subject, reference.getPolicyURI(), subject));
            }
        }
        ResourcePattern.SubjectType type = pattern.getSubjectType();
        if (type == null || type.getAttachTo() == null) {
            return errors;
        }
        for (IPolicy policy : policies) {
            try {
                if (policy.getAttachTo() != null
                    && !PolicyUtil.getAttachToCombinations(policy.getAttachTo()).contains(type.getAttachTo().value())) {
                    errors.add(new ValidationError("WSM-01777", null, subject, policy.getPolicyName(),
                                                   policy.getAttachTo(), type));
                }
            } catch (PolicyModelException e) {
                errors.add(new ValidationError("WSM-01771", null, subject, policy.getPolicyName(), policy.getAttachTo()));
            }
        }
        return errors;
    }
}
