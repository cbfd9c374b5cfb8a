package oracle.wsm.policy.validation;

import java.util.regex.Pattern;

import oracle.wsm.policy.validation.impl.ValidationError;

/**
 * Checks of single values shared by the validators.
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
}
