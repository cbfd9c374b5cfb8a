/*
 * Supplies Traditional Chinese (Taiwan) text for the descriptions of management-bean operations
 * and their parameters, each looked up by a fixed key. One static table of key/message pairs holds
 * all the text, and the only override, getContents, hands that table to the base class
 * WsmMessageBundle. Nothing is computed at run time: all messages are literal strings. The class
 * has no instance fields, so every instance exposes the same messages.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * The _zh_TW suffix follows the java.util.ResourceBundle naming pattern of base name, then
 * language, then country, so a loader using that pattern matches this class for the zh_TW locale.
 * A key added only here is available only for this locale.
 */
public class PolicyManagerBeanMessageBundle_zh_TW extends WsmMessageBundle
{
  /**
   * Each row is a two-element array whose first element is the lookup key and whose second is the
   * message for that key. Rows sit under comment headings (MBean, IAP, IUT, IRI, IUM), and each
   * group opens with an MBEAN_DESC entry. Keys ending in _DESC describe an operation and keys
   * ending in _PARAM describe one of its arguments. Messages are stored verbatim, so the leading
   * or trailing spaces in some values reach callers unchanged. When adding a row, keep the {key,
   * message} shape and give the row a key not already used in the table.
   */
  static final Object[][] contents = { 
    // MBean
    { "IDM_MBEAN_DESC",
      "用以管理原則儲存區域之內容的一組無關文件類型的 API." },

    { "IDM_DELETE_DOCUMENTS_DESC",
      "刪除儲存區域中的一或多份文件." },
      
    { "IDM_DELETE_DOCUMENT_VERSION_DESC",
      "刪除儲存區域中之某份文件的特定版本." },
          
    { "IDM_PROMOTE_DOCUMENT_TO_TIP_DESC",
      "將儲存區域中某份文件的特定版本升級為最新版本." },
      
    { "IDM_RETRIEVE_DOCUMENT_NAMES_DESC",
      "查詢儲存區域中一或多份文件的名稱." },
      
    { "IDM_RETRIEVE_DOCUMENTS_DESC",
      "擷取一或多份文件." },      
      
    { "IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC",
      "每一領域擷取一或多份文件." },
   
    { "IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC",
      "擷取一或多份文件的多個版本." },      
      
    { "IDM_WRITE_DOCUMENTS_DESC",
      "將一或多份文件寫入儲存區域." },

	{ "IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC",
	  "依據旗標查詢儲存區域中一或多份文件的名稱." },

	{ "IDM_DELETE_DOCUMENTS_FLAGS_DESC",
	  "依據旗標刪除儲存區域中的一或多份文件." },

    { "IDM_EXPR_DOC_PARAM",
      "搜尋識別單一文件的表示式. " },
      
    { "IDM_EXPR_DOCS_PARAM",
      "搜尋識別多份文件的表示式. " },
      
    { "IDM_EXPR_DOCS_MAP_PARAM",
      "包含領域與識別該領域之多份文件的搜尋表示式間的對應. " },
      
    { "IDM_VERSION_PARAM",
      "文件的版本." },
      
    { "IDM_FLAGS_PARAM",
      "控制所要傳回資料的旗標. " },
      
    { "IDM_DOC_TYPE_PARAM",
      "文件類型. 若為空值, 將從其根元素的 QName 衍生類型. 無法辨識的類型將被視為「自訂」類型." },
      
    { "IDM_LIST_DOCS_PARAM",
      "要寫入的文件." },
      
    { "IDM_MODE_PARAM",
      "寫入模式." },

    { "IDM_USER_PARAM",
      "使用者名稱." },

    // IAP
		{ "IAP_RETRIEVE_POLICY_OVERRIDE_DESC",
			"判斷適用於指定相關資訊環境與指定原則的組態覆寫項清單." },

    { "IAP_MBEAN_DESC", 
    	"用以分析文件、轉換資訊類型, 或者根據預先定義演算法處理資料的 API 集合." },

    { "IAP_CALCULATE_EFFECTIVE_POLICIES_DESC",
    	"計算附加至原則主體的一組有效原則, 進一步指示主體是否受保護且具有有效的組態." },

    { "IAP_CONVERT_EXPRESSION_STRFORM_DESC",
    	"將含引數值的函數對應轉換為 attachTo 表示式." },

    { "IAP_CONVERT_EXPRESSION_DESC",
    	"將 attachTo 表示式轉換為其元件函數和它們的引數." },

    { "IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC",
    	"將某個資源樣式的詞彙對照轉換為其相對應的「字串」形式." },

    { "IAP_CONVERT_RESOURCE_PATTERN_DESC",
    	"將某個資源樣式的「字串」形式轉換為相對應的詞彙對照." },

    { "IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC",
    	"取得資源樣式中可顯示之每個詞彙的描述." },

    { "IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC",
    	"取得支援外部附件之每個資源類型的 appliesTo 表示式." },

    { "IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC",
    	"取得每個資源類型的描述." },

    { "IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC",
    	"取得識別原則的表示式, 這些原則可附加至支援外部附件的每個資源類型." },

    { "IAP_GET_RESOURCE_TYPE_TERMS_DESC",
    	"取得每個資源類型的詞彙清單 (經過排列)." },

		{ "IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC",
       "擷取指定資源所支援的原則類別清單." },

    { "IAP_VALIDATE_DOCUMENTS_DESC",
    	"判斷文件是否有效." },
    	
    { "IAP_VALIDATE_POLICYUSAGES_DESC",
    	"判斷附加至資源的原則是否有效." },

		{ "IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC",
			"擷取與附加至服務的 WSDL 中特定連接埠之原則相容的從屬端原則." },

   { "IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC",
      "擷取與附加至服務的 WSDL 中特定連接埠之原則相容的從屬端原則." },

		{ "IAP_CHECK_COMPATIBILITY_DESC",
			"請檢查從屬端原則與附加至服務之 WSDL 中特定連接埠的原則之間的相容性." },
      
		{ "IAP_CONFIG_OVERRIDE_CONTEXT_PARAM",
			"將從指定原則擷取之組態覆寫項的相關資訊環境." },
			
    { "IAP_POLICY_URI_PARAM",
			" 必須擷取之組態覆寫項的「原則 URI」." },      
							      
		{ "IAP_GENERATE_POLICIES_DESC",
			"產生與附加至服務的 WSDL 中特定連接埠之原則對應的從屬端原則." },

		{ "IAP_POLICY_SUBJECT_MAP_PARAM",
			"識別原則主體的詞彙對照" },

		{ "IAP_POLICY_SUBJECT_STRING_PARAM",
			"識別某個原則主體之資源樣式的字串形式." },

		{ "IAP_DIRECT_ATTACHMENTS_PARAM",
			"直接附加至原則主體的原則清單." },

		{ "IAP_DIRECT_ATTACHMENTS_MAP_PARAM",
			"直接附加至原則主體的原則對應." },

		{ "IAP_TERMS_PARAM",
			"資源樣式的詞彙對照" },

		{ "IAP_RESOURCE_PATTERN_PARAM",
			"資源樣式的字串形式." },

		{ "IAP_DOCUMENT_PARAM",
			"要驗證的文件." },

		{ "IAP_EXTERNAL_ONLY_PARAM",
			"將結果限於套用至支援外部附件之資源類型的項目." },

		{ "IAP_FUNCTIONS_PARAM",
			"要轉換的函數對應." },

		{ "IAP_EXPRESSION_PARAM",
			"要轉換的 attachTo 表示式." },

		{ "IAP_POLICYUSAGE_MAP_PARAM",
			"字串形式的資源樣式與附加至資源樣式之原則 URI 清單的對應." },

		{ "IAP_WSDL_DEFINITION_STRING_PARAM",
			"WSDL 的 XML 表示法." },

		{ "IAP_WSDL_URL_STRING_PARAM",
			"WSDL 的 URL (http:// 或 file://)." },

		{ "IAP_SERVICEQNAME_STRING_PARAM",
			"WSDL 服務 QName." },

		{ "IAP_PORTNAME_STRING_PARAM",
			"WSDL 服務連接埠名稱." },

		{ "IAP_POLICYSET_STRING_PARAM",
			"內含附加原則清單的原則集." },

		{ "IAP_POLICYURI_LIST_PARAM",
			"附加至原則主體的原則 URI 清單." },
    // IUT
    { "IUT_MBEAN_DESC", 
    	"用以追蹤資源目前所用之文件和符合之設計意圖的一組 API." },

		{ "IUT_PURGE_USAGE_DESC",
			"永久清除原則使用狀況文件的使用狀況" },

    { "IUT_RECORD_USAGE_DOC_DESC",
    	"記錄另一份文件使用的一或多份文件." },

    { "IUT_RECORD_USAGE_PS_DESC",
    	"記錄某個原則主體使用的一或多份文件." },

    { "IUT_RETRIEVE_DOCUMENTS_USED_DESC",
    	"擷取某個原則主體使用的文件." },

    { "IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC",
    	"擷取包含某個原則主體所使用之對照其狀態之文件的對應." },

    { "IUT_RETRIEVE_DOCUMENTS_USAGE_DESC",
    	"擷取使用文件的資源." },

    { "IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC",
    	"擷取使用文件對照其狀態的資源." },

    { "IUT_RETRIEVE_PROVIDED_INTENTS_DESC",
    	"判斷附加至原則主體之原則所提供的設計意圖." },

    { "IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC",
    	"擷取未受保護的原則主體集合." },

    { "IUT_DOCS_PARAM",
    	"識別其他文件所用之文件的表示式." },

    { "IUT_EXPR_DOCS_PARAM",
    	"識別使用其他文件之文件的表示式. 空白或空值字串代表這份文件並未使用其他文件, 因此必須將此文件的所有記錄移除." },

    { "IUT_POLSUB_PARAM",
    	"識別使用文件之原則主體的「資源樣式」." },

    { "IUT_EXPR_PS_PARAM",
    	"識別原則主體目前使用之文件的表示式. 空白或空值字串代表原則主體未使用任何文件, 因此必須將原則主體的所有記錄移除." },

    { "IUT_EXPR_MAP_PS_PARAM",
    	"包含原則主體狀態 (已啟用/已停用/不明) 與該主體所用之文件間對應的對應. 空白或空值的對應或索引鍵均代表原則主體未使用任何文件, 因此必須移除原則主體的所有記錄." },

    { "IUT_POLSUB_MAP_PARAM",
    	" 識別原則主體的詞彙對照." },

    { "IUT_DOCS_RES_PARAM",
    	"識別資源目前所用之文件的表示式." },

    { "IUT_INTENTS_PARAM",
    	"附加至此原則主體之原則所提供的一組設計意圖 QName." },

    // IRI
    { "IRI_MBEAN_DESC",
    	"用以取得儲存區域之特性的一組方法." },

    { "IRI_GET_WRITE_TIMESTAMP_DESC",
    	"取得指示上次寫入儲存區域之時間的時戳." },

    { "IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC",
    	"判斷後端儲存區域是否支援在單一交易內建立、修改或刪除多份文件." },

    { "IRI_IS_VERSIONING_SUPPORTED_DESC",
    	"判斷後端儲存區域是否支援文件多版本功能." },

    { "IRI_GET_REPOS_UID_DESC",
    	"取得 Oracle WSM 儲存區域的唯一 ID." },

    { "IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC",
    	"取得指示每一租用戶上次寫入儲存區域之時間的時戳." },

    { "IRI_GET_PM_MODE_DESC",
    	"取得 Oracle WSM 儲存區域的 PM 應用程式模式." },

    { "IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC",
    	"取得服務執行處理狀態, 指示 Oracle WSM 儲存區域中啟用的執行處理." },

    { "IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM",
    	"一組領域." },

    // IUM
    { "IUM_MBEAN_DESC",
    	"用以升級文件的一組 API, 讓使用者管理 OWSM 儲存區域." },

    { "IUM_IS_SEEDED_DESC",
    	"此 API 代表儲存區域的狀態, 讓使用者能夠決定是否需要內建儲存區域." },

    { "IUM_UPGRADE_WSM_REPOSITORY_DESC",
    	"升級 OWSM 儲存區域, 以新增自上一個安裝版本後新導入的文件." },

    { "IUM_RESET_WSM_REPOSITORY_DESC",
    	"藉由移除 OWSM 儲存區域中的所有文件, 然後重新新增本版的最新版文件, 以重設 OWSM 儲存區域." },

    { "IUM_SEED_WSM_REPOSITORY_DESC",
    	 "新增 wsm-seed-policies.jar 中的文件, 以內建 OWSM 儲存區域. 若還未內建 OWSM 儲存區域, 系統會在 wsm-pm 應用程式啟動並執行內建時, 呼叫此方法一次, 否則就返回, 不執行內建." },

    { "IUT_MARK_AS_SEEDED_DESC",
    	 "使用者可利用此 API 明確地將儲存區域標示為內建, 不需要實際內建 wsm-seed-policies.jar 中的任何文件." },

    { "IUM_DELETE_PARTITION_PARAM",
    	 "若設為 true, 會將 WSM 分割區空間中的所有文件 (包括使用者建立的自訂文件) 刪除. 若設為 false, 則只會移除 Oracle 提供的文件." },

    { "IUM_LABEL_PARAM",
    	 "內建儲存區域時所用的產品標籤." } 
  };

  /**
   * Empty public no-argument constructor. Reflective loaders such as
   * java.util.ResourceBundle.getBundle create bundle classes through a constructor of this form,
   * so it has to stay public and take no parameters.
   */
  public PolicyManagerBeanMessageBundle_zh_TW()
  {
  }

  /**
   * Returns the static table itself rather than a copy, so every instance hands back the same
   * array, and a change to a row is seen through all of them. This table is the only data the
   * class gives its base class; each key and message a lookup can return for this class comes from
   * it.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
