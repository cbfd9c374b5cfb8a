/*
 * Supplies Italian text for the seven snapshot repository message keys as a static table, returned
 * unchanged from getContents after the marker row.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Each row pairs a SnapshotMessageID constant with its text. Split texts rely on the space kept at
 * a piece boundary, so "durante il tentativo di " + "creazione" becomes "durante il tentativo di
 * creazione". Dropping that space would merge the two words.
 */
public class SnapshotMessageBundle_it extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "Rilevato errore durante il tentativo di ottenere il percorso" + 
            " di directory di configurazione del dominio."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "Sono stati passati argomenti non validi durante il tentativo di " + 
            "creazione della costruzione guidata snapshot."}, 
 {SNAPSHOT_CREATION_FAILED, "Rilevato errore durante il tentativo di creazione del" + 
            " repository degli snapshot."}, 
 {SNAPSHOT_REFRESH_FAILED, "Rilevato errore durante il tentativo di aggiornamento del" + 
            " repository degli snapshot."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "Rilevato errore durante il tentativo di recupero dei" + 
            " documenti dal repository degli snapshot."}, 
 {SNAPSHOT_WRITE_FAILED, "Rilevato errore durante il tentativo di scrittura dei" + 
            " documenti nel repository degli snapshot."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "Rilevato errore durante il tentativo di eliminazione dei" + 
            " documenti dal repository degli snapshot."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // The same static array is returned on every call, so callers must treat it as read-only.
    return CONTENTS;
  }
}
