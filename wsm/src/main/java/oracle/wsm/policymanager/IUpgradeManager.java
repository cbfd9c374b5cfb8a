package oracle.wsm.policymanager;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Seeds, resets and upgrades the policy repository from artifact jars. A jar map holds the bytes
 * of each jar by its path, laid out as .../artifacts/&lt;component&gt;/&lt;jar&gt;.jar; the forms
 * without one take the jars of the server's domain. Results map each changed document URI to
 * "CREATE", "UPDATE", "DELETE", "NOT_UPDATED" or "NOT_DELETED".
 */
public interface IUpgradeManager extends IRepositoryInfo {

    /**
     * This only reads the seeded state; markAsSeeded is what sets it.
     */
    boolean isSeeded() throws IOException;

    /** Marks the repository seeded; true when it already was. */
    boolean markAsSeeded(String label) throws IOException;

    /** @param deletePartition also delete the documents that no jar holds */
    Map<String, String> resetWSMPolicyRepository(boolean deletePartition) throws IOException, URISyntaxException;

    /**
     * The jar-map forms also declare the parse, XML binding and parser configuration exceptions
     * because they read caller-supplied jar bytes. The forms without a map declare only
     * IOException and URISyntaxException.
     */
    Map<String, String> resetWSMPolicyRepository(Map<String, byte[]> jarByteMap, boolean deletePartition)
        throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException;

    void seedWSMPolicyRepository() throws IOException, URISyntaxException;

    void seedWSMPolicyRepository(Map<String, byte[]> jarByteMap)
        throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException;

    Map<String, String> upgradeWSMPolicyRepository() throws IOException, URISyntaxException;

    Map<String, String> upgradeWSMPolicyRepository(Map<String, byte[]> jarByteMap)
        throws IOException, URISyntaxException, ParseException, JAXBException, ParserConfigurationException;
}
