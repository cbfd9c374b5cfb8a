package oracle.wsm.repository.service;

/**
 * The interface for getting the datasource jndi name for a specific tenant context.
 * The datasource jndi name is used in getting the database connection information for a specific tenant.
 */
public interface DataSourceConnectionProvider {

    /**
     * Get the jndi name of a datasource.
     *
     * @param datasourceName datasource name assigned to OWSM
     * @return the jndi name of the datasource.
     *         It can be the same as the datasource name.
     *         Or if proxy datasource is used, it will be the proxy datasource name.
     */
    String getDataSourceJndi(String datasourceName);

}
