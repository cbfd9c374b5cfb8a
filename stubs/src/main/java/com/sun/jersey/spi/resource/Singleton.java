/*
 * Stand-in for the Jersey 1 annotation com.sun.jersey.spi.resource.Singleton. The Jersey 1 server
 * jar that holds it also registers its own javax.ws.rs RuntimeDelegate and MessageBodyWriter in
 * META-INF/services and cannot share a JVM with Jersey 2, so only the annotation is given here.
 * Jersey 2 does not read it.
 */
package com.sun.jersey.spi.resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Singleton {
}
