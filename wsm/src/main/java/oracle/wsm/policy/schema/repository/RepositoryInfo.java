/*
 * Plain JAXB bean for the older repository information, marshalled field by field in the declared
 * order. It is written as a root only through the factory's repositoryInfo element.
 */
package oracle.wsm.policy.schema.repository;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The repository information of the older format ("lastupdate" document).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "repositoryVersion", "repositoryCreationTimestamp", "timestamp", "repositoryUID" })
public class RepositoryInfo {

    private String repositoryVersion;
    // A boxed Long, so it can be absent: null leaves the element out. The primitive timestamp
    // below always appears and defaults to 0.
    private Long repositoryCreationTimestamp;
    private long timestamp;
    // Field names are the element names, since access is by field with no renaming.
    private String repositoryUID;

    public String getRepositoryVersion() {
        return repositoryVersion;
    }

    public void setRepositoryVersion(String repositoryVersion) {
        this.repositoryVersion = repositoryVersion;
    }

    public Long getRepositoryCreationTimestamp() {
        return repositoryCreationTimestamp;
    }

    public void setRepositoryCreationTimestamp(Long repositoryCreationTimestamp) {
        this.repositoryCreationTimestamp = repositoryCreationTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRepositoryUID() {
        return repositoryUID;
    }

    public void setRepositoryUID(String repositoryUID) {
        this.repositoryUID = repositoryUID;
    }
}
