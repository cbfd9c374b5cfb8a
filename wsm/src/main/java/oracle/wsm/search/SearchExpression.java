package oracle.wsm.search;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A search for repository documents: criteria joined by one operator. An expression without
 * criteria finds all governed documents.
 * <p>
 * Text form: the criteria joined by " AND " or " OR ", a nested expression in parentheses; an
 * expression of one criterion prints as that criterion. See {@link SearchCriterion} for the forms
 * of the criteria.
 */
public class SearchExpression implements Iterable<SearchCriterion> {

    public enum Operator {
        AND, OR
    }

    private final Operator operator;
    private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();

    /** An expression that finds the documents of any of its criteria. */
    public SearchExpression() {
        // With no operator given, the criteria are joined by OR, so the expression finds the
        // documents of any of them.
        this(Operator.OR);
    }

    public SearchExpression(Operator operator) {
        this.operator = operator;
    }

    public SearchExpression add(SearchCriterion criterion) {
        // Duplicates are kept, and add returns this so that calls can be chained.
        criteria.add(criterion);
        return this;
    }

    public boolean contains(SearchCriterion criterion) {
        return criteria.contains(criterion);
    }

    public boolean isEmpty() {
        return criteria.isEmpty();
    }

    public int size() {
        return criteria.size();
    }

    /** Whether every criterion names one document. */
    public boolean isNameList() {
        for (SearchCriterion criterion : criteria) {
            if (criterion.getType() != SearchCriterion.Type.NAME) {
                return false;
            }
        }
        return true;
    }

    public List<SearchCriterion> getCriteria() {
        // A read-only view: the list and its iterator cannot change the criteria.
        return Collections.unmodifiableList(criteria);
    }

    public Operator getOperator() {
        return operator;
    }

    @Override
    public Iterator<SearchCriterion> iterator() {
        return getCriteria().iterator();
    }

    public String getString() {
        StringBuilder text = new StringBuilder();
        for (SearchCriterion criterion : criteria) {
            if (text.length() > 0) {
                // The enum name is printed, so a criteria list a, b with AND gives "a AND b"; an
                // empty expression gives "".
                text.append(' ').append(operator).append(' ');
            }
            text.append(criterion.getString());
        }
        return text.toString();
    }

    /**
     * The expression of a text made by getString(); null or "" give an empty expression.
     *
     * @throws ParseException if the text is not an expression
     */
    public static SearchExpression fromString(String text) throws ParseException {
        return SearchParser.parse(text);
    }

    /** The operator of an expression with fewer than two criteria makes no difference. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SearchExpression)) {
            return false;
        }
        SearchExpression expression = (SearchExpression) other;
        // The order of the criteria counts, since List.equals compares by position.
        return criteria.equals(expression.criteria) && (criteria.size() < 2 || operator == expression.operator);
    }

    @Override
    public int hashCode() {
        // This must match equals, which is why the operator is left out below two criteria.
        return criteria.hashCode() * 31 + (criteria.size() < 2 ? 0 : operator.hashCode());
    }

    @Override
    public String toString() {
        return getString();
    }
}
