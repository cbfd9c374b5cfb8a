package oracle.wsm.policymanager;

import java.io.IOException;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computes what applies to policy subjects: their policy sets, the client policies that a WSDL's
 * service needs, conversions of their names, and checks of documents and attachments. WSDLs are
 * given as document text (or URL), services as "{namespace}name", policies as policy URIs or XML.
 */
public interface IAlgorithmProcessor {

    /** The SCA policy set that takes effect on a subject with a local policy set (null for none). */
    String calculateEffectivePolicies(String resourcePattern, String localSCAPolicySet)
        throws IOException, URISyntaxException, RemoteException;

    /** The SCA policy set of every policy available to a subject with a local policy set. */
    String calculateAvailablePolicies(String resourcePattern, String localSCAPolicySet)
        throws IOException, URISyntaxException, RemoteException;

    /**
     * The String-to-Map overload below goes the other way for expressions, as the two
     * convertResourcePattern overloads do for patterns.
     */
    String convertExpression(Map<String, String> termValues) throws RemoteException;

    Map<String, String> convertExpression(String expression) throws RemoteException;

    String convertResourcePattern(Map<String, String> terms) throws RemoteException;

    Map<String, String> convertResourcePattern(String pattern) throws RemoteException;

    /** The client policies of the repository that fit the service policies of a WSDL port. */
    List<String> retrieveCompatibleClientPolicies(String wsdl, String serviceQName, String portName)
        throws IOException;

    List<String> retrieveCompatibleClientPoliciesByUrl(String wsdlURL, String serviceQName, String portName)
        throws IOException;

    Map<String, String> retrieveResourcePatternTermDescriptions() throws RemoteException;

    Map<String, String> retrieveResourceTypeAppliesToExpressions() throws RemoteException;

    /**
     * externalOnly narrows the result to external resource types.
     */
    Map<String, String> retrieveResourceTypeDescriptions(boolean externalOnly) throws RemoteException;

    Map<String, String> retrieveResourceTypePolicyExpressions() throws RemoteException;

    /**
     * externalOnly narrows the result as in retrieveResourceTypeDescriptions.
     */
    Map<String, String> retrieveResourceTypeTerms(boolean externalOnly) throws RemoteException;

    /**
     * Categories are given as strings, one entry per category.
     */
    Set<String> retrieveSupportedCategories(String resourcePattern) throws RemoteException;

    /** The errors of a document; empty when it is valid. */
    List<String> validateDocument(String document) throws IOException;

    /** The errors of the policies used by each subject, for the subjects that have errors. */
    Map<String, List<String>> validatePolicyUsages(Map<String, List<String>> polSubjectsToValidate)
        throws IOException;

    /** The parts of a WSDL port whose policies the referenced policies do not fit; empty when they fit. */
    Map<String, String> checkCompatibility(String wsdl, String exportedSvcName, String exportedSvcPortName,
                                           List<String> externalPolicies) throws IOException, RemoteException;

    /** The config overrides of a policy that a context (of policy-config.xml) may read. */
    Map<String, String> retrievePolicyConfigOverrides(String context, String policyURI) throws IOException;

    /** The client policies that mirror the service policies of a WSDL port. */
    List<String> generateClientPolicies(String wsdl, String serviceQName, String portName) throws IOException;
}
