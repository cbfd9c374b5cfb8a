package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * French bundle, selected by the "_fr" suffix. Long messages are split into concatenated literals
 * only for line length; the joined text must keep the spaces at the split points.
 */
public class SnapshotMessageBundle_fr extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "Une erreur est survenue lors de la tentative d'obtention" + 
            " du chemin du répertoire de configuration de domaine."}, 
 {"WSM-27302", "Les arguments transmis n'étaient pas valides lors de la tentative de création du générateur de clichés."}, 
 {"WSM-27303", "Une erreur est survenue lors de la tentative de création" + 
            " du référentiel de clichés."}, 
 {"WSM-27304", "Une erreur est survenue lors de la tentative" + 
            " d'actualisation du référentiel de clichés."}, 
 {"WSM-27305", "Une erreur est survenue lors de la tentative" + 
            " d'extraction des documents à partir du référentiel de " + 
            "clichés."}, 
 {"WSM-27306", "Une erreur est survenue lors de la tentative" + 
            " d'écriture des documents dans le référentiel de clichés."}, 
 {"WSM-27307", "Une erreur est survenue lors de la tentative de" + 
            " suppression des documents dans le référentiel de clichés."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array; callers must not alter its rows.
    return CONTENTS;
  }
}
