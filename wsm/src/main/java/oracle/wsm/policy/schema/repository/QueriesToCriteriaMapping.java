package oracle.wsm.policy.schema.repository;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A search query and the names of the documents it found.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "searchQuery", "criterion" })
public class QueriesToCriteriaMapping {

    // propOrder writes the query before the document names.
    private String searchQuery;
    // Null until first read through the getter, which never returns null; to callers an absent
    // list looks empty.
    private List<String> criterion;

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /** The live list of document names. */
    public List<String> getCriterion() {
        if (criterion == null) {
            criterion = new ArrayList<String>();
        }
        return criterion;
    }
}
