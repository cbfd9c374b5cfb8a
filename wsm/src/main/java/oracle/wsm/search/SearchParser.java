/*
 * Converts between search text and SearchExpression and SearchCriterion objects, using a
 * recursive-descent reader over one string with a cursor, pos, that every reading method advances.
 * parse reads one expression and requires that no text remain. expression reads criteria separated
 * by AND or OR. criterion chooses a nested expression on '(', a document name on '/', or otherwise
 * a function word with arguments in parentheses. escape and quote are the writing side used by
 * SearchCriterion.getString; word and quoted undo their backslashes. Each parser object serves a
 * single parse, since only parse creates one and pos is never reset.
 */
package oracle.wsm.search;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Reads and writes the text forms of search expressions and criteria.
 */
class SearchParser {

    /**
     * These characters end an unquoted word. escape puts a backslash before each of them and
     * before whitespace, so a NAME part reads back unchanged.
     */
    private static final String SPECIAL = "(),\"\\";

    private final String text;
    private int pos;

    private SearchParser(String text) {
        this.text = text;
    }

    static SearchExpression parse(String text) throws ParseException {
        // A null text gives an empty OR expression. An empty or all-space text gives the same,
        // since expression() stops at once at the end.
        if (text == null) {
            return new SearchExpression();
        }
        SearchParser parser = new SearchParser(text);
        SearchExpression expression = parser.expression();
        // expression() stops at a ')' it has no '(' for, so text left here is an unbalanced ')'.
        // For example, "/policies/a)" stops at pos 11.
        if (parser.pos < text.length()) {
            throw parser.error("unexpected ')'");
        }
        return expression;
    }

    /** A NAME part with its special characters escaped. */
    static String escape(String value) {
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            // For example, the URI "oracle/my p1" prints as oracle/my\ p1. '/' is left as it is,
            // so the first '/' after the type still separates the type from the URI when read
            // back.
            if (SPECIAL.indexOf(c) >= 0 || Character.isWhitespace(c)) {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    /**
     * A null prints as the bare word null, which arguments() reads back as null, while a quoted
     * "null" stays text. Backslashes are doubled before quotes are escaped, so the backslashes
     * added for quotes are not doubled.
     */
    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private SearchExpression expression() throws ParseException {
        List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
        // The operator stays null until a second criterion; the first operator word fixes it. So
        // "a AND b OR c" fails at OR, while "a AND (b OR c)" parses.
        SearchExpression.Operator operator = null;
        while (!atEnd() && peek() != ')') {
            if (!criteria.isEmpty()) {
                int start = pos;
                String word = word();
                SearchExpression.Operator next;
                try {
                    // Enum valueOf is case-sensitive, so only the upper-case words AND and OR are
                    // taken.
                    next = SearchExpression.Operator.valueOf(word);
                } catch (IllegalArgumentException e) {
                    pos = start;
                    throw error("AND or OR expected");
                }
                if (operator != null && operator != next) {
                    pos = start;
                    throw error("AND and OR mixed without parentheses");
                }
                operator = next;
            }
            criteria.add(criterion());
        }
        // With fewer than two criteria no operator word was read, so OR is used, the same default
        // as new SearchExpression().
        SearchExpression expression =
            new SearchExpression(operator == null ? SearchExpression.Operator.OR : operator);
        for (SearchCriterion criterion : criteria) {
            expression.add(criterion);
        }
        return expression;
    }

    private SearchCriterion criterion() throws ParseException {
        char c = peek();
        if (c == '(') {
            pos++;
            SearchExpression nested = expression();
            expect(')');
            return new SearchCriterion(nested);
        }
        int start = pos;
        String word = word();
        // c was taken before word() consumed the token, so a leading '/' marks a NAME.
        // "/policies/oracle/p1" splits at the first '/' after index 0, giving the type policies
        // and the URI oracle/p1.
        if (c == '/') {
            int slash = word.indexOf('/', 1);
            if (slash < 0) {
                pos = start;
                throw error("document name without type");
            }
            return new SearchCriterion(word.substring(1, slash), word.substring(slash + 1));
        }
        List<Object> args = arguments();
        // string(), word(), Comparator.valueOf and QName.valueOf all throw
        // IllegalArgumentException on an argument of the wrong kind. Each such case, and any
        // unknown word or argument count, ends in the one error below.
        try {
            if ("type".equals(word) && args.size() == 4) {
                // The flag is a bare word; Boolean.parseBoolean gives true only for "true" in any
                // letter case.
                return new SearchCriterion(string(args.get(0)), Boolean.parseBoolean(word(args.get(1))),
                                           string(args.get(2)), string(args.get(3)));
            }
            if ("attribute".equals(word) && args.size() == 3) {
                return new SearchCriterion(QName.valueOf(string(args.get(0))),
                                           SearchCriterion.Comparator.valueOf(word(args.get(1))), string(args.get(2)));
            }
            if ("element".equals(word) && args.size() == 1) {
                return new SearchCriterion(QName.valueOf(string(args.get(0))), (SearchExpression) null);
            }
            if ("resource".equals(word) && args.size() == 2) {
                return new SearchCriterion(string(args.get(0)), SearchCriterion.Comparator.valueOf(word(args.get(1))));
            }
        } catch (IllegalArgumentException e) {
            // an argument of the wrong kind, reported below
        }
        pos = start;
        throw error("not a search criterion");
    }

    /** The arguments in parentheses: quoted texts as char[], other words as String, null as null. */
    private List<Object> arguments() throws ParseException {
        List<Object> args = new ArrayList<Object>();
        expect('(');
        // At least one argument is read, so empty parentheses fail in word().
        do {
            skipSpace();
            if (!atEnd() && text.charAt(pos) == '"') {
                // Quoted text is kept as char[] and bare words as String, so string() and word()
                // can tell them apart. A quoted "EQUALS" therefore does not pass as a comparator.
                args.add(quoted().toCharArray());
            } else {
                String word = word();
                args.add("null".equals(word) ? null : word);
            }
        } while (next(','));
        expect(')');
        return args;
    }

    private static String string(Object arg) {
        if (arg instanceof String) {
            throw new IllegalArgumentException();
        }
        return arg == null ? null : new String((char[]) arg);
    }

    private static String word(Object arg) {
        if (!(arg instanceof String)) {
            throw new IllegalArgumentException();
        }
        return (String) arg;
    }

    private String quoted() throws ParseException {
        StringBuilder value = new StringBuilder();
        // Steps over the opening quote. A backslash makes the next character literal, so \" and \\
        // read as " and \, undoing quote().
        pos++;
        while (pos < text.length() && text.charAt(pos) != '"') {
            if (text.charAt(pos) == '\\') {
                pos++;
            }
            if (pos < text.length()) {
                value.append(text.charAt(pos++));
            }
        }
        expect('"');
        return value.toString();
    }

    private String word() throws ParseException {
        skipSpace();
        StringBuilder word = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // A backslash takes in the next character, whatever it is. A backslash at the very end
            // of the text is not an escape; it is in SPECIAL, so it ends the word.
            if (c == '\\' && pos + 1 < text.length()) {
                c = text.charAt(++pos);
            } else if (SPECIAL.indexOf(c) >= 0 || Character.isWhitespace(c)) {
                break;
            }
            word.append(c);
            pos++;
        }
        // For example, "type(,true,null,null)" fails here at pos 5, on the comma.
        if (word.length() == 0) {
            throw error("word expected");
        }
        return word.toString();
    }

    private boolean next(char c) {
        skipSpace();
        if (!atEnd() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws ParseException {
        if (!next(c)) {
            throw error("'" + c + "' expected");
        }
    }

    private char peek() {
        skipSpace();
        return text.charAt(pos);
    }

    private boolean atEnd() {
        skipSpace();
        return pos >= text.length();
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    /**
     * The message and the offset carry the current pos; callers move pos back to a token's start
     * first where that points better at the problem.
     */
    private ParseException error(String what) {
        return new ParseException(what + " at " + pos + " in search text: " + text, pos);
    }
}
