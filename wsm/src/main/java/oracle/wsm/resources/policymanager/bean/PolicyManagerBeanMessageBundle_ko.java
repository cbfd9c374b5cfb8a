/*
 * Supplies Korean-language text for the PolicyManager MBean as a two-column table of message keys
 * and messages, which the WsmMessageBundle base receives through getContents. Keys ending in _DESC
 * describe the MBean itself or one of its operations, and keys ending in _PARAM describe an
 * operation parameter. Entries are mostly grouped by prefix: IDM for writing, retrieving,
 * versioning and deleting documents; IAP for effective-policy calculation, attachTo expression and
 * resource pattern conversion, validation and WSDL policy compatibility; IUT for recording and
 * querying document usage and intents; IRI for repository properties such as write timestamps and
 * versioning support; and IUM for seeding, upgrading and resetting the repository. The class keeps
 * no state other than the static table, so calls need no particular order.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * <p><b><em>Korean</em><em>PolicyManager MBean message bundle.</em></b> 
 * <p>The message bundle for the PolicyManager MBean. Descriptions for each operation/parameter
 *    are provided below.
 * 
 */
public class PolicyManagerBeanMessageBundle_ko extends WsmMessageBundle
{

  /**
   * Overrides the WsmMessageBundle hook that supplies the message table. It does no work of its
   * own, so adding or changing a message means editing a row in contents, not this method.
   */
  @Override
  protected Object[][] getContents()
  {
    // Hands back the same static contents array on every call rather than a copy. All callers
    // therefore read one shared table, and any change to its rows would be seen by every later
    // lookup.
    return contents;
  }

  /**
   * Each row is a {key, value} pair. The first element is the lookup key and the second is the
   * Korean message, so every row must keep exactly two elements in that order. Lookups match the
   * exact key string, so keys must keep their current spelling, and only the second column holds
   * translated text. Values are kept verbatim, including leading or trailing spaces in a few
   * entries and the escaped quotes around custom in IDM_DOC_TYPE_PARAM. Two keys may share the
   * same text, as IDM_EXPR_DOC_PARAM and IDM_EXPR_DOCS_PARAM do, because each lookup resolves only
   * its own row. The final modifier fixes the array reference but not its rows.
   */
  static final Object[][] contents = {

      {"IDM_MBEAN_DESC", "정책 저장소의 콘텐츠를 관리하기 위한 document-type을 알 수 없는 API 모음입니다."},

      {"IDM_DELETE_DOCUMENTS_DESC", "저장소에서 하나 이상의 문서를 삭제합니다."}, {"IDM_DELETE_DOCUMENT_VERSION_DESC", "저장소에서 문서의 특정 버전을 삭제합니다."},
      {"IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", "단일 문서의 특정 버전을 저장소의 팁 버전으로 승격합니다."},
      {"IDM_RETRIEVE_DOCUMENT_NAMES_DESC", "하나 이상의 문서 이름에 대해 저장소를 질의합니다."},
      {"IDM_RETRIEVE_DOCUMENTS_DESC", "하나 이상의 문서를 검색합니다."},
      {"IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", "범위당 하나 이상의 문서를 검색합니다."}, {"IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", "하나 이상의 문서의 여러 버전을 검색합니다."},
      {"IDM_WRITE_DOCUMENTS_DESC", "하나 이상의 문서를 저장소에 씁니다."}, {"IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", "플래그별로 하나 이상의 문서 이름에 대해 저장소를 질의합니다."},
      {"IDM_DELETE_DOCUMENTS_FLAGS_DESC", "플래그별로 저장소에서 하나 이상의 문서를 삭제합니다."},

      {"IDM_EXPR_DOC_PARAM", "문서를 식별하는 검색 표현식입니다. "}, {"IDM_EXPR_DOCS_PARAM", "문서를 식별하는 검색 표현식입니다. "},
      {"IDM_EXPR_DOCS_MAP_PARAM", "범위와 해당 범위에 대한 문서를 식별하는 검색 표현식 사이의 매핑을 포함하는 맵입니다. "},
      {"IDM_VERSION_PARAM", "문서의 버전입니다."},
      {"IDM_FLAGS_PARAM", "반환할 데이터를 제어하는 플래그입니다. "},
      {"IDM_DOC_TYPE_PARAM",
       "문서 유형입니다. 널일 경우 루트 요소의 QName에서 유형이 파생됩니다. 인식할 수 없는 유형은 \"custom\" 유형으로 처리됩니다."},
      {"IDM_LIST_DOCS_PARAM", "쓰려는 문서입니다."},
      {"IDM_MODE_PARAM", "쓰기 모드"},
      {"IDM_USER_PARAM", "사용자 이름입니다."},

      {"IAP_RETRIEVE_POLICY_OVERRIDE_DESC", "제공된 컨텍스트 및 정책에 적용할 수 있는 구성 우선 적용 목록을 확인합니다."},
      {"IAP_MBEAN_DESC", "문서를 분석하고 정보 유형을 변환하거나, 미리 정의된 알고리즘에 따라 데이터를 처리하기 위한 API 모음입니다."},
      {"IAP_CALCULATE_EFFECTIVE_POLICIES_DESC",
       "정책 주제에 첨부되는 유효 정책 집합을 계산하고, 더 나아가 주제가 보안되고 적합한 구성이 있는지 여부를 나타냅니다."},
      {"IAP_CONVERT_EXPRESSION_STRFORM_DESC", "인수 값을 가진 함수 맵을 attachTo 표현식으로 변환합니다."},
      {"IAP_CONVERT_EXPRESSION_DESC", "attachTo 표현식을 구성요소 함수와 해당 인수로 변환합니다."},
      {"IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC", "리소스 패턴에 대한 용어 맵을 해당하는 문자열 형식으로 변환합니다."},
      {"IAP_CONVERT_RESOURCE_PATTERN_DESC", "리소스 패턴의 문자열 형식을 해당하는 용어 맵으로 변환합니다."},
      {"IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC", "리소스 패턴에 나타날 수 있는 각 용어에 대한 설명을 가져옵니다."},
      {"IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC",
       "외부 첨부를 지원하는 각 리소스 유형에 대해 appliesTo 표현식을 가져옵니다."},
      {"IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC", "각 리소스 유형에 대한 설명을 가져옵니다."},
      {"IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC",
       "외부 첨부를 지원하는 각 리소스 유형에 첨부할 수 있는 정책을 식별하는 표현식을 가져옵니다."},
      {"IAP_GET_RESOURCE_TYPE_TERMS_DESC", "각 리소스 유형에 대해 정렬된 용어 목록을 가져옵니다."},
      {"IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC", "제공된 리소스에 대해 지원되는 정책 범주 목록을 검색합니다."},
      {"IAP_VALIDATE_DOCUMENTS_DESC", "문서가 적합한지 여부를 결정합니다."},
      {"IAP_VALIDATE_POLICYUSAGES_DESC", "리소스에 첨부된 정책이 적합한지 여부를 결정합니다."},
      {"IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC",
       "서비스의 WSDL에서 지정된 포트에 첨부된 정책과 호환되는 클라이언트 정책을 검색합니다."},
      {"IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC",
       "서비스의 WSDL에서 지정된 포트에 첨부된 정책과 호환되는 클라이언트 정책을 검색합니다."},
      {"IAP_CHECK_COMPATIBILITY_DESC", "클라이언트 정책과 서비스 WSDL의 특정 포트에 첨부된 정책 간의 호환성을 확인합니다."},
      {"IAP_CONFIG_OVERRIDE_CONTEXT_PARAM", "제공된 정책에서 구성 우선 적용을 검색할 컨텍스트입니다."},
      {"IAP_POLICY_URI_PARAM", " 구성 우선 적용을 검색해야 하는 정책 URI입니다."},
      {"IAP_GENERATE_POLICIES_DESC", "서비스 WSDL의 특정 포트에 첨부된 정책에 해당하는 클라이언트 정책을 생성합니다."},
      {"IAP_POLICY_SUBJECT_MAP_PARAM", "정책 주제를 식별하는 용어 맵입니다."},
      {"IAP_DIRECT_ATTACHMENTS_PARAM", "정책 주제에 직접 첨부된 정책 목록입니다."},
      {"IAP_DIRECT_ATTACHMENTS_MAP_PARAM", "우선 적용 속성에 반하여 정책 주제에 직접 첨부된 정책 맵입니다."},
      {"IAP_POLICY_SUBJECT_STRING_PARAM", "정책 주제를 식별하는 리소스 패턴의 문자열 형식입니다."}, {"IAP_TERMS_PARAM", "리소스 패턴에 대한 용어 맵입니다."},
      {"IAP_RESOURCE_PATTERN_PARAM", "리소스 패턴의 문자열 형식입니다."}, {"IAP_DOCUMENT_PARAM", "검증할 문서입니다."},
      {"IAP_EXTERNAL_ONLY_PARAM",
       "외부 첨부를 지원하는 리소스 유형에 해당하는 요소로만 결과를 제한합니다."},
      {"IAP_FUNCTIONS_PARAM", "변환할 함수 맵입니다."}, {"IAP_EXPRESSION_PARAM", "변환할 attachTo 표현식입니다."},
      {"IAP_POLICYUSAGE_MAP_PARAM", "리소스 패턴의 문자열 형식 맵과 리소스 패턴에 첨부된 정책 URI 목록입니다."},
      {"IAP_WSDL_DEFINITION_STRING_PARAM", "WSDL의 XML 표현입니다."},
      {"IAP_WSDL_URL_STRING_PARAM", "http:// 또는 file://을 포함하는 WSDL의 URL"},
      {"IAP_SERVICEQNAME_STRING_PARAM", "WSDL 서비스 QName입니다."},
      {"IAP_PORTNAME_STRING_PARAM", "WSDL 서비스 포트 이름입니다."},
      {"IAP_POLICYSET_STRING_PARAM", "연결된 정책 목록을 포함하는 정책 집합입니다."},
      {"IAP_POLICYURI_LIST_PARAM", "정책 주체에 첨부된 정책 URI 목록입니다."},

      {"IUT_MBEAN_DESC", "리소스에서 사용되는 문서와 충족되는 인텐트를 추적하기 위한 API 모음입니다."},
      {"IUT_PURGE_USAGE_DESC", "정책 사용 문서의 비우기 사용입니다."},
      {"IUT_RECORD_USAGE_DOC_DESC", "다른 문서에 의한 하나 이상의 문서의 레코드 사용입니다."},
      {"IUT_RECORD_USAGE_PS_DESC", "정책 주제에 의한 하나 이상의 문서의 레코드 사용입니다."},
      {"IUT_RETRIEVE_DOCUMENTS_USED_DESC", "정책 주제에서 사용되는 문서를 검색합니다."},
      {"IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", "정책 주제에서 사용되는 상태에 대해 문서를 포함하는 맵을 검색합니다."},
      {"IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", "문서를 사용하고 있는 리소스를 검색합니다."},
      {"IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", "상태에 대해 문서를 사용하고 있는 리소스를 검색합니다."},
      {"IUT_RETRIEVE_PROVIDED_INTENTS_DESC", "정책 주제에 첨부된 정책에서 제공한 인텐트를 확인합니다."},
      {"IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", "보안되지 않은 정책 주제 집합을 검색합니다."},
      {"IUT_DOCS_PARAM", "다른 문서에서 사용되는 문서를 식별하는 표현식입니다."},
      {"IUT_EXPR_DOCS_PARAM", "다른 문서를 사용하고 있는 문서를 식별하는 표현식입니다. 널 또는 빈 문자열은 이 문서가 다른 문서를 사용하고 있지 않음을 나타내므로 문서의 모든 레코드를 제거해야 합니다."},
      {"IUT_POLSUB_PARAM", "문서를 사용하고 있는 정책 주제를 식별하는 리소스 패턴입니다."},
      {"IUT_EXPR_PS_PARAM", "정책 주제에서 사용되는 문서를 식별하는 표현식입니다. 널 또는 빈 문자열은 정책 주제에서 사용되는 문서가 없음을 나타내므로 정책 주제의 모든 레코드를 제거해야 합니다."},
      {"IUT_EXPR_MAP_PS_PARAM", "정책 주제 상태(사용으로 설정/사용 안함으로 설정/알 수 없음)와 해당 주체에서 사용되는 문서 간 매핑을 포함하는 맵입니다. 널 맵 또는 키는 정책 주제에서 사용되는 문서가 없음을 나타내므로 정책 주제의 모든 레코드를 제거해야 합니다."},
      {"IUT_POLSUB_MAP_PARAM", " 정책 주제를 식별하는 용어 맵입니다."},
      {"IUT_DOCS_RES_PARAM", "리소스에서 사용되는 문서를 식별하는 표현식입니다."},
      {"IUT_INTENTS_PARAM", "이 정책 주제에 첨부된 정책에서 제공한 인텐트 QName 집합입니다."},
      {"IRI_MBEAN_DESC", "저장소의 속성을 가져올 메소드 집합입니다."},
      {"IRI_GET_WRITE_TIMESTAMP_DESC", "마지막으로 저장소에 쓰기가 수행된 시간을 나타내는 시간 기록을 가져옵니다."},
      {"IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", "백엔드 저장소가 단일 트랜잭션 내의 여러 문서의 생성, 수정 또는 삭제를 지원하는지 여부를 결정합니다."},
      {"IRI_IS_VERSIONING_SUPPORTED_DESC", "백엔드 저장소가 문서 버전 지정을 지원하는지 여부를 결정합니다."},
      {"IRI_GET_REPOS_UID_DESC", "Oracle WSM 저장소에 대한 고유 식별자를 가져옵니다."},
      {"IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC",
       "테넌트별로 마지막으로 저장소에 쓰기가 수행된 시간을 나타내는 시간 기록을 가져옵니다."},
      {"IRI_GET_PM_MODE_DESC", "Oracle WSM 저장소에 대한 PM 애플리케이션 모드를 가져옵니다."},
      {"IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", "Oracle WSM 저장소의 인스턴스 활성화를 나타내는 서비스 인스턴스 상태를 가져옵니다."},
      {"IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", "범위 집합입니다."},
      {"IUM_MBEAN_DESC", "사용자가 OWSM 저장소를 관리할 수 있도록 문서를 업그레이드하기 위한 API 모음입니다."},
      {"IUM_IS_SEEDED_DESC", "이 API는 저장소의 상태를 나타내고, 여기서 사용자는 저장소를 시드해야 하는지 여부를 결정할 수 있습니다."},
      {"IUM_UPGRADE_WSM_REPOSITORY_DESC", "마지막 설치된 릴리스 이후 새로 도입된 문서를 추가할 수 있도록 OWSM 저장소를 업그레이드합니다."},
      {"IUM_RESET_WSM_REPOSITORY_DESC", "OWSM 저장소 안의 모든 문서를 제거하고 현재 릴리스와 함께 제공된 최신 버전을 다시 추가하여 저장소를 재설정합니다."},
      {"IUM_SEED_WSM_REPOSITORY_DESC", "wsm-seed-policies.jar에 있는 문서를 추가하여 OWSM 저장소를 시드합니다. 이 메소드는 wsm-pm 애플리케이션이 시작할 때 한 번 호출되고 OWSM 저장소가 아직 시드되지 않은 경우 시드 작업을 수행합니다(이미 시드된 경우 돌아가기)."},
      {"IUT_MARK_AS_SEEDED_DESC", "이 API에서 사용자는 실제로 wsm-seed-policies.jar에 있는 문서를 시드하지 않고도, 저장소를 시드됨으로 명시적으로 표시할 수 있습니다."},
      {"IUM_DELETE_PARTITION_PARAM",
       "true로 설정된 경우 WSM 분할 영역의 모든 문서가 삭제됩니다. 여기에는 사용자가 생성한 사용자정의 문서가 포함됩니다. false로 설정된 경우 오라클에서 제공한 문서만 제거됩니다."},
      {"IUM_LABEL_PARAM", "저장소를 시드하는 데 사용되는 제품 레이블입니다."}};
}
