/*
 * Stand-in for the application server's weblogic.ejb.container.internal.MethodDescriptor: the
 * container's description of a business method, set on the remote views' md_eo_* fields.
 */
package weblogic.ejb.container.internal;

public class MethodDescriptor {
}
