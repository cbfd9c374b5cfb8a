/*
 * Supplies Spanish text for management beans, their operations and their parameters as a table of
 * key and message pairs, handed to the WsmMessageBundle base class through getContents. Each row
 * of the static contents table pairs a string key with its Spanish message. Keys ending in _DESC
 * describe a bean or an operation, and keys ending in _PARAM describe a parameter. The rows are
 * grouped by the IDM, IAP, IUT, IRI and IUM key prefixes. The class has no state besides that
 * table, and its single method only returns it.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * The _es suffix follows the naming that java.util.ResourceBundle uses for a Spanish-language
 * variant of the base name PolicyManagerBeanMessageBundle. The message table is static, so every
 * instance shares the same rows. To add a message, add one more {key, text} row to contents. Keep
 * the key spelled exactly as in the other language variants, such as the double underscore in
 * IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC, so the same key finds the matching text in each
 * language.
 */
public class PolicyManagerBeanMessageBundle_es extends WsmMessageBundle {

    /**
     * Overrides the base class hook that supplies the message rows. It does no work of its own and
     * returns the shared static array itself rather than a copy. So every call, on every instance,
     * yields the same Object[][] object, in the row order written below.
     */
    @Override
    protected Object[][] getContents()
    {
        // contents is assigned during class initialization, which finishes before any instance can
        // exist, so this never returns null. Each row has exactly two elements: a String key
        // first, then a String message. Some messages keep leading or trailing spaces, and
        // IDM_DOC_TYPE_PARAM holds escaped quotation marks. These characters are part of the text
        // as stored, so edits should keep them unless the displayed text is meant to change.
        return contents;
    }

    /* Add the message to bundle as required */
  
    static final Object[][] contents = { 
        { "IDM_MBEAN_DESC", "Juego de API agnósticas de tipo de documento para gestionar el contenido del repositorio de políticas." },
        { "IDM_DELETE_DOCUMENTS_DESC", "Permite suprimir uno o varios documentos del repositorio." },
        { "IDM_DELETE_DOCUMENT_VERSION_DESC", "Permite suprimir una versión específica de un documento del repositorio." },
        { "IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", "Permite ascender una versión específica de un documento para incluirla en el repositorio." },
        { "IDM_RETRIEVE_DOCUMENT_NAMES_DESC", "Permite realizar una consulta al repositorio para obtener los nombres de uno o varios documentos." },
        { "IDM_RETRIEVE_DOCUMENTS_DESC", "Permite recuperar uno o varios documentos." },
        { "IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", "Permite recuperar uno o varios documentos por ámbito." },
        { "IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", "Permite recuperar varios versiones de uno o varios documentos." },
        { "IDM_WRITE_DOCUMENTS_DESC", "Permite escribir uno o varios documentos en el repositorio." },
        { "IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", "Permite consultar al repositorio para obtener los nombres de uno o varios documentos." },
        { "IDM_DELETE_DOCUMENTS_FLAGS_DESC", "Permite suprimir uno o varios documentos del repositorio en función de indicadores." },
        { "IDM_EXPR_DOC_PARAM", "Expresión de búsqueda que identifica el documento. " },
        { "IDM_EXPR_DOCS_PARAM", "Expresión de búsqueda que identifica los documentos. " },
        { "IDM_EXPR_DOCS_MAP_PARAM", "Mapa que contiene la asignación entre el ámbito y la expresión de búsqueda que identifica los documentos para dicho ámbito. " },        
        { "IDM_VERSION_PARAM", "Versión del documento." },
        { "IDM_FLAGS_PARAM", "Indicadores que controlan los datos que se van a devolver. " },
        { "IDM_DOC_TYPE_PARAM", "Tipo de documento. Si es nulo, el tipo se derivará del nombre de cola del elemento raíz. Los tipos no reconocidos se tratarán como si fueran tipos \"personalizados\"." },
        { "IDM_LIST_DOCS_PARAM", "Documentos que se van a escribir." },
        { "IDM_MODE_PARAM", "Modo de escritura." },
        { "IDM_USER_PARAM", "Nombre de usuario." },        
        { "IAP_RETRIEVE_POLICY_OVERRIDE_DESC", "Determina la lista de sustituciones de configuración aplicables para un contexto y política determinados." },
        { "IAP_MBEAN_DESC", "Recopilación de API para analizar documentos, convertir tipos de información o procesar datos a partir de un algoritmo predefinido." },  
        { "IAP_CALCULATE_EFFECTIVE_POLICIES_DESC", "Permite calcular el juego de políticas efectivas que se adjuntarán a un asunto de política. También deberá indicar si el asunto está protegido y si su configuración es válida." },
        { "IAP_CONVERT_EXPRESSION_STRFORM_DESC", "Permite convertir una asignación de funciones con valores de argumentos en una expresión attachTo." },
        { "IAP_CONVERT_EXPRESSION_DESC", "Permite convertir una expresión attachTo en las funciones de sus componentes y sus argumentos correspondientes." },
        { "IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC", "Permite convertir una asignación de términos para un patrón de recursos en el formato de cadena correspondiente." },
        { "IAP_CONVERT_RESOURCE_PATTERN_DESC", "Permite convertir el formato de cadena de un patrón de recursos en la asignación de términos correspondiente." }, 
        { "IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC", "Permite obtener descripciones de cada término que pueda aparecer en un patrón de recursos." },
        { "IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC", "Permite obtener la expresión appliesTo para cada tipo de recurso que soporte el uso de anexos externos." },
        { "IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC", "Permite obtener descripciones para cada tipo de recurso." },
        { "IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC", "Permite obtener expresiones que identifiquen aquellas políticas que se puedan adjuntar a cada tipo de recurso que soporte el uso de anexos externos." },
        { "IAP_GET_RESOURCE_TYPE_TERMS_DESC", "Permite obtener una lista ordenada de términos para cada tipo de recurso." },
        { "IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC", "Permite recuperar la lista de categorías de políticas soportadas por un recurso determinado." }, 
        { "IAP_VALIDATE_DOCUMENTS_DESC", "Permite determinar si un documento es válido." },
        { "IAP_VALIDATE_POLICYUSAGES_DESC", "Permite determinar si las políticas adjuntas a un recurso son válidas." },
        { "IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC", "Permite recuperar las políticas de cliente que son compatibles con las políticas adjuntas a un puerto específico en un WSDL de servicio." },
        { "IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC", "Permite recuperar las políticas de cliente que son compatibles con las políticas adjuntas a un puerto específico en un WSDL de servicio." },
        { "IAP_CHECK_COMPATIBILITY_DESC", "Compruebe la compatibilidad entre las políticas de cliente y las políticas asociadas a un puerto específico en un WSDL de servicio." }, 
        { "IAP_CONFIG_OVERRIDE_CONTEXT_PARAM", "Contexto para el que se recuperará la sustitución de configuración de una política determinada." },
        { "IAP_POLICY_URI_PARAM", " URI de política para el que se debe recuperar la sustitución de la configuración." }, 
        { "IAP_GENERATE_POLICIES_DESC", "Permite generar las políticas de cliente correspondientes a las políticas adjuntas a un puerto específico en un WSDL de servicio." },
        { "IAP_POLICY_SUBJECT_MAP_PARAM", "Asignación de términos que identifican un asunto de política" },
        { "IAP_DIRECT_ATTACHMENTS_PARAM", "Lista de políticas adjuntas directamente al asunto de política." },
        { "IAP_DIRECT_ATTACHMENTS_MAP_PARAM", "Mapa de políticas adjuntas directamente al asunto de política en las propiedades de sustitución." },
        { "IAP_POLICY_SUBJECT_STRING_PARAM", "Formato de cadena de un patrón de recursos que identifica a un asunto de política." },        
        { "IAP_TERMS_PARAM", "Asignación de términos para un patrón de recursos" },
        { "IAP_RESOURCE_PATTERN_PARAM", "Formato de cadena de un patrón de recursos." },
        { "IAP_DOCUMENT_PARAM", "Documento que se va a validar." },
        { "IAP_EXTERNAL_ONLY_PARAM", "Permite restringir los resultados a aquellos que se apliquen a un tipo de recurso que soporte el uso de anexos externos." },
        { "IAP_FUNCTIONS_PARAM", "Asignación de funciones que se van a convertir." },
        { "IAP_EXPRESSION_PARAM", "Expresión attachTo que se va a convertir." },  
        { "IAP_POLICYUSAGE_MAP_PARAM", "Asignación del formato de cadena del patrón de recursos y lista de URI de política adjuntos al patrón de recursos." },
         { "IAP_WSDL_DEFINITION_STRING_PARAM", "Presentación XML del WSDL." },
         { "IAP_WSDL_URL_STRING_PARAM", "URL de WSDL con http:// o file://." },
         { "IAP_SERVICEQNAME_STRING_PARAM", "Qname del Servicio WSDL." }, 
         { "IAP_PORTNAME_STRING_PARAM", "Nombre de puerto de servicio WSDL." }, 
         { "IAP_POLICYSET_STRING_PARAM", "Juego de políticas que contiene una lista de las políticas asociadas." }, 
         { "IAP_POLICYURI_LIST_PARAM", "Lista de URI de política asociadas al asunto de política." }, 
              { "IUT_MBEAN_DESC", "Juego de API para realizar un seguimiento de los documentos que utiliza un recurso y los intentos que se han llevado a cabo satisfactoriamente." },
        { "IUT_PURGE_USAGE_DESC", "Permite depurar el uso de los documentos de uso de la política" },
        { "IUT_RECORD_USAGE_DOC_DESC", "Permite registrar el uso de uno o varios documentos por parte de otro." },
        { "IUT_RECORD_USAGE_PS_DESC", "Permite registrar el uso de uno o varios documentos por parte de un asunto de política." },
        { "IUT_RETRIEVE_DOCUMENTS_USED_DESC", "Permite recuperar los documentos que utiliza un asunto de política." },
        { "IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", "Permite recuperar la asignación que contiene los documentos con su estado que un asunto de política utiliza." },
        { "IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", "Permite recuperar los recursos que está usando un documento." },
        { "IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", "Permite recuperar los recursos que utilizan un documento con su estado." },
        { "IUT_RETRIEVE_PROVIDED_INTENTS_DESC", "Permite determinar los intentos proporcionados por las políticas adjuntas a un asunto de política." },
        { "IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", "Permite recuperar el juego de asuntos de política que aún no se han protegido." },
        { "IUT_DOCS_PARAM", "Expresión que identifica un documento que utiliza otros documentos." },
         { "IUT_EXPR_DOCS_PARAM", "Expresión que identifica los documentos que están utilizando otros. Una cadena nula o vacía indica que el documento no está utilizando ningún otro, por lo que se eliminarán todos los registros del mismo." },
        { "IUT_POLSUB_PARAM", "Patrón de recursos que identifica un asunto de política que está usando documentos." },
        { "IUT_EXPR_PS_PARAM", "Expresión que identifica los documentos que utiliza un asunto de política. Una cadena nula o vacía indica que el asunto de política no está usando ningún documento, por lo que se eliminarán todos los registros del asunto de política." },
        { "IUT_EXPR_MAP_PS_PARAM", "Asignación entre el estado del asunto de política (activado/desactivado/desconocido) y los documentos que está utilizando ese sujeto. Las asignaciones o claves vacías o nulas indican que el asunto de política no está utilizando ningún documento, por lo que deben eliminarse todos los registros del asunto de política." },
        { "IUT_POLSUB_MAP_PARAM", " Asignación de términos que identifican un asunto de política." },
        { "IUT_DOCS_RES_PARAM", "Expresión que identifica el documento que utilizan los recursos." },        
        { "IUT_INTENTS_PARAM", "Juego de nombres de cola de intentos que proporcionan las políticas adjuntas a este asunto de política." },
              { "IRI_MBEAN_DESC", "Juego de métodos para obtener las propiedades del repositorio." },
        { "IRI_GET_WRITE_TIMESTAMP_DESC", "Permite obtener el registro de hora que indica la última vez que se escribió en el repositorio." },
        { "IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", "Permite determinar si el repositorio de backend soporta la creación, modificación o supresión de varios documentos en una sola transacción." },
        { "IRI_IS_VERSIONING_SUPPORTED_DESC", "Permite determinar si el repositorio de backend soporta el control de versiones de documentos." },
        { "IRI_GET_REPOS_UID_DESC", "Obtener el identificador único para el repositorio de Oracle de WSM." },
        { "IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC", "Permite obtener el registro de hora que indica la última vez que se escribió en el repositorio por inquilino." },
        { "IRI_GET_PM_MODE_DESC", "Obtiene el modo de aplicación de PM para el repositorio de Oracle de WSM." },
        { "IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", "Se obtiene el estado de instancia de servicio que indica las instancias activas en el repositorio de Oracle WSM." },
        { "IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", "Juego de ámbito." },         
              { "IUM_MBEAN_DESC", "Juego de API para actualizar los documentos que permiten a un usuario gestionar el repositorio OWSM." },
        { "IUM_IS_SEEDED_DESC", "Esta API indica el estado del repositorio y permite al usuario decidir si es necesario iniciar el repositorio o no." },
        { "IUM_UPGRADE_WSM_REPOSITORY_DESC", "Permite actualizar el repositorio OWSM para agregar documentos que se han introducido desde la última instalación." },
         { "IUM_RESET_WSM_REPOSITORY_DESC", "Restablezca el repositorio OWSM. Para ello, elimine todos sus documentos y vuelva a agregar la versión más reciente que se haya suministrado con la actual." },
                 { "IUM_SEED_WSM_REPOSITORY_DESC", "Inicia el repositorio OWSM mediante la adición de documentos a wsm-seed-policies.jar. Se llama una vez a este método al iniciar la aplicación wsm-pm; y el inicio se llevará a cabo si aún no se ha iniciado el repositorio OWSM. De lo contrario, se devolverá sin haberse iniciado." },
        { "IUT_MARK_AS_SEEDED_DESC", "Con esta API, un usuario podrá marca de forma explícita un repositorio como iniciado, sin que se inicien los documentos de wsm-seed-policies.jar." },
        { "IUM_DELETE_PARTITION_PARAM", "Si se define en true, se suprimirán todos los documentos del espacio de la partición WSM. Esto incluye a los documentos personalizados que hayan creado los usuarios. Si se define en false, sólo se eliminarán los documentos que haya suministrado Oracle." },
        { "IUM_LABEL_PARAM", "Etiqueta de producto utilizada para iniciar el repositorio." }
     
    };
}
