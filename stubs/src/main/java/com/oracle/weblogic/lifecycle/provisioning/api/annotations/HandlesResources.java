/*
 * Stand-in for the application server's lifecycle provisioning API annotation: on a qualifier, the
 * resource of the partition whose events the qualified parameter receives.
 */
package com.oracle.weblogic.lifecycle.provisioning.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface HandlesResources {
    String value();
}
