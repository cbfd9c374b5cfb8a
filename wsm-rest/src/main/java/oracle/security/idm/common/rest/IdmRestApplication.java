/*
 * Builds the Jersey configuration for a REST application rooted at "/". Each new instance copies
 * the server properties prepared in the static block, turns monitoring off, registers the
 * Jettison, multipart and response-header components, and then registers each class named by
 * RestUtil.getClassNames(). That one list both sets the provider packages property and drives the
 * registration loop.
 */
package oracle.security.idm.common.rest;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Logger;

import javax.inject.Singleton;
import javax.ws.rs.ApplicationPath;

import oracle.security.idm.common.rest.util.RestUtil;
import oracle.wsm.agent.handler.jaxrs.annotation.ApplicationType;

import org.glassfish.jersey.jettison.JettisonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;

@ApplicationPath("/")
@Singleton
@ApplicationType(1157831318)
public class IdmRestApplication extends ResourceConfig {
    private static final Logger logger =
        Logger.getLogger("oracle.idm.rest.server", "oracle.security.idm.common.rest.resource.LoggingResourceBundle");

    /**
     * Filled once by the static initializer; every later construction copies all its entries into
     * that instance's configuration.
     */
    private static Map<String, Object> initProps = new HashMap<String, Object>();

    static {
        // Set the packages to scan for jax-rs classes, providers, etc.
        initProps.put(ServerProperties.PROVIDER_PACKAGES, RestUtil.getClassNames().toArray(new String[0]));
        initProps.put(ServerProperties.WADL_GENERATOR_CONFIG, "oracle.security.idm.common.rest.util.IdmWadlGeneratorConfig");
    }

    public IdmRestApplication() {
        // HashMap iteration order is undefined, so these property settings must not rely on being
        // applied in any order.
        for (Entry<String, Object> entry : initProps.entrySet()) {
            logger.fine("Setting property with key: " + entry.getKey() + " value: " +
                        entry.getValue());
            property(entry.getKey(), entry.getValue());
        }

        // Disable monitoring statistics and their MBeans.
        property(ServerProperties.MONITORING_STATISTICS_ENABLED,
                 false);
        property(ServerProperties.MONITORING_STATISTICS_MBEANS_ENABLED,
                 false);

        // register the jettison feature
        register(JettisonFeature.class);
        // register the MultiPart feature
        register(MultiPartFeature.class);
        // add the ResponseHeaderFilter
        register(ResponseHeaderFilter.class);

        // Class.forName resolves each name through this class's own loader, so one unloadable name
        // drops only that class and startup continues.
        for (String clazz : RestUtil.getClassNames()) {
            logger.fine("registering class " + clazz);
            try {
                register(Class.forName(clazz));
            } catch (ClassNotFoundException e) {
                // ignore; can't register a class we can't find
            }
        }
    }
}
