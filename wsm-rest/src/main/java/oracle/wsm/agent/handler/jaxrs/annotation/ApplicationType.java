package oracle.wsm.agent.handler.jaxrs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JAX-RS application for the WSM agent with the type code of the application.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApplicationType {
    /**
     * The application's type code, readable by reflection at run time since the retention is
     * RUNTIME.
     */
    int value();
}
