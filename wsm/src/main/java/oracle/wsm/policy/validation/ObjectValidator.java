package oracle.wsm.policy.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.wsm.identifier.type.ResourceTypeLibrary;
import oracle.wsm.identifier.type.SubjectResourceType;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.schema.sca11.Intent;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.resmgmt.schema.PropertyDefinition;

/**
 * Validates policy objects, and single values shared by the validators.
 */
public class ObjectValidator {

    /** A name of letters, digits, '.', '_' and '-', beginning with a letter or '_' (an NCName). */
    private static final Pattern GENERIC_NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}._-]*");

    /** A constraint: HTTPHeader("name","value") conditions joined by "and" or "or". */
    private static final String HTTP_HEADER = "HTTPHeader\\(\\s*\"[^\"]*\"\\s*,\\s*\"[^\"]*\"\\s*\\)";
    /**
     * The whole text must match. "and" and "or" need whitespace around them, no grouping
     * parentheses are allowed, and a header name or value cannot hold a '"'.
     */
    private static final Pattern CONSTRAINT =
        Pattern.compile("\\s*" + HTTP_HEADER + "(\\s+(and|or)\\s+" + HTTP_HEADER + ")*\\s*");

    /** Adds WSM-01870 to the context when the name is not a generic name. */
    public static boolean validateGenericName(IValidationContext vdCtx, String name) {
        // A null name fails. \p{L} admits letters outside ASCII, and the whole name must match.
        if (name != null && GENERIC_NAME.matcher(name).matches()) {
            return true;
        }
        vdCtx.addError(new ValidationError("WSM-01870", null, vdCtx.getProcessingContext(), name));
        return false;
    }

    /** "true" or "false", in any letter case. */
    public static boolean isValidBooleanValue(String value) {
        // A null value is neither.
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    /**
     * The errors of the required fields of a policy set: its name (WSM-01873 when missing, else
     * WSM-01870 when it is not a generic name) and its type, the simple name of a subject resource
     * type such as "ws-service" (WSM-01873 when missing, WSM-01898 when unknown).
     *
     * @param source kept for callers: the source is checked by RepositoryValidator.getValidatedSource
     */
    public static List<IValidationError> validatePolicySetRequiredFields(String name, String type, String source) {
        IValidationContext context = new ValidationContext();
        // With no name to report, the error's context is "", and the name is not checked further.
        if (name == null || name.isEmpty()) {
            context.addError(new ValidationError("WSM-01873", null, "", "name"));
        } else {
            validateGenericName(context, name);
        }
        // The known types are read on each call and are listed in the WSM-01898 message.
        List<String> types = new ArrayList<String>();
        for (SubjectResourceType known : ResourceTypeLibrary.getSubjectResourceTypes()) {
            types.add(known.getSimpleName());
        }
        if (type == null || type.isEmpty()) {
            // The name, possibly null, is given as the context of the error.
            context.addError(new ValidationError("WSM-01873", null, name, "type"));
        } else if (!types.contains(type)) {
            context.addError(new ValidationError("WSM-01898", null, name, type, types));
        }
        return context.getValidationErrors();
    }

    /** WSM-01899 when the constraint of the policy set is given and is not a constraint; else null. */
    public static IValidationError validatePolicySetConstraint(String policySetName, String constraint) {
        // A missing or empty constraint means no constraint, and no error is given.
        if (constraint == null || constraint.isEmpty() || CONSTRAINT.matcher(constraint).matches()) {
            return null;
        }
        return new ValidationError("WSM-01899", null, policySetName, constraint);
    }

    /**
     * The errors of the references of a global policy set (as validateDesigntimePolicySet for the
     * subjects of its type).
     *
     * @param intents kept for callers: the intents are not checked
     * @param policies the policies found for the references
     */
    public static List<IValidationError> validate(PolicySet policySet, List<Intent> intents, List<IPolicy> policies) {
        List<String> uris = new ArrayList<String>();
        // Only policy references are checked; policy set references and intent maps are skipped.
        for (Object child : policySet.getPolicySetReferenceOrIntentMapOrPolicyReference()) {
            if (child instanceof PolicyReference) {
                uris.add(((PolicyReference) child).getURI());
            }
        }
        // An unknown appliesTo gives a null subject type, so only the WSM-01776 check runs.
        return validateReferences(policySet.getName(),
                                  ResourcePattern.SubjectType.getSubjectTypeByAppliesTo(policySet.getAppliesTo()),
                                  uris, policies);
    }

    /**
     * Whether the values of a configuration property fit its definition: WSM-01900 for a property
     * that no definition names, WSM-01901 for a value that is not of its type. Null values (a
     * revert to the default) fit.
     */
    public static boolean validateConfigurationProperty(IValidationContext vdCtx, String category, String name,
                                                        List<String> values, List<PropertyDefinition> definitions) {
        for (PropertyDefinition definition : definitions) {
            // The first definition with the same category and name decides.
            if (definition.getCategory().equals(category) && definition.getName().equals(name)) {
                boolean valid = true;
                // A null list holds no values to check, so the property fits.
                for (String value : values == null ? new ArrayList<String>() : values) {
                    // Every value is checked, so each bad value gets its own WSM-01901 error.
                    if (!isOfType(definition.getType(), value)) {
                        vdCtx.addError(new ValidationError("WSM-01901", null, vdCtx.getProcessingContext(), name, value,
                                                           definition.getType()));
                        valid = false;
                    }
                }
                return valid;
            }
        }
        vdCtx.addError(new ValidationError("WSM-01900", null, vdCtx.getProcessingContext(), category, name));
        return false;
    }

    /**
     * Integer and boolean reject a null value; any other type, such as a string, accepts every
     * value.
     */
    private static boolean isOfType(String type, String value) {
        if ("integer".equals(type)) {
            // An optional '-' then digits. There is no '+' and no range limit, so
            // "99999999999999999999" passes.
            return value != null && value.matches("-?\\d+");
        }
        return !"boolean".equals(type) || isValidBooleanValue(value);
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
        List<String> uris = new ArrayList<String>();
        for (IPolicyReference reference : references) {
            uris.add(reference.getPolicyURI());
        }
        return validateReferences(pattern.getAbsolutePortableExpression(), pattern.getSubjectType(), uris, policies);
    }

    private static List<IValidationError> validateReferences(String subject, ResourcePattern.SubjectType type,
                                                             List<String> uris, List<IPolicy> policies) {
        List<IValidationError> errors = new ArrayList<IValidationError>();
        List<String> names = new ArrayList<String>();
        for (IPolicy policy : policies) {
            names.add(policy.getPolicyName());
        }
        for (String uri : uris) {
            // A reference's URI must equal a policy's name exactly.
            if (!names.contains(uri)) {
                errors.add(new ValidationError("WSM-01776", null, subject, uri, subject));
            }
        }
        // Document subjects and unknown types have no side, so the attachTo check is skipped.
        if (type == null || type.getAttachTo() == null) {
            return errors;
        }
        // Every given policy is checked, including one that no reference names.
        for (IPolicy policy : policies) {
            try {
                // A policy without an attachTo fits any side. "binding.any" holds binding.server,
                // so it fits WS_SERVICE.
                if (policy.getAttachTo() != null
                    && !PolicyUtil.getAttachToCombinations(policy.getAttachTo()).contains(type.getAttachTo().value())) {
                    errors.add(new ValidationError("WSM-01777", null, subject, policy.getPolicyName(),
                                                   policy.getAttachTo(), type));
                }
            } catch (PolicyModelException e) {
                // An attachTo that cannot be read is reported as WSM-01771 rather than ending the
                // validation.
                errors.add(new ValidationError("WSM-01771", null, subject, policy.getPolicyName(), policy.getAttachTo()));
            }
        }
        return errors;
    }
}
