/*
 * Supplies Spanish text for the snapshot repository messages as a static table of key and text
 * rows, with one row per SnapshotMessageID constant after the marker row.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Several messages are split across literals joined by +, which the compiler folds into one
 * constant string. The space at the start or end of each piece is the only separator, so "la ruta
 * de" + " acceso" yields "la ruta de acceso".
 */
public class SnapshotMessageBundle_es extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "Se ha producido un error al intentar obtener la ruta de" + 
            " acceso al directorio de configuración de dominios."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "Se han transferido argumentos no válidos al intentar crear el creador de instantáneas."}, 
 {SNAPSHOT_CREATION_FAILED, "Se ha producido un error al intentar crear el repositorio" + 
            " de instantáneas."}, 
 {SNAPSHOT_REFRESH_FAILED, "Se ha producido un error al intentar refrescar el " + 
            "repositorio de instantáneas."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "Se ha producido un error al intentar recuperar documentos" + 
            " del repositorio de instantáneas."}, 
 {SNAPSHOT_WRITE_FAILED, "Se ha producido un error al intentar escribir documentos" + 
            " en el repositorio de instantáneas."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "Se ha producido un error al intentar suprimir documentos" + 
            " del repositorio de instantáneas."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared array itself, so a change to an entry would be seen by every later caller
    // of getContents.
    return CONTENTS;
  }
}
