package oracle.wsm.common.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.wsm.common.logging.WsmMessageLogger;
import oracle.wsm.resmgmt.constants.ResourceConstants;

/**
 * Common helpers of the WSM components.
 */
public class CommonUtil {

    /**
     * The text of a message ID from the bundle of a component, with its arguments filled in.
     *
     * @param component the component whose bundle holds the ID, e.g. "seeding"
     * @param locale the locale of the text; null gives the default locale
     * @param messageId the message ID, e.g. "WSM-26304"
     * @param includeId whether the text begins with the message ID
     * @param args the arguments of the message
     */
    public static String getLocalizedMessage(String component, Locale locale, String messageId,
                                             boolean includeId, Object... args) {
        // A missing bundle or message ID throws MissingResourceException, which is not caught
        // here.
        ResourceBundle bundle = ResourceBundle.getBundle(WsmMessageLogger.getBundleClassName(component),
                                                         locale == null ? Locale.getDefault() : locale);
        // MessageFormat treats a single quote as a quoting character, so bundle texts must double
        // an apostrophe to show one.
        String text = MessageFormat.format(bundle.getString(messageId), args);
        return includeId ? messageId + ": " + text : text;
    }

    /** The value of a setting; null when it is not set. */
    public static String getPropertyAsString(ResourceConstants.Property property) {
        return System.getProperty(property.getKey());
    }
}
