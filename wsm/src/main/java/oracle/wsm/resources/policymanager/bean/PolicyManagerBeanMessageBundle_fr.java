/*
 * Supplies French description texts for management beans, their operations and their parameters,
 * held as one table of key and text pairs. The table is a static array built once when the class
 * is initialized. The overridden getContents returns that same array through the WsmMessageBundle
 * type. Section comments inside the table group the entries by key prefix: policy manager, IAP,
 * usage tracking, repository information and upgrade.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

public class PolicyManagerBeanMessageBundle_fr extends WsmMessageBundle 
{
    /**
     * Builds nothing on each call. It hands back the one static table, so every call returns the
     * same array reference. The order of rows means nothing to this method; rows are ordered and
     * grouped only for readers of the source.
     */
    @Override
    protected Object[][] getContents() 
    {
        // Cannot be null here. Static field initializers run when the class is initialized, which
        // always happens before any instance method can run.
        return contents;
    }
    
    static final Object[][] contents =
    {    
            // Policy Manager bean
            { "IDM_MBEAN_DESC", 
                "Ensemble d'API fonctionnant avec tout type de document et permettant de g\u00E9rer le contenu du r\u00E9f\u00E9rentiel de strat\u00E9gies." },

            { "IDM_DELETE_DOCUMENTS_DESC", 
                "Supprimer des documents du r\u00E9f\u00E9rentiel." },

            { "IDM_DELETE_DOCUMENT_VERSION_DESC", 
                "Supprimer du r\u00E9f\u00E9rentiel une version sp\u00E9cifique d'un document." },

            { "IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", 
                "Promouvoir au rang de derni\u00E8re version une version sp\u00E9cifique d'un document unique dans le r\u00E9f\u00E9rentiel." },

            { "IDM_RETRIEVE_DOCUMENT_NAMES_DESC", 
                "Rechercher les noms de documents dans le r\u00E9f\u00E9rentiel." },
                
            { "IDM_RETRIEVE_DOCUMENTS_DESC", 
                "Extraire des documents." },

            { "IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", 
                "Extraire des documents par port\u00E9e." },

            { "IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", 
                "Extraire plusieurs versions de documents." },

            { "IDM_WRITE_DOCUMENTS_DESC", 
                "Ecrire des documents dans le r\u00E9f\u00E9rentiel." },

            { "IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", 
                "Rechercher les noms de documents dans le r\u00E9f\u00E9rentiel en fonction d'indicateurs." },
            
            { "IDM_DELETE_DOCUMENTS_FLAGS_DESC", 
                "Supprimer des documents du r\u00E9f\u00E9rentiel en fonction d'indicateurs." },

            { "IDM_EXPR_DOC_PARAM", 
                "Recherchez l'expression identifiant le document.\u0020" },
                
            { "IDM_EXPR_DOCS_PARAM", 
                "Recherchez l'expression identifiant les documents.\u0020" },

            { "IDM_EXPR_DOCS_MAP_PARAM", 
                "Correspondance entre la port\u00E9e et l'expression de recherche identifiant les documents pour cette port\u00E9e.\u0020" },

            { "IDM_VERSION_PARAM", 
                "Version du document." },
                
            { "IDM_FLAGS_PARAM", 
                "Indicateurs contr\u00f4lant les donn\u00E9es \u00E0 renvoyer.\u0020" },

            { "IDM_DOC_TYPE_PARAM", 
                "Type de document. Si la valeur est NULL, ce type sera d\u00E9riv\u00E9 du QName de l'\u00E9l\u00E9ment racine correspondant. Les types non reconnus seront trait\u00E9s en tant que type personnalis\u00E9." },

            { "IDM_LIST_DOCS_PARAM", 
                "Documents \u00E0 \u00E9crire." },
                
            { "IDM_MODE_PARAM", 
                "Mode d'\u00E9criture." },
                
            { "IDM_USER_PARAM", 
                "Nom utilisateur." },

            // IAP MBean
            { "IAP_RETRIEVE_POLICY_OVERRIDE_DESC",
                "D\u00E9terminer la liste des remplacements de configuration applicables pour le contexte et la strat\u00E9gie donn\u00E9s." },

            { "IAP_MBEAN_DESC", 
                "Ensemble d'API permettant d'analyser des documents, de convertir des types d'information ou de traiter des donn\u00E9es selon un algorithme pr\u00E9d\u00E9fini." },

			{ "IAP_CALCULATE_EFFECTIVE_POLICIES_DESC",
					"Calculer l'ensemble r\u00E9el de strat\u00E9gies attach\u00E9es \u00E0 un sujet de strat\u00E9gie pour indiquer si ce dernier est s\u00E9curis\u00E9 et dot\u00E9 d'une configuration valide." },

			{ "IAP_CONVERT_EXPRESSION_STRFORM_DESC",
					"Convertir une correspondance de fonctions avec des valeurs d'argument en expression attachTo." },

			{ "IAP_CONVERT_EXPRESSION_DESC",
					"Convertir une expression attachTo en fonctions de composant et arguments correspondants." },

			{ "IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC",
					"Convertir une correspondance de termes d'un mod\u00E8le de ressource en type cha\u00EEne correspondant." },

			{ "IAP_CONVERT_RESOURCE_PATTERN_DESC",
					"Convertir le format de type cha\u00EEne d'un mod\u00E8le de ressource en correspondance de termes associ\u00E9e." },
			
			{ "IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC",
					"Obtenir la description de chaque terme pouvant appara\u00EEtre dans un mod\u00E8le de ressource." },

			{ "IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC",
					"Obtenir l'expression appliesTo pour chaque type de ressource prenant en charge les pi\u00E8ces jointes externes." },

			{ "IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC",
					"Obtenir la description de chaque type de ressource." },

			{ "IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC",
					"Obtenir les expressions qui identifient les strat\u00E9gies pouvant \u00EAtre attach\u00E9es \u00E0 chaque type de ressource qui prend en charge les pi\u00E8ces jointes externes." },

			{ "IAP_GET_RESOURCE_TYPE_TERMS_DESC",
					"Obtenir la liste tri\u00E9e de termes pour chaque type de ressource." },

			{ "IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC",
					"Extraire la liste des cat\u00E9gories de strat\u00E9gie prises en charge pour une ressource donn\u00E9e." },

			{ "IAP_VALIDATE_DOCUMENTS_DESC",
					"D\u00E9terminer si un document est valide." },

			{ "IAP_VALIDATE_POLICYUSAGES_DESC",
					"D\u00E9terminer si les strat\u00E9gies attach\u00E9es \u00E0 une ressource sont valides." },
			
			{ "IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC",
                "Extraire les strat\u00E9gies client compatibles avec les strat\u00E9gies attach\u00E9es \u00E0 un port sp\u00E9cifique dans le WSDL d'un service." },

            { "IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC",
                "Extraire les strat\u00E9gies client compatibles avec les strat\u00E9gies attach\u00E9es \u00E0 un port sp\u00E9cifique dans le WSDL d'un service." },
            
            { "IAP_CHECK_COMPATIBILITY_DESC",
                "V\u00E9rifiez la compatibilit\u00E9 entre les strat\u00E9gies client et les strat\u00E9gies attach\u00E9es \u00E0 un port sp\u00E9cifique dans le WSDL d'un service." },
            
			{ "IAP_CONFIG_OVERRIDE_CONTEXT_PARAM",
					"Contexte pour lequel le remplacement de configuration sera extrait de la strat\u00E9gie donn\u00E9e." },

			{ "IAP_POLICY_URI_PARAM",
					" URI de strat\u00E9gie pour lequel le remplacement de configuration doit \u00EAtre extrait." },
			
			{ "IAP_GENERATE_POLICIES_DESC",
                "G\u00e9n\u00e9rez les strat\u00e9gies client correspondant aux strat\u00e9gies attach\u00e9es \u00e0 un port sp\u00e9cifique dans le WSDL d'un service." },
            
			{ "IAP_POLICY_SUBJECT_MAP_PARAM",
					"Correspondance de termes identifiant un sujet de strat\u00E9gie" },

			{ "IAP_DIRECT_ATTACHMENTS_PARAM",
					"Liste de strat\u00E9gies attach\u00E9es directement au sujet de strat\u00E9gie." },

			{ "IAP_DIRECT_ATTACHMENTS_MAP_PARAM",
					"Correspondance de strat\u00E9gies attach\u00E9es directement au sujet de strat\u00E9gie en fonction des propri\u00E9t\u00E9s de remplacement." },

			{ "IAP_POLICY_SUBJECT_STRING_PARAM",
					"Format de type cha\u00EEne du mod\u00E8le de ressource identifiant un sujet de strat\u00E9gie." },

			{ "IAP_TERMS_PARAM", 
                "Correspondance de termes du mod\u00E8le de ressource" },

			{ "IAP_RESOURCE_PATTERN_PARAM",
					"Format de type cha\u00EEne du mod\u00E8le de ressource." },
			
			{ "IAP_DOCUMENT_PARAM", 
                "Document \u00E0 valider." },

			{ "IAP_EXTERNAL_ONLY_PARAM",
					"Restreindre les r\u00E9sultats uniquement \u00E0 ceux qui s'appliquent \u00E0 un type de ressource prenant en charge les pi\u00E8ces jointes externes." },
			
			{ "IAP_FUNCTIONS_PARAM",
					"Correspondance de fonctions \u00E0 convertir." },

			{ "IAP_EXPRESSION_PARAM",
					"Expression attachTo \u00E0 convertir." },

			{ "IAP_POLICYUSAGE_MAP_PARAM",
					"Correspondance du format de type cha\u00EEne du mod\u00E8le de ressource et liste des URI de strat\u00E9gie attach\u00E9s au mod\u00E8le de ressource." },
	
		    { "IAP_WSDL_DEFINITION_STRING_PARAM",
		            "Repr\u00e9sentation XML du WSDL." },
		    
		    { "IAP_WSDL_URL_STRING_PARAM",
		            "URL du document WSDL commen\u00e7ant par http:// ou file://." },
		    
		    { "IAP_SERVICEQNAME_STRING_PARAM",
                "QName de service WSDL." },
                
            { "IAP_PORTNAME_STRING_PARAM",
                "Nom du port du service WSDL." },
                
            { "IAP_POLICYSET_STRING_PARAM",
                "Ensemble de strat\u00e9gies contenant la liste des strat\u00e9gies attach\u00e9es." },
            
            { "IAP_POLICYURI_LIST_PARAM",
                "Liste des URI de strat\u00e9gie attach\u00e9s directement au sujet de strat\u00e9gie." },
				
            // Usage tracking MBean
            { "IUT_MBEAN_DESC", 
                "Ensemble d'API permettant de suivre les documents utilis\u00E9s par une ressource et les intentions satisfaites." },

            { "IUT_PURGE_USAGE_DESC", 
                "Purger l'utilisation des documents d'utilisation de strat\u00E9gie" },
                
            { "IUT_RECORD_USAGE_DOC_DESC", 
                "Enregistrer l'utilisation de documents par un autre document." },

            { "IUT_RECORD_USAGE_PS_DESC", 
                "Enregistrer l'utilisation de documents par un sujet de strat\u00E9gie." },
                
            { "IUT_RETRIEVE_DOCUMENTS_USED_DESC", 
                "Extraire les documents utilis\u00E9s par un sujet de strat\u00E9gie." },
                
            { "IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", 
                "Extraire la correspondance contenant les documents utilis\u00E9s par un sujet de strat\u00E9gie en fonction de leur statut." },
                
            { "IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", 
                "Extraire les ressources utilisant un document." },

            { "IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", 
                "Extraire les ressources utilisant un document en fonction de son statut." },

            { "IUT_RETRIEVE_PROVIDED_INTENTS_DESC", 
                "D\u00E9terminer les intentions fournies par les strat\u00E9gies attach\u00E9es \u00E0 un sujet de strat\u00E9gie." },

            { "IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", 
                "Extraire l'ensemble de sujets de strat\u00E9gie non s\u00E9curis\u00E9s." },
                
            { "IUT_DOCS_PARAM", 
                "Expression identifiant le document utilis\u00E9 par d'autres documents." },

            { "IUT_EXPR_DOCS_PARAM", 
                "Expression identifiant les documents utilisant d'autres documents. Toute cha\u00EEne vide ou NULL indique que ce document n'utilise aucun autre document. Par cons\u00E9quent, tous les enregistrements du document doivent \u00EAtre enlev\u00E9s." },
                
            { "IUT_POLSUB_PARAM", 
                "Mod\u00E8le de ressource identifiant le sujet de strat\u00E9gie utilisant des documents." },
                
            { "IUT_EXPR_PS_PARAM", 
                "Expression identifiant les documents utilis\u00E9s par un sujet de strat\u00E9gie. Toute cha\u00EEne vide ou NULL indique que le sujet de strat\u00E9gie n'utilise aucun document. Par cons\u00E9quent, tous les enregistrements du sujet de strat\u00E9gie doivent \u00EAtre enlev\u00E9s." },
                
            { "IUT_EXPR_MAP_PS_PARAM", 
                "Correspondance entre le statut du sujet de strat\u00E9gie (activ\u00E9/d\u00E9sactiv\u00E9/inconnu) et les documents utilis\u00E9s par ce sujet. Une correspondance ou une cl\u00E9 vide ou NULL indiquent que le sujet de strat\u00E9gie n'utilise aucun document. Par cons\u00E9quent, tous les enregistrements du sujet de strat\u00E9gie doivent \u00EAtre enlev\u00E9s." },
                
            { "IUT_POLSUB_MAP_PARAM", 
                " Correspondance de termes identifiant un sujet de strat\u00E9gie." },

            { "IUT_DOCS_RES_PARAM", 
                "Expression identifiant le document utilis\u00E9 par des ressources." },

            { "IUT_INTENTS_PARAM", 
                "Ensemble d'\u00E9l\u00E9ments QName d'intention fournis par les strat\u00E9gies attach\u00E9es \u00E0 ce sujet de strat\u00E9gie." },
            
            // Repository Information MBean
            { "IRI_MBEAN_DESC", 
                "Ensemble de m\u00E9thodes visant \u00E0 obtenir les propri\u00E9t\u00E9s du r\u00E9f\u00E9rentiel." },

            { "IRI_GET_WRITE_TIMESTAMP_DESC", 
                "Obtenir l'horodatage indiquant la derni\u00E8re fois qu'une op\u00E9ration d'\u00E9criture a \u00E9t\u00E9 effectu\u00E9e dans le r\u00E9f\u00E9rentiel." },

            { "IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", 
                "D\u00E9terminer si le r\u00E9f\u00E9rentiel back-end prend en charge la cr\u00E9ation, la modification ou la suppression de plusieurs documents dans une m\u00EAme transaction." },

            { "IRI_IS_VERSIONING_SUPPORTED_DESC", 
                "D\u00E9terminer si le r\u00E9f\u00E9rentiel back-end prend en charge la gestion des versions de document." },

            { "IRI_GET_REPOS_UID_DESC", 
                "Obtenez l'identificateur unique du r\u00E9f\u00E9rentiel Oracle WSM." },

            { "IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC", 
                "Obtenir l'horodatage indiquant la derni\u00E8re fois qu'une op\u00E9ration d'\u00E9criture a \u00E9t\u00E9 effectu\u00E9e dans le r\u00E9f\u00E9rentiel par locataire." },

            { "IRI_GET_PM_MODE_DESC", 
                "Obtenez le mode d'application PM du r\u00E9f\u00E9rentiel Oracle WSM." },

            { "IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", 
                "Obtenez le statut d'instance de service indiquant les instances actives dans le r\u00E9f\u00E9rentiel Oracle WSM." },

            { "IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", 
                "Ensemble de port\u00E9es." },
                
            // Upgrade Document MBean
            { "IUM_MBEAN_DESC", 
            	"Ensemble d'API permettant de mettre \u00E0 niveau les documents gr\u00E2ce auxquels l'utilisateur peut g\u00E9rer le r\u00E9f\u00E9rentiel OWSM." }, 

            { "IUM_IS_SEEDED_DESC", 
            	"Cette API indique l'\u00E9tat du r\u00E9f\u00E9rentiel et permet \u00E0 l'utilisateur de choisir si les donn\u00E9es de d\u00E9part de ce r\u00E9f\u00E9rentiel doivent \u00EAtre saisies." }, 

            { "IUM_UPGRADE_WSM_REPOSITORY_DESC", 
            	"Mettre \u00E0 niveau le r\u00E9f\u00E9rentiel OWSM pour ajouter des documents nouvellement int\u00E9gr\u00E9s depuis la derni\u00E8re version install\u00E9e." }, 

            { "IUM_RESET_WSM_REPOSITORY_DESC", 
            	"R\u00E9initialiser le r\u00E9f\u00E9rentiel OWSM en enlevant tous les documents qu'il contient, puis en rajoutant la derni\u00E8re version fournie avec la version en cours." },

            { "IUM_SEED_WSM_REPOSITORY_DESC", 
            	"Saisit les donn\u00E9es de d\u00E9part du r\u00E9f\u00E9rentiel OWSM en ajoutant les documents pr\u00E9sents dans le fichier wsm-seed-policies.jar. Cette m\u00E9thode est appel\u00E9e une fois lorsque l'application wsm-pm d\u00E9marre et elle proc\u00E8de \u00E0 la saisie des donn\u00E9es de d\u00E9part du r\u00E9f\u00E9rentiel OWSM si cela n'a pas d\u00E9j\u00E0 \u00E9t\u00E9 fait. Sinon, les r\u00E9sultats sont renvoy\u00E9s sans ce type de saisie." }, 

            { "IUT_MARK_AS_SEEDED_DESC", 
            	"Cette API permet \u00E0 l'utilisateur de marquer explicitement un r\u00E9f\u00E9rentiel comme ayant fait l'objet d'une saisie des donn\u00E9es de d\u00E9part, sans que cette op\u00E9ration ait r\u00E9ellement \u00E9t\u00E9 effectu\u00E9e pour les documents pr\u00E9sents dans le fichier wsm-seed-policies.jar." }, 

            { "IUM_DELETE_PARTITION_PARAM", 
            	"Si ce param\u00E8tre est d\u00E9fini sur True, tous les documents de l'espace de partition WSM seront supprim\u00E9s. Cela inclut les documents personnalis\u00E9s cr\u00E9\u00E9s par les utilisateurs. S'il est d\u00E9fini sur False, seuls les documents fournis par Oracle seront enlev\u00E9s." }, 

            { "IUM_LABEL_PARAM", 
            	"Libell\u00E9 de produit permettant de saisir les donn\u00E9es de d\u00E9part du r\u00E9f\u00E9rentiel." }        
            };
}
