/*
 * Maps the current tenant to its own JNDI datasource so that a WebLogic proxy datasource can
 * switch connections on each request. getDataSource reads the tenant id from the thread's tenant
 * context. For a non-default tenant it calls getSuiteInstances, which re-reads
 * suite-instances.properties from the OWSM repository home on every call. That method turns each
 * entry into a map of quoted key/value pairs, and the tenant's "datasource" value is then looked
 * up through a new InitialContext. Missing files, unknown tenants and failed lookups all surface
 * as RuntimeException, while the null and "default" tenants return null without touching the file.
 */
package oracle.wsm.repository.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.wsm.common.logging.LogWrapper;
import oracle.wsm.common.util.AppServerUtil;
import oracle.wsm.security.util.TenantUtil;

import weblogic.jdbc.extensions.DataSourceSwitchingCallback;

/**
 * The class implements {@link weblogic.jdbc.extensions.DataSourceSwitchingCallback} interface. 
 * This class is used by WebLogic connection pool switching at runtime.
 * Using this class, switching can be done at request basis. 
 * 
 */
public class DatasourceCallbackImpl implements DataSourceSwitchingCallback {

    private static final long serialVersionUID = 1L;

    private static final String CLASS_NAME = DatasourceCallbackImpl.class.getName();
    private static final Logger LOGGER =
        LogWrapper.getLogger(CLASS_NAME);
    /**
     * Relative directory under the repository home, joined with the platform separator so the path
     * resolves on any OS.
     */
    private static final String FMWCONFIG_DIR = "config" + File.separator + "fmwconfig";
    private static final String SUITE_INSTANCE_PROP_FILE = "suite-instances.properties";

    /**
     * Load the jndi mapping of suite instance definitions.
     */
    private Map<String, Map<String, String>> getSuiteInstances() throws NamingException,
                                                                        FileNotFoundException, IOException {

        Map<String, Map<String, String>> instanceProps = new HashMap<String, Map<String, String>>();
        // Resolves to <repository home>/config/fmwconfig/suite-instances.properties; a missing
        // file makes the FileInputStream below throw FileNotFoundException, which the caller
        // wraps.
        File propFile = new File(AppServerUtil.getOWSMRepositoryHome(),
                                 FMWCONFIG_DIR + File.separator +
                                 SUITE_INSTANCE_PROP_FILE);
        Properties props = new Properties();
        // The stream is closed in the finally block so a load failure does not leak the file
        // handle.
        FileInputStream inputStream = new FileInputStream(propFile);
        try {
            props.load(inputStream);
        } finally {
            inputStream.close();
        }
        // Each property name is a tenant (suite instance) id, and its value holds that tenant's
        // settings in a braced, quoted form.
        for (Enumeration<?> names = props.propertyNames(); names.hasMoreElements(); ) {
            String name = (String)names.nextElement();
            String value = props.getProperty(name);
            Map<String, String> map = new HashMap<String, String>();
            // The map is stored before parsing, so a value with no matching pairs still leaves an
            // empty map.
            instanceProps.put(name, map);
            // split the value to get the associated properties
            Pattern p = Pattern.compile("\\{((.*))}");
            Matcher matcher = p.matcher(value);
            if (matcher.groupCount() > 0) {
                // Matches pairs written as "key":"value" followed by ';', '|' or '}'; for example
                // {"datasource":"jdbc/ds1";"x":"y"} yields datasource=jdbc/ds1 and x=y. Keys and
                // values cannot contain a double quote, and an empty value "" is not matched
                // because of the + quantifier.
                p = Pattern.compile("\"([^\"]+)\":\"(([^\"]+))\"[;|}]");
                matcher = p.matcher(value);
                while (matcher.find()) {
                    // A key repeated within one value keeps its last value, since each put
                    // replaces the earlier one.
                    map.put(matcher.group(1), matcher.group(2));
                }
            }
        }

        return instanceProps;
    }

    /* (non-Javadoc)
     * @see weblogic.jdbc.extensions.DataSourceSwitchingCallback#getDataSource(java.lang.String, java.lang.String)
     */
    public DataSource getDataSource(String proxyDatasource, String switchingProperties) {

        // get current Oracle WSM's context
        String suiteInstanceID = TenantUtil.getCurrentTenantContext();

        // A null or "default" tenant returns null, and no file read or lookup takes place.
        if (null != suiteInstanceID && !"default".equals(suiteInstanceID)) {
            Map<String, Map<String, String>> instanceProps  = null;
            try {
                // load suite instances's data source jndi from config file
                instanceProps = getSuiteInstances();
            } catch (Exception e) {
                // Any failure while loading the file is rethrown below; the detail is written to
                // the log only at FINEST.
                if (LOGGER.isLoggable(Level.FINEST)) {
                    LOGGER.log(Level.FINEST, "Unable to initialize the proxy datasource: {0}", proxyDatasource);
                    LOGGER.log(Level.FINEST, "Exception: {0}", e.getMessage());
                }
                throw new RuntimeException("Failed to initialized the suite instances from " + SUITE_INSTANCE_PROP_FILE + " file.", e);
            }
            // get the datasource based on the id defined in the context            
            Map<String, String> inst = null != instanceProps ? instanceProps.get(suiteInstanceID) : null;
            if (null != inst) {
                String datasource = inst.get("datasource");
                try {
                    InitialContext ctx = new InitialContext();
                    // Surrounding whitespace is trimmed, so a value written as " jdbc/ds1 " still
                    // resolves to jdbc/ds1.
                    return (DataSource)ctx.lookup(datasource.trim());
                } catch (NamingException ex) {
                    if (LOGGER.isLoggable(Level.FINEST)) {
                        LOGGER.log(Level.FINEST, "Unable to lookup the Proxy Data source: {0}", proxyDatasource);
                        LOGGER.log(Level.FINEST, "Exception: {0}", ex.getMessage());
                    }
                    throw new RuntimeException("Failed to lookup datasource " + datasource + " for suite instance: " + suiteInstanceID, ex);
                }
            } else {
                // Reached when the tenant id has no entry in the properties file.
                throw new RuntimeException("Datasource jndi is not configured inside " + SUITE_INSTANCE_PROP_FILE + " for suite instance: " + suiteInstanceID);
            }
        } else {
            return null;
        }
    }

}
