/*
 * Checks that SearchCriterion and SearchExpression print to text and parse that text back to equal
 * objects, including nested expressions. It also checks that malformed text is rejected with
 * ParseException.
 */
package oracle.wsm.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class SearchExpressionTest {

    @Test
    void everyKindOfCriterionAndNestedExpressionsReadBackEqual() throws ParseException {
        // The name holds a slash, parentheses, a comma and quotes, so the round trip also covers
        // how getString quotes or escapes them.
        SearchCriterion name = new SearchCriterion("policies", "oracle/wss (1), \"x\"");
        // One criterion is built with each constructor form used here, the last one wrapping an
        // empty nested expression.
        List<SearchCriterion> criteria = List.of(
            name,
            new SearchCriterion("policies", true, null, null),
            new SearchCriterion("assertiontemplates", false, "oracle/sub", "wss%"),
            new SearchCriterion(new QName("http://schemas.oracle.com/ws/2006/01/policy", "category"),
                                SearchCriterion.Comparator.LIKE_NOCASE, "security \"a\""),
            new SearchCriterion("ws-service('x') %", SearchCriterion.Comparator.LIKE),
            new SearchCriterion(new SearchExpression()));
        for (SearchCriterion criterion : criteria) {
            // The criterion's text is the failure message, so a failing assertion shows which
            // criterion broke.
            assertEquals(criterion, SearchCriterion.fromString(criterion.getString()), criterion.getString());
            // An expression holding a single criterion prints exactly as that criterion, without
            // an operator or parentheses.
            assertEquals(criterion.getString(), new SearchExpression().add(criterion).getString());
        }

        // Criteria 1 and 3 are joined by AND; this expression is then nested inside a
        // default-operator expression.
        SearchExpression and = new SearchExpression(SearchExpression.Operator.AND).add(criteria.get(1)).add(criteria.get(3));
        SearchExpression or = new SearchExpression().add(name).add(new SearchCriterion(and)).add(criteria.get(4));
        SearchExpression read = SearchExpression.fromString(or.getString());
        assertEquals(or, read);
        // The second criterion of the parsed expression must still hold the nested expression with
        // its AND operator.
        assertEquals(SearchExpression.Operator.AND, read.getCriteria().get(1).getExpression().getOperator());

        // A plain name criterion prints as "/" plus the type, "/" and the name.
        assertEquals("/policies/oracle/p1", new SearchCriterion("policies", "oracle/p1").getString());
        // Null and empty text both parse to an empty expression rather than throwing.
        assertTrue(SearchExpression.fromString(null).isEmpty());
        assertTrue(SearchExpression.fromString("").isEmpty());
    }

    @Test
    void malformedTextIsAParseException() {
        // Each entry breaks one rule: AND and OR mixed without parentheses, unbalanced
        // parentheses, a type without a name, two criteria without an operator, or a malformed
        // function form.
        for (String text : new String[] { "/policies/a AND /policies/b OR /policies/c", "(/policies/a", "/policies",
                                          "/policies/a /policies/b", "type(\"policies\")", "resource(\"p\", SAME)",
                                          "/policies/a)" }) {
            assertThrows(ParseException.class, () -> SearchExpression.fromString(text), text);
        }
        // SearchCriterion.fromString refuses text that holds a whole OR expression.
        assertThrows(ParseException.class, () -> SearchCriterion.fromString("/policies/a OR /policies/b"));
    }
}
