/*
 * Stand-in for the platform security's credential store,
 * oracle.security.jps.service.credstore.CredentialStore: password credentials kept in memory by
 * map name and key.
 */
package oracle.security.jps.service.credstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.security.jps.JpsException;

public class CredentialStore {

    private final Map<String, Map<String, PasswordCredential>> maps =
        new ConcurrentHashMap<String, Map<String, PasswordCredential>>();

    /** The credential under the key of the map; null when there is none. */
    public PasswordCredential getCredential(String mapName, String key) {
        Map<String, PasswordCredential> map = maps.get(mapName);
        return map == null ? null : map.get(key);
    }

    public boolean containsCredential(String mapName, String key) {
        return getCredential(mapName, key) != null;
    }

    /** Adds a credential; a key that the map already holds is refused. */
    public void setCredential(String mapName, String key, PasswordCredential credential) throws JpsException {
        if (map(mapName).putIfAbsent(key, credential) != null) {
            throw new JpsException("Credential " + key + " already exists in map " + mapName);
        }
    }

    /** Replaces the credential under the key. */
    public void resetCredential(String mapName, String key, PasswordCredential credential) {
        map(mapName).put(key, credential);
    }

    private Map<String, PasswordCredential> map(String mapName) {
        return maps.computeIfAbsent(mapName, name -> new ConcurrentHashMap<String, PasswordCredential>());
    }
}
