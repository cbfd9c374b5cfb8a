package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Traditional Chinese bundle, selected by the "_zh_TW" suffix. Its keys must match the base
 * bundle's keys exactly.
 */
public class SnapshotMessageBundle_zh_TW extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "嘗試取得網域組態目錄路徑時發生錯誤."}, 
 {"WSM-27302", "嘗試建立快照產生器時, 傳送無效的引數."}, 
 {"WSM-27303", "嘗試建立快照儲存區域時發生錯誤."}, 
 {"WSM-27304", "嘗試重新整理快照儲存區域時發生錯誤."}, 
 {"WSM-27305", "嘗試從快照儲存區域擷取文件時發生錯誤."}, 
 {"WSM-27306", "將文件寫入快照儲存區域時發生錯誤."}, 
 {"WSM-27307", "嘗試刪除快照儲存區域中的文件時發生錯誤."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array without copying it.
    return CONTENTS;
  }
}
