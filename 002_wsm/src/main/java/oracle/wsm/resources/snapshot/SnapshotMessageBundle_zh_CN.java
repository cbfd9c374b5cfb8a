package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Simplified Chinese bundle, selected by the "_zh_CN" suffix. Its keys must match the base
 * bundle's keys exactly.
 */
public class SnapshotMessageBundle_zh_CN extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {"WSM-27301", "尝试获取域配置目录路径时出错。"}, 
 {"WSM-27302", "尝试创建快照构建器时传递了无效的参数。"}, 
 {"WSM-27303", "尝试创建快照资料档案库时出错。"}, 
 {"WSM-27304", "尝试刷新快照资料档案库时出错。"}, 
 {"WSM-27305", "尝试从快照资料档案库提取文档时出错。"}, 
 {"WSM-27306", "尝试将文档写入到快照资料档案库时出错。"}, 
 {"WSM-27307", "尝试从快照资料档案库删除文档时出错。"} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the shared static array without copying it.
    return CONTENTS;
  }
}
