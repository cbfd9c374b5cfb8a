/*
 * Stand-in for the application server's weblogic.jdbc.extensions.DataSourceSwitchingCallback: a
 * proxy data source asks its callback which data source serves each connection request.
 */
package weblogic.jdbc.extensions;

import java.io.Serializable;

import javax.sql.DataSource;

public interface DataSourceSwitchingCallback extends Serializable {

    /** The data source for a request on the proxy; null for the proxy's default one. */
    DataSource getDataSource(String proxyDataSourceName, String switchingProperties);
}
