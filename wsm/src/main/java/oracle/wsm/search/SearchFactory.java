package oracle.wsm.search;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.repository.IDocument;
import oracle.wsm.seeding.SeedingUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the criteria and expressions that name the repository's documents.
 */
public class SearchFactory implements SearchConstants {

    /** The root attribute that holds the scope ("global" or "tenant") of a document. */
    private static final QName SCOPE = new QName(PolicyConstants.ORAWSP_NAMESPACE, "scope");

    /**
     * Prefix of the names of global policy sets: the name "x" gives "global/x".
     */
    private static final String GLOBAL_POLICY_SETS_PATH = "global/";

    public static SearchCriterion getPolicy(String policyURI) {
        return new SearchCriterion(DOCUMENT_TYPE_POLICIES, policyURI);
    }

    /**
     * The policy with a URI, in the given scope; a null scope gives the plain name of the policy.
     * A scoped criterion is a nested AND expression of the document name and its scope.
     */
    public static SearchCriterion getPolicy(String policyURI, String scope) {
        return scoped(getPolicy(policyURI), scope);
    }

    /** The policy that the reference points to. */
    public static SearchCriterion getPolicy(IPolicyReference reference) {
        return getPolicy(reference.getPolicyURI());
    }

    /**
     * The policy that a policy set's reference points to; with includeSource, in the scope that
     * the reference names (orawsp:scope).
     */
    public static SearchCriterion getPolicy(PolicyReference reference, boolean includeSource) {
        // Without includeSource, the scope of the reference is left out.
        return includeSource ? getPolicy(reference.getURI(), reference.getScope()) : getPolicy(reference.getURI());
    }

    /** The global policy set with a name, in the given scope (see getPolicy(String, String)). */
    public static SearchCriterion getGlobalPolicySet(String name, String scope) {
        return scoped(new SearchCriterion(DOCUMENT_TYPE_POLICYSETS, GLOBAL_POLICY_SETS_PATH + name), scope);
    }

    /** The contribution document of an artifact jar, named &lt;component&gt;/&lt;jar&gt; from its path. */
    public static SearchCriterion getContributionDocument(String jarPath) {
        return new SearchCriterion(DOCUMENT_TYPE_CONTRIBUTIONS, SeedingUtil.getContributionNameFromJarPath(jarPath));
    }

    public static SearchCriterion getAllContributions() {
        return new SearchCriterion(DOCUMENT_TYPE_CONTRIBUTIONS, true, null, null);
    }

    /** The criteria of candidates that held does not hold, joined by the operator. */
    public static SearchExpression complement(SearchExpression held, SearchExpression candidates,
                                              SearchExpression.Operator operator) {
        // The order of candidates is kept; held is only asked through contains, so criteria are
        // matched with equals.
        SearchExpression complement = new SearchExpression(operator);
        for (SearchCriterion criterion : candidates) {
            if (!held.contains(criterion)) {
                complement.add(criterion);
            }
        }
        return complement;
    }

    /** The policies that the found documents reference (wsp:PolicyReference), each once. */
    public static SearchExpression getRefrencedDocuments(List<IDocument> documents)
        throws IOException, URISyntaxException {
        // With no references the result is empty, and an empty expression finds all governed
        // documents.
        SearchExpression referenced = new SearchExpression();
        for (IDocument document : documents) {
            // Only found documents are read for references.
            if (!document.isFound()) {
                continue;
            }
            NodeList references = document.getDocument().getElementsByTagNameNS(PolicyConstants.WSP_NAMESPACE,
                                                                                "PolicyReference");
            for (int i = 0; i < references.getLength(); i++) {
                SearchCriterion policy = getPolicy(((Element) references.item(i)).getAttribute("URI"));
                // This keeps each policy once; contains scans the list, so the time grows with the
                // square of the references.
                if (!referenced.contains(policy)) {
                    referenced.add(policy);
                }
            }
        }
        return referenced;
    }

    /** The documents a snapshot of the repository copies: those of the governed types. */
    public static SearchExpression getSearchExpressionForSnapshot() {
        // OR, so the search finds the documents of any of the listed types.
        SearchExpression expression = new SearchExpression();
        for (String type : new String[] { DOCUMENT_TYPE_POLICIES, DOCUMENT_TYPE_POLICYSETS,
                                          DOCUMENT_TYPE_ASSERTIONMETADATA, DOCUMENT_TYPE_ASSERTIONTEMPLATES,
                                          DOCUMENT_TYPE_INTENTS, DOCUMENT_TYPE_MODEL, DOCUMENT_TYPE_RESOURCE,
                                          DOCUMENT_TYPE_CONFIGURATION, DOCUMENT_TYPE_TOKENISSUERTRUST,
                                          DOCUMENT_TYPE_CUSTOM }) {
            expression.add(new SearchCriterion(type, true, null, null));
        }
        return expression;
    }

    private static SearchCriterion scoped(SearchCriterion document, String scope) {
        // A scoped and an unscoped criterion of the same document are not equal.
        if (scope == null) {
            return document;
        }
        // The document criterion must come first: TenantUtil.getChildCriterionForScopedExpression
        // takes element 0.
        return new SearchCriterion(new SearchExpression(SearchExpression.Operator.AND).add(document)
                                   .add(new SearchCriterion(SCOPE, SearchCriterion.Comparator.EQUALS, scope)));
    }
}
