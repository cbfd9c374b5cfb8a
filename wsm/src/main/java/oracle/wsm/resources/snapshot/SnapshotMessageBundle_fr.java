/*
 * Provides French text for each snapshot repository message key through one static table. Its keys
 * and row order match SnapshotMessageBundle, with the OJDL_MARKER_CONTENTS row first.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Some texts are built from up to three literals with +, and the compiler joins them into one
 * constant. Spacing sits on the piece boundaries: "tentative" + " d'actualisation" gives
 * "tentative d'actualisation".
 */
public class SnapshotMessageBundle_fr extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "Une erreur est survenue lors de la tentative d'obtention" + 
            " du chemin du répertoire de configuration de domaine."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "Les arguments transmis n'étaient pas valides lors de la tentative de création du générateur de clichés."}, 
 {SNAPSHOT_CREATION_FAILED, "Une erreur est survenue lors de la tentative de création" + 
            " du référentiel de clichés."}, 
 {SNAPSHOT_REFRESH_FAILED, "Une erreur est survenue lors de la tentative" + 
            " d'actualisation du référentiel de clichés."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "Une erreur est survenue lors de la tentative" + 
            " d'extraction des documents à partir du référentiel de " + 
            "clichés."}, 
 {SNAPSHOT_WRITE_FAILED, "Une erreur est survenue lors de la tentative" + 
            " d'écriture des documents dans le référentiel de clichés."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "Une erreur est survenue lors de la tentative de" + 
            " suppression des documents dans le référentiel de clichés."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // No defensive copy is made; the static table itself goes to the caller.
    return CONTENTS;
  }
}
