package oracle.wsm.policymanager.rest.mgmtservices;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.IPolicyWriter;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.schema.orawsp.Property;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.repositoryvalidator.PolicyReferenceRepositoryValidator;
import oracle.wsm.policymanager.repositoryvalidator.PolicySetRepositoryValidator;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.ConfigOverrideDTO;
import oracle.wsm.policymanager.rest.dtos.PolicyReferenceDTO;
import oracle.wsm.policymanager.rest.dtos.PolicySetDTO;
import oracle.wsm.policymanager.rest.util.RestUtil;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;

/**
 * Management of the global policy sets (PolicySetResource). A policy set is one document of type
 * policysets in the repository, named global/&lt;name&gt;: the SCA policySet of its PolicySetDTO, whose
 * appliesTo is the type expression of its type, whose attachTo is its scope, with its constraint,
 * description and status as orawsp attributes, its config overrides as orawsp:Property elements and
 * its policy references as wsp:PolicyReference elements, each with its status, the category of its
 * policy and its own config overrides, e.g.
 * <pre>
 * &lt;policySet xmlns="http://docs.oasis-open.org/ns/opencsa/sca/200912" name="ps1" appliesTo="ws-service()"
 *            attachTo="Domain(&amp;quot;*&amp;quot;)" orawsp:status="enabled"&gt;
 *   &lt;orawsp:Property name="reference.priority" value="2"/&gt;
 *   &lt;wsp:PolicyReference URI="oracle/wss_username_token_service_policy" orawsp:category="security"&gt;
 *     &lt;orawsp:Property name="csf-key" value="myKey"/&gt;
 *   &lt;/wsp:PolicyReference&gt;
 * &lt;/policySet&gt;
 * </pre>
 * The services of the parts of a set read it with readPolicySet as the JSON tree of its PolicySetDTO,
 * change the tree and write it back with writePolicySets, which checks the whole set first.
 */
public class PolicySetMgmtService {

    static final String NAME = "name";

    private static final IPolicyReader READER = PolicySerializerDeSerializerFactory.getPolicyReader(1);
    private static final IPolicyWriter WRITER = PolicySerializerDeSerializerFactory.getPolicyWriter(2);
    /**
     * Attribute without a namespace, used to search policy sets by their appliesTo.
     */
    private static final QName APPLIES_TO = new QName("appliesTo");

    private final IDocumentManager docManager = new DocumentManagerBean();

    /** Creates the policy sets, with their config overrides and references; none of them may exist yet. */
    public ObjectNode createPolicySetsFromJSON(ArrayNode policySets) throws WSMRestException {
        // Insertion order is kept, so sets are written and reported in request order.
        Map<String, ObjectNode> created = new LinkedHashMap<String, ObjectNode>();
        for (JsonNode policySet : policySets) {
            String name = TrustMgmtService.text(policySet, NAME);
            // put returns the earlier entry, so a name repeated within the request fails just like
            // a name already in the repository. Example: a, b, a fails on the third entry before
            // anything is written. Each entry must be a JSON object for this cast.
            if (created.put(name, (ObjectNode) policySet) != null || find(name) != null) {
                throw new WSMRestException("WSM-27834", new Object[] { describe(name) });
            }
        }
        // WRITE_NEW, where every set is new. Updates use WRITE_EXISTING.
        writePolicySets(created.values(), "WRITE_NEW");
        return TrustMgmtService.status("WSM-27830", "policy sets " + created.keySet());
    }

    public ObjectNode getPolicySetByName(String name) throws WSMRestException {
        return readPolicySet(name);
    }

    /** The names of the policy sets, of the type when it is given, with the scopes of their documents. */
    public Map<String, Set<String>> listPolicySetNamesWithSources(String type) throws WSMRestException {
        Map<String, Set<String>> sources = new HashMap<String, Set<String>>();
        try {
            // Keys are search criterion strings, and only the document name is kept from each one.
            for (Map.Entry<String, Set<String>> document :
                 docManager.retrieveDocumentNameScopesMapping(expression(type).getString(), null).entrySet()) {
                // without scopes the documents are read in the global context: all are global
                sources.put(SearchCriterion.fromString(document.getKey()).getDocumentName(),
                            document.getValue() == null ? Collections.singleton("global") : document.getValue());
            }
        } catch (IOException | ParseException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
        return sources;
    }

    public ObjectNode deletePolicySetByName(String name) throws WSMRestException {
        // Read first so that an unknown name gives WSM-27833 instead of a delete that matches
        // nothing.
        readPolicySet(name);
        TrustMgmtService.delete(docManager, criterion(name));
        return TrustMgmtService.status("WSM-27832", describe(name));
    }

    /** Deletes the policy sets of the type; all of them without a type. */
    public ObjectNode deletePolicySets(String type) throws WSMRestException {
        // Sorted, so the status lists names in order. Example: b, a gives "policy sets [a, b]".
        Set<String> names = new TreeSet<String>(listPolicySetNamesWithSources(type).keySet());
        SearchExpression sets = new SearchExpression(SearchExpression.Operator.OR);
        for (String name : names) {
            sets.add(SearchFactory.getGlobalPolicySet(name, null));
        }
        // No delete is sent when nothing matched. The status then reads "policy sets []".
        if (!sets.isEmpty()) {
            TrustMgmtService.delete(docManager, sets.getString());
        }
        return TrustMgmtService.status("WSM-27832", "policy sets " + names);
    }

    /** Sets the fields of the diff (all but the name) in the policy set. */
    public ObjectNode updatePolicySetFromJSON(String name, JsonNode diff) throws WSMRestException {
        writePolicySets(Collections.singletonList(update(name, diff)), "WRITE_EXISTING");
        return TrustMgmtService.status("WSM-27831", describe(name));
    }

    /** Sets the fields of each diff in the policy set that it names. */
    public ObjectNode updatePolicySetsFromJSON(ArrayNode diffs) throws WSMRestException {
        List<ObjectNode> policySets = new ArrayList<ObjectNode>();
        List<String> names = new ArrayList<String>();
        // All diffs are merged before the single write. An unknown name or a non-object diff fails
        // before anything is saved.
        for (JsonNode diff : diffs) {
            names.add(TrustMgmtService.text(diff, NAME));
            policySets.add(update(TrustMgmtService.text(diff, NAME), diff));
        }
        writePolicySets(policySets, "WRITE_EXISTING");
        return TrustMgmtService.status("WSM-27831", "policy sets " + names);
    }

    private ObjectNode update(String name, JsonNode diff) throws WSMRestException {
        if (!diff.isObject()) {
            throw new WSMRestException("WSM-27824", new Object[] { diff });
        }
        ObjectNode policySet = readPolicySet(name);
        policySet.setAll((ObjectNode) diff);
        // The name is set back after the merge so a diff cannot rename the set.
        return policySet.put(NAME, name);
    }

    /** The policy set as the JSON tree of its PolicySetDTO; WSM-27833 when there is none of the name. */
    ObjectNode readPolicySet(String name) throws WSMRestException {
        String document = find(name);
        if (document == null) {
            throw new WSMRestException("WSM-27833", new Object[] { describe(name) });
        }
        try {
            return toNode(READER.parsePolicySet(document));
        } catch (JAXBException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
    }

    /** Writes back a policy set that was read. */
    void writePolicySet(ObjectNode policySet) throws WSMRestException {
        writePolicySets(Collections.singletonList(policySet), "WRITE_EXISTING");
    }

    /**
     * Checks the policy sets (JSON trees of PolicySetDTOs) with their config overrides and references
     * and writes them in the mode of IDocumentManager.writeDocuments.
     */
    void writePolicySets(Collection<ObjectNode> policySets, String mode) throws WSMRestException {
        PolicySetRepositoryValidator validator = new PolicySetRepositoryValidator(docManager);
        IValidationContext ctx = new ValidationContext();
        // First pass: field, constraint and override checks run on the JSON trees of all sets.
        // Conversion, with its repository lookups of policy categories, starts only once these
        // pass.
        for (ObjectNode policySet : policySets) {
            String name = TrustMgmtService.text(policySet, NAME);
            validator.validateRequiredFields(ctx, name, TrustMgmtService.text(policySet, "type"),
                                             validator.getValidatedSource(TrustMgmtService.text(policySet, "source")));
            validator.validateConstraint(ctx, name, TrustMgmtService.text(policySet, "constraint"));
            ConfigOverrideMgmtService.validateOverrides(ctx, docManager, policySet);
            for (JsonNode reference : policySet.path(PolicyReferenceMgmtService.REFERENCES)) {
                new PolicyReferenceRepositoryValidator(docManager).validateURI(ctx, TrustMgmtService.text(reference, "uri"));
                ConfigOverrideMgmtService.validateOverrides(ctx, docManager, reference);
            }
        }
        TrustMgmtService.checkValid(ctx);
        List<String> documents = new ArrayList<String>();
        // Second pass: attachments are checked on the built SCA documents, so they need the
        // converted set.
        for (ObjectNode policySet : policySets) {
            PolicySet document = toPolicySet(policySet);
            validator.validatePolicySetAttachments(ctx, document);
            try {
                documents.add(WRITER.write(document));
            } catch (JAXBException e) {
                throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
            }
        }
        // Nothing is written unless both passes are clean. All documents then go in one write
        // call.
        TrustMgmtService.checkValid(ctx);
        TrustMgmtService.write(docManager, SearchConstants.DOCUMENT_TYPE_POLICYSETS, documents, mode);
    }

    static String describe(String name) {
        return "policy set " + name;
    }

    /** The document of the policy set; null when there is none. */
    private String find(String name) throws WSMRestException {
        // The result is keyed by the criterion string, so the same string is used to pick the
        // document out.
        return TrustMgmtService.retrieve(docManager, criterion(name)).get(criterion(name));
    }

    private static String criterion(String name) {
        return SearchFactory.getGlobalPolicySet(name, null).getString();
    }

    /** The global policy sets; of the type (their appliesTo "type()") when it is given. */
    private static SearchExpression expression(String type) {
        // Only global sets. With a type, appliesTo must equal type + "()". Example: ws-service
        // matches appliesTo "ws-service()".
        SearchExpression policySets = new SearchExpression(SearchExpression.Operator.AND)
            .add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICYSETS, false, "global", null));
        return type == null ? policySets
            : policySets.add(new SearchCriterion(APPLIES_TO, SearchCriterion.Comparator.EQUALS, type + "()"));
    }

    /** The SCA policySet of the JSON tree of a PolicySetDTO. */
    private PolicySet toPolicySet(ObjectNode node) throws WSMRestException {
        PolicySetDTO dto = RestUtil.convertObjectNodeToDTOObj(node, new TypeReference<PolicySetDTO>() {});
        PolicySet policySet = new PolicySet();
        policySet.setName(dto.name);
        // Example: type ws-service is stored as "ws-service()". toNode strips the "()" again.
        policySet.setAppliesTo(dto.type + "()");
        policySet.setAttachTo(dto.scope);
        policySet.setConstraint(dto.constraint);
        policySet.setDescription(dto.description);
        policySet.setStatus(dto.status);
        setProperties(policySet.getProperties(), dto.configOverrides);
        // A set without references gives no wsp:PolicyReference elements.
        for (PolicyReferenceDTO referenceDTO : dto.policyReferences == null ? new ArrayList<PolicyReferenceDTO>()
             : dto.policyReferences) {
            PolicyReference reference = new PolicyReference();
            reference.setURI(referenceDTO.uri);
            reference.setStatus(referenceDTO.status);
            // The category is taken from the policy in the repository, not from the request. It
            // stays null when the repository does not hold that policy.
            reference.setCategory(getCategory(referenceDTO.uri));
            setProperties(reference.getProperties(), referenceDTO.configOverrides);
            policySet.getPolicySetReferenceOrIntentMapOrPolicyReference().add(reference);
        }
        return policySet;
    }

    /** The category of the policy of the URI; null when the repository does not hold it. */
    private String getCategory(String uri) throws WSMRestException {
        String criterion = SearchFactory.getPolicy(uri).getString();
        String policy = TrustMgmtService.retrieve(docManager, criterion).get(criterion);
        try {
            return policy == null ? null : READER.parsePolicy(policy).getCategory();
        } catch (PolicyParseFailedException e) {
            // A stored policy that cannot be parsed is reported with its document under WSM-27804.
            throw new WSMRestException("WSM-27804", new Object[] { policy }, e);
        }
    }

    private static void setProperties(List<Property> properties, List<ConfigOverrideDTO> overrides) {
        for (ConfigOverrideDTO override : overrides == null ? new ArrayList<ConfigOverrideDTO>() : overrides) {
            properties.add(new Property(override.name, override.value));
        }
    }

    /** The JSON tree of the PolicySetDTO of an SCA policySet. */
    private static ObjectNode toNode(PolicySet policySet) throws WSMRestException {
        PolicySetDTO dto = new PolicySetDTO();
        dto.name = policySet.getName();
        // Only a trailing "()" is removed. "ws-service()" becomes "ws-service", and a value
        // without it is kept as it is.
        dto.type = policySet.getAppliesTo() == null ? null : policySet.getAppliesTo().replaceFirst("\\(\\)$", "");
        dto.scope = policySet.getAttachTo();
        dto.constraint = policySet.getConstraint();
        dto.description = policySet.getDescription();
        dto.status = policySet.getStatus();
        dto.configOverrides = getOverrides(policySet.getProperties());
        for (Object child : policySet.getPolicySetReferenceOrIntentMapOrPolicyReference()) {
            // Every child is taken as a wsp:PolicyReference. Any other kind of child fails this
            // cast.
            PolicyReference reference = (PolicyReference) child;
            PolicyReferenceDTO referenceDTO = new PolicyReferenceDTO();
            referenceDTO.uri = reference.getURI();
            referenceDTO.status = reference.getStatus();
            referenceDTO.configOverrides = getOverrides(reference.getProperties());
            // The list stays null for a set without references, as the overrides do in
            // getOverrides.
            if (dto.policyReferences == null) {
                dto.policyReferences = new ArrayList<PolicyReferenceDTO>();
            }
            dto.policyReferences.add(referenceDTO);
        }
        // The DTO goes through its JSON string so the tree has the same shape a request body
        // would.
        return (ObjectNode) RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(dto));
    }

    /** The overrides of the properties; null for none. */
    private static List<ConfigOverrideDTO> getOverrides(List<Property> properties) {
        // Null instead of an empty list, so a set or reference without properties has no overrides
        // list at all.
        List<ConfigOverrideDTO> overrides = null;
        for (Property property : properties) {
            ConfigOverrideDTO override = new ConfigOverrideDTO();
            override.name = property.getName();
            override.value = property.getValue();
            if (overrides == null) {
                overrides = new ArrayList<ConfigOverrideDTO>();
            }
            overrides.add(override);
        }
        return overrides;
    }
}
