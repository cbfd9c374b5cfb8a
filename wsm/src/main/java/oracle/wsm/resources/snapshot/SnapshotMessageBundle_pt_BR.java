/*
 * Provides Brazilian Portuguese text for each SnapshotMessageID key through a static table whose
 * row order matches SnapshotMessageBundle, with the marker row first.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * The _pt_BR suffix follows Java resource-bundle naming for language plus country. Split texts
 * keep their separating space inside one piece, as in "de snapshot, " + "argumentos", which the
 * compiler folds to "de snapshot, argumentos".
 */
public class SnapshotMessageBundle_pt_BR extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "Durante a tentativa de obter o caminho do diretório de" + 
            " configuração do domínio, um erro foi encontrado."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "Durante a tentativa de criar o construtor de snapshot, " + 
            "argumentos inválidos foram informados."}, 
 {SNAPSHOT_CREATION_FAILED, "Durante a tentativa de criar o repositório de snapshot," + 
            " um erro foi encontrado."}, 
 {SNAPSHOT_REFRESH_FAILED, "Durante a tentativa de atualizar o repositório de " + 
            "snapshot, um erro foi encontrado."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "Durante a tentativa de extrair documentos do repositório " + 
            "de snapshot, um erro foi encontrado."}, 
 {SNAPSHOT_WRITE_FAILED, "Durante a tentativa de gravar documentos no repositório " + 
            "de snapshot, um erro foi encontrado."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "Durante a tentativa de excluir documentos do repositório " + 
            "de snapshot, um erro foi encontrado."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // No copy is taken; all callers receive this same static array.
    return CONTENTS;
  }
}
