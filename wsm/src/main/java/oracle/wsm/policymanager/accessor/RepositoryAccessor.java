/*
 * Answers the two reads of IRepositoryAccessor by searching the given session and parsing the
 * matching DOM documents with one shared policy reader. Parse failures are rethrown as IOException
 * with the original as cause, so callers see only the exception the interface declares.
 */
package oracle.wsm.policymanager.accessor;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;

/**
 * Reads the documents through a session of the repository.
 */
public class RepositoryAccessor implements IRepositoryAccessor {

    /**
     * Created once when the class loads and shared by every instance, whatever its session.
     */
    private static final IPolicyReader READER = PolicySerializerDeSerializerFactory.getPolicyReader(1);

    private final ISession session;

    public RepositoryAccessor(ISession session) {
        this.session = session;
    }

    @Override
    public List<PolicySet> getGlobalPolicySets() throws IOException {
        List<PolicySet> policySets = new ArrayList<PolicySet>();
        // The criterion selects the policy-set documents under "global", the global/<name>
        // documents of the interface contract, and each one found is parsed in search order.
        for (IDocument document : session.retrieveDocuments(new SearchExpression().add(
                 new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYSETS, false, "global", null)), false)) {
            try {
                policySets.add(READER.parseScaPolicySet(document.getDocument().getDocumentElement()));
            } catch (JAXBException | URISyntaxException e) {
                // Wrapping keeps the interface's IOException-only contract while the cause still
                // carries the parser's failure.
                throw new IOException(e.getMessage(), e);
            }
        }
        return policySets;
    }

    @Override
    public IPolicy getPolicy(String policyURI) throws IOException {
        // get(0) takes the entry of the single criterion, and the code relies on isFound, not on
        // an empty list, to tell a missing policy, which yields null.
        IDocument document =
            session.retrieveDocuments(new SearchExpression().add(SearchFactory.getPolicy(policyURI)), false).get(0);
        try {
            return document.isFound() ? READER.parsePolicy(document.getDocument().getDocumentElement()) : null;
        } catch (PolicyParseFailedException | URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
