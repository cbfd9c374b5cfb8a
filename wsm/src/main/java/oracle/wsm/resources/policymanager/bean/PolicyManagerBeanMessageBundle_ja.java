/*
 * Supplies Japanese text for the descriptions of management operations and their parameters, each
 * text looked up by a constant key string. The class extends WsmMessageBundle and overrides
 * getContents to hand back a single static table of key and text pairs, so this class contributes
 * only data and any lookup logic belongs to the base class. The table is grouped by key prefix.
 * IDM rows cover repository document operations, IAP rows cover analysis and conversion
 * operations, IUT rows cover usage tracking, IRI rows cover repository properties, and IUM rows
 * cover upgrade and seeding.
 */
package oracle.wsm.resources.policymanager.bean;

import oracle.wsm.common.logging.WsmMessageBundle;

/**
 * Holds no instance fields, so every instance reads the same static table, and adding or changing
 * a message means editing only the contents array. No constructor is declared, so the implicit one
 * calls the base class's no-argument constructor, which must stay accessible for this class to
 * compile.
 */
public class PolicyManagerBeanMessageBundle_ja extends WsmMessageBundle
{
    /**
     * Returns the static contents array itself rather than building a new one on each call, so
     * repeated calls and separate instances all get the same rows. A pair appended to contents
     * shows up through this method with no other change, and nothing here filters, sorts or checks
     * the rows before returning them.
     */
    @Override
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Each inner array is a pair: element 0 is the lookup key and element 1 is the Japanese text
     * for it. The text is stored exactly as written, so leading or trailing spaces are part of the
     * value. Examples are the leading space in IAP_POLICY_URI_PARAM and the full-width spaces
     * after the IDM_EXPR_DOCS_MAP_PARAM text. Some keys share identical text, such as
     * IDM_EXPR_DOC_PARAM and IDM_EXPR_DOCS_PARAM, or the two IAP_RETRIEVE_COMPATIBLE_POLICIES
     * keys, but they are separate rows, so editing one leaves the other unchanged. The declared
     * type is Object[][], so the compiler accepts rows of any length or element type. Keeping
     * every row a two-element String pair is therefore up to whoever edits the table.
     */
    static final Object[][] contents = {
        // Message descriptions IDM
        {"IDM_MBEAN_DESC", "ポリシー・リポジトリのコンテンツを管理するためのドキュメント・タイプに依存しないAPIセットです。"},
        {"IDM_DELETE_DOCUMENTS_DESC", "リポジトリから1つ以上のドキュメントを削除します。"},
        {"IDM_DELETE_DOCUMENT_VERSION_DESC", "リポジトリから特定のバージョンのドキュメントを削除します。"},
        {"IDM_PROMOTE_DOCUMENT_TO_TIP_DESC", "リポジトリ内で特定のバージョンの単一ドキュメントをヒントにプロモートします。"},
        {"IDM_RETRIEVE_DOCUMENT_NAMES_DESC", "1つ以上のドキュメントの名前についてリポジトリに問い合わせます。"},
        {"IDM_RETRIEVE_DOCUMENTS_DESC", "1つ以上のドキュメントを取得します。"},
        {"IDM_RETRIEVE_DOCUMENTS_PER_SCOPE_DESC", "スコープごとに1つ以上のドキュメントを取得します。"},
        {"IDM_RETRIEVE_DOCUMENT_VERSIONS_DESC", "1つ以上のドキュメントの複数のバージョンを取得します。"},
        {"IDM_WRITE_DOCUMENTS_DESC", "1つ以上のドキュメントをリポジトリに書き込みます。"},
        {"IDM_RETRIEVE_DOCUMENT_NAMES_FLAGS_DESC", "フラグに従い、1つ以上のドキュメントの名前についてリポジトリに問い合わせます。"},
        {"IDM_DELETE_DOCUMENTS_FLAGS_DESC", "フラグに従い、リポジトリから1つ以上のドキュメントを削除します。"},
        // Parameter descriptions IDM
        {"IDM_EXPR_DOC_PARAM", "ドキュメントを特定する検索式。 "},
        {"IDM_EXPR_DOCS_PARAM", "ドキュメントを特定する検索式。 "},
        {"IDM_EXPR_DOCS_MAP_PARAM", "スコープとそのスコープのドキュメントを識別する検索式の間のマッピングを含むマップ。　　"},
        {"IDM_VERSION_PARAM", "ドキュメントのバージョン。"},
        {"IDM_FLAGS_PARAM", "返されるデータを制御するフラグ。 "},
        {"IDM_DOC_TYPE_PARAM", "ドキュメントのタイプ。nullの場合、タイプはルート要素のQNameから導出されます。認識されないタイプは「カスタム」タイプとして処理されます。"},
        {"IDM_LIST_DOCS_PARAM", "書き込むドキュメント。"},
        {"IDM_MODE_PARAM", "書込みモード。"},
        {"IDM_USER_PARAM", "ユーザー名。"},
        // High-level Message descriptions & parameter descriptions IAP
        {"IAP_RETRIEVE_POLICY_OVERRIDE_DESC", "特定のコンテキストと特定のポリシーに適用可能な構成オーバーライドのリストを決定します。"},
        {"IAP_MBEAN_DESC", "ドキュメントの分析、情報タイプの変換、または事前定義されたアルゴリズムに準拠するデータの処理を対象としたAPIのコレクションです。"},
        {"IAP_CALCULATE_EFFECTIVE_POLICIES_DESC", "ポリシー・サブジェクトにアタッチされる効果的なポリシー・セットを計算し、サブジェクトが安全であること、および構成が有効であることを詳細に示します。"},
        {"IAP_CONVERT_EXPRESSION_STRFORM_DESC", "引数値を持つ関数のマップをattachTo式に変換します。"},
        {"IAP_CONVERT_EXPRESSION_DESC", "attachTo式をコンポーネント関数およびその引数に変換します。"},
        {"IAP_CONVERT_RESOURCE_PATTERN_STRFORM_DESC", "リソース・パターンの条件のマップを対応する文字列フォームに変換します。"},
        {"IAP_CONVERT_RESOURCE_PATTERN_DESC", "リソース・パターンの文字列フォームを対応する条件のマップに変換します。"},
        {"IAP_GET_RESOURCE_PATTERN_TERM_DESCRIPTIONS_DESC", "リソース・パターンに表示可能な各条件の説明を取得します。"},
        {"IAP_GET_RESOURCE_TYPE_APPLIES_TO_EXPRESSIONS_DESC", "外部アタッチメントをサポートするリソースの各タイプのappliesTo式を取得します。"},
        {"IAP_GET_RESOURCE_TYPE_DESCRIPTIONS_DESC", "リソースの各タイプの説明を取得します。"},
        {"IAP_GET_RESOURCE_TYPE_POLICY_EXPRESSIONS_DESC", "外部アタッチメントをサポートするリソースの各タイプにアタッチ可能なポリシーを示す式を取得します。"},
        {"IAP_GET_RESOURCE_TYPE_TERMS_DESC", "リソースの各タイプの条件の順序指定リストを取得します。"},
        {"IAP_RETRIEVE_SUPPORTED_CATEGORIES_DESC", "指定されたリソースでサポートされているポリシー・カテゴリのリストを取得します。"},
        {"IAP_VALIDATE_DOCUMENTS_DESC", "ドキュメントが有効かどうかを確認します。"},
        {"IAP_VALIDATE_POLICYUSAGES_DESC", "リソースにアタッチされているポリシーが有効かどうかを確認します。"},
        {"IAP_RETRIEVE_COMPATIBLE_POLICIES_DESC", "サービスのWSDLの特定のポートにアタッチされているポリシーと互換性があるクライアント・ポリシーを取得します。"},
        {"IAP_RETRIEVE_COMPATIBLE_POLICIES_WITH_URL_DESC", "サービスのWSDLの特定のポートにアタッチされているポリシーと互換性があるクライアント・ポリシーを取得します。"},
        {"IAP_CHECK_COMPATIBILITY_DESC", "クライアント・ポリシーと、サービスのWSDLの特定のポートにアタッチされているポリシーとの互換性を確認してください。"},
        {"IAP_CONFIG_OVERRIDE_CONTEXT_PARAM", "特定のポリシーから構成オーバーライドを取得するコンテキスト。"},
        {"IAP_POLICY_URI_PARAM", " 構成オーバーライドを取得するポリシーURI。"},
        {"IAP_GENERATE_POLICIES_DESC", "サービスのWSDLの特定のポートにアタッチされているポリシーに対応するクライアント・ポリシーを生成します。"},
        {"IAP_POLICY_SUBJECT_MAP_PARAM", "ポリシー・サブジェクトを示す条件のマップ"},
        {"IAP_DIRECT_ATTACHMENTS_PARAM", "ポリシー・サブジェクトに直接アタッチされるポリシーのリスト。"},
        {"IAP_DIRECT_ATTACHMENTS_MAP_PARAM", "オーバーライド・プロパティに対してポリシー・サブジェクトに直接アタッチされるポリシーのマップ。"},
        {"IAP_POLICY_SUBJECT_STRING_PARAM", "ポリシー・サブジェクトを示すリソース・パターンの文字列フォーム。"},
        {"IAP_TERMS_PARAM", "リソース・パターンの条件のマップ"},
        {"IAP_RESOURCE_PATTERN_PARAM", "リソース・パターンの文字列フォーム。"},
        {"IAP_DOCUMENT_PARAM", "検証するドキュメント。"},
        {"IAP_EXTERNAL_ONLY_PARAM", "外部アタッチメントをサポートするリソースのタイプに適用されるもののみに結果を制限します。"},
        {"IAP_FUNCTIONS_PARAM", "変換する関数のマップ。"},
        {"IAP_EXPRESSION_PARAM", "変換するattachTo式。"},
        {"IAP_POLICYUSAGE_MAP_PARAM", "リソース・パターンの文字列フォームのマップ、およびリソース・パターンにアタッチされているポリシーURIのリスト。"},
        {"IAP_WSDL_DEFINITION_STRING_PARAM", "WSDLのXML表記。"},
        {"IAP_WSDL_URL_STRING_PARAM", "http://またはfile://で始まるWSDLのURL。"},
        {"IAP_SERVICEQNAME_STRING_PARAM", "WSDLサービスQName。"},
        {"IAP_PORTNAME_STRING_PARAM", "WSDLサービス・ポート名。"},
        {"IAP_POLICYSET_STRING_PARAM", "アタッチされたポリシーのリストが含まれるポリシー・セット。"},
        {"IAP_POLICYURI_LIST_PARAM", "ポリシー・サブジェクトにアタッチされるポリシーURIのリスト。"},
        // message descriptions & parameter descriptions IUT
        {"IUT_MBEAN_DESC", "リソースによって使用されているドキュメントおよび満たされているインテントをトラッキングするためのAPIセットです。"},
        {"IUT_PURGE_USAGE_DESC", "ポリシー使用状況ドキュメントの使用状況をパージします"},
        {"IUT_RECORD_USAGE_DOC_DESC", "別のドキュメントによる1つ以上のドキュメントの使用状況を記録します。"},
        {"IUT_RECORD_USAGE_PS_DESC", "ポリシー・サブジェクトによる1つ以上のドキュメントの使用状況を記録します。"},
        {"IUT_RETRIEVE_DOCUMENTS_USED_DESC", "ポリシー・サブジェクトによって使用されているドキュメントを取得します。"},
        {"IUT_RETRIEVE_DOCUMENTS_USED_MAP_DESC", "ポリシー・サブジェクトで使用されているステータスに関係なく、ドキュメントが含まれたマップを取得します。"},
        {"IUT_RETRIEVE_DOCUMENTS_USAGE_DESC", "ドキュメントを使用しているリソースを取得します。"},
        {"IUT_RETRIEVE_DOCUMENTS_USAGE__MAP_DESC", "ステータスに関係なくドキュメントを使用しているリソースを取得します。"},
        {"IUT_RETRIEVE_PROVIDED_INTENTS_DESC", "ポリシー・サブジェクトにアタッチされているポリシーによって提供されたインテントを確認します。"},
        {"IUT_RETRIEVE_UNSECURED_SUBJECTS_DESC", "保護されていないポリシー・サブジェクトのセットを取得します。"},
        {"IUT_DOCS_PARAM", "他のドキュメントによって使用されているドキュメントを示す式。"},
        {"IUT_EXPR_DOCS_PARAM", "他のドキュメントを使用しているドキュメントを示す式。空またはnullの文字列は、このドキュメントが他のドキュメントを使用していないためにドキュメントのすべてのレコードの削除が必要であることを示します。"},
        {"IUT_POLSUB_PARAM", "ドキュメントを使用しているポリシー・サブジェクトを示すリソース・パターン。"},
        {"IUT_EXPR_PS_PARAM", "ポリシー・サブジェクトによって使用されているドキュメントを示す式。空またはnullの文字列は、ポリシー・サブジェクトによって使用されているドキュメントがないためにポリシー・サブジェクトのすべてのレコードの削除が必要であることを示します。"},
        {"IUT_EXPR_MAP_PS_PARAM", "ポリシー・サブジェクトのステータス(有効/無効/不明)とそのサブジェクトで使用されているドキュメント間のマッピングが含まれているマップ。空またはnullのマップまたはキーは、ポリシー・サブジェクトによって使用されているドキュメントがないために、ポリシー・サブジェクトのすべてのレコードの削除が必要であることを示します。"},
        {"IUT_POLSUB_MAP_PARAM", " ポリシー・サブジェクトを示す条件のマップ。"},
        {"IUT_DOCS_RES_PARAM", "リソースによって使用されているドキュメントを示す式。"},
        {"IUT_INTENTS_PARAM", "このポリシー・サブジェクトにアタッチされているポリシーによって提供されたインテントQNameのセット。"},
        // messages & parameter descriptions IRI
        {"IRI_MBEAN_DESC", "リポジトリのプロパティを取得するためのメソッド・セットです。"},
        {"IRI_GET_WRITE_TIMESTAMP_DESC", "リポジトリへの書込みが行われた最終時間を示すタイムスタンプを取得します。"},
        {"IRI_IS_TRANSACTIONALITY_SUPPORTED_DESC", "単一トランザクションでの複数のドキュメントの作成、変更または削除をバックエンド・リポジトリがサポートしているかどうかを確認します。"},
        {"IRI_IS_VERSIONING_SUPPORTED_DESC", "バックエンド・リポジトリがドキュメントのバージョニングをサポートしているかどうかを確認します。"},
        {"IRI_GET_REPOS_UID_DESC", "Oracle WSMリポジトリの一意の識別子を取得します。"},
        {"IRI_GET_WRITE_TIMESTAMP_PER_SCOPE_DESC", "テナントごとにリポジトリへの書込みが行われた最終時間を示すタイムスタンプを取得します。"},
        {"IRI_GET_PM_MODE_DESC", "Oracle WSMリポジトリのPMアプリケーション・モードを取得します。"},
        {"IRI_GET_SRV_INSTANCES_STATUS_PER_SCOPE_DESC", "Oracle WSMリポジトリのアクティブ化インスタンスを示すサービス・インスタンス・ステータスを取得します。"},
        {"IRI_GET_WRITE_TIMESTAMP_SCOPE_PARAM", "スコープのセット。"},
        // messages & parameter descriptions IUM
        {"IUM_MBEAN_DESC", "ユーザーによるOWSMリポジトリの管理を可能にするドキュメントをアップグレードするためのAPIセットです。"},
        {"IUM_IS_SEEDED_DESC", "このAPIはリポジトリの状態を示し、ユーザーがリポジトリのシードが必要かどうかを決定できるようにします。"},
        {"IUM_UPGRADE_WSM_REPOSITORY_DESC", "OWSMリポジトリをアップグレードし、最後にインストールされたリリース以降に新しく導入されたドキュメントを追加します。"},
        {"IUM_RESET_WSM_REPOSITORY_DESC", "OWSMリポジトリ内のすべてのドキュメントを削除し、現在のリリースとともに出荷された最新バージョンを再度追加することにより、このリポジトリをリセットします。"},
        {"IUM_SEED_WSM_REPOSITORY_DESC", "wsm-seed-policies.jar内に存在するドキュメントを追加することにより、OWSMリポジトリをシードします。このメソッドは、wsm-pmアプリケーションが起動すると呼び出され、OWSMリポジトリがまだシードされていない場合はシードを実行し、シードされている場合はシードなしで返されます。"},
        {"IUT_MARK_AS_SEEDED_DESC", "このAPIを使用すると、wsm-seed-policies.jar内に存在するドキュメントを実際にシードせずに、シード済として明示的にリポジトリをマークできます。"},
        {"IUM_DELETE_PARTITION_PARAM", "trueに設定されている場合、WSMパーティション・スペース内のすべてのドキュメントが削除されます。これには、ユーザーによって作成された可能性があるカスタム・ドキュメントが含まれます。falseに設定されている場合、Oracleによって出荷されたドキュメントのみが削除されます。"},
        {"IUM_LABEL_PARAM", "リポジトリをシードするために使用される製品ラベル。"},
    };
}
