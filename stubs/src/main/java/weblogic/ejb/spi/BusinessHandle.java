/*
 * Stand-in for the application server's weblogic.ejb.spi.BusinessHandle: a serializable handle
 * that names a business object.
 */
package weblogic.ejb.spi;

import java.io.Serializable;

public interface BusinessHandle extends Serializable {
}
