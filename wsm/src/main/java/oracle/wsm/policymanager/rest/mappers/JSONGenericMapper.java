package oracle.wsm.policymanager.rest.mappers;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

/**
 * Shapes service results as the JSON of the REST DTOs.
 */
public class JSONGenericMapper {

    /** The policy sets by name, each with each of its sources: [{"name":...,"source":...}], by name. */
    public static ArrayNode mapPolsetNameListToJSONArray(Map<String, Set<String>> nameToSources) {
        ArrayNode policySets = JsonNodeFactory.instance.arrayNode();
        // The TreeMap copy sorts the entries by name, whatever the order of the input map. A name
        // gives one element per source, and a name with no sources gives none.
        for (Map.Entry<String, Set<String>> policySet : new TreeMap<String, Set<String>>(nameToSources).entrySet()) {
            for (String source : policySet.getValue()) {
                policySets.addObject().put("name", policySet.getKey()).put("source", source);
            }
        }
        return policySets;
    }
}
