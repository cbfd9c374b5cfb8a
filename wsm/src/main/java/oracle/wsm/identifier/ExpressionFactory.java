package oracle.wsm.identifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scope expressions, which name the subjects that a global policy set attaches to: functions named
 * after the terms of resource patterns, each with its value quoted, joined by "and", e.g.
 * {@code Domain("*") and Application("orders")}. In a value '"' and '\' are escaped by '\', and '*'
 * stands for any text.
 */
public class ExpressionFactory {

    /**
     * Group 1 is the function name, group 2 the escaped value between the quotes, and group 3 the
     * trailing "and" that calls for another function.
     */
    private static final Pattern FUNCTION = Pattern.compile("\\s*(\\w+)\\(\"((?:[^\"\\\\]|\\\\.)*)\"\\)\\s*(and\\s+)?");

    /** The expression of the functions with their values, in the map's order. */
    public static String generateScopeExpression(Map<String, String> functions) {
        StringBuilder expression = new StringBuilder();
        for (Map.Entry<String, String> function : functions.entrySet()) {
            // Example: {Domain=*, Application=a"b} gives Domain("*") and Application("a\"b"). An
            // empty map gives "", which parses back to an empty map.
            expression.append(expression.length() == 0 ? "" : " and ").append(function.getKey()).append("(\"")
                .append(function.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append("\")");
        }
        return expression.toString();
    }

    /**
     * The functions of an expression with their values.
     *
     * @param context kept for callers; only null is passed
     * @throws IllegalArgumentException if the text is not a scope expression
     */
    public static Map<String, String> parseScopeExpression(String expression, Object context) {
        Map<String, String> functions = new LinkedHashMap<String, String>();
        Matcher function = FUNCTION.matcher(expression);
        int position = 0;
        boolean more = !expression.isEmpty();
        // Each match must start where the last one ended, so any text between functions makes the
        // expression fail.
        while (more && function.find(position) && function.start() == position) {
            // A later function of the same name replaces the value of the earlier one.
            functions.put(function.group(1), function.group(2).replaceAll("\\\\(.)", "$1"));
            position = function.end();
            more = function.group(3) != null;
        }
        // A trailing "and" with no function after it, or any text left over, is rejected; an empty
        // expression gives an empty map.
        if (more || position != expression.length()) {
            throw new IllegalArgumentException("Not a scope expression: " + expression);
        }
        return functions;
    }
}
