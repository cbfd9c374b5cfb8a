/*
 * Stand-in for the application server's lifecycle provisioning API annotation: the component a
 * handler provisions (its name).
 */
package com.oracle.weblogic.lifecycle.provisioning.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {
    String value();
}
