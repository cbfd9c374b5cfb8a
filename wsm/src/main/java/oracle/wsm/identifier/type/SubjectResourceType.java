package oracle.wsm.identifier.type;

import java.util.List;

import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;

/**
 * A type of policy subject that global policy sets attach policies to.
 */
public class SubjectResourceType extends ResourceType {

    SubjectResourceType(ResourcePattern.SubjectType subjectType, List<ResourcePattern.Term> terms) {
        super(subjectType, terms);
    }

    /** The appliesTo of the policy sets of the type: "ws-service()". */
    public String getTypeExpression() {
        return getSimpleName() + "()";
    }

    /** The policies that subjects of the type may use: those whose attachTo holds its side or any side. */
    public SearchExpression getPolicyExpression() {
        // Not null: the library builds this type only for subject types that have an attachTo.
        String side = getSubjectType().getAttachTo().value();
        // Policies whose attachTo holds the side, e.g. "binding.server", or that side's level with
        // "any", e.g. "binding.any".
        return new SearchExpression(SearchExpression.Operator.AND)
            .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, true, null, null))
            .add(new SearchCriterion(new SearchExpression()
                .add(new SearchCriterion(ISimpleAssertion.attachToAttrQName, SearchCriterion.Comparator.LIKE, "%" + side + "%"))
                .add(new SearchCriterion(ISimpleAssertion.attachToAttrQName, SearchCriterion.Comparator.LIKE,
                                         "%" + side.substring(0, side.indexOf('.')) + ".any%"))));
    }

    @Override
    public List<String> getExternalTerms() {
        return getTerms();
    }
}
