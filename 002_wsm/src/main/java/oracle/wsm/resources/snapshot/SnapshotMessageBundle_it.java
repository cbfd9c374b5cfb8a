package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Italian bundle, selected by the "_it" suffix. Split literals rely on the leading or trailing
 * space in each fragment, so when editing keep exactly one space at every join.
 */
public class SnapshotMessageBundle_it extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "Rilevato errore durante il tentativo di ottenere il percorso" + 
            " di directory di configurazione del dominio."}, 
 {"WSM-27302", "Sono stati passati argomenti non validi durante il tentativo di " + 
            "creazione della costruzione guidata snapshot."}, 
 {"WSM-27303", "Rilevato errore durante il tentativo di creazione del" + 
            " repository degli snapshot."}, 
 {"WSM-27304", "Rilevato errore durante il tentativo di aggiornamento del" + 
            " repository degli snapshot."}, 
 {"WSM-27305", "Rilevato errore durante il tentativo di recupero dei" + 
            " documenti dal repository degli snapshot."}, 
 {"WSM-27306", "Rilevato errore durante il tentativo di scrittura dei" + 
            " documenti nel repository degli snapshot."}, 
 {"WSM-27307", "Rilevato errore durante il tentativo di eliminazione dei" + 
            " documenti dal repository degli snapshot."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array; callers must not alter its rows.
    return CONTENTS;
  }
}
