package oracle.wsm.policymanager.rest.mgmtservices;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.repositoryvalidator.TrustRepositoryValidator;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.dtos.TrustDTO;
import oracle.wsm.policymanager.rest.util.RestUtil;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;

/**
 * Management of the trust documents (TrustResource). A trust is one document of type
 * tokenissuertrust in the repository, read and written through a DocumentManagerBean: the XML form
 * of its TrustDTO, an orawsp:tokenIssuerTrust element named by its name attribute with an element
 * for each other field, e.g.
 * <pre>
 * &lt;tokenIssuerTrust xmlns="http://schemas.oracle.com/ws/2006/01/policy" name="myTrust"&gt;
 *   &lt;displayname xmlns=""&gt;My trust&lt;/displayname&gt;
 *   &lt;issuers xmlns=""&gt;&lt;issuername&gt;www.issuer.example&lt;/issuername&gt;&lt;tokentype&gt;jwt&lt;/tokentype&gt;
 *     &lt;trustedkey&gt;&lt;keyidentifiers&gt;&lt;keytype&gt;x509certificate&lt;/keytype&gt;...&lt;/keyidentifiers&gt;&lt;/trustedkey&gt;
 *   &lt;/issuers&gt;
 * &lt;/tokenIssuerTrust&gt;
 * </pre>
 * The services of the parts of a trust read it with readTrust as the JSON tree of its TrustDTO,
 * change the tree and write it back with writeTrusts. Each operation answers a status object of
 * ResponseStatusDTO, or fails with a WSMRestException: the validator's error for bad input, WSM-27833
 * or WSM-27834 for an object that is missing or already there, WSM-27835 when the repository fails.
 */
public class TrustMgmtService {

    static final String TRUSTNAME = "trustname";
    static final String DISPLAYNAME = "displayname";

    /**
     * Without wrappers, a list field is written as one repeated element per item, as with issuers
     * above. Elements with no TrustDTO field are ignored on read, so they are not kept when a
     * trust read here is written back.
     */
    static final XmlMapper XML_MAPPER = XmlMapper.builder().defaultUseWrapper(false)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).build();

    /**
     * This criterion matches every tokenissuertrust document; it is used both to list them all and
     * to delete them all.
     */
    private static final String ALL_TRUSTS =
        new SearchCriterion(SearchConstants.DOCUMENT_TYPE_TOKENISSUERTRUST, true, null, null).getString();

    /**
     * Each service creates its own TrustMgmtService, and so its own document manager.
     */
    private final IDocumentManager docManager = new DocumentManagerBean();

    IDocumentManager getDocumentManager() {
        return docManager;
    }

    public ObjectNode getTrustNodeByName(String trustName) throws WSMRestException {
        return readTrust(trustName);
    }

    /** All trusts by name; without detail only the name of each. */
    public ArrayNode getAllTrustsNode(boolean detail) throws WSMRestException {
        ArrayNode trusts = JsonNodeFactory.instance.arrayNode();
        // Sorting by the keys of the retrieved map keeps the listing order independent of the
        // repository.
        for (String xml : new TreeMap<String, String>(retrieve(docManager, ALL_TRUSTS)).values()) {
            ObjectNode trust = toNode(xml, TrustDTO.class);
            // Without detail, each entry is just {"trustname": name}.
            trusts.add(detail ? trust : JsonNodeFactory.instance.objectNode().put(TRUSTNAME, text(trust, TRUSTNAME)));
        }
        return trusts;
    }

    /** Creates the trusts, each with its issuers and token attribute rules; none of them may exist yet. */
    public ObjectNode createTrusts(ArrayNode trusts) throws WSMRestException {
        // All trusts are checked before anything is looked up or written, so one bad trust stops
        // the whole request.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode trust : trusts) {
            new TrustRepositoryValidator().validateTrustFields(ctx, text(trust, TRUSTNAME), text(trust, DISPLAYNAME));
            for (JsonNode issuer : trust.path(IssuerMgmtService.ISSUERS)) {
                IssuerMgmtService.validateIssuer(ctx, docManager, issuer);
            }
            for (JsonNode rule : trust.path(TokenAttributeRuleMgmtService.RULES)) {
                TokenAttributeRuleMgmtService.validateRule(ctx, rule);
            }
        }
        checkValid(ctx);
        Map<String, ObjectNode> created = new LinkedHashMap<String, ObjectNode>();
        for (JsonNode trust : trusts) {
            String name = text(trust, TRUSTNAME);
            // put returns the earlier trust of the same name, so a name repeated in the request
            // fails just like one already stored. Both throw before any write, so no trust is
            // created.
            if (created.put(name, (ObjectNode) trust) != null
                || retrieve(docManager, criterion(name)).get(criterion(name)) != null) {
                throw new WSMRestException("WSM-27834", new Object[] { describe(name) });
            }
            // This changes the request's own trees, which are the ones written.
            TokenAttributeRuleMgmtService.nameRules(trust.path(TokenAttributeRuleMgmtService.RULES));
        }
        // The map keeps request order for the writes and for the message.
        writeTrusts(created.values(), "WRITE_NEW");
        return status("WSM-27830", created.keySet());
    }

    public ObjectNode deleteTrustByName(String trustName) throws WSMRestException {
        // This fails with WSM-27833 when the trust is missing, before anything is deleted.
        readTrust(trustName);
        delete(docManager, criterion(trustName));
        return status("WSM-27832", describe(trustName));
    }

    public ObjectNode deleteAllTrusts() throws WSMRestException {
        List<String> names = new ArrayList<String>();
        // The names are gathered before deleting, for the message. With none, nothing is deleted
        // and the message lists an empty list.
        for (JsonNode trust : getAllTrustsNode(false)) {
            names.add(text(trust, TRUSTNAME));
        }
        if (!names.isEmpty()) {
            delete(docManager, ALL_TRUSTS);
        }
        return status("WSM-27832", names);
    }

    /** Changes the display names of the trusts named in the diffs. */
    public ObjectNode updateTrustsFromJSONArray(ArrayNode diffs) throws WSMRestException {
        IValidationContext ctx = new ValidationContext();
        for (JsonNode diff : diffs) {
            new TrustRepositoryValidator().validateTrustFields(ctx, text(diff, TRUSTNAME), text(diff, DISPLAYNAME));
        }
        checkValid(ctx);
        List<ObjectNode> trusts = new ArrayList<ObjectNode>();
        List<String> names = new ArrayList<String>();
        // Every trust is read before any is written, so a missing one fails with WSM-27833 and
        // none is changed. Only the display name changes; a diff without one writes the trust back
        // as it was.
        for (JsonNode diff : diffs) {
            names.add(text(diff, TRUSTNAME));
            ObjectNode trust = readTrust(text(diff, TRUSTNAME));
            if (diff.has(DISPLAYNAME)) {
                trust.set(DISPLAYNAME, diff.get(DISPLAYNAME));
            }
            trusts.add(trust);
        }
        writeTrusts(trusts, "WRITE_EXISTING");
        return status("WSM-27831", names);
    }

    /** The trust as the JSON tree of its TrustDTO; WSM-27833 when there is none of the name. */
    public ObjectNode readTrust(String trustName) throws WSMRestException {
        // The retrieved map is keyed by the search expression, so the same criterion string looks
        // the trust up.
        String xml = retrieve(docManager, criterion(trustName)).get(criterion(trustName));
        if (xml == null) {
            throw new WSMRestException("WSM-27833", new Object[] { describe(trustName) });
        }
        return toNode(xml, TrustDTO.class);
    }

    /** Writes the trusts (JSON trees of TrustDTOs) in the mode of IDocumentManager.writeDocuments. */
    public void writeTrusts(Iterable<ObjectNode> trusts, String mode) throws WSMRestException {
        List<String> documents = new ArrayList<String>();
        for (ObjectNode trust : trusts) {
            // The tree goes back through TrustDTO so the XML has the same form that toNode reads.
            documents.add(toXml(RestUtil.convertObjectNodeToDTOObj(trust, new TypeReference<TrustDTO>() {})));
        }
        write(docManager, SearchConstants.DOCUMENT_TYPE_TOKENISSUERTRUST, documents, mode);
    }

    /** Writes back a trust that was read. */
    public void writeTrust(ObjectNode trust) throws WSMRestException {
        writeTrusts(Collections.singletonList(trust), "WRITE_EXISTING");
    }

    /** A check of a part of a trust: adds the errors it finds to the context. */
    interface PartCheck {
        void validate(IValidationContext ctx, JsonNode part) throws WSMRestException;
    }

    /** Checks the part and sets it in the holder's field (WSM-27834 when there is one), then writes the trust. */
    ObjectNode addPart(ObjectNode trust, ObjectNode holder, String field, JsonNode part, PartCheck check, String what)
        throws WSMRestException {
        IValidationContext ctx = new ValidationContext();
        // The part is checked before it is set, so a bad part leaves both the tree and the
        // repository unchanged.
        check.validate(ctx, part);
        checkValid(ctx);
        // This is the static overload: WSM-27824 for a part that is not an object, WSM-27834 when
        // the field is already there.
        addPart(holder, field, part, what);
        writeTrust(trust);
        return status("WSM-27830", what);
    }

    /** Removes the part in the holder's field (WSM-27833 when there is none), then writes the trust. */
    ObjectNode deletePart(ObjectNode trust, ObjectNode holder, String field, String what) throws WSMRestException {
        removePart(holder, field, what);
        writeTrust(trust);
        return status("WSM-27832", what);
    }

    /** Sets the fields of the diff in the part in the holder's field, checks the part and writes the trust. */
    ObjectNode updatePart(ObjectNode trust, ObjectNode holder, String field, JsonNode diff, PartCheck check,
                          String what) throws WSMRestException {
        // The stored part is looked up first, so a missing one fails with WSM-27833 before a bad
        // diff fails with WSM-27824.
        ObjectNode part = part(holder, field, what);
        if (!diff.isObject()) {
            throw new WSMRestException("WSM-27824", new Object[] { diff });
        }
        // Fields of the diff replace those of the same name, and the other fields keep their
        // values. The tree changes before the check, but a failed check throws before the write,
        // so the repository keeps the old part.
        part.setAll((ObjectNode) diff);
        IValidationContext ctx = new ValidationContext();
        check.validate(ctx, part);
        checkValid(ctx);
        writeTrust(trust);
        return status("WSM-27831", what);
    }

    // Helpers of the services that keep documents in the repository.

    /** The JSON tree of the object of the class that the XML text (see toXml) is the form of. */
    static ObjectNode toNode(String xml, Class<?> type) throws WSMRestException {
        try {
            // The conversion goes from XML to DTO, then from DTO to JSON, so the tree has the
            // field names of the DTO's JSON form.
            return (ObjectNode) RestUtil.constructJsonNodeFromStr(
                RestUtil.converDTOObjToJsonString(XML_MAPPER.readValue(xml, type)));
        } catch (IOException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
    }

    /** The XML text of the object: its fields as elements, unless annotated as attributes. */
    static String toXml(Object object) throws WSMRestException {
        try {
            return XML_MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
    }

    static Map<String, String> retrieve(IDocumentManager dm, String expression) throws WSMRestException {
        try {
            return dm.retrieveDocuments(expression, null);
        } catch (IOException | ParseException | URISyntaxException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
    }

    /** Writes the documents in the mode of IDocumentManager.writeDocuments. */
    static void write(IDocumentManager dm, String type, List<String> documents, String mode) throws WSMRestException {
        try {
            dm.writeDocuments(type, documents, mode);
        } catch (IOException | JAXBException | URISyntaxException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
    }

    static void delete(IDocumentManager dm, String expression) throws WSMRestException {
        try {
            dm.deleteDocuments(expression);
        } catch (IOException | ParseException | URISyntaxException e) {
            throw new WSMRestException("WSM-27835", new Object[] { e.getMessage() }, e);
        }
    }

    private static String criterion(String trustName) {
        return new SearchCriterion(SearchConstants.DOCUMENT_TYPE_TOKENISSUERTRUST, trustName).getString();
    }

    static String describe(String trustName) {
        return "trust " + trustName;
    }

    // Helpers of the services of the trusts and their parts.

    /** The text of a field; null when it is missing. */
    static String text(JsonNode node, String field) {
        // Numbers and booleans give their text, so 8080 gives "8080". Objects and arrays give
        // null, just like a missing field.
        return node.path(field).isValueNode() ? node.path(field).asText() : null;
    }

    /** The texts of an array field; null when it is missing. */
    static List<String> texts(JsonNode node, String field) {
        if (!node.path(field).isArray()) {
            return null;
        }
        List<String> texts = new ArrayList<String>();
        for (JsonNode item : node.get(field)) {
            // JSON null items stay null; the others become their text.
            texts.add(item.isNull() ? null : item.asText());
        }
        return texts;
    }

    /** The status of a success: its message from the "wsmrest" bundle. */
    static ObjectNode status(String msgKey, Object what) {
        // what may be a string or a list of names; a list shows as, for example, "[a, b]".
        return JsonNodeFactory.instance.objectNode().put("status", ResponseStatusDTO.SUCCEEDED)
            .put("message", CommonUtil.getLocalizedMessage("wsmrest", null, msgKey, true, what));
    }

    /** Fails with the validation errors of the context, if it has any. */
    static void checkValid(IValidationContext ctx) throws WSMRestException {
        if (!ctx.getValidationErrors().isEmpty()) {
            // The exception carries all the errors, so a request with several bad items reports
            // them all at once.
            throw new WSMRestException(ctx.getValidationErrors());
        }
    }

    /** Whether the item has the values in the key fields; a null value matches any. */
    static boolean matches(JsonNode item, String[] keyFields, String... values) {
        // values must hold one entry per key field, in the same order.
        for (int i = 0; i < keyFields.length; i++) {
            // A stored item without the field never matches a non-null value.
            if (values[i] != null && !values[i].equals(text(item, keyFields[i]))) {
                return false;
            }
        }
        return true;
    }

    /** The items of the parent's array field that match the values. */
    static ArrayNode select(JsonNode parent, String field, String[] keyFields, String... values) {
        ArrayNode selected = JsonNodeFactory.instance.arrayNode();
        for (JsonNode item : parent.path(field)) {
            if (matches(item, keyFields, values)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The item of the parent's array field with exactly the values; WSM-27833 when there is none. */
    static ObjectNode find(JsonNode parent, String field, String[] keyFields, String what, String... values)
        throws WSMRestException {
        for (JsonNode item : parent.path(field)) {
            // This is an exact match: a null value matches only an item without that field. The
            // first such item is returned.
            if (hasKey(item, keyFields, values)) {
                return (ObjectNode) item;
            }
        }
        throw new WSMRestException("WSM-27833", new Object[] { what });
    }

    private static boolean hasKey(JsonNode item, String[] keyFields, String... values) {
        for (int i = 0; i < keyFields.length; i++) {
            if (!Objects.equals(values[i], text(item, keyFields[i]))) {
                return false;
            }
        }
        return true;
    }

    /** Removes the items that match the values; WSM-27833 when there is none. */
    static void remove(ObjectNode parent, String field, String[] keyFields, String what, String... values)
        throws WSMRestException {
        // This is checked first so nothing changes when none match.
        if (select(parent, field, keyFields, values).isEmpty()) {
            throw new WSMRestException("WSM-27833", new Object[] { what });
        }
        // A new array of the remaining items replaces the field.
        ArrayNode kept = JsonNodeFactory.instance.arrayNode();
        for (JsonNode item : parent.path(field)) {
            if (!matches(item, keyFields, values)) {
                kept.add(item);
            }
        }
        parent.set(field, kept);
    }

    /** The object in the parent's field; WSM-27833 when there is none. */
    static ObjectNode part(JsonNode parent, String field, String what) throws WSMRestException {
        // A field that holds anything but an object counts as missing.
        if (!parent.path(field).isObject()) {
            throw new WSMRestException("WSM-27833", new Object[] { what });
        }
        return (ObjectNode) parent.get(field);
    }

    /** Sets the object in the parent's field; WSM-27834 when there is one already. */
    static void addPart(ObjectNode parent, String field, JsonNode part, String what) throws WSMRestException {
        if (!part.isObject()) {
            throw new WSMRestException("WSM-27824", new Object[] { part });
        }
        // has is true for any value, JSON null included, so such a field also blocks adding.
        if (parent.has(field)) {
            throw new WSMRestException("WSM-27834", new Object[] { what });
        }
        parent.set(field, part);
    }

    /** Removes the object in the parent's field; WSM-27833 when there is none. */
    static void removePart(ObjectNode parent, String field, String what) throws WSMRestException {
        // This throws WSM-27833 when the field does not hold an object, so nothing is removed in
        // that case.
        part(parent, field, what);
        parent.remove(field);
    }

    /**
     * Adds the items to the parent's array field; WSM-27834 for a key that is there already.
     *
     * @return the keys of the items added
     */
    static List<String> addUnique(ObjectNode parent, String field, String[] keyFields, JsonNode items, String what)
        throws WSMRestException {
        // The field is created as an empty array when it is missing.
        ArrayNode array = parent.has(field) ? (ArrayNode) parent.get(field) : parent.putArray(field);
        List<String> added = new ArrayList<String>();
        for (JsonNode item : items) {
            String[] key = new String[keyFields.length];
            for (int i = 0; i < key.length; i++) {
                // A missing key field gives null, which is joined as "null" in the messages. For
                // example, type "audience" and value "svc1" give the key "audience svc1".
                key[i] = text(item, keyFields[i]);
            }
            // Items added earlier in this call are in the array too, so a key repeated within the
            // request fails. Items added before the failure stay only in the tree, since callers
            // write after this returns.
            for (JsonNode other : array) {
                if (hasKey(other, keyFields, key)) {
                    throw new WSMRestException("WSM-27834", new Object[] { what + " " + String.join(" ", key) });
                }
            }
            array.add(item);
            added.add(String.join(" ", key));
        }
        return added;
    }
}
