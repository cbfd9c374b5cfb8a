package oracle.wsm.resources;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.wsm.common.logging.WsmMessageLogger;

/**
 * Hands out the resource bundles of the WSM components.
 */
public class ResourceManager {

    /** The bundle of a component (e.g. "policydescription") in the locale. */
    public static ResourceBundle getBundle(String component, Locale locale) {
        // The component name picks the bundle's base name through WsmMessageLogger; if no bundle
        // exists for that name, the call throws MissingResourceException.
        return ResourceBundle.getBundle(WsmMessageLogger.getBundleClassName(component), locale);
    }
}
