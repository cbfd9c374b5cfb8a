/*
 * Stand-in for the application server's weblogic.ejb.container.interfaces.WLEnterpriseBean: the
 * mark of a bean class that the container instantiates.
 */
package weblogic.ejb.container.interfaces;

public interface WLEnterpriseBean {
}
