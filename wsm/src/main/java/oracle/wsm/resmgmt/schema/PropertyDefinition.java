package oracle.wsm.resmgmt.schema;

import java.util.List;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

/**
 * The definition of a configuration property: its category, name, type ("integer", "boolean" or
 * "string") and default values. The definitions ship in property-definitions.xml beside this class,
 * {@code <propertyDefinitions><propertyDefinition category="..." name="..." type="..."><defaultValue>...</defaultValue>...}.
 */
public class PropertyDefinition {

    /**
     * Category, name and type come from attributes of the propertyDefinition element, not from its
     * child elements.
     */
    @JacksonXmlProperty(isAttribute = true)
    private String category;

    @JacksonXmlProperty(isAttribute = true)
    private String name;

    @JacksonXmlProperty(isAttribute = true)
    private String type;

    /**
     * With wrapping off, each repeated defaultValue element adds one entry in document order, and
     * no enclosing list element is expected in the XML.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "defaultValue")
    private List<String> defaultValues;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }
}
