/*
 * Stand-in for the platform security's oracle.security.jps.internal.api.runtime.ServerContextFactory:
 * the server's one security context, which lives as long as the JVM.
 */
package oracle.security.jps.internal.api.runtime;

import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;

public class ServerContextFactory extends JpsContextFactory {

    private final JpsContext context = new JpsContext();

    public JpsContext getContext() throws JpsException {
        return context;
    }
}
