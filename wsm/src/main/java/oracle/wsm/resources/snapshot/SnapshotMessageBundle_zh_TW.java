/*
 * Holds Traditional Chinese text for every snapshot repository message key as single literals, in
 * the same row order as the base bundle.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * The _zh_TW suffix names the language and region under Java resource-bundle naming.
 */
public class SnapshotMessageBundle_zh_TW extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "嘗試取得網域組態目錄路徑時發生錯誤."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "嘗試建立快照產生器時, 傳送無效的引數."}, 
 {SNAPSHOT_CREATION_FAILED, "嘗試建立快照儲存區域時發生錯誤."}, 
 {SNAPSHOT_REFRESH_FAILED, "嘗試重新整理快照儲存區域時發生錯誤."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "嘗試從快照儲存區域擷取文件時發生錯誤."}, 
 {SNAPSHOT_WRITE_FAILED, "將文件寫入快照儲存區域時發生錯誤."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "嘗試刪除快照儲存區域中的文件時發生錯誤."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Each call yields this one static array, which callers must not modify.
    return CONTENTS;
  }
}
