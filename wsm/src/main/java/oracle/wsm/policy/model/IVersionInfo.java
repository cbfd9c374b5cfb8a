package oracle.wsm.policy.model;

/**
 * One version of a repository document.
 */
public interface IVersionInfo {

    String getCreator();

    /**
     * Policy parses it from orawsp:versionNumber, which must hold a number.
     */
    long getVersion();

    /** The time the version was written, in milliseconds. */
    Long getDate();
}
