/*
 * Stand-in for the application server's lifecycle provisioning API annotation: one instance of the
 * handler per provisioning operation.
 */
package com.oracle.weblogic.lifecycle.provisioning.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProvisioningOperationScoped {
}
