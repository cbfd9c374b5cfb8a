/*
 * Supplies German display texts for the operations of a policy repository and their parameters,
 * held as one fixed table of key and text pairs that getContents hands to the WsmMessageBundle
 * base type. Keys ending in _DESC describe a whole interface or one of its operations, such as
 * deleting, retrieving, writing, validating or seeding documents, and keys ending in _PARAM
 * describe a single operation parameter. The key prefixes group the rows by interface. The class
 * keeps no per-instance state: every instance returns the same static array, so the texts are
 * fixed once the class is loaded. The _de suffix follows the standard ResourceBundle naming for
 * the German variant of a base bundle.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Adds no lookup, fallback or formatting of its own and only supplies the table; everything else
 * comes from WsmMessageBundle. To add a text, append a new two-element row of key and German text
 * to contents. Keys are plain String literals, so a caller must use exactly the same spelling,
 * including every underscore and its case, or it will not reach the row.
 */
public class PolicyManagerBeanMessageBundle_de extends WsmMessageBundle {
 
  /**
   * Kept public and argument-free so the class can be created by name through reflection, the way
   * resource-bundle style loading creates bundles. It does no work because all data lives in the
   * static contents table, which Java initializes before the first instance is constructed.
   */
  public PolicyManagerBeanMessageBundle_de() {
  }

  /**
   * Returns the table as rows of key and value for the base type to read. Because the declared
   * type is Object[][], each row is read by position: index 0 holds the String key and index 1
   * holds the German String text for it.
   */
  protected Object[][] getContents() {
    // Returns the shared static array itself rather than a copy, so every call on every instance
    // yields the same object. Code that receives it must treat it as read-only, because writing
    // into a row would change that text for every later reader of this class.
    return contents;
  }

  /**
   * Each inner array is one row of key and text. The trailing commas after each text and after
   * each row are allowed in Java array initializers and add no elements. Non-ASCII German letters
   * such as umlauts and the sharp s are written as backslash-u Unicode escapes, which keeps the
   * source file pure ASCII, and embedded double quotes are escaped with a backslash so they become
   * part of the text. Some texts end in a trailing space, which is part of the stored value. No
   * text contains a brace-numbered placeholder. The field is package-private and final: the
   * reference cannot be reassigned, but the rows inside it can still be changed.
   */
  static final Object[][] contents = {
      {
        "IDM_MBEAN_DESC", "Eine Gruppe von sich Dokumenttypen gegen\u00fcber agnostisch verhaltenden APIs zur Verwaltung des Policy Repository-Inhalts.",
      },
      {
        "IDM_DELETE_DOCUMENTS_DESC", "Eines oder mehrere Dokumente aus dem Repository l\u00f6schen.",
      },
      {
        "IDM_DELETE_DOCUMENT_VERSION_DESC", "Eine bestimmte Version eines Dokuments aus dem Repository l\u00f6schen.",
      },
      {
        "IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", "Eine bestimmte Version eines einzelnen Dokuments an die Spitze des Repositorys versetzen.",
      },
      {
        "IDM_RETRIEVE_DOCUMENT_NAMES_DESC", "Repository nach den Namen eines oder mehrerer Dokumente abfragen.",
      },
      {
        "IDM_RETRIEVE_DOCUMENTS_DESC", "Ein oder mehrere Dokumente abrufen.",
      },
      {
        "IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", "Ein oder mehrere Dokumente pro Geltungsbereich abrufen.",
      },
      {
        "IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", "Mehrere Versionen eines oder mehrerer Dokumente abrufen.",
      },
      {
        "IDM_WRITE_DOCUMENTS_DESC", "Ein oder mehrere Dokumente in das Repository schreiben.",
      },
      {
        "IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", "Repository nach den Namen eines oder mehrerer Dokumente gem\u00e4\u00df Kennzeichen abfragen.",
      },
      {
        "IDM_DELETE_DOCUMENTS_FLAGS_DESC", "Eines oder mehrere Dokumente aus dem Repository gem\u00e4\u00df Kennzeichen l\u00f6schen.",
      },
      {
        "IDM_EXPR_DOC_PARAM", "Suchausdruck, der das Dokument identifiziert. ",
      },
      {
        "IDM_EXPR_DOCS_PARAM", "Suchausdruck, der die Dokumente identifiziert. ",
      },
      {
        "IDM_EXPR_DOCS_MAP_PARAM", "Map mit dem Mapping zwischen Geltungsbereich und Suchausdruck, der die Dokumente f\u00fcr diesen Geltungsbereich identifiziert. ",
      },
      {
        "IDM_VERSION_PARAM", "Dokumentversion.",
      },
      {
        "IDM_FLAGS_PARAM", "Kennzeichen zum \u00dcberwachen der zur\u00fcckzugebenden Daten. ",
      },
      {
        "IDM_DOC_TYPE_PARAM", "Dokumenttyp. Bei Null wird der Typ vom QName seines Root-Elements abgeleitet. Nicht erkannte Typen werden wie \"benutzerdefinierte\" Typen behandelt.",
      },
      {
        "IDM_LIST_DOCS_PARAM", "Zu schreibende Dokumente.",
      },
      {
        "IDM_MODE_PARAM", "Schreibzugriffsmodus.",
      },
      {
        "IDM_USER_PARAM", "Benutzername.",
      },
      {
        "IAP_RETRIEVE_POLICY_OVERRIDE_DESC", "Bestimmen Sie die Liste der Konfigurationsalternativen, die bei einem bestimmten Kontext und einer bestimmten Policy gelten.",
      },
      {
        "IAP_MBEAN_DESC", "Eine Sammlung von APIs zur Analyse von Dokumenten, Konvertierung von Datentypen oder zur anderweitigen Verarbeitung von Daten gem\u00e4\u00df einem vordefinierten Algorithmus.",
      },
      {
        "IAP_CALCULATE_EFFECTIVE_POLICIES_DESC", "Die g\u00fcltige Gruppe von Policys berechnen, die einem Policy Subject zugeordnet sind, und Angabe, ob das Subject gesichert ist und eine g\u00fcltige Konfiguration hat.",
      },
      {
        "IAP_CONVERT_EXPRESSION_STRFORM_DESC", "Eine Zuordnung von Funktionen mit Argumentwerten in einen attachTo-Ausdruck konvertieren.",
      },
      {
        "IAP_CONVERT_EXPRESSION_DESC", "Einen attachTo-Ausdruck in seine Komponentenfunktionen und die zugeh\u00f6rigen Argumente konvertieren.",
      },
      {
        "IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC", "Eine Zuordnung von Begriffen f\u00fcr ein Ressourcenmuster in die entsprechende Zeichenfolgenform konvertieren.",
      },
      {
        "IAP_CONVERT_RESOURCE_PATTERN_DESC", "Die Zeichenfolgenform eines Ressourcenmusters in die entsprechende Zuordnung von Begriffen konvertieren.",
      },
      {
        "IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC", "Beschreibungen f\u00fcr jeden Begriff abrufen, der in einem Ressourcenmuster vorkommen kann.",
      },
      {
        "IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC", "appliesTo-Ausdruck f\u00fcr jeden Ressourcentyp abrufen, der externe Anh\u00e4nge unterst\u00fctzt.",
      },
      {
        "IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC", "Beschreibungen f\u00fcr jeden Ressourcentyp abrufen.",
      },
      {
        "IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC", "Ausdr\u00fccke zur Identifikation von Policys abrufen, die allen Ressourcentypen zugeordnet werden k\u00f6nnen, die externe Anh\u00e4nge unterst\u00fctzen.",
      },
      {
        "IAP_GET_RESOURCE_TYPE_TERMS_DESC", "F\u00fcr jeden Ressourcentyp eine sortierte Liste von Begriffen abrufen.",
      },
      {
        "IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC", "Rufen Sie die Liste der unterst\u00fctzten Policy-Kategorien f\u00fcr eine bestimmte Ressource ab.",
      },
      {
        "IAP_VALIDATE_DOCUMENTS_DESC", "Bestimmen, ob ein Dokument g\u00fcltig ist.",
      },
      {
        "IAP_VALIDATE_POLICYUSAGES_DESC", "Bestimmen Sie, ob die mit einer Ressource verkn\u00fcpften Policys g\u00fcltig sind.",
      },
      {
        "IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC", "Rufen Sie die Client-Policys ab, die mit den Policys kompatibel sind, die ihrerseits mit einem bestimmten WSDL-Port eines Service verkn\u00fcpft sind.",
      },
      {
        "IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC", "Rufen Sie die Client-Policys ab, die mit den Policys kompatibel sind, die ihrerseits mit einem bestimmten WSDL-Port eines Service verkn\u00fcpft sind.",
      },
      {
        "IAP_CHECK_COMPATIBILITY_DESC", "Pr\u00fcfen Sie die Kompatibilit\u00e4t zwischen Client-Policys und den Policys, die einem bestimmten Port in der WSDL eines Service zugeordnet sind.",
      },
      {
        "IAP_CONFIG_OVERRIDE_CONTEXT_PARAM", "Kontext, f\u00fcr den die Konfigurationsalternative von einer bestimmten Policy abgerufen wird.",
      },
      {
        "IAP_POLICY_URI_PARAM", "Policy-URI, f\u00fcr den die Konfigurationsalternative abgerufen werden soll.",
      },
      {
        "IAP_GENERATE_POLICIES_DESC", "Generieren Sie die Client-Policys, die den Policys entsprechen, die einem bestimmten Port in der WSDL eines Service zugeordnet sind.",
      },
      {
        "IAP_POLICY_SUBJECT_MAP_PARAM", "Zuordnung von Begriffen, die ein Policy Subject identifizieren",
      },
      {
        "IAP_DIRECT_ATTACHMENTS_PARAM", "Liste von Policys, die dem Policy Subject direkt zugeordnet werden.",
      },
      {
        "IAP_DIRECT_ATTACHMENTS_MAP_PARAM", "Zuordnung von Policys, die dem Policy Subject gegen die Override-Eigenschaften direkt zugeordnet sind.",
      },
      {
        "IAP_POLICY_SUBJECT_STRING_PARAM", "Zeichenfolgenform eines Ressourcenmusters zur Identifikation eines Policy Subjects.",
      },
      {
        "IAP_TERMS_PARAM", "Zuordnung von Begriffen f\u00fcr Ressourcenmuster",
      },
      {
        "IAP_RESOURCE_PATTERN_PARAM", "Zeichenfolgenform von Ressourcenmuster,",
      },
      {
        "IAP_DOCUMENT_PARAM", "Zu validierendes Dokument.",
      },
      {
        "IAP_EXTERNAL_ONLY_PARAM", "Nur diejenigen Ergebnisse zulassen, die einen Ressourcentyp darstellen, der externe Anh\u00e4nge unterst\u00fctzt.",
      },
      {
        "IAP_FUNCTIONS_PARAM", "Zuordnung von zu konvertierenden Funktionen.",
      },
      {
        "IAP_EXPRESSION_PARAM", "Zu konvertierender attachTo-Ausdruck.",
      },
      {
        "IAP_POLICYUSAGE_MAP_PARAM", "Zuordnung der Zeichenfolgenform des Ressourcenmusters und Liste der mit dem Ressourcenmuster verkn\u00fcpften Policy-URIs.",
      },
      {
        "IAP_WSDL_DEFINITION_STRING_PARAM", "XML-Darstellung der WSDL.",
      },
      {
        "IAP_WSDL_URL_STRING_PARAM", "URL der WSDL mit http:// oder file://.",
      },
      {
        "IAP_SERVICEQNAME_STRING_PARAM", "WSDL-Service-QName.",
      },
      {
        "IAP_PORTNAME_STRING_PARAM", "WSDL-Service-Portname.",
      },
      {
        "IAP_POLICYSET_STRING_PARAM", "Policy-Set mit Liste der zugeordneten Policys.",
      },
      {
        "IAP_POLICYURI_LIST_PARAM", "Liste der Policy-URIs, die dem Policy Subject zugeordnet sind.",
      },
      {
        "IUT_MBEAN_DESC", "Eine Gruppe von APIs zur \u00dcberwachung von Dokumenten, die von einer Ressource verwendet werden, sowie von Absichten, die erf\u00fcllt werden.",
      },
      {
        "IUT_PURGE_USAGE_DESC", "Verwendung der Policy-Nutzungsdokumente l\u00f6schen",
      },
      {
        "IUT_RECORD_USAGE_DOC_DESC", "Die Verwendung eines oder mehrerer Dokumente durch ein anderes Dokument aufzeichnen.",
      },
      {
        "IUT_RECORD_USAGE_PS_DESC", "Die Verwendung eines oder mehrerer Dokumente durch ein Policy Subject aufzeichnen.",
      },
      {
        "IUT_RETRIEVE_DOCUMENTS_USED_DESC", "Die Dokumente abrufen, die von einem Policy Subject verwendet werden.",
      },
      {
        "IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", "Die Zuordnung abrufen, die Dokumente gegen deren Status enth\u00e4lt, die von einem Policy Subject verwendet werden.",
      },
      {
        "IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", "Die Ressourcen abrufen, die ein Dokument verwenden.",
      },
      {
        "IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", "Die Ressourcen abrufen, die ein Dokument entgegen deren Status verwenden.",
      },
      {
        "IUT_RETRIEVE_PROVIDED_INTENTS_DESC", "Die Absichten bestimmen, die von den einem Policy Subject zugeordneten Policys angegeben werden.",
      },
      {
        "IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", "Die Gruppe der nicht gesicherten Policy Subjects abrufen.",
      },
      {
        "IUT_DOCS_PARAM", "Ausdruck, der das von anderen Dokumenten verwendete Dokument identifiziert.",
      },
      {
        "IUT_EXPR_DOCS_PARAM", "Ausdruck zur Identifikation von Dokumenten, die andere Dokumente verwenden. Leere Zeichenfolgen oder Nullzeichenfolgen geben an, dass das betreffende Dokument keine anderen Dokumente verwendet. Daher sollten alle Datens\u00e4tze des Dokuments entfernt werden.",
      },
      {
        "IUT_POLSUB_PARAM", "Ressourcenmuster zur Identifikation des Policy Subjects, das Dokumente verwendet.",
      },
      {
        "IUT_EXPR_PS_PARAM", "Ausdruck zur Identifikation von Dokumenten, die von einem Policy Subject verwendet werden. Leere Zeichenfolgen oder Nullzeichenfolgen geben an, dass das Policy Subject keine Dokumente verwendet. Daher sollten alle Datens\u00e4tze des Policy Subjects entfernt werden.",
      },
      {
        "IUT_EXPR_MAP_PS_PARAM", "Zuordnung enth\u00e4lt Zuordnung zwischen Policy-Subject-Status (aktiviert/deaktiviert/unbekannt) und Dokumenten, die von diesem Subject verwendet werden. Leere Zeichenfolgen oder Nullzeichenfolgen geben an, dass das Policy Subject keine Dokumente verwendet. Daher sollten alle Datens\u00e4tze des Policy Subjects entfernt werden.",
      },
      {
        "IUT_POLSUB_MAP_PARAM", "Zuordnung von Begriffen, die ein Policy Subject identifizieren.",
      },
      {
        "IUT_DOCS_RES_PARAM", "Ausdruck, der das von Ressourcen verwendete Dokument identifiziert.",
      },
      {
        "IUT_INTENTS_PARAM", "Die Absichtengruppe QNames, die von den Policys angegeben wird, die diesem Policy Subject zugeordnet sind.",
      },
      {
        "IRI_MBEAN_DESC", "Gruppe von Methoden zum Abrufen der Repository-Eigenschaften.",
      },
      {
        "IRI_GET_WRITE_TIMESTAMP_DESC", "Zeitstempel abrufen, der den Zeitpunkt angibt, an dem zuletzt in das Repository geschrieben wurde.",
      },
      {
        "IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", "Bestimmen, ob das Backend Repository das Erstellen, \u00c4ndern oder L\u00f6schen von mehreren Dokumenten in einer einzigen Transaktion unterst\u00fctzt.",
      },
      {
        "IRI_IS_VERSIONING_SUPPORTED_DESC", "Bestimmen, ob das Backend Repository Dokumentversionierung unterst\u00fctzt.",
      },
      {
        "IRI_GET_REPOS_UID_DESC", "Rufen Sie die eindeutige ID f\u00fcr das Oracle WSM-Repository ab.",
      },
      {
        "IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC", "Zeitstempel abrufen, der den Zeitpunkt angibt, an dem zuletzt pro Mandant in das Repository geschrieben wurde.",
      },
      {
        "IRI_GET_PM_MODE_DESC", "PM-Anwendungsmodus f\u00fcr das Oracle WSM-Repository abrufen.",
      },
      {
        "IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", "Status der Serviceinstanz mit Angabe der aktivierten Instanzen im Oracle WSM-Repository abrufen.",
      },
      {
        "IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", "Set des Geltungsbereichs.",
      },
      {
        "IUM_MBEAN_DESC", "Eine Gruppe von APIs zum Upgraden der Dokumente, mit denen die Benutzer das OWSM-Repository verwalten k\u00f6nnen.",
      },
      {
        "IUM_IS_SEEDED_DESC", "Diese API gibt den Status des Repository an. Au\u00dferdem k\u00f6nnen Benutzer anhand der API entscheiden, ob sie das Repository vordefinieren m\u00f6chten.",
      },
      {
        "IUM_UPGRADE_WSM_REPOSITORY_DESC", "Das OWSM-Repository upgraden, um Dokumente hinzuzuf\u00fcgen, die seit dem letzten installierten Release neu eingef\u00fchrt wurden.",
      },
      {
        "IUM_RESET_WSM_REPOSITORY_DESC", "Das OWSM-Repository zur\u00fccksetzen, indem alle darin enthaltenen Dokumente entfernt werden und die letzte im Lieferumfang des aktuellen Release enthaltene Version neu hinzugef\u00fcgt wird.",
      },
      {
        "IUM_SEED_WSM_REPOSITORY_DESC", "Definiert das OWSM-Repository vor, indem in wsm-seed-policies.jar vorhandene Dokumente hinzugef\u00fcgt werden. Diese Methode wird beim Starten der Anwendung wsm-pm einmal aufgerufen, und das OWSM-Repository wird vordefiniert. Falls das OWSM-Repository bereits vordefiniert war, erfolgt keine Vordefinition.",
      },
      {
        "IUT_MARK_AS_SEEDED_DESC", "Mit dieser API k\u00f6nnen Benutzer ein Repository ausdr\u00fccklich als vordefiniert markieren, ohne dass in wsm-seed-policies.jar vorhandene Dokumente tats\u00e4chlich vordefiniert werden.",
      },
      {
        "IUM_DELETE_PARTITION_PARAM", "Bei der Einstellung \"wahr\" werden alle Dokumente im WSM-Partitionsspeicherplatz gel\u00f6scht. Dazu geh\u00f6ren auch die von Benutzern erstellten benutzerdefinierten Dokumente. Bei der Einstellung \"falsch\" werden nur die von Oracle mitgelieferten Dokumente entfernt.",
      },
      {
        "IUM_LABEL_PARAM", "Produkt-Label f\u00fcr die Vordefinition des Repositorys.",
      },
    };
}
