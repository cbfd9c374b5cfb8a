package oracle.security.idm.common.rest.util;

import java.util.List;

import org.glassfish.jersey.server.wadl.config.WadlGeneratorConfig;
import org.glassfish.jersey.server.wadl.config.WadlGeneratorDescription;
import org.glassfish.jersey.server.wadl.internal.generators.WadlGeneratorJAXBGrammarGenerator;

/**
 * WADL of the REST application: the resources with the grammar of their JAXB types.
 */
public class IdmWadlGeneratorConfig extends WadlGeneratorConfig {

    @Override
    public List<WadlGeneratorDescription> configure() {
        // Jersey creates this class by name from IdmRestApplication, so it needs its public
        // no-argument constructor. It adds only the grammar of JAXB types.
        return generator(WadlGeneratorJAXBGrammarGenerator.class).descriptions();
    }
}
