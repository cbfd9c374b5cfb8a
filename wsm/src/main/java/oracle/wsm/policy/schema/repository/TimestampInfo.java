/*
 * JAXB root element timestampInfo, holding the repository's UID, its creation and last update
 * times, and the query mappings. The writer turns it into text through write(TimestampInfo).
 */
package oracle.wsm.policy.schema.repository;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The repository's UID, creation and last update times, and the documents that queries found.
 */
@XmlRootElement(name = "timestampInfo")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "creationTimestamp", "lastUpdateTimestamp", "repositoryUID", "queryMappings" })
public class TimestampInfo {

    // Nullable, so an unset creation time writes no element. lastUpdateTimestamp is primitive and
    // is always written, as 0 when unset.
    private Long creationTimestamp;
    private long lastUpdateTimestamp;
    private String repositoryUID;
    private List<QueriesToCriteriaMapping> queryMappings;

    public Long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public String getRepositoryUID() {
        return repositoryUID;
    }

    public void setRepositoryUID(String repositoryUID) {
        this.repositoryUID = repositoryUID;
    }

    /** The live list of mappings. */
    public List<QueriesToCriteriaMapping> getQueryMappings() {
        // Created on first access so callers can add to the returned list directly. A list never
        // created marshals as no mapping elements.
        if (queryMappings == null) {
            queryMappings = new ArrayList<QueriesToCriteriaMapping>();
        }
        return queryMappings;
    }
}
