package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * German bundle, picked up by the "_de" suffix under ResourceBundle naming. Keep its keys in step
 * with the base bundle so every message ID resolves in this locale.
 */
public class SnapshotMessageBundle_de extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "Fehler beim Versuch, den Verzeichnispfad der Domainkonfiguration abzurufen."}, 
 {"WSM-27302", "Beim Versuch, Snapshot-Builder zu erstellen, wurden ungültige Argumente übergeben."}, 
 {"WSM-27303", "Fehler beim Versuch, das Snapshot Repository zu erstellen."}, 
 {"WSM-27304", "Fehler beim Versuch, das Snapshot Repository zu aktualisieren."}, 
 {"WSM-27305", "Fehler beim Versuch, Dokumente aus dem Snapshot Repository abzurufen."}, 
 {"WSM-27306", "Fehler beim Versuch, Dokumente in das Snapshot Repository zu schreiben."}, 
 {"WSM-27307", "Fehler beim Versuch, Dokumente aus dem Snapshot Repository zu löschen."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array without copying it.
    return CONTENTS;
  }
}
