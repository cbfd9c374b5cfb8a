package oracle.wsm.search;

import java.text.ParseException;
import java.util.Objects;

import javax.xml.namespace.QName;

/**
 * One condition of a {@link SearchExpression}. Text forms, by type:
 * <ul>
 * <li>NAME, one document: {@code /<documentType>/<documentURI>}, e.g. {@code /policies/oracle/p1};
 * a space, parenthesis, comma, quote or backslash in the URI is escaped with a backslash;</li>
 * <li>DOCUMENT_TYPE, the documents of a type: {@code type("policies", true, "oracle", null)},
 * with the path, whether documents below sub-paths of it count, and a LIKE pattern of the
 * document name;</li>
 * <li>ATTRIBUTE_TEXT, a root attribute of the document: {@code attribute("{ns}local", LIKE, "%x")};</li>
 * <li>ELEMENT, the documents that hold an element: {@code element("{ns}local")};</li>
 * <li>RESOURCE_PATTERN, the resource pattern of a policy subject in a policy attachment document:
 * {@code resource("pattern", EQUALS)};</li>
 * <li>EXPRESSION, a nested expression: {@code (<expression>)}.</li>
 * </ul>
 * In LIKE patterns '%' stands for any text and '_' for one character.
 */
public class SearchCriterion {

    public enum Type {
        NAME, DOCUMENT_TYPE, ATTRIBUTE_TEXT, ELEMENT, RESOURCE_PATTERN, EXPRESSION
    }

    public enum Comparator {
        EQUALS, EQUALS_NOCASE, NOT_EQUALS, NOT_EQUALS_NOCASE, LIKE, LIKE_NOCASE
    }

    private final Type type;
    private String documentType;
    private String documentURI;
    private boolean recursive;
    private String path;
    private String namePattern;
    private QName qname;
    private Comparator comparator;
    private String text;
    private SearchExpression expression;

    /** A criterion that names no document. */
    public SearchCriterion() {
        // The result is a NAME criterion with empty, not null, type and URI, so getDocumentName
        // returns an empty string.
        this("", "");
    }

    /** The document of a type with a URI; a leading '/' of the URI is dropped. */
    public SearchCriterion(String documentType, String documentURI) {
        this.type = Type.NAME;
        this.documentType = documentType;
        // All leading slashes are removed, not just one: "//oracle/p1" becomes "oracle/p1". A null
        // URI stays null.
        this.documentURI = documentURI == null ? null : documentURI.replaceFirst("^/+", "");
    }

    /**
     * The documents of a type under a path (null: anywhere), below its sub-paths too when
     * recursive, whose name is like namePattern (null: any name).
     */
    public SearchCriterion(String documentType, boolean recursive, String path, String namePattern) {
        this.type = Type.DOCUMENT_TYPE;
        this.documentType = documentType;
        this.recursive = recursive;
        this.path = path;
        this.namePattern = namePattern;
    }

    /** The documents whose root attribute compares to the text. */
    public SearchCriterion(QName attribute, Comparator comparator, String text) {
        this.type = Type.ATTRIBUTE_TEXT;
        this.qname = attribute;
        this.comparator = comparator;
        this.text = text;
    }

    /** The documents whose root attribute equals one of the values: a nested OR expression. */
    public SearchCriterion(QName attribute, String[] values) {
        // Each value becomes one EQUALS criterion in a nested expression. An empty array gives an
        // empty nested expression, and a null array throws NullPointerException in the loop.
        this(anyOf(attribute, values));
    }

    private static SearchExpression anyOf(QName attribute, String[] values) {
        SearchExpression expression = new SearchExpression();
        for (String value : values) {
            expression.add(new SearchCriterion(attribute, Comparator.EQUALS, value));
        }
        return expression;
    }

    /**
     * The documents that hold an element of the QName.
     *
     * @param within kept for callers; only null is passed
     */
    public SearchCriterion(QName element, SearchExpression within) {
        // within is not stored, so element criteria that differ only in within compare equal and
        // print the same.
        this.type = Type.ELEMENT;
        this.qname = element;
    }

    /** The policy attachment documents with a subject whose resource pattern compares to the value. */
    public SearchCriterion(String resourcePattern, Comparator comparator) {
        this.type = Type.RESOURCE_PATTERN;
        this.text = resourcePattern;
        this.comparator = comparator;
    }

    public SearchCriterion(SearchExpression expression) {
        this.type = Type.EXPRESSION;
        this.expression = expression;
    }

    public Type getType() {
        return type;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocumentURI() {
        return documentURI;
    }

    /** The last segment of the document URI. */
    public String getDocumentName() {
        // This is the text after the last '/': "oracle/p1" gives "p1". A URI without '/' is
        // returned whole, since lastIndexOf gives -1 and substring starts at 0.
        return documentURI == null ? null : documentURI.substring(documentURI.lastIndexOf('/') + 1);
    }

    public boolean isRecursive() {
        return recursive;
    }

    public String getPath() {
        return path;
    }

    public String getNamePattern() {
        return namePattern;
    }

    public QName getQName() {
        return qname;
    }

    public Comparator getComparator() {
        return comparator;
    }

    /** The attribute text or resource pattern compared. */
    public String getText() {
        return text;
    }

    public SearchExpression getExpression() {
        return expression;
    }

    public String getString() {
        // These text forms are what fromString expects back. Each case reads only the fields its
        // constructor sets.
        switch (type) {
        case NAME:
            return "/" + SearchParser.escape(documentType) + "/" + SearchParser.escape(documentURI);
        case DOCUMENT_TYPE:
            // recursive is written as the bare word true or false, unquoted. A null path or
            // pattern is still passed through quote.
            return "type(" + SearchParser.quote(documentType) + ", " + recursive + ", " + SearchParser.quote(path)
                + ", " + SearchParser.quote(namePattern) + ")";
        case ATTRIBUTE_TEXT:
            // The comparator prints its enum name, such as LIKE. A null qname throws
            // NullPointerException here.
            return "attribute(" + SearchParser.quote(qname.toString()) + ", " + comparator + ", "
                + SearchParser.quote(text) + ")";
        case ELEMENT:
            return "element(" + SearchParser.quote(qname.toString()) + ")";
        case RESOURCE_PATTERN:
            return "resource(" + SearchParser.quote(text) + ", " + comparator + ")";
        default:
            // EXPRESSION is the only type left, so its nested expression must be non-null here.
            return "(" + expression.getString() + ")";
        }
    }

    /**
     * The criterion of a text made by getString().
     *
     * @throws ParseException if the text is not one criterion
     */
    public static SearchCriterion fromString(String text) throws ParseException {
        SearchExpression expression = SearchParser.parse(text);
        // A text holding no criterion, or two joined criteria, is rejected. The error offset is
        // always 0.
        if (expression.size() != 1) {
            throw new ParseException("Not one search criterion: " + text, 0);
        }
        return expression.getCriteria().get(0);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SearchCriterion)) {
            return false;
        }
        SearchCriterion c = (SearchCriterion) other;
        // Every field takes part, including those a type leaves null or false, matching the list
        // in hashCode. A new field must be added to both.
        return type == c.type && recursive == c.recursive && Objects.equals(documentType, c.documentType)
            && Objects.equals(documentURI, c.documentURI) && Objects.equals(path, c.path)
            && Objects.equals(namePattern, c.namePattern) && Objects.equals(qname, c.qname)
            && comparator == c.comparator && Objects.equals(text, c.text) && Objects.equals(expression, c.expression);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, documentType, documentURI, recursive, path, namePattern, qname, comparator, text,
                            expression);
    }

    @Override
    public String toString() {
        return getString();
    }
}
