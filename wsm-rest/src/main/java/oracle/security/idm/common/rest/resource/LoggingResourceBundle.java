package oracle.security.idm.common.rest.resource;

import java.util.ListResourceBundle;

/**
 * Bundle of the "oracle.idm.rest.server" logger. The REST application logs literal texts, so it
 * holds no keys.
 */
public class LoggingResourceBundle extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // Empty, so every message misses the bundle and is logged as its literal text.
        return new Object[0][];
    }
}
