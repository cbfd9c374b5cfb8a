/*
 * Holds Simplified Chinese text for the seven snapshot repository message keys, one single-literal
 * row each after the OJDL_MARKER_CONTENTS row.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * The _zh_CN suffix pairs the language with the country in Java resource-bundle naming.
 */
public class SnapshotMessageBundle_zh_CN extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "尝试获取域配置目录路径时出错。"}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "尝试创建快照构建器时传递了无效的参数。"}, 
 {SNAPSHOT_CREATION_FAILED, "尝试创建快照资料档案库时出错。"}, 
 {SNAPSHOT_REFRESH_FAILED, "尝试刷新快照资料档案库时出错。"}, 
 {SNAPSHOT_RETRIEVE_FAILED, "尝试从快照资料档案库提取文档时出错。"}, 
 {SNAPSHOT_WRITE_FAILED, "尝试将文档写入到快照资料档案库时出错。"}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "尝试从快照资料档案库删除文档时出错。"} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static table, not a copy.
    return CONTENTS;
  }
}
