/*
 * Supplies Korean text for the snapshot repository messages as one static key and text table, read
 * through getContents.
 */
package oracle.wsm.resources.snapshot;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Most texts are split into two literals; the leading space in " 발생했습니다." is what separates it
 * from the preceding "오류가" once the compiler joins them into one constant.
 */
public class SnapshotMessageBundle_ko extends WsmMessageBundle implements
    SnapshotMessageID {
  /** Messages contents */
  static final Object[][] CONTENTS =
    new Object[][] { 
 OJDL_MARKER_CONTENTS,
 {SNAPSHOT_REPO_INCORRECT_PATH, "도메인 구성 디렉토리 경로를 가져오려고 시도하는 중 오류가" + 
            " 발생했습니다."}, 
 {SNAPSHOT_INCORRECT_ARGUMENT, "스냅샷 작성기를 생성하려고 시도하는 중 부적합한" + 
            " 인수가 전달되었습니다."}, 
 {SNAPSHOT_CREATION_FAILED, "스냅샷 저장소를 생성하려고 시도하는 중 오류가" + 
            " 발생했습니다."}, 
 {SNAPSHOT_REFRESH_FAILED, "스냅샷 저장소를 새로고침하려고 시도하는 중 오류가" + 
            " 발생했습니다."}, 
 {SNAPSHOT_RETRIEVE_FAILED, "스냅샷 저장소에서 문서를 인출하려고 시도하는 중 오류가" + 
            " 발생했습니다."}, 
 {SNAPSHOT_WRITE_FAILED, "문서를 스냅샷 저장소에 쓰려고 시도하는 중 오류가" + 
            " 발생했습니다."}, 
 {SNAPSHOT_DOC_DELETE_FAILED, "스냅샷 저장소에서 문서를 삭제하려고 시도하는 중 오류가" + 
            " 발생했습니다."} 
 };

  /**
   * Gets the contents.
   */
  protected Object[][] getContents() {
    // Returns the static table itself, which every caller shares, so its entries must not be
    // changed.
    return CONTENTS;
  }
}
