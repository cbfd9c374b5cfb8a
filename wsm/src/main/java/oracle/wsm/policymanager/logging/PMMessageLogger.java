/*
 * Turns policy manager message IDs into log entries and texts. Each public method picks a level,
 * an ID and the arguments for that ID, hands them to the private log helper, and returns the text.
 * The logger is created lazily and shared by all methods. SEVERE and WARNING entries go to the
 * inherited logSevere and logWarning; other levels are written directly only when enabled. The
 * returned text is built separately from the logged one, with the locale the caller passes, or
 * null where none is passed.
 */
package oracle.wsm.policymanager.logging;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.WSDLException;
import javax.xml.bind.JAXBException;

import oracle.wsm.common.logging.WsmLogFormatter;
import oracle.wsm.common.logging.WsmMessageLogger;
import oracle.wsm.common.util.CommonUtil;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policyimport.compatibility.CompatibilityCheckException;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;

/**
 * Log messages of the policy manager. Each method logs its message and returns its localized text,
 * in the given locale where one is passed.
 */
public class PMMessageLogger extends WsmMessageLogger {

    /**
     * Null until the first getLogger call; it is read and written only inside that synchronized
     * method, so one instance is built and shared.
     */
    private static Logger m_logger = null;

    /**
     * Class-level locking stops two first callers from both building and configuring a logger;
     * every later call still takes the lock and returns the cached instance.
     */
    public static synchronized Logger getLogger() {
        if (m_logger == null) {
            m_logger = Logger.getLogger(getLoggerName("policymanager"), getBundleClassName("policymanager"));
            // Runs only when the logger is created, so the formatter is configured once.
            WsmLogFormatter.configFormatter(m_logger);
        }
        return m_logger;
    }

    /**
     * Most callers pass a null locale; t is null for messages with no underlying failure, and
     * params are the bundle arguments in the order the message text expects.
     */
    private static String log(Level level, Locale locale, String id, Throwable t, Object... params) {
        if (level == Level.SEVERE) {
            logSevere(getLogger(), id, params, t);
        } else if (level == Level.WARNING) {
            logWarning(getLogger(), id, params, t);
        } else if (getLogger().isLoggable(level)) {
            getLogger().log(level, CommonUtil.getLocalizedMessage("policymanager", null, id, true, params), t);
        }
        // Built on every call, even when nothing was logged, and with the caller's locale, so the
        // returned text can differ in language from the logged entry. Example:
        // severeWriteFailureForInvalidDocumentNCName(locale, doc) logs WSM-02411 at SEVERE and
        // returns WSM-02411 formatted with doc, using that locale.
        return CommonUtil.getLocalizedMessage("policymanager", locale, id, true, params);
    }

    public static String severeDocumentDeleteFailureForReadOnlyDocument(String uri) {
        return log(Level.SEVERE, null, "WSM-02400", null, uri);
    }

    public static String severeDocumentDeleteForReferencedDocumentError(String uri) {
        return log(Level.SEVERE, null, "WSM-02401", null, uri);
    }

    public static String severeDocumentDeleteMarshalError(JAXBException e, String document) {
        // The exception's message follows the document as a second argument, and the exception
        // itself goes as the cause.
        return log(Level.SEVERE, null, "WSM-02402", e, document, e.getMessage());
    }

    public static String severeDocumentDeleteIOError(IOException e) {
        return log(Level.SEVERE, null, "WSM-02403", e, e.getMessage());
    }

    public static String severeInvalidCriterionForDocumentError(SearchCriterion criterion, URISyntaxException e) {
        return log(Level.SEVERE, null, "WSM-02404", e, criterion, e.getMessage());
    }

    public static String severeInvalidException(Throwable t) {
        // String.valueOf gives the throwable's toString, or the text "null" when t is null, so the
        // bundle argument itself is never null.
        return log(Level.SEVERE, null, "WSM-02405", t, String.valueOf(t));
    }

    public static String warningUsageUpdateIOError(String document, IOException e) {
        return log(Level.WARNING, null, "WSM-02406", e, document, e.getMessage());
    }

    public static String warningInvalidDocumentURIUsed(URISyntaxException e) {
        return log(Level.WARNING, null, "WSM-02407", e, e.getMessage());
    }

    public static String severeInvalidDocumentNameForRepository(String expression, IOException e) {
        return log(Level.SEVERE, null, "WSM-02408", e, expression, e.getMessage());
    }

    public static String severeInvalidSessionStateError(IllegalStateException e) {
        return log(Level.SEVERE, null, "WSM-02409", e, e.getMessage());
    }

    public static String severePolicyModelException(PolicyModelException e) {
        return log(Level.SEVERE, null, "WSM-02410", e, e.getMessage());
    }

    public static String severeWriteFailureForInvalidDocumentNCName(Locale locale, String document) {
        return log(Level.SEVERE, locale, "WSM-02411", null, document);
    }

    public static String severeWriteExistingFailureForNonExistingDocument(Locale locale, SearchCriterion criterion) {
        return log(Level.SEVERE, locale, "WSM-02412", null, criterion);
    }

    public static String severeWriteNewFailureForExistingDocument(Locale locale, SearchCriterion criterion) {
        return log(Level.SEVERE, locale, "WSM-02413", null, criterion);
    }

    public static String severeInvalidWriteMode(String mode) {
        return log(Level.SEVERE, null, "WSM-02414", null, mode);
    }

    public static String severeSearchExpressionInvalid(Locale locale, SearchExpression expression) {
        return log(Level.SEVERE, locale, "WSM-02415", null, expression);
    }

    public static String severeVersioningNotSupportedError(Locale locale) {
        return log(Level.SEVERE, locale, "WSM-02416", null);
    }

    public static String severeSearchExpDoNotIdentifyUniqueDocument(Locale locale, String expression) {
        return log(Level.SEVERE, locale, "WSM-02417", null, expression);
    }

    public static String severeDocumentDeleteForUnavailableVersionError(SearchCriterion criterion, long version,
                                                                        IllegalStateException e) {
        // The version is turned into text with String.valueOf, so 3 becomes "3"; the exception is
        // attached only as the cause.
        return log(Level.SEVERE, null, "WSM-02418", e, criterion, String.valueOf(version));
    }

    public static String severeDocumentPromotionFailureForReadOnlyDocument(String uri) {
        return log(Level.SEVERE, null, "WSM-02419", null, uri);
    }

    public static String severeDocumentPromotionIOFailure(IOException e) {
        return log(Level.SEVERE, null, "WSM-02420", e, e.getMessage());
    }

    public static String finestDocRetrievalIOError(IOException e) {
        // The only FINEST message here, so it takes the isLoggable branch of log: nothing is
        // written when FINEST is off, yet the text is still returned.
        return log(Level.FINEST, null, "WSM-02421", e, e.getMessage());
    }

    public static String severeDocumentRetrievalFlagsParsingFailure(NumberFormatException e) {
        return log(Level.SEVERE, null, "WSM-02422", e, e.getMessage());
    }

    public static String severeInvalidCriterionForDocumentRetrievalError(URISyntaxException e) {
        return log(Level.SEVERE, null, "WSM-02423", e, e.getMessage());
    }

    public static String apiSevereGetAttachToCombinationsFailed(String attachTo, PolicyModelException e) {
        // Shares WSM-02424 with the collection overload below, which passes all attachTo values as
        // one String.valueOf argument (a list renders as [a, b], a null collection as "null").
        return log(Level.SEVERE, null, "WSM-02424", e, attachTo, e.getMessage());
    }

    public static String severeCreateFailureForRestrictedCategory(String uri, String category) {
        return log(Level.SEVERE, null, "WSM-02425", null, uri, category);
    }

    public static String severeWriteFailureForExistingReadOnlyDocument(String uri) {
        return log(Level.SEVERE, null, "WSM-02426", null, uri);
    }

    public static String severeWriteFailureForInvalidDocumentURIError(URISyntaxException e) {
        return log(Level.SEVERE, null, "WSM-02427", e, e.getMessage());
    }

    public static String severeSearchDocumentUriRequired() {
        return log(Level.SEVERE, null, "WSM-02428", null);
    }

    public static String severeSearchCriterionUnparsible(String criterion) {
        return log(Level.SEVERE, null, "WSM-02429", null, criterion);
    }

    public static String apiSevereGetAttachToCombinationsFailed(Collection<String> attachTos, Exception e) {
        return log(Level.SEVERE, null, "WSM-02424", e, String.valueOf(attachTos), e.getMessage());
    }

    // ---- the client services (QueryService, UpdateService); most log the text of the code they throw

    public static String apiSevereGetAssertionTemplateFailed(Object[] names, Exception e) {
        // Arrays.toString makes one argument of the names, so {"t1","t2"} becomes "[t1, t2]" and a
        // null array becomes "null"; the exception goes only as the cause.
        return log(Level.SEVERE, null, "WSM-02000", e, Arrays.toString(names));
    }

    public static String apiSevereGetAssertionTemplateVersionFailed(String name, long version, Exception e) {
        // Arguments go version first, then name, reversing the parameter order; the long is boxed
        // rather than turned into text as in severeDocumentDeleteForUnavailableVersionError.
        return log(Level.SEVERE, null, "WSM-02109", e, version, name);
    }

    public static String apiSevereGetPoliciesFailed(Exception e) {
        return log(Level.SEVERE, null, "WSM-02101", e, e.getMessage());
    }

    public static String apiSevereGetPolicyVersionFailed(String name, long version, Exception e) {
        // Same argument order as WSM-02109: version before name.
        return log(Level.SEVERE, null, "WSM-02108", e, version, name);
    }

    public static String apiSevereGetPolicyRefsFailed(String resourcePattern, Exception e) {
        return log(Level.SEVERE, null, "WSM-02115", e, resourcePattern, e.getMessage());
    }

    public static String apiSevereBulkPoliciesDeletionFailed(List<String> names, Exception e) {
        // The list goes as a single argument object, not as separate elements.
        return log(Level.SEVERE, null, "WSM-02008", e, names);
    }

    public static String apiSevereDeleteAllAssertionTemplatesFailed(Exception e) {
        // No arguments; the failure is attached only as the cause.
        return log(Level.SEVERE, null, "WSM-02009", e);
    }

    public static String apiSevereDeleteAllPoliciesFailed(Exception e) {
        return log(Level.SEVERE, null, "WSM-02010", e);
    }

    public static String apiSevereAssertionTemplateDeleteFailed(String name, Exception e) {
        return log(Level.SEVERE, null, "WSM-02011", e, name);
    }

    public static String apiSeverePolicyDeleteFailed(String name, Exception e) {
        return log(Level.SEVERE, null, "WSM-02012", e, name);
    }

    public static String apiWarningRuntimeException(Object[] params, RuntimeException e) {
        // Joins context and failure into one argument: params {"p1", 2} with an exception e gives
        // "[p1, 2]: " followed by e's toString. It reuses WSM-02405 at WARNING, which
        // severeInvalidException logs at SEVERE.
        return log(Level.WARNING, null, "WSM-02405", e, Arrays.toString(params) + ": " + e);
    }

    public static String warningException(RuntimeException e) {
        return log(Level.WARNING, null, "WSM-02405", e, String.valueOf(e));
    }

    /** Logs the message of the code, whose one parameter is the failure's message. */
    public static String warningException(String id, Throwable t) {
        // The caller supplies the ID; t must be non-null because its message is read, and a null
        // message reaches the bundle as a null argument.
        return log(Level.WARNING, null, id, t, t.getMessage());
    }

    public static String warningEmptyPolicyName() {
        return log(Level.WARNING, null, "WSM-02102", null);
    }

    public static String warningEmptyAssertionName() {
        return log(Level.WARNING, null, "WSM-02103", null);
    }

    public static String severeTransactionsNotSupported(PolicyManagerException e) {
        // The exception's own error code serves as the message ID and is logged with no arguments;
        // the exception is attached as the cause.
        return log(Level.SEVERE, null, e.getErrorCode(), e);
    }

    public static String severeVersioningNotSupported(PolicyManagerException e) {
        return log(Level.SEVERE, null, e.getErrorCode(), e);
    }

    // ---- the algorithm processor and the policy service: the WSDL texts carry the codes that
    // PolicyService maps

    public static String severeDocumentMarshalError(Throwable t) {
        // String.valueOf turns a missing message into the text "null" instead of a null argument.
        return log(Level.SEVERE, null, "WSM-02430", t, String.valueOf(t.getMessage()));
    }

    public static String severeNullWSDL() {
        return log(Level.SEVERE, null, "WSM-02134", null);
    }

    /** @param wsdl the WSDL text or URL, logged at FINE */
    public static String severeErrorReadingWSDL(WSDLException e, String wsdl) {
        // Writes the WSDL as its own FINE entry before the SEVERE one, using the logger's {0}
        // parameter formatting; the returned WSM-02128 text carries no WSDL argument.
        getLogger().log(Level.FINE, "WSDL: {0}", wsdl);
        return log(Level.SEVERE, null, "WSM-02128", e);
    }

    public static String apiSevereErrorReadingWSDL(WSDLException e) {
        // Same ID as severeErrorReadingWSDL but without the separate FINE entry.
        return log(Level.SEVERE, null, "WSM-02128", e);
    }

    public static String severeErrorReadingWSDLService(String service) {
        return log(Level.SEVERE, null, "WSM-02132", null, service);
    }

    public static String severeErrorReadingWSDLServicePort(String port) {
        return log(Level.SEVERE, null, "WSM-02131", null, port);
    }

    public static String severeErrorNoPoliciesInWSDL() {
        return log(Level.SEVERE, null, "WSM-02133", null);
    }

    public static String apiSeverePoliciesCompatibilityCheckFailed(List<IPolicy> policies, CompatibilityCheckException e) {
        // Logs WSM-02125 with no arguments and the compatibility failure as the cause.
        return log(Level.SEVERE, null, "WSM-02125", e);
    }

    /** Logs a message that is already text. */
    public static String severeMessage(String message) {
        // Bypasses log(): the text goes to the logger at SEVERE as given, with no ID lookup
        // through CommonUtil and no logSevere call, and the same string is returned.
        getLogger().log(Level.SEVERE, message);
        return message;
    }
}
