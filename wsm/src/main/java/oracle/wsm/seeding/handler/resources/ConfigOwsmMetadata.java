/*
 * Qualifier that marks a provisioning-event parameter as carrying the partition's config-owsm.xml
 * resource, so a subscriber method receives only events for that file.
 */
package oracle.wsm.seeding.handler.resources;

import com.oracle.weblogic.lifecycle.provisioning.api.annotations.HandlesResources;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@HandlesResources("_partition/config-owsm.xml")
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface ConfigOwsmMetadata {
 // Marker annotation
}
