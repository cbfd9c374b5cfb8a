/*
 * Holds German text for the seven snapshot repository message keys, in the same row order as
 * SnapshotMessageBundle, and hands the table out through getContents.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * The _de suffix follows the Java resource-bundle locale naming for the base
 * SnapshotMessageBundle; the first row is the OJDL_MARKER_CONTENTS entry inherited through
 * WsmMessageBundle.
 */
public class SnapshotMessageBundle_de extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "Fehler beim Versuch, den Verzeichnispfad der Domainkonfiguration abzurufen."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "Beim Versuch, Snapshot-Builder zu erstellen, wurden ungültige Argumente übergeben."}, 
 {SNAPSHOT_CREATION_FAILED, "Fehler beim Versuch, das Snapshot Repository zu erstellen."}, 
 {SNAPSHOT_REFRESH_FAILED, "Fehler beim Versuch, das Snapshot Repository zu aktualisieren."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "Fehler beim Versuch, Dokumente aus dem Snapshot Repository abzurufen."}, 
 {SNAPSHOT_WRITE_FAILED, "Fehler beim Versuch, Dokumente in das Snapshot Repository zu schreiben."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "Fehler beim Versuch, Dokumente aus dem Snapshot Repository zu löschen."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Every call yields the same array instance, so all callers share one table.
    return CONTENTS;
  }
}
