/*
 * Supplies localized text for a message bundle by mapping string keys to translated descriptions
 * of management operations and their parameters. The only data is the static two-column table in
 * contents, and getContents hands that table to the WsmMessageBundle base for reading. Keys are
 * grouped by prefix (IDM, IAP, IUT, IRI and IUM) under section comments. Keys ending in _DESC
 * describe an operation or bean, and those ending in _PARAM describe one parameter. The _zh_CN
 * class-name suffix follows the java.util.ResourceBundle naming form for a locale-specific bundle.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * A resource bundle (in Simplified Chinese) for the various messages
 * employed by Policy Manager.
 *
 */
public class PolicyManagerBeanMessageBundle_zh_CN extends WsmMessageBundle
{

  /**
   * Overrides the base class hook and returns the table with no filtering, sorting or copying, so
   * the rows built by the static initializer are exactly what this bundle serves. A key absent
   * from the table gets no entry from this class, and any fallback to another bundle depends on
   * the base class rather than on this code.
   */
  protected Object[][] getContents()
  {
    // The same array object is returned on every call, not a fresh copy. The field is final only
    // as a reference, so a caller that writes into the returned rows changes the text seen by
    // every later reader of this class.
    return contents;
  }

  /**
   * Each row is a pair: element 0 is the key and element 1 the displayed text. Every key here
   * appears once, so no duplicate can shadow another. Keys match only as spelled, including the
   * doubled underscore in IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC, so renaming one here without its
   * caller breaks that lookup. IDM_EXPR_DOC_PARAM and IDM_EXPR_DOCS_PARAM hold identical text, yet
   * editing one leaves the other unchanged. The escaped quotes in IDM_DOC_TYPE_PARAM become
   * literal quote characters. Package-private static access lets classes in this package read the
   * rows without an instance.
   */
  static final Object[][] contents =
    { 
  // ==== PolicyManagerBean
    { "IDM_MBEAN_DESC", 
      "一组文档类型的无从验证的 API, 用于管理策略资料档案库内容。"},
    { "IDM_DELETE_DOCUMENTS_DESC", 
      "从资料档案库中删除一个或多个文档。"}, 
    { "IDM_DELETE_DOCUMENT_VERSION_DESC", 
      "从资料档案库中删除文档的特定版本。"},
    { "IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", 
      "提升某个文档的特定版本以在资料档案库中提示。"},
    { "IDM_RETRIEVE_DOCUMENT_NAMES_DESC", 
      "在资料档案库中查询一个或多个文档的名称。"},    
    { "IDM_RETRIEVE_DOCUMENTS_DESC", 
      "检索一个或多个文档。"},    
    { "IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", 
      "在每个范围中检索一个或多个文档。"},    
    { "IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", 
      "检索一个或多个文档的多个版本。"},    
    { "IDM_WRITE_DOCUMENTS_DESC", 
      "将一个或多个文档写入资料档案库。"},   
    { "IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", 
      "在资料档案库中按照标记查询一个或多个文档的名称。"},    
    { "IDM_DELETE_DOCUMENTS_FLAGS_DESC", 
      "从资料档案库中按照标记删除一个或多个文档。"},            
    { "IDM_EXPR_DOC_PARAM", 
      "搜索标识文档的表达式。"},      
    { "IDM_EXPR_DOCS_PARAM", 
      "搜索标识文档的表达式。"},          
    { "IDM_EXPR_DOCS_MAP_PARAM", 
      "映射包含范围与标识该范围的文档的搜索表达式之间的映射。"},    
    { "IDM_VERSION_PARAM", 
      "文档的版本。"},   
    { "IDM_FLAGS_PARAM", 
      "控制要返回的数据的标记。"}, 
    { "IDM_DOC_TYPE_PARAM", 
      "文档的类型。如果为空值, 则将从其根元素的 QName 派生类型。无法识别的类型将视为 \"定制\" 类型。"}, 
    { "IDM_LIST_DOCS_PARAM", 
      "要写入的文档。"}, 
    { "IDM_MODE_PARAM", 
      "写模式。"}, 
    { "IDM_USER_PARAM", 
      "用户名。"},

// ==== InspectionAndProcessingBean
    { "IAP_RETRIEVE_POLICY_OVERRIDE_DESC", 
    "确定适用于给定上下文和给定策略的配置覆盖列表。"},
    { "IAP_MBEAN_DESC", 
      "用于分析文档, 转换信息类型或者根据预定义的算法处理数据的 API 集合。"},    
    { "IAP_CALCULATE_EFFECTIVE_POLICIES_DESC", 
      "计算附加到某个策略主题的有效策略集, 并进一步指示该主题是否受到保护以及是否具有有效配置。"},    
    { "IAP_CONVERT_EXPRESSION_STRFORM_DESC", 
      "将具有参数值的函数映射转换为 attachTo 表达式。"},    
    { "IAP_CONVERT_EXPRESSION_DESC", 
      "将 attachTo 表达式转换为其组件函数和函数参数。"}, 
    { "IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC", 
      "将某个资源模式的词语映射转换为对应的字符串形式。"}, 
    { "IAP_CONVERT_RESOURCE_PATTERN_DESC", 
      "将某个资源模式的字符串形式转换为对应的词语映射。"},      
    { "IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC", 
      "获取某个资源模式中显示的各个词语的说明。"},      
    { "IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC", 
      "获取支持外部附件的各个资源类型的 appliesTo 表达式。"},            
    { "IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC", 
      "获取各个资源类型的说明。"},              
    { "IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC", 
      "获取标识策略的表达式, 这些策略可以附加到支持外部附件的各个资源类型。"},                  
    { "IAP_GET_RESOURCE_TYPE_TERMS_DESC", 
      "获取各个资源类型的排序词语列表。"},                      
    { "IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC", 
      "检索指定资源支持的策略类别的列表。"},
    { "IAP_VALIDATE_DOCUMENTS_DESC", 
      "确定文档是否有效。"},
    { "IAP_VALIDATE_POLICYUSAGES_DESC", 
      "确定附加到资源的策略是否有效。"},            
    { "IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC", 
      "检索与附加到服务 WSDL 中的特定端口的策略兼容的客户机策略。"},            
    { "IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC", 
      "检索与附加到服务 WSDL 中的特定端口的策略兼容的客户机策略。"},    
      
    { "IAP_CHECK_COMPATIBILITY_DESC", 
      "检查客户机策略与附加到服务 WSDL 中的特定端口的策略之间的相容性。"},      
      
    { "IAP_CONFIG_OVERRIDE_CONTEXT_PARAM", 
      "将从给定策略检索其配置覆盖的上下文。"},   
    { "IAP_POLICY_URI_PARAM", 
      " 应检索其配置覆盖的策略 URI。"},  
      
    { "IAP_GENERATE_POLICIES_DESC", 
      "生成与附加到服务 WSDL 中的特定端口的策略相对应的客户机策略。"},                                                                    
          
    { "IAP_POLICY_SUBJECT_MAP_PARAM", 
      "标识策略主题的词语映射"},                      
    { "IAP_DIRECT_ATTACHMENTS_PARAM", 
      "直接附加到策略主题的策略的列表。"},
    { "IAP_DIRECT_ATTACHMENTS_MAP_PARAM", 
      "针对覆盖属性直接附加到策略主题的策略映射。"},
    { "IAP_POLICY_SUBJECT_STRING_PARAM", 
      "标识策略主题的资源模式的字符串形式。"},   
    { "IAP_TERMS_PARAM", 
      "资源模式的词语映射"},    
    { "IAP_RESOURCE_PATTERN_PARAM", 
      "资源模式的字符串形式。"},              
    { "IAP_DOCUMENT_PARAM", 
      "要验证的文档。"},              
    { "IAP_EXTERNAL_ONLY_PARAM", 
      "仅将结果限制为应用到支持外部附件的资源类型的那些对象。"},                                 
    { "IAP_FUNCTIONS_PARAM", 
      "要转换的函数映射。"},   
    { "IAP_EXPRESSION_PARAM", 
      "要转换的 attachTo 表达式。"},  
    { "IAP_POLICYUSAGE_MAP_PARAM", 
      "资源模式的字符串形式的映射以及附加到资源模式的策略 URI 的列表。"},  
      
    { "IAP_WSDL_DEFINITION_STRING_PARAM", 
      "WSDL 的 XML 表示形式。"},        
    { "IAP_WSDL_URL_STRING_PARAM", 
      "包含 http:// 或 file:// 的 WSDL 的 Url。"},               
    { "IAP_SERVICEQNAME_STRING_PARAM", 
      "WSDL 服务 QName。"},       
    { "IAP_PORTNAME_STRING_PARAM", 
      "WSDL 服务端口名。"},   
    { "IAP_POLICYSET_STRING_PARAM", 
      "包含已附加策略列表的策略集。"},       
    { "IAP_POLICYURI_LIST_PARAM", 
      "附加到策略主题的策略 URI 的列表。"},                                 
                                         

    { "IUT_MBEAN_DESC", 
      "一组用于跟踪正由资源使用并且符合其意向的文档的 API。"},
    { "IUT_PURGE_USAGE_DESC", 
      "清除策略使用情况文档的使用情况"},
    { "IUT_RECORD_USAGE_DOC_DESC", 
      "记录一个或多个文档由另一个文档使用的情况。"},
      
    { "IUT_RECORD_USAGE_PS_DESC", 
      "记录一个或多个文档由某个策略主题使用的情况。"},    
      
    { "IUT_RETRIEVE_DOCUMENTS_USED_DESC", 
      "检索由某个策略主题使用的文档。"},      
    
    { "IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", 
      "针对策略主题使用的文档状态检索包含文档的映射。"},          
    { "IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", 
      "检索正在使用文档的资源。"},            
    { "IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", 
      "针对文档状态检索正在使用文档的资源。"},            
    { "IUT_RETRIEVE_PROVIDED_INTENTS_DESC", 
      "确定由已附加到策略主题的策略提供的意向。"},                        
    { "IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", 
      "检索不受保护的策略主题集。"},        


    { "IUT_DOCS_PARAM", 
     "标识由其他文档使用的文档的表达式。"},    
    { "IUT_EXPR_DOCS_PARAM", 
     "标识正在使用其他文档的文档的表达式。任何空字符串或空值字符串指示此文档未由任何其他文档使用, 因此应删除该文档的所有记录。"},        
    { "IUT_POLSUB_PARAM", 
     "标识正在使用文档的策略主题的资源模式。"},
    { "IUT_EXPR_PS_PARAM", 
     "标识正由策略主题使用的文档的表达式。任何空字符串或空值字符串指示策略主题未使用文档, 因此应删除该策略主题的所有记录。"},    
    { "IUT_EXPR_MAP_PS_PARAM", 
     "包含策略主题状态 (启用/禁用/未知) 和该主题使用的文档之间的映射的映射。任何空的或空值映射或关键字指示策略主题未使用文档, 因此应删除该策略主题的所有记录。"},
    { "IUT_POLSUB_MAP_PARAM", 
     " 标识策略主题的词语映射。"},                  
    { "IUT_DOCS_RES_PARAM", 
     "标识正由资源使用的文档的表达式。"},                                                  
     { "IUT_INTENTS_PARAM", 
     "附加到此策略主题的策略提供的意向 QName 集。"},     
     
// ==== IPSRegistryBean     
   { "IRI_MBEAN_DESC", 
     "用于获取资料档案库属性的方法集。"},
   { "IRI_GET_WRITE_TIMESTAMP_DESC", 
     "获取指示上次写入资料档案库的时间戳。"},
   { "IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", 
     "确定后端资料档案库是否支持创建, 修改或删除单个事务处理中的多个文档。"},
   { "IRI_IS_VERSIONING_SUPPORTED_DESC", 
     "确定后端资料档案库是否支持文档版本化。"},
   { "IRI_GET_REPOS_UID_DESC", 
     "获取 Oracle WSM 资料档案库的唯一标识符。"},
   { "IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC", 
     "获取指示每个租户上次写入资料档案库的时间戳。" },
   { "IRI_GET_PM_MODE_DESC", 
     "获取 Oracle WSM 资料档案库的 PM 应用程序模式。" },
   { "IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", 
     "获取指示 Oracle WSM 资料档案库中的活动实例的服务实例状态。" },
   { "IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", 
     "范围集。"},     
     
// ==== IPSUpgradeMBean     
   { "IUM_MBEAN_DESC", 
     "一组用于升级允许用户管理 OWSM 资料档案库的文档的 API。"},
   { "IUM_IS_SEEDED_DESC", 
     "此 API 指示资料档案库的状态并允许用户确定是否需要植入资料档案库。"},
   { "IUM_UPGRADE_WSM_REPOSITORY_DESC", 
     "升级 OWSM 资料档案库以添加自上次安装的发行版后新引入的文档。"},
   { "IUM_RESET_WSM_REPOSITORY_DESC", 
     "通过删除 OWSM 资料档案库中的所有文档并重新添加当前发行版中附带的最新版本来重置该资料档案库。"},
   { "IUM_SEED_WSM_REPOSITORY_DESC", 
     "通过添加 wsm-seed-policies.jar 中存在的文档植入 OWSM 资料档案库。此方法在 wsm-pm 应用程序将启动时调用一次, 并在 OWSM 资料档案库尚未植入时执行植入操作, 否则将不植入并返回。" },
   { "IUT_MARK_AS_SEEDED_DESC", 
     "用户可以使用此 API 将资料档案库明确标记为已植入, 而无需真正植入 wsm-seed-policies.jar 中存在的任何文档。" },
      
   { "IUM_DELETE_PARTITION_PARAM", 
       "如果设置为“真”, 则将删除 WSM 分区空间中的所有文档。这包括用户可能已创建的定制文档。如果设置为“假”, 则只删除由 Oracle 提供的文档。"},       
   { "IUM_LABEL_PARAM", 
      "用于植入资料档案库的产品标签。" }
    };
}
