package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Default message bundle used when no locale-specific subclass matches. Keys must equal the string
 * constants in SnapshotMessageID; a key present here but missing from a localized bundle falls
 * back to this English text through the standard ResourceBundle parent chain.
 */
public class SnapshotMessageBundle extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "While trying to get domain configuration directory path," + 
            " encountered error."}, 
 {"WSM-27302", "While trying to create snapshot builder, invalid arguments were passed."}, 
 {"WSM-27303", "While trying to create snapshot repository, encounter error."}, 
 {"WSM-27304", "While trying to refresh snapshot repository, encounter " + 
            "error."}, 
 {"WSM-27305", "While trying to fetch documents from snapshot repository" + 
            ", encounter error."}, 
 {"WSM-27306", "While trying to write documents into snapshot repository" + 
            ", encounter error."}, 
 {"WSM-27307", "While trying to delete documents from snapshot repository" + 
            ", encounter error."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array itself, so callers must not modify it.
    return CONTENTS;
  }
}
