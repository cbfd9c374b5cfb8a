package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Japanese bundle, selected by the "_ja" suffix. The same seven keys as the base bundle must stay
 * present here.
 */
public class SnapshotMessageBundle_ja extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "ドメイン構成ディレクトリ・パスの取得中に、エラーが発生しました。"}, 
 {"WSM-27302", "スナップショット・ビルダーの作成中に、無効な引数が渡されました。"}, 
 {"WSM-27303", "スナップショット・リポジトリの作成中に、エラーが発生しました。"}, 
 {"WSM-27304", "スナップショット・リポジトリのリフレッシュ中に、エラーが発生しました。"}, 
 {"WSM-27305", "スナップショット・リポジトリからのドキュメントのフェッチ中に、エラーが発生しました。"}, 
 {"WSM-27306", "スナップショット・リポジトリへのドキュメントの書込み中に、エラーが発生しました。"}, 
 {"WSM-27307", "スナップショット・リポジトリからのドキュメントの削除中に、エラーが発生しました。"} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array without copying it.
    return CONTENTS;
  }
}
