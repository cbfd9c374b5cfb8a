package oracle.wsm.policy.schema.contribution;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What an artifact jar seeded into the repository: the jar (&lt;component&gt;/&lt;jar&gt;), the
 * release version and the highest release ID of its documents there, when it was written, and
 * the label of the seeded view (the repository's seed label).
 */
@XmlRootElement(name = "contribution")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "jarName", "releaseVersion", "highestReleaseID", "timestamp", "viewlabel" })
public class Contribution {

    // With FIELD access the field names are the element names, so renaming a field changes the
    // document. propOrder fixes the order they are written in.
    private String jarName;
    private String releaseVersion;
    // Primitive, so it is always written and reads as 0 when the element is absent.
    private long highestReleaseID;
    private long timestamp;
    // Written as the element viewlabel, all lower case.
    private String viewlabel;

    public String getJarName() {
        return jarName;
    }

    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    /** 0 for a jar never seeded. */
    public long getHighestReleaseID() {
        return highestReleaseID;
    }

    public void setHighestReleaseID(long highestReleaseID) {
        this.highestReleaseID = highestReleaseID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getViewlabel() {
        return viewlabel;
    }

    public void setViewlabel(String viewlabel) {
        this.viewlabel = viewlabel;
    }
}
