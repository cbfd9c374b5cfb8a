/*
 * Stand-in for the platform security's oracle.security.jps.JpsContextFactory: hands out the
 * server's factory of security contexts (see
 * oracle.security.jps.internal.api.runtime.ServerContextFactory).
 */
package oracle.security.jps;

import oracle.security.jps.internal.api.runtime.ServerContextFactory;

public abstract class JpsContextFactory {

    private static final JpsContextFactory FACTORY = new ServerContextFactory();

    public static JpsContextFactory getContextFactory() throws JpsException {
        return FACTORY;
    }
}
