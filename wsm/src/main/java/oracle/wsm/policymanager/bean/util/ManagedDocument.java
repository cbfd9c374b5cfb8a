package oracle.wsm.policymanager.bean.util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.bean.AbstractBean;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A document being written to or deleted from the repository, with the rules of its type.
 */
public class ManagedDocument {

    /** A path of NCNames: "oracle/wss_username_token_client_policy". */
    private static final Pattern NCNAME_PATH =
        Pattern.compile("[\\p{L}_][\\p{L}\\p{N}._-]*(/[\\p{L}_][\\p{L}\\p{N}._-]*)*");

    private final ISession session;
    private final Document document;
    private final SearchCriterion criterion;

    /**
     * Package-private, so documents are made through ManagedDocumentFactory, which takes the
     * criterion from the root element.
     */
    ManagedDocument(ISession session, Document document, SearchCriterion criterion) {
        this.session = session;
        this.document = document;
        this.criterion = criterion;
    }

    public SearchCriterion getCriterion() {
        return criterion;
    }

    public Document getDocument() {
        return document;
    }

    public boolean isReadOnly() {
        return DocumentManagerUtil.isReadOnly(document);
    }

    private boolean isPolicy() {
        return SearchConstants.DOCUMENT_TYPE_POLICIES.equals(criterion.getDocumentType());
    }

    /** Only changes of policies and policy sets move the repository's last update time. */
    public boolean isSilentUpdate() {
        // Assertion templates, attachments, token issuer trusts, configurations and custom
        // documents are all silent updates.
        return !isPolicy() && !SearchConstants.DOCUMENT_TYPE_POLICYSETS.equals(criterion.getDocumentType());
    }

    public boolean isValidNCNameOrPath() {
        // The whole name must match: "a/b" passes; "", "/a", "a/", "a//b" and "1a" fail. A name
        // the factory read from a missing attribute is "" and so fails here.
        return NCNAME_PATH.matcher(criterion.getDocumentURI()).matches();
    }

    /**
     * The errors of the document: its name, and for a policy the policy's own errors.
     *
     * @param strict kept for callers: every document is checked alike
     */
    public List<String> validate(boolean strict, Locale locale) {
        List<String> errors = new ArrayList<String>();
        // The name is checked for every document type, not just policies.
        if (!isValidNCNameOrPath()) {
            errors.add("The name \"" + criterion.getDocumentURI() + "\" is not a path of NCNames.");
        }
        if (isPolicy()) {
            IValidationContext context = new ValidationContext();
            try {
                // If parsing fails, validate never runs and the context stays empty. If validate
                // itself fails, any errors already in the context are still added below.
                PolicyUtil.docToPolicy(document, false).validate(context);
            } catch (PolicyModelException | PolicyParseFailedException e) {
                errors.add(e.getMessage());
            }
            for (IValidationError error : context.getValidationErrors()) {
                errors.add(error.getErrorMessage(locale));
            }
        }
        // An empty list means the document passed.
        return errors;
    }

    /** Whether validation changed the document; validation only reports. */
    public boolean isDocumentUpdated() {
        return false;
    }

    /** The usage document of this document: the subjects that use it. */
    private IDocument usage() throws IOException {
        // One criterion is searched and its first result is taken. A usage document that does not
        // exist is told apart by isFound.
        return session.retrieveDocuments(new SearchExpression().add(new SearchCriterion(
            SearchConstants.DOCUMENT_TYPE_POLICYATTACHMENTS, criterion.getDocumentURI())), false).get(0);
    }

    /** False when the usage records show that another document uses this policy. */
    public boolean isDeletable() throws IOException, URISyntaxException {
        // Only policies have usage records, so any other document can always be deleted.
        IDocument usage = isPolicy() ? usage() : null;
        if (usage == null || !usage.isFound()) {
            return true;
        }
        try {
            for (IPolicySubject subject : PolicySerializerDeSerializerFactory.getPolicyReader(1)
                 .parsePolicyAttachment(usage.getDocument().getDocumentElement()).getPolicySubjectsObj()) {
                // Only a DOCUMENT subject blocks deletion, and recordUsage writes that subject
                // type. Subjects of other types do not keep the policy alive.
                if (new ResourcePattern(subject.getResourcePattern()).getSubjectType()
                    == ResourcePattern.SubjectType.DOCUMENT) {
                    return false;
                }
            }
        } catch (PolicyParseFailedException e) {
            // A usage record that cannot be parsed fails the check rather than allowing the
            // delete; the cause is kept.
            throw new IOException(e.getMessage(), e);
        }
        return true;
    }

    /** After this policy is deleted, its usage records go too. */
    public void updateReferencedDocuments(Locale locale) throws IOException, URISyntaxException {
        // Non-policies, and policies that have no usage record, need no cleanup.
        IDocument usage = isPolicy() ? usage() : null;
        if (usage != null && usage.isFound()) {
            usage.delete();
        }
    }

    /**
     * Records the policies that this policy references (wsp:PolicyReference) as used by it, when
     * usage tracking is on (system property wsm.usage.tracking, else a transactional repository).
     */
    public void recordUsage(AbstractBean bean) throws IOException, URISyntaxException {
        String tracking = System.getProperty(AbstractBean.WSM_USAGE_TRACKING);
        // When the property is set, it overrides the repository: "false" turns tracking off even
        // on a transactional repository. When it is unset, the repository decides.
        if (!isPolicy() || !(tracking == null ? bean.isTransactionalitySupported() : Boolean.parseBoolean(tracking))) {
            return;
        }
        SearchExpression used = new SearchExpression();
        List<String> names = new ArrayList<String>();
        NodeList references = document.getElementsByTagNameNS(PolicyConstants.WSP_NAMESPACE, "PolicyReference");
        for (int i = 0; i < references.getLength(); i++) {
            // References are found at any depth. A reference without a URI attribute gives an
            // empty name.
            String uri = ((Element) references.item(i)).getAttribute("URI");
            // Names are kept in document order, duplicates included. A policy referenced twice is
            // therefore listed twice and gets two criteria.
            names.add(uri);
            used.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES, uri));
        }
        Map<String, String> terms = new HashMap<String, String>();
        // The subject names this document as a DOCUMENT subject. That is the subject type
        // isDeletable looks for when a referenced policy is about to be deleted.
        terms.put(ResourcePattern.Term.SUBJECT_TYPE.toString(), ResourcePattern.SubjectType.DOCUMENT.toString());
        terms.put(ResourcePattern.Term.DOCUMENTTYPE.toString(), criterion.getDocumentType());
        terms.put(ResourcePattern.Term.DOCUMENTURI.toString(), criterion.getDocumentURI());
        bean.recordUsage(session, new ResourcePattern(terms), names, used, "unknown");
    }

    /** Same name and same content. */
    @Override
    public boolean equals(Object other) {
        // The root elements are compared deeply, with their attributes and children. Nodes outside
        // the root, such as comments before it, do not count.
        return other instanceof ManagedDocument && criterion.equals(((ManagedDocument) other).criterion)
            && document.getDocumentElement().isEqualNode(((ManagedDocument) other).document.getDocumentElement());
    }

    @Override
    public int hashCode() {
        // Hashing on the criterion alone keeps equal documents in the same bucket, because equal
        // documents always have equal criteria.
        return criterion.hashCode();
    }
}
