/*
 * Stand-in for the application server's lifecycle provisioning API annotation: a field the
 * lifecycle runtime sets from the partition's configuration attribute of the name.
 */
package com.oracle.weblogic.lifecycle.provisioning.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigurableAttribute {
    String name();
}
