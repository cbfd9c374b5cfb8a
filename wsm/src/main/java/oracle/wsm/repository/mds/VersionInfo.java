/*
 * Holds one version of a repository document: its creator, its version number and its time, the
 * last of which the store-backed document also gives as its timestamp. Objects are immutable and
 * equal only when all three fields are equal, with the creator allowed to be null.
 */
package oracle.wsm.repository.mds;

import java.util.Objects;

import oracle.wsm.policy.model.IVersionInfo;

/**
 * One version of a repository document.
 */
public class VersionInfo implements IVersionInfo {

    private final String creator;
    private final long version;
    private final long date;

    public VersionInfo(String creator, long version, long date) {
        this.creator = creator;
        this.version = version;
        this.date = date;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public Long getDate() {
        // Boxed from the primitive field, so it is never null here.
        return date;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VersionInfo && version == ((VersionInfo) other).version
            && date == ((VersionInfo) other).date && Objects.equals(creator, ((VersionInfo) other).creator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(creator, version, date);
    }

    @Override
    public String toString() {
        return "version " + version + " by " + creator + " at " + date;
    }
}
