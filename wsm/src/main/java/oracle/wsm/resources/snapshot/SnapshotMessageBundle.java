/*
 * Supplies the default-language text for the snapshot repository's error messages as one static
 * table of key and message pairs, exposed through getContents.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Implementing SnapshotMessageID lets the table use the WSM-273xx keys without qualification, and
 * each of the interface's seven constants has a row here after the OJDL_MARKER_CONTENTS row.
 */
public class SnapshotMessageBundle extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "While trying to get domain configuration directory path," + 
            " encountered error."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "While trying to create snapshot builder, invalid arguments were passed."}, 
 {SNAPSHOT_CREATION_FAILED, "While trying to create snapshot repository, encounter error."}, 
 {SNAPSHOT_REFRESH_FAILED, "While trying to refresh snapshot repository, encounter " + 
            "error."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "While trying to fetch documents from snapshot repository" + 
            ", encounter error."}, 
 {SNAPSHOT_WRITE_FAILED, "While trying to write documents into snapshot repository" + 
            ", encounter error."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "While trying to delete documents from snapshot repository" + 
            ", encounter error."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array itself, not a copy, so callers must not change its entries.
    return CONTENTS;
  }
}
