package oracle.wsm.policymanager;

import java.io.Serializable;
import java.util.Map;

/**
 * Attribute values that the policies searched for must all have (AND map) or of which they must
 * have one (OR map); the AND map is used when both are given.
 */
public class SearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<IQueryService.Attributes, String> andMap;
    private final Map<IQueryService.Attributes, String> orMap;

    public SearchCriteria(Map<IQueryService.Attributes, String> andMap, Map<IQueryService.Attributes, String> orMap) {
        // Both maps are kept by reference, so later changes by the caller show through the
        // getters. Either map may be null.
        this.andMap = andMap;
        this.orMap = orMap;
    }

    public Map<IQueryService.Attributes, String> getAndMap() {
        return andMap;
    }

    public Map<IQueryService.Attributes, String> getOrMap() {
        return orMap;
    }
}
