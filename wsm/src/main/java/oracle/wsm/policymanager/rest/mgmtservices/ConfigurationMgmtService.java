package oracle.wsm.policymanager.rest.mgmtservices;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import oracle.wsm.common.util.AppServerUtil;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.impl.ValidationContext;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.repositoryvalidator.ConfigurationRepositoryValidator;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.ConfigurationPropertyDTO;
import oracle.wsm.policymanager.rest.util.RestUtil;
import oracle.wsm.resmgmt.schema.PropertyDefinition;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;

/**
 * Management of the configuration properties of the domain contexts (ConfigurationResource). The
 * properties are those of the property definitions (property-definitions.xml beside
 * PropertyDefinition). A domain context, &lt;platform&gt;/&lt;domain&gt; (by default WLS and the domain of
 * the server: the folder name of its domain home, else base_domain), keeps the values it sets in its
 * configuration document of that name, the XML form of its Configuration, e.g.
 * <pre>
 * &lt;configuration xmlns="http://schemas.oracle.com/ws/2006/01/policy" name="WLS/base_domain"&gt;
 *   &lt;property xmlns=""&gt;&lt;category&gt;Agent&lt;/category&gt;&lt;name&gt;clock.skew&lt;/name&gt;&lt;values&gt;5000&lt;/values&gt;&lt;/property&gt;
 * &lt;/configuration&gt;
 * </pre>
 * A property that the document does not set has its default values.
 */
public class ConfigurationMgmtService {

    private static final String PROPERTIES = "properties";
    private static final String VALUES = "values";
    /**
     * A property is keyed by category and name together, so the same name may occur in two
     * categories.
     */
    private static final String[] KEY = { "category", "name" };

    /**
     * Loaded lazily and shared by all instances; access goes only through the synchronized
     * getDefinitions.
     */
    private static List<PropertyDefinition> definitions;

    /** The configuration document of a domain context: the properties it sets. */
    @JacksonXmlRootElement(namespace = PolicyConstants.ORAWSP_NAMESPACE, localName = "configuration")
    public static class Configuration {

        @JacksonXmlProperty(isAttribute = true)
        public String name;
        @JacksonXmlProperty(localName = "property")
        public List<ConfigurationPropertyDTO> properties;
    }

    private final IDocumentManager docManager = new DocumentManagerBean();

    /** The properties of the category and name (a null one matches any), with their values in the domain context. */
    public ArrayNode getPropertiesForDomainCtxByCategoryAndName(String platform, String domain, String category,
                                                                String name) throws WSMRestException {
        String context = getContext(platform, domain);
        ObjectNode configuration = readConfiguration(context);
        ArrayNode properties = JsonNodeFactory.instance.arrayNode();
        // The output follows the definitions, not the document. A stored property without a
        // definition is never listed, and every defined property is listed, with its defaults when
        // it is unset.
        for (PropertyDefinition definition : getDefinitions()) {
            if ((category == null || category.equals(definition.getCategory()))
                && (name == null || name.equals(definition.getName()))) {
                ArrayNode set = TrustMgmtService.select(configuration, PROPERTIES, KEY, definition.getCategory(),
                                                        definition.getName());
                ObjectNode property = properties.addObject().put(KEY[0], definition.getCategory())
                    .put(KEY[1], definition.getName());
                // Nothing is stored for it, so it gets the default values and source "default".
                if (set.isEmpty()) {
                    definition.getDefaultValues().forEach(property.putArray(VALUES)::add);
                    property.put("source", "default");
                } else {
                    // Only the first stored entry counts. Values that are missing or not an array
                    // show as an empty list.
                    JsonNode values = set.get(0).path(VALUES);
                    property.set(VALUES, values.isArray() ? values : property.arrayNode());
                    // For example, context WLS/base_domain gives source "/WLS/base_domain".
                    property.put("source", "/" + context);
                }
            }
        }
        return properties;
    }

    /** Sets the values of the properties in the domain context; a property without values reverts to its default. */
    public ObjectNode updateProperties(String platform, String domain, ArrayNode properties) throws WSMRestException {
        // Every property is checked against the definitions first. checkValid reports the errors
        // before the document is read or written.
        IValidationContext ctx = new ValidationContext();
        for (JsonNode property : properties) {
            new ConfigurationRepositoryValidator(docManager).validateConfigurationProperty(
                ctx, TrustMgmtService.text(property, KEY[0]), TrustMgmtService.text(property, KEY[1]),
                TrustMgmtService.texts(property, VALUES), getDefinitions());
        }
        TrustMgmtService.checkValid(ctx);
        String context = getContext(platform, domain);
        ObjectNode configuration = readConfiguration(context);
        List<String> names = new ArrayList<String>();
        for (JsonNode property : properties) {
            String category = TrustMgmtService.text(property, KEY[0]);
            String name = TrustMgmtService.text(property, KEY[1]);
            // Keeps every stored entry except those of this category and name, so the property
            // occurs at most once after the update.
            ArrayNode kept = JsonNodeFactory.instance.arrayNode();
            for (JsonNode set : configuration.path(PROPERTIES)) {
                if (!TrustMgmtService.matches(set, KEY, category, name)) {
                    kept.add(set);
                }
            }
            // Without a values key, the entry stays removed and the property reverts to its
            // default.
            if (property.has(VALUES)) {
                kept.addObject().put(KEY[0], category).put(KEY[1], name).set(VALUES, property.get(VALUES));
            }
            // Set for each property so that the next one filters the list already updated. A
            // property repeated in the request keeps its last values.
            configuration.set(PROPERTIES, kept);
            names.add(category + " " + name);
        }
        // The whole document is rewritten from the tree. Converting through Configuration gives
        // the XML its configuration root and property elements.
        TrustMgmtService.write(docManager, SearchConstants.DOCUMENT_TYPE_CONFIGURATION, Collections.singletonList(
            TrustMgmtService.toXml(RestUtil.convertObjectNodeToDTOObj(configuration, new TypeReference<Configuration>() {}))),
                               "WRITE_ALWAYS");
        return TrustMgmtService.status("WSM-27831", "configuration properties " + names + " of /" + context);
    }

    /** The domain context, platform/domain; that of the current domain for a missing part. */
    private static String getContext(String platform, String domain) {
        // For example, home /u01/domains/mydomain with no platform or domain gives WLS/mydomain.
        // With no home either, the context is WLS/base_domain.
        String home = AppServerUtil.getOWSMRepositoryHome();
        return (platform == null ? "WLS" : platform) + "/"
            + (domain != null ? domain : home == null ? "base_domain" : new File(home).getName());
    }

    /** The configuration document of the domain context as the JSON tree of its Configuration. */
    private ObjectNode readConfiguration(String context) throws WSMRestException {
        String criterion = new SearchCriterion(SearchConstants.DOCUMENT_TYPE_CONFIGURATION, context).getString();
        // A context without a document gets a new tree named after it, so the first update creates
        // the document.
        String document = TrustMgmtService.retrieve(docManager, criterion).get(criterion);
        return document == null ? JsonNodeFactory.instance.objectNode().put("name", context)
            : TrustMgmtService.toNode(document, Configuration.class);
    }

    /**
     * Synchronized so that concurrent first calls parse the file only once.
     */
    private static synchronized List<PropertyDefinition> getDefinitions() {
        if (definitions == null) {
            // Read beside PropertyDefinition. A read failure becomes an unchecked
            // IllegalStateException and leaves definitions null, so the next call tries again.
            try (InputStream stream = PropertyDefinition.class.getResourceAsStream("property-definitions.xml")) {
                definitions = TrustMgmtService.XML_MAPPER.readValue(stream, new TypeReference<List<PropertyDefinition>>() {});
            } catch (IOException e) {
                throw new IllegalStateException("property-definitions.xml cannot be read: " + e.getMessage(), e);
            }
        }
        return definitions;
    }
}
