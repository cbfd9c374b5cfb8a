package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Spanish bundle, selected by the "_es" suffix. Each key must match an ID in SnapshotMessageID; an
 * entry left out here falls back to the English text in the base bundle.
 */
public class SnapshotMessageBundle_es extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "Se ha producido un error al intentar obtener la ruta de" + 
            " acceso al directorio de configuración de dominios."}, 
 {"WSM-27302", "Se han transferido argumentos no válidos al intentar crear el creador de instantáneas."}, 
 {"WSM-27303", "Se ha producido un error al intentar crear el repositorio" + 
            " de instantáneas."}, 
 {"WSM-27304", "Se ha producido un error al intentar refrescar el " + 
            "repositorio de instantáneas."}, 
 {"WSM-27305", "Se ha producido un error al intentar recuperar documentos" + 
            " del repositorio de instantáneas."}, 
 {"WSM-27306", "Se ha producido un error al intentar escribir documentos" + 
            " en el repositorio de instantáneas."}, 
 {"WSM-27307", "Se ha producido un error al intentar suprimir documentos" + 
            " del repositorio de instantáneas."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array; callers must not alter its rows.
    return CONTENTS;
  }
}
