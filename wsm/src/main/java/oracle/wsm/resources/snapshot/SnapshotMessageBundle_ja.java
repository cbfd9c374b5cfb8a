/*
 * Holds Japanese text for every snapshot repository message key, in the same row order as the base
 * bundle, starting with the OJDL_MARKER_CONTENTS row.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Each message is a single literal, so no concatenation spacing applies; the keys come unqualified
 * from SnapshotMessageID.
 */
public class SnapshotMessageBundle_ja extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "ドメイン構成ディレクトリ・パスの取得中に、エラーが発生しました。"}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "スナップショット・ビルダーの作成中に、無効な引数が渡されました。"}, 
 {SNAPSHOT_CREATION_FAILED, "スナップショット・リポジトリの作成中に、エラーが発生しました。"}, 
 {SNAPSHOT_REFRESH_FAILED, "スナップショット・リポジトリのリフレッシュ中に、エラーが発生しました。"}, 
 {SNAPSHOT_RETRIEVE_FAILED, "スナップショット・リポジトリからのドキュメントのフェッチ中に、エラーが発生しました。"}, 
 {SNAPSHOT_WRITE_FAILED, "スナップショット・リポジトリへのドキュメントの書込み中に、エラーが発生しました。"}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "スナップショット・リポジトリからのドキュメントの削除中に、エラーが発生しました。"} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Hands back the one shared static array rather than a copy.
    return CONTENTS;
  }
}
