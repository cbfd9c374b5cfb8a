/*
 * Stand-in for the metadata store: the database store kind of oracle.mds.core.MDSInstance, over
 * plain JDBC. Every version of a document is a row of WSM_MDS_DOCUMENT; the changes of an apply
 * run in one transaction.
 */
package oracle.mds.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.mds.exception.MDSException;

class DatabaseStore extends MDSInstance {

    private static final String KEY = "STORE_NAME = ? AND PARTITION_NAME = ? AND PATH = ?";

    private final String url;
    private final String user;
    private final String password;
    private final String name;

    DatabaseStore(String url, String user, String password, String name, String tenant) throws MDSException {
        super(tenant);
        this.url = url;
        this.user = user;
        this.password = password;
        this.name = name;
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS WSM_MDS_DOCUMENT (STORE_NAME VARCHAR(255) NOT NULL, "
                              + "PARTITION_NAME VARCHAR(255) NOT NULL, PATH VARCHAR(1000) NOT NULL, "
                              + "VERSION BIGINT NOT NULL, CREATOR VARCHAR(255), CREATED BIGINT NOT NULL, "
                              + "CONTENT BLOB NOT NULL, PRIMARY KEY (STORE_NAME, PARTITION_NAME, PATH, VERSION))");
        } catch (SQLException e) {
            throw new MDSException("Cannot open the store " + name + " at " + url, e);
        }
    }

    @Override
    public boolean isVersioned() {
        return true;
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    private Connection connect() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    private PreparedStatement prepare(Connection connection, String sql, String partition, String path)
        throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        statement.setString(1, name);
        statement.setString(2, partition == null ? "" : partition);
        if (path != null) {
            statement.setString(3, path);
        }
        return statement;
    }

    @Override
    public List<String> listPaths(String partition) throws MDSException {
        List<String> paths = new ArrayList<String>();
        try (Connection connection = connect();
             PreparedStatement statement = prepare(connection, "SELECT DISTINCT PATH FROM WSM_MDS_DOCUMENT WHERE "
                                                   + "STORE_NAME = ? AND PARTITION_NAME = ? ORDER BY PATH", partition, null);
             ResultSet rows = statement.executeQuery()) {
            while (rows.next()) {
                paths.add(rows.getString(1));
            }
            return paths;
        } catch (SQLException e) {
            throw new MDSException("Cannot list the store " + name, e);
        }
    }

    @Override
    public List<Version> getVersions(String partition, String path) throws MDSException {
        try (Connection connection = connect()) {
            return versions(connection, partition, path);
        } catch (SQLException e) {
            throw new MDSException("Cannot read " + path, e);
        }
    }

    private List<Version> versions(Connection connection, String partition, String path) throws SQLException {
        List<Version> versions = new ArrayList<Version>();
        try (PreparedStatement statement = prepare(connection, "SELECT VERSION, CREATOR, CREATED FROM WSM_MDS_DOCUMENT "
                                                   + "WHERE " + KEY + " ORDER BY VERSION", partition, path);
             ResultSet rows = statement.executeQuery()) {
            while (rows.next()) {
                versions.add(new Version(rows.getLong(1), rows.getString(2), rows.getLong(3)));
            }
        }
        return versions;
    }

    @Override
    public byte[] read(String partition, String path, long version) throws MDSException {
        try (Connection connection = connect();
             PreparedStatement statement = prepare(connection, "SELECT CONTENT, VERSION FROM WSM_MDS_DOCUMENT WHERE "
                                                   + KEY + " ORDER BY VERSION DESC", partition, path);
             ResultSet rows = statement.executeQuery()) {
            while (rows.next()) {
                if (version <= 0 || rows.getLong(2) == version) {
                    return rows.getBytes(1);
                }
            }
            return null;
        } catch (SQLException e) {
            throw new MDSException("Cannot read " + path, e);
        }
    }

    @Override
    public void apply(List<Change> changes) throws MDSException {
        try (Connection connection = connect()) {
            connection.setAutoCommit(false);
            try {
                for (Change change : changes) {
                    apply(connection, change);
                }
                connection.commit();
            } catch (SQLException | MDSException e) {
                connection.rollback();
                throw e;
            }
        } catch (SQLException e) {
            // a unique key violation: another writer stored the same new version first
            throw new MDSException("Cannot write the store " + name, e, e.getSQLState() != null
                                   && e.getSQLState().startsWith("23"));
        }
    }

    private void apply(Connection connection, Change change) throws SQLException, MDSException {
        List<Version> versions = versions(connection, change.partition, change.path);
        long tip = versions.isEmpty() ? 0 : versions.get(versions.size() - 1).getNumber();
        if (change.expectedTip >= 0 && tip != change.expectedTip) {
            throw concurrentUpdate(change);
        }
        switch (change.kind) {
        case PUT:
            try (PreparedStatement statement = connection.prepareStatement(
                     "INSERT INTO WSM_MDS_DOCUMENT (STORE_NAME, PARTITION_NAME, PATH, VERSION, CREATOR, CREATED, CONTENT)"
                     + " VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                statement.setString(1, name);
                statement.setString(2, change.partition == null ? "" : change.partition);
                statement.setString(3, change.path);
                statement.setLong(4, tip + 1);
                statement.setString(5, change.creator);
                statement.setLong(6, System.currentTimeMillis());
                statement.setBytes(7, change.content);
                statement.executeUpdate();
            }
            break;
        case DELETE:
            delete(connection, change, Long.MAX_VALUE);
            break;
        case DELETE_VERSION:
            try (PreparedStatement statement = prepare(connection, "DELETE FROM WSM_MDS_DOCUMENT WHERE " + KEY
                                                       + " AND VERSION = ?", change.partition, change.path)) {
                statement.setLong(4, change.number);
                statement.executeUpdate();
            }
            break;
        default:
            if (versions.size() > change.number) {
                delete(connection, change, versions.get(versions.size() - (int) change.number - 1).getNumber());
            }
        }
    }

    /** Deletes the versions up to the given one. */
    private void delete(Connection connection, Change change, long upTo) throws SQLException {
        try (PreparedStatement statement = prepare(connection, "DELETE FROM WSM_MDS_DOCUMENT WHERE " + KEY
                                                   + " AND VERSION <= ?", change.partition, change.path)) {
            statement.setLong(4, upTo);
            statement.executeUpdate();
        }
    }
}
