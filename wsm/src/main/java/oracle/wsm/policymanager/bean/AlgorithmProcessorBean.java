package oracle.wsm.policymanager.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import oracle.security.jps.internal.api.runtime.ActionExecutor;
import oracle.wsm.identifier.ExpressionFactory;
import oracle.wsm.identifier.type.ResourceType;
import oracle.wsm.identifier.type.ResourceTypeLibrary;
import oracle.wsm.identifier.type.SubjectResourceType;
import oracle.wsm.metadata.feature.AbstractPolicyFeature;
import oracle.wsm.metadata.model.PolicySubjectDefinition;
import oracle.wsm.policy.constants.PolicyConstants;
import oracle.wsm.policy.model.IAssertion;
import oracle.wsm.policy.model.IIntersectionContext;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.model.IPolicyReference;
import oracle.wsm.policy.model.ISimpleAssertion;
import oracle.wsm.policy.model.PolicyModelException;
import oracle.wsm.policy.model.impl.Policy;
import oracle.wsm.policy.model.impl.PolicyReference;
import oracle.wsm.policy.model.impl.XorCompositeAssertion;
import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.parser.PolicySerializationFailedException;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.util.CompatibilityFilter;
import oracle.wsm.policy.util.PolicyConfigRegistry;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policy.util.PolicyUtil;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policy.util.SCAPolicyUtil;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.ObjectValidator;
import oracle.wsm.policy.validation.util.PolicySubjectValidatorUtil;
import oracle.wsm.policy.wsdl.util.WSDLPolicyUtil;
import oracle.wsm.policyimport.compatibility.CompatibilityCheckException;
import oracle.wsm.policyimport.compatibility.IPolicyCompatibilityResultInternal;
import oracle.wsm.policyimport.compatibility.PolicyCompatibilityChecker;
import oracle.wsm.policyimport.compatibility.PolicyCompatibilityResult;
import oracle.wsm.policyimport.mirror.ServerPolicyMirror;
import oracle.wsm.policymanager.IAlgorithmProcessor;
import oracle.wsm.policymanager.accessor.IRepositoryAccessor;
import oracle.wsm.policymanager.accessor.RepositoryAccessor;
import oracle.wsm.policymanager.bean.util.ManagedDocumentFactory;
import oracle.wsm.policymanager.bean.util.PolicySetBuilder;
import oracle.wsm.policymanager.bean.util.SmartDigestFactory;
import oracle.wsm.policymanager.logging.PMMessageLogger;
import oracle.wsm.repository.IDocument;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.ISession;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchCriterion;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.search.SearchFactory;
import oracle.wsm.wsdl.fragments.EndPointFragment;
import oracle.wsm.wsdl.fragments.IWSDLFragment;
import oracle.wsm.xml.XMLUtils;

/**
 * Session bean implementation class AlgorithmProcessor
 */
public class AlgorithmProcessorBean
    extends AbstractBean
    implements IAlgorithmProcessor
{
  /**
   * The class name.
   */
  static private final String CLASSNAME =
    AlgorithmProcessorBean.class.getName();

  /**
   * The logger.
   */
  static private final Logger LOGGER =
    Logger.getLogger(CLASSNAME);

  /**
   * The policy reader instance.
   */
  static private final IPolicyReader READER =
    PolicySerializerDeSerializerFactory.getPolicyReader(1);

  /**
   * The bean name.
   */
  private final static String BEAN_NAME =
    "AlgorithmProcessor";

  //------------------------------------------------------------------------
  // Constructor Methods
  //------------------------------------------------------------------------
  /**
   * A default Constructor.
   */
  public AlgorithmProcessorBean()
  {
    // The default constructor passes only the class name and logger; other set-up is left to the
    // superclass.
    super(CLASSNAME, LOGGER);
  }

  /**
   * A readObject method.
   */
  @Override
  public void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    super.readObject(in);
  }

  /**
   * A readObjectNoData method.
   */
  @Override
  public void readObjectNoData(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    super.readObjectNoData(in);
  }

  /**
   * A constructor using the supplied repository.
   */
  public AlgorithmProcessorBean(IRepository repo)
  {
    // Binds the bean to the given repository with local bean access.
    super(CLASSNAME, LOGGER, repo, BEAN_ACCESS_LOCAL);
  }

  /**
   * A constructor for a specific bean type.
   */
  public AlgorithmProcessorBean(String beanType)
  {
    super(CLASSNAME, LOGGER, beanType);
  }

  /**
   * Calculates and returns the effective policy set that applies to a
   * local policy set attached to a specific resource subject.
   *
   * @param resourcePattern The resource pattern.
   * @param localPolicySet The local policy set
   * @return The effective policy set.
   * @throws IOException If the effective policy set cannot be retrieved.
   */
  private PolicySet calculateEffectivePolicies(
    final ResourcePattern resourcePattern,
    final PolicySet localPolicySet)
    throws IOException
  {
    // Create an accessor.
    final IRepositoryAccessor accessor =
      new RepositoryAccessor(createSession(false));

    // Return the effective policy set.
    return new PolicySetBuilder(
      new PolicySubjectDefinition(
        resourcePattern,
        new AbstractPolicyFeature[0]),
      localPolicySet,
      accessor,
      false,
      false).getEffectivePolicySet();
  }

  /**
   * Calculates and returns the "available" policy set that are available
   * to a
   * local policy set attached to a specific resource subject.
   *
   * @param resourcePattern The resource pattern.
   * @param localPolicySet The local policy set
   * @return The available policy set.
   * @throws IOException If the available policy set cannot be retrieved.
   */
  private PolicySet calculateAvailablePolicies(
    final ResourcePattern resourcePattern,
    final PolicySet localPolicySet)
    throws IOException
  {
    // Create an accessor.
    final IRepositoryAccessor accessor =
      new RepositoryAccessor(createSession(false));

    // Return the available policy set.
    return new PolicySetBuilder(
      new PolicySubjectDefinition(
        resourcePattern,
        new AbstractPolicyFeature[0]),
      localPolicySet,
      accessor,
      false,
      false).getAvailablePolicySet();
  }

  /**
   * {@inheritDoc}
   */
  public String calculateEffectivePolicies(
    final String resourcePattern,
    final String localSCAPolicySet)
    throws IOException, URISyntaxException, RemoteException
  {
    // Start.
    LOGGER.entering(
      CLASSNAME, "calculateEffectivePolicies",
      new Object[] {resourcePattern, localSCAPolicySet});
    // Stays null unless the write succeeds, so the exit log records null when any step fails.
    String effectiveMarshalledSCAPolicySet = null;

    // Wrap in a try/finally block to guarantee that the exit is logged.
    try
    {
      // Create a resource pattern.
      final ResourcePattern resourcePatternObject =
        new ResourcePattern(resourcePattern);

      // Unmarshall the SCA policy set, if supplied.
      PolicySet localSCAPolicySetObject = null;
      // A null local policy set is not parsed; the builder then receives null as the local set.
      if (null != localSCAPolicySet)
      {
        try
        {
          localSCAPolicySetObject =
            READER.parsePolicySet(localSCAPolicySet);
        }
        catch (JAXBException jbe)
        {
          // A parse failure is reported as IOException using the document-marshal error message,
          // as write failures are.
          final String message =
          PMMessageLogger.severeDocumentMarshalError(jbe);
          throw new IOException(message);
        }
      }

      // Create the effective policy set.
      final PolicySet effectiveSCAPolicySetObject =
        calculateEffectivePolicies(
          resourcePatternObject,
          localSCAPolicySetObject);

      // Now marshall the effective policy set.
      try
      {
        effectiveMarshalledSCAPolicySet =
          WRITER.write(effectiveSCAPolicySetObject);
      }
      catch (JAXBException jbe)
      {
        final String message =
          PMMessageLogger.severeDocumentMarshalError(jbe);
        throw new IOException(message);
      }
    }

    // Finish.
    finally
    {
      // Finish.
      LOGGER.exiting(
        CLASSNAME, "calculateEffectivePolicies",
        effectiveMarshalledSCAPolicySet);
    }

    // Finish.
    return effectiveMarshalledSCAPolicySet;
  }

  /**
   * {@inheritDoc}
   */
  public String calculateAvailablePolicies(
    final String resourcePattern,
    final String localSCAPolicySet)
    throws IOException, URISyntaxException, RemoteException
  {
    // Start.
    LOGGER.entering(
      CLASSNAME, "calculateAvailablePolicies",
      new Object[] {resourcePattern, localSCAPolicySet});
    // Stays null unless the write succeeds, so the exit log records null when any step fails.
    String availableMarshalledSCAPolicySet = null;

    // Wrap in a try/finally block to guarantee that the exit is logged.
    try
    {
      // Create a resource pattern.
      final ResourcePattern resourcePatternObject =
        new ResourcePattern(resourcePattern);

      // Unmarshall the SCA policy set, if supplied.
      PolicySet localSCAPolicySetObject = null;
      // A null local policy set is not parsed; the builder then receives null as the local set.
      if (null != localSCAPolicySet)
      {
        try
        {
          localSCAPolicySetObject =
            READER.parsePolicySet(localSCAPolicySet);
        }
        catch (JAXBException jbe)
        {
          final String message =
          PMMessageLogger.severeDocumentMarshalError(jbe);
          throw new IOException(message);
        }
      }

      // Create the available policy set.
      final PolicySet availableSCAPolicySetObject =
        calculateAvailablePolicies(
          resourcePatternObject,
          localSCAPolicySetObject);

      // Now marshall the available policy set.
      try
      {
        availableMarshalledSCAPolicySet =
          WRITER.write(availableSCAPolicySetObject);
      }
      catch (JAXBException jbe)
      {
        final String message =
          PMMessageLogger.severeDocumentMarshalError(jbe);
        throw new IOException(message);
      }
    }

    // Finish.
    finally
    {
      // Finish.
      LOGGER.exiting(
        CLASSNAME, "calculateAvailablePolicies",
        availableMarshalledSCAPolicySet);
    }

    // Finish.
    return availableMarshalledSCAPolicySet;
  }

  /**
   * Converts the scoping expression represented by the supplied term values to a
   * corresponding Oracle expression.
   *
   * @param termValues The map of term values
   * @return The Oracle resource scoping expression.
   */
  public String convertExpression(
    final Map<String, String> termValues)
  {
    checkAccessPermission(
    BEAN_NAME, "convertExpression");

    // Start processing
    LOGGER.entering(
      CLASSNAME, "convertExpression", termValues);

    // Generate the portable expression.
    final String expression =
      ExpressionFactory.generateScopeExpression(
        termValues);

    // Finish
    LOGGER.exiting(CLASSNAME, "convertExpression", expression);
    return expression;
  }

  /**
   * Parses the supplied scoping expression into its term values.
   *
   * @param expression The expression to convert.
   * @return The map of term values.
   */
  public Map<String, String> convertExpression(
    final String expression)
  {
    checkAccessPermission(
    BEAN_NAME, "convertExpression");

    // Start processing
    LOGGER.entering(
      CLASSNAME, "convertExpression", expression);

    // Parse the expression.
    final Map<String, String> terms =
      ExpressionFactory.parseScopeExpression(
        expression,
        null);

    // Finish
    LOGGER.exiting(CLASSNAME, "convertExpression", terms);
    return terms;
  }

  /**
   * Converts the resource pattern represented by the supplied term values to a
   * corresponding Oracle resource pattern.
   *
   * @param terms The map of term values
   * @return The Oracle resource pattern
   */
  public String convertResourcePattern(
    final Map<String, String> terms)
  {
    checkAccessPermission(
    BEAN_NAME, "convertResourcePattern");

    // Start processing
    LOGGER.entering(
      CLASSNAME, "convertResourcePattern", terms);
    String pattern = null;

    // Wrap in a try/finally block to guarantee that the exit is logged.
    try
    {
      // Now convert it.
      pattern =
        new ResourcePattern(terms).getAbsolutePortableExpression();
    }

    // Wrap.
    finally
    {
      // Finish.
      LOGGER.exiting(
        CLASSNAME, "convertResourcePattern", pattern);
    }

    // Finish
    return pattern;
  }

  /**
   * Converts the supplied resource pattern into its term values.
   *
   * @param pattern The pattern to convert.
   * @return The map of term values.
   */
  public Map<String, String> convertResourcePattern(
    final String pattern)
  {
    checkAccessPermission(
    BEAN_NAME, "convertResourcePattern");

    // Start processing
    LOGGER.entering(
      CLASSNAME, "convertResourcePattern", pattern);
    Map<String, String> terms = null;

    // Wrap in a try/finally block to guarantee that the exit is logged.
    try
    {
      // Now convert it.
      terms =
        new ResourcePattern(pattern).getTerms();
    }

    // Wrap.
    finally
    {
      // Finish.
      LOGGER.exiting(
        CLASSNAME, "convertResourcePattern", terms);
    }

    // Finish
    return terms;
  }

  /**
   * Accepts the WSDL document as argument and returns the compatible client
   * policies for the service defined in the WSDL for the corresponding portName
   * in the list
   *
   * @param wsdl The WSDL document of a Server WSDL
   * @param serviceQNameAsString The Service Name in the form of QName
   * @param portName The portName of the port in the service mentioned in the WSDL
   * @return List of compatible Client Policies
   * @throws IOException If the compatible client policies cannot be retrieved.
   */
  @Override
  public List<String> retrieveCompatibleClientPolicies(
    final String wsdl,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveCompatibleClientPolicies");
    LOGGER.entering(CLASSNAME, "retrieveCompatibleClientPolicies",
      new Object[] {wsdl,serviceQNameAsString, portName});

    // The null check runs before the executor is looked up, so a missing WSDL never starts a
    // privileged action.
    if (wsdl == null)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeNullWSDL());
    }
    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        // Without an executor, the work runs directly in the caller's current context.
        return retrieveCompatibleClientPolicies_Internal(wsdl, serviceQNameAsString, portName);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        // The action declares only IOException, so the unwrapping below treats any other checked
        // cause as unexpected.
        return actExec.execute(new PrivilegedExceptionAction<List<String>>()
          {
            @Override
            public List<String> run() throws IOException
            {
              return retrieveCompatibleClientPolicies_Internal(wsdl, serviceQNameAsString, portName);
            }
          });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          // An IOException from the action reaches the caller unchanged. Any other checked cause
          // is reported as IllegalStateException.
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "retrieveCompatibleClientPolicies");
    }
  }

  /**
   * Accepts the WSDL document URL as argument and returns the compatible client
   * policies for the service defined in the WSDL for the corresponding portName
   * in the list
   *
   * @param wsdlURLAsString The WSDL URL for a Server WSDL
   * @param serviceQNameAsString The Service Name in the form of QName
   * @param portName The portName of the port in the service mentioned in the WSDL
   * @return List of compatible Client Policies
   * @throws IOException If the compatible client policies cannot be retrieved.
   */
  public List<String> retrieveCompatibleClientPoliciesByUrl(
    final String wsdlURLAsString,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveCompatibleClientPoliciesByUrl");
    LOGGER.entering(
      CLASSNAME, "retrieveCompatibleClientPoliciesByUrl",
      new Object[] {wsdlURLAsString, serviceQNameAsString, portName});

    if (wsdlURLAsString == null)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeNullWSDL());
    }
    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        return retrieveCompatibleClientPoliciesByUrl_Internal(wsdlURLAsString, serviceQNameAsString, portName);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        return actExec.execute(new PrivilegedExceptionAction<List<String>>()
          {
            @Override
            public List<String> run() throws IOException
            {
              return retrieveCompatibleClientPoliciesByUrl_Internal(wsdlURLAsString, serviceQNameAsString, portName);
            }
          });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "retrieveCompatibleClientPolicies");
    }
  }

  private List<String> retrieveCompatibleClientPolicies_Internal(
    final Definition def,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    // Get the name of the service.
    QName serviceQName = QName.valueOf(serviceQNameAsString);

    // Retrieve the Port using Service
    Port wsdlPort = getWSDLPort( serviceQName, portName, def);

    List<IPolicy> policiesAttachedToWSDLBinding =
      WSDLPolicyUtil.getPoliciesAttachedToWSDLBinding(def, wsdlPort);

    // This check has to stay ahead of both strategies. The standard-WSDL path reads element 0
    // unconditionally, and an empty list would otherwise reach it.
    if (null == policiesAttachedToWSDLBinding || 0 == policiesAttachedToWSDLBinding.size())
    {
      throw new IllegalArgumentException(PMMessageLogger.severeErrorNoPoliciesInWSDL());
    }
    List<String> compatibleClientPolicies = null;
    try
    {
      // The WSDL style selects the strategy. An Ora WSDL is searched per attached policy on its
      // full branch digests and attachTo. Any other WSDL is first merged into one policy and
      // searched per category on namespace-restricted digests.
      if (WSDLPolicyUtil.isOraWSDL(def))
      {
        compatibleClientPolicies =
          retrieveCompatibleClientPoliciesForOraWSDL(policiesAttachedToWSDLBinding);
      }
      else
      {
        compatibleClientPolicies =
          retrieveCompatibleClientPoliciesForStandardWSDL(policiesAttachedToWSDLBinding);
      }
    }
    finally
    {
      LOGGER.exiting(
        CLASSNAME,
        "retrieveCompatibleClientPolicies",
        new Object[] {compatibleClientPolicies});
    }

    return compatibleClientPolicies;
  }

  private List<String> retrieveCompatibleClientPolicies_Internal(
    final String wsdl,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    // Read the WSDL
    Definition def = null;
    try
    {
      def = WSDLPolicyUtil.getWSDL(wsdl);
    }
    catch (WSDLException wex)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeErrorReadingWSDL(wex, wsdl));
    }

    return retrieveCompatibleClientPolicies_Internal(def,serviceQNameAsString,portName);
  }

  private List<String> retrieveCompatibleClientPoliciesByUrl_Internal(
    final String wsdlURLAsString,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    // Read the WSDL
    Definition def = null;
    try
    {
      def = WSDLPolicyUtil.getWSDLByUrl(wsdlURLAsString);
    }
    catch (WSDLException wex)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeErrorReadingWSDL(wex, wsdlURLAsString));
    }

    return retrieveCompatibleClientPolicies_Internal(def,serviceQNameAsString,portName);
  }

  private Port getWSDLPort( QName serviceQName, String portName, Definition def)
  {
    // Retrieve the Service using its name.
    Service service = def.getService(serviceQName);

    // Validate the Service
    if (null == service)
    {
      // A service that is not in the WSDL is reported as an argument error carrying the service
      // QName.
      throw new IllegalArgumentException(PMMessageLogger.severeErrorReadingWSDLService(serviceQName.toString()));
    }

    // Retrieve the Port using its port name.
    Port wsdlPort = service.getPort(portName);

    // Validate the Port
    if (null == wsdlPort)
    {
      // The same applies to a port missing from an existing service; that error carries the port
      // name.
      throw new IllegalArgumentException(PMMessageLogger.severeErrorReadingWSDLServicePort(portName));
    }
    return wsdlPort;
  }

  private List<String> retrieveCompatibleClientPoliciesForOraWSDL(List <IPolicy> policiesAttachedToWSDLBinding) throws IOException
  {
    // Create initial search terms that will be added to each
    // subsequent expression.
    // Build the search expression
    SearchExpression baseSearchExpression = new SearchExpression();
    // One AND sub-expression per policy attached to the binding. Each requires the policies
    // document type, optionally a client attachTo, and a match on any of the branch digests
    // gathered below.
    for (IPolicy policy : policiesAttachedToWSDLBinding)
    {
      String attachTo = policy.getAttachTo();
      List <IPolicy> branches = getPolicyBranchList(policy);

      LOGGER.log(Level.FINE,"Finding Client Compatible Policies for Service Policy:" + policy.getPolicyId());
      SearchExpression searchExpression =
        new SearchExpression(SearchExpression.Operator.AND).add(new SearchCriterion(
          SearchConstants.DOCUMENT_TYPE_POLICIES, true, null, null));

      // contains() is a substring test on the attachTo text. Only a policy whose attachTo mentions
      // the server binding value adds the criterion that restricts matches to client-binding
      // policies. Any other attachTo, or null, leaves attachTo unrestricted.
      if (null != attachTo && attachTo.contains(PolicyConstants.ATTACHTO_ENUM.BINDING_SERVER.value()))
      {
        searchExpression.add(
          new SearchCriterion(
          ISimpleAssertion.attachToAttrQName,
          SearchCriterion.Comparator.EQUALS,
          PolicyConstants.ATTACHTO_ENUM.BINDING_CLIENT.value()));
      }
      SearchExpression smartDigestExpressions = new SearchExpression();
      for (IPolicy branch : branches)
      {
        String digest = branch.getDigest();
        // The search key is the decimal text of String.hashCode() of the branch digest, not the
        // digest itself. For example, a digest of "ab" gives 97 * 31 + 98 = 3105, so the criterion
        // compares against "3105". The value can be negative, for example "-12345". Equal digests
        // always give equal keys, but different digests can share a key, so a match means equal
        // hashes.
        String smartDigest = String.valueOf(digest.hashCode());

        if (LOGGER.isLoggable(Level.FINE))
        {
          LOGGER.log(Level.FINE, "branch:  \n"+
                                     "DigestStr= " + digest+ "\n" +
                                     "Digest=" + smartDigest);
        }

        SearchExpression smartDigestExpression = new SearchExpression();
        smartDigestExpression.add(new SearchCriterion(IPolicy.oracleSmartDigestAttrQName,
          SearchCriterion.Comparator.EQUALS,
          smartDigest));

        smartDigestExpressions.add(new SearchCriterion(smartDigestExpression));
      }
      // An empty digest group is never added. A policy that produced no branches is then matched
      // on document type and attachTo alone.
      if (!smartDigestExpressions.isEmpty())
      {
        searchExpression.add(
           new SearchCriterion(
             smartDigestExpressions));
      }
      baseSearchExpression.add(
        new SearchCriterion(
          searchExpression));
    }

    return retrieveDocuments(baseSearchExpression);
  }

  private List <IPolicy> getPolicyBranchList(IPolicy policy)
  {
    List <IPolicy> branches = new ArrayList<IPolicy>();
    IPolicy normalizedPolicy = policy.normalize();

    // When the normalized policy has alternatives, the first assertion is cast to
    // XorCompositeAssertion. Each of its children becomes a branch, so a policy with three
    // alternatives gives three branches and three digest criteria.
    if (normalizedPolicy.hasPolicyAlternatives())
    {
      XorCompositeAssertion xorAssertion =
        (XorCompositeAssertion) normalizedPolicy.getAssertions().get(0);

      List<IAssertion> assertions = xorAssertion.getAssertions();

      for (IAssertion assertion : assertions)
      {
        // Null alternatives are skipped. If every alternative is null, the returned list is empty
        // and the caller adds no digest group.
        if (null != assertion)
        {
          // Each branch is a new Policy in the namespace of the policy passed in, not the
          // normalized copy, and holds exactly one alternative.
          final IPolicy branch = new Policy(policy.getQName().getNamespaceURI());
          branch.addAssertion(assertion);

          branches.add(branch);
        }
      }
    }
    else
    {
      // Without alternatives, the normalized policy itself is the only branch, so the list always
      // has one element in this case.
      branches.add(normalizedPolicy);
    }

    return branches;
  }

  private List<String> retrieveCompatibleClientPoliciesForStandardWSDL(List <IPolicy> policiesAttachedToWSDLBinding) throws IOException
  {
    // get(0) needs a non-empty list; the caller rejects a null or empty list before dispatching
    // here. Policies are merged left to right in list order, so a single attached policy is used
    // as it is.
    IPolicy mergedPolicy = policiesAttachedToWSDLBinding.get(0);
    for(int i = 1; i<policiesAttachedToWSDLBinding.size(); i++)
    {
      mergedPolicy = mergedPolicy.merge(policiesAttachedToWSDLBinding.get(i));
    }
    LOGGER.log(Level.FINE, "Merged Service Side Policy at WSDL Binding Level:\n" + mergedPolicy);

    SearchExpression baseSearchExpression = new SearchExpression();
    List <IPolicy> branches = getPolicyBranchList(mergedPolicy);
    // Builds one AND sub-expression per policy category, each reusing the same branch list.
    // Because the branch objects are shared, whatever the SECURITY step changes on a branch is
    // still present for every category iterated after it in enum order.
    for (PolicyConstants.CATEGORIES_ENUM category : PolicyConstants.CATEGORIES_ENUM.values())
    {
      List<String> namespaces = PolicyConstants.CATEGORIES_ENUM.getCategoryNamespaces(category);

      SearchExpression searchExpression =
        new SearchExpression(SearchExpression.Operator.AND).add(new SearchCriterion(
          SearchConstants.DOCUMENT_TYPE_POLICIES, true, null, null));
      SearchExpression smartDigestExpressions = new SearchExpression();

      for (IPolicy branch : branches)
      {
        if (category == PolicyConstants.CATEGORIES_ENUM.SECURITY)
        {
          // Ignorable elements are looked up and removed only for the SECURITY category. When the
          // list is null or empty, the branch is left as it is.
          List <QName> ignorableList =  CompatibilityFilter.getIgnorableElementsQName(branch);
          if (null != ignorableList && !ignorableList.isEmpty())
          {
            if (LOGGER.isLoggable(Level.FINE))
            {
              LOGGER.log(Level.FINE, "Ignorable elements list: "+ ignorableList.toString());
            }
            CompatibilityFilter.removeIgnorableElements(ignorableList, branch);
          }
        }

        String digest = branch.getDigest(namespaces, null, true);
        // Same hashing as the Ora path, but the digest covers only this category's namespaces. For
        // SECURITY it is taken after ignorable elements are removed, so the key depends on both
        // the category and the filtering above.
        String smartDigest = String.valueOf(digest.hashCode());

        if (LOGGER.isLoggable(Level.FINE))
        {
          LOGGER.log(Level.FINE, "branch:  \n"+
                                     "DigestStr= " + digest+ "\n" +
                                     "Digest=" + smartDigest);
        }

        // The LIKE pattern is built from the branch, its hash key and the category. It is matched
        // against the multi-valued digests attribute, alongside the exact match on the single
        // smart digest.
        String smartDigestString =
          SmartDigestFactory.createSmartDigestSearchString(branch,smartDigest,category);

        SearchExpression smartDigestExpression = new SearchExpression();
        smartDigestExpression.add(new SearchCriterion(IPolicy.smartDigestAttrQName,
          new String[]{smartDigest})).add(new SearchCriterion(IPolicy.smartDigestsAttrQName,
          SearchCriterion.Comparator.LIKE,
          smartDigestString));

        smartDigestExpressions.add(new SearchCriterion(smartDigestExpression));
      }
      if (!smartDigestExpressions.isEmpty())
      {
        searchExpression.add(
           new SearchCriterion(
             smartDigestExpressions));
      }
      baseSearchExpression.add(
        new SearchCriterion(
          searchExpression));
    }

    return retrieveDocuments(baseSearchExpression);
  }

  private List<String> retrieveDocuments(SearchExpression baseSearchExpression) throws IOException
  {
    List<String> policies = new ArrayList<String>();
    // Opens a fresh session for each search. Documents not marked as found are skipped without
    // error, and the rest are marshalled in the order returned. The result is never null; it is
    // empty when nothing is found.
    final ISession session = createSession(false);

    List<IDocument> documentList =
      retrieveDocuments(session,
                        baseSearchExpression,
                        false,
                        true);

    // For each document returned..
    for (IDocument policyDocument : documentList)
    {
      // Log what we got.
      if (LOGGER.isLoggable(Level.FINER))
      {
        LOGGER.log(
          Level.FINER,
          "Found resource in document " + policyDocument.getCriterion().getString());
      }

      // If we found the resource we will use it.
      if (policyDocument.isFound())
      {
        // Marshal the retrieved document to a string.
        try
        {
          policies.add(XMLUtils.marshallDocument(policyDocument.getDocument()));
        }
        catch (URISyntaxException e)
        {
          final String message =
          PMMessageLogger.severeDocumentMarshalError(e);
          // A marshalling failure aborts the whole search, and documents marshalled so far are
          // discarded.
          throw new IOException(message, e);
        }
      }
    }

    return policies;
  }


  /**
   * Retrieves a map of the names of the resource pattern terms and their
   * corresponding human description in the current local.
   *
   * @return The map of term names and their descriptions.
   */
  public Map<String, String> retrieveResourcePatternTermDescriptions()
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveResourcePatternTermDescriptions");
    LOGGER.entering(CLASSNAME, "retrieveResourcePatternTermDescriptions");

    // Return the descriptions.
    final Map<String, String> map =
      new LinkedHashMap<String, String> (ResourcePattern.Term.values().length);
    // The LinkedHashMap keeps the declaration order of Term.values(), and its capacity is sized to
    // that count.
    for (ResourcePattern.Term term : ResourcePattern.Term.values())
    {
      map.put(term.toString(), term.getDescription(getLocale()));
    }

    LOGGER.exiting(CLASSNAME, "retrieveResourcePatternTermDescriptions", map);
    return map;
  }

  /**
   * Retrieves a map of the types of the resource pattern terms and their
   * corresponding type expressions.
   *
   * @return The map of term names and their 'appliesTo's
   */
  public Map<String, String> retrieveResourceTypeAppliesToExpressions()
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveResourceTypeAppliesToExpressions");
    LOGGER.entering(CLASSNAME, "retrieveResourceTypeAppliesToExpressions");

    // Return the type expressions.
    final SortedSet<SubjectResourceType> externalTypes =
      ResourceTypeLibrary.getSubjectResourceTypes();
    // Iteration follows the sorted set, so the returned map is in the library's sort order for
    // subject types.
    final Map<String, String> map =
      new LinkedHashMap<String, String> (externalTypes.size());
    for (SubjectResourceType type : externalTypes)
    {
      map.put(type.getSimpleName(), type.getTypeExpression());
    }

    LOGGER.exiting(CLASSNAME, "retrieveResourceTypeAppliesToExpressions", map);
    return map;
  }

  /**
   * Retrieves a map of the types of the resource pattern terms and their
   * corresponding localized names.
   *
   * @param externalOnly <code>true</code> if the map should only include types
   *   that apply to external resources, or <code>false</code> if the map
   *   should include all types.
   * @return The map of term names and their descriptions.
   */
  public Map<String, String> retrieveResourceTypeDescriptions(
    final boolean externalOnly)
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveResourceTypeDescriptions");
    LOGGER.entering(
      CLASSNAME, "retrieveResourceTypeDescriptions", externalOnly);

    // If we're requesting external-only resource types, return them.
    final Map<String, String> map;
    // External-only means subject resource types; otherwise every resource type is listed. The
    // LinkedHashMap keeps the sorted set's order. Two types sharing a simple name keep only the
    // last description.
    if (externalOnly)
    {
      final SortedSet<SubjectResourceType> externalTypes =
        ResourceTypeLibrary.getSubjectResourceTypes();
      map = new LinkedHashMap<String, String> (externalTypes.size());
      for (ResourceType type : externalTypes)
      {
        map.put(type.getSimpleName(), type.getDescription(getLocale()));
      }
    }

    // Otherwise return them all.
    else
    {
      final SortedSet<ResourceType> allTypes =
        ResourceTypeLibrary.getAllResourceTypes();
      map = new LinkedHashMap<String, String> (allTypes.size());
      for (ResourceType type : allTypes)
      {
        map.put(type.getSimpleName(), type.getDescription(getLocale()));
      }
    }

    LOGGER.exiting(CLASSNAME, "retrieveResourceTypeDescriptions", map);
    return map;
  }

  /**
   * Retrieves a map of the types of the resource pattern terms and their
   * corresponding policy expressions.
   *
   * @return The map of term names and their policy expressions.
   */
  public Map<String, String> retrieveResourceTypePolicyExpressions()
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveResourceTypePolicyExpressions");
    LOGGER.entering(CLASSNAME, "retrieveResourceTypePolicyExpressions");

    // Return the policy expressions.
    final SortedSet<SubjectResourceType> externalTypes =
      ResourceTypeLibrary.getSubjectResourceTypes();
    final Map<String, String> map =
      new LinkedHashMap<String, String> (externalTypes.size());
    for (SubjectResourceType type : externalTypes)
    {
      map.put(type.getSimpleName(), type.getPolicyExpression().getString());
    }

    LOGGER.exiting(CLASSNAME, "retrieveResourceTypePolicyExpressions", map);
    return map;
  }

  /**
   * Retrieves a map of the types of the resource pattern terms and their
   * corresponding terms.
   *
   * @param externalOnly <code>true</code> if the map should only include types
   *   that apply to external resources, or <code>false</code> if the map
   *   should include all types.
   * @return The map of resource pattern type names and their terms joined
   *   into a single string separated by commas.
   */
  public Map<String, String> retrieveResourceTypeTerms(
    final boolean externalOnly)
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveResourceTypeTerms");
    LOGGER.entering(CLASSNAME, "retrieveResourceTypeTerms", externalOnly);

    // If we're requesting external-only resource types, return them.
    final Map<String, String> map;
    if (externalOnly)
    {
      final SortedSet<SubjectResourceType> externalTypes =
        ResourceTypeLibrary.getSubjectResourceTypes();
      map = new LinkedHashMap<String, String> (externalTypes.size());
      for (ResourceType type : externalTypes)
      {
        final StringBuilder termList = new StringBuilder();
        // Inside this branch externalOnly is true, so only each type's external terms are listed.
        for (String term :
          (externalOnly ? type.getExternalTerms() : type.getTerms()))
        {
          // A comma goes before every term except the first. Terms a, b and c give "a,b,c"; a type
          // with no terms maps to "".
          if (0 != termList.length()) termList.append(",");
          termList.append(term);
        }
        map.put(type.getSimpleName(), termList.toString());
      }
    }

    // Otherwise return them all.
    else
    {
      final SortedSet<ResourceType> allTypes =
        ResourceTypeLibrary.getAllResourceTypes();
      map = new LinkedHashMap<String, String> (allTypes.size());
      for (ResourceType type : allTypes)
      {
        final StringBuilder termList = new StringBuilder();
        // Inside this branch externalOnly is false, so all of each type's terms are listed.
        for (String term :
          (externalOnly ? type.getExternalTerms() : type.getTerms()))
        {
          if (0 != termList.length()) termList.append(",");
          termList.append(term);
        }
        map.put(type.getSimpleName(), termList.toString());
      }
    }

    LOGGER.exiting(CLASSNAME, "retrieveResourceTypeTerms", map);
    return map;
  }

  public Set<String> retrieveSupportedCategories(String resourcePattern)
  {
    checkAccessPermission(
    BEAN_NAME, "retrieveSupportedCategories");
    LOGGER.entering(CLASSNAME, "retrieveSupportedCategories", resourcePattern);

    // A HashSet is used, so the order of the returned category names is unspecified. An empty set
    // means the pattern's subject type allows no category.
    final Set<String> categories = new HashSet<String>(PolicyConstants.CATEGORIES_ENUM.values().length);
    try
    {
      ResourcePattern pattern = new ResourcePattern(resourcePattern);
      Set<PolicyConstants.CATEGORIES_ENUM> allowedCategories =
        PolicySubjectValidatorUtil.getValidCategoriesOfSubjectType(pattern);
      for (PolicyConstants.CATEGORIES_ENUM cat: allowedCategories)
      {
        categories.add(cat.value());
      }
    }
    finally
    {
      LOGGER.exiting(CLASSNAME, "retrieveSupportedCategories", categories);
    }

    return categories;
  }

  /**
   * Validates the XML document and returns a list of messages describing
   * any errors encountered.
   *
   * @param document The XML document to validate.
   * @return A list of messages describing any validation errors.  If the
   *   document passes validation, then the list will be empty.
   * @throws IOException If an exception occurs while validating the document.
   */
  public List<String> validateDocument(
    final String document)
    throws IOException
  {
    checkAccessPermission(
    BEAN_NAME, "validateDocument");
    LOGGER.entering(CLASSNAME, "validateDocument", document);

    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        return validateDocument_Internal(document);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        return actExec.execute(new PrivilegedExceptionAction<List<String>>()
          {
            @Override
            public List<String> run() throws IOException
            {
              return validateDocument_Internal(document);
            }
          });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "validateDocument");
    }
  }

  /**
   * The internal version of the {@link #validateDocument} method that
   * validates the XML document within the context of an authenticated
   * subject.
   *
   * @param document The XML document to validate.
   * @return A list of messages describing any validation errors.  If the
   *   document passes validation, then the list will be empty.
   * @throws IOException If an exception occurs while validating the document.
   */
  private List<String> validateDocument_Internal(
    final String document)
    throws IOException
  {
    // Create a managed document from the supplied XML.
    List<String> errors = null;
    try
    {
      // Create the managed document.
      final ISession session = createSession(false);
      // Validation errors come back already localized to the request's locale. An empty list means
      // the document passed.
      errors =
        ManagedDocumentFactory.createManagedDocument(
          session,
          document,
          true).validate(
          false,
          getLocale());
    }
    catch (JAXBException e)
    {
      // JAXB and URI failures are both reported as IOException, with the original exception as the
      // cause.
      throw new IOException(e);
    }
    catch (URISyntaxException e)
    {
      throw new IOException(e);
    }

    // Finish.
    finally
    {
      LOGGER.exiting(CLASSNAME, "validateDocument", errors);
    }

    // Finish.
    return errors;
  }


  /**
   * Validates the Policy Usages to determine if all the components of
   * assertions in the Usages are available in the specified external policy
   * subject.
   *
   * @param polSubjectsToValidate A list of String representations of
   * policySubjects and their corresponding list of external policy references.
   *
   * @return A Map containing the policy subject and a list of resultant
   * validation errors.
   *
   * @throws IOException If an exception occurs while validating the policy subjects.
   */
  public Map<String, List<String>> validatePolicyUsages(
    final Map<String, List<String>> polSubjectsToValidate)
    throws IOException
  {
    checkAccessPermission(
    BEAN_NAME, "validatePolicyUsages");
    LOGGER.entering(CLASSNAME, "validatePolicyUsages", polSubjectsToValidate);

    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        return validatePolicyUsages_Internal(polSubjectsToValidate);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        return actExec.execute(new PrivilegedExceptionAction<Map<String, List<String>>>()
          {
            @Override
            public Map<String, List<String>> run() throws IOException
            {
              return validatePolicyUsages_Internal(polSubjectsToValidate);
            }
          });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "validateDocument");
    }

  }

  /**
   * The internal version of the {@link #validatePolicyUsages} method that
   * validates the specified policy subject within the context of an authenticated
   * subject.
   *
   * @param polSubjectsToValidate String representations of policySubjects along
   * with their corresponding lists of external policy references.
   *
   * @return A Map containing the policy subject and a list of resultant
   * validation errors.
   *
   * @throws IOException If an exception occurs while validating the policy subject.
   */
  private Map<String, List<String>> validatePolicyUsages_Internal(
    final Map<String, List<String>> polSubjectsToValidate)
    throws IOException
  {
    // Only subjects with at least one error get an entry, so an empty map means everything
    // validated. Keys are absolute portable expressions, so two input keys that resolve to the
    // same expression leave only the last result.
    Map<String, List<String>> polSubjectValErrors = new HashMap<String, List<String>>();
    try
    {
      // Create a session.
      final ISession session = createSession(false);
      for (Map.Entry<String, List<String>> entry : polSubjectsToValidate.entrySet())
      {
        ResourcePattern resourcePattern = new ResourcePattern(entry.getKey());
        if (LOGGER.isLoggable(Level.FINER))
        {
          LOGGER.log(Level.FINER, "resource pattern found is " + resourcePattern.getAbsolutePortableExpression());
        }

        // Retrieve the external policies to run the validations against
        SearchExpression searchExpression = new SearchExpression();
        List<IPolicyReference> policyRefs = new ArrayList<IPolicyReference>();
        // Every reference is kept as an IPolicyReference for validation, whether or not its
        // document is found. A reference whose document is missing adds nothing to the parsed
        // policy list.
        for (String policyRef : entry.getValue())
        {
          // A PolicyReference is built from each URI before searching, so a malformed reference
          // fails before the repository is queried.
          IPolicyReference polRef = new PolicyReference(policyRef);
          policyRefs.add(polRef);
          searchExpression.add(new SearchCriterion(SearchConstants.DOCUMENT_TYPE_POLICIES,
            policyRef));
        }

        // Retrieve the policy documents.
        List<IDocument> documentList = retrieveDocuments(session,
          searchExpression,
          false,
          true);

        List<IPolicy> policies = new ArrayList<IPolicy>();
        for (IDocument document : documentList)
        {
          if (document.isFound())
          {
            if (LOGGER.isLoggable(Level.FINER))
            {
              // Log what we got.
              LOGGER.log(
                Level.FINER,
                "Found resource document " + document.getCriterion().getString());
            }
            try
            {
              policies.add(READER.parsePolicy(document.getDocument().getDocumentElement()));
            }
            catch (PolicyParseFailedException e)
            {
              final String message =
              PMMessageLogger.severeDocumentMarshalError(e);
              // A parse failure on any found document aborts validation of all subjects, including
              // those already processed.
              throw new IOException(message, e);
            }
          }
        }

        // The validation receives the full reference list and only the policies actually found and
        // parsed.
        List<IValidationError> polSubjectErrors =
          ObjectValidator.validateDesigntimePolicySet(resourcePattern, policyRefs, policies);

        List<String> validationErrorMessages = new ArrayList<String>();
        for (IValidationError err : polSubjectErrors)
        {
          // convert to loc msg using locale on request
          final Locale clientLocale = getLocale();
          final String localizedMsg = err.getErrorMessage(clientLocale);
          validationErrorMessages.add(localizedMsg);
          if (LOGGER.isLoggable(Level.FINE))
          {
            LOGGER.log(Level.FINE, "validatePolicyUsage: For resourcePattern: " + 
                       resourcePattern.getAbsolutePortableExpression() + 
                       ", localize error: " + err.getErrorCode() + 
                       ", using locale: " + clientLocale +
                       ", to message: "+ localizedMsg);
          }
        }
        if (!validationErrorMessages.isEmpty())
        {
          polSubjectValErrors.put(resourcePattern.getAbsolutePortableExpression(), validationErrorMessages);
        }
      }
    }
    catch (URISyntaxException e)
    {
      throw new IOException(e);
    }

    // Finish.
    finally
    {
      LOGGER.exiting(CLASSNAME, "validateDocument", polSubjectValErrors);
    }

    // Finish.
    return polSubjectValErrors;
  }

  /**
   * Check the compatibility of a service and an external references
   * declared in the application.
   * @param wsdlDefinition The wsdl document string
   * @param exportedSvcName The exported service name
   * @param exportedSvcPortName The exported service port name
   * @param externalPolicies the list of external reference refs.
   * @return the Map containing the compatibility check result
   * @throws IOException If an exception occurs while retrieving the compatibility checks for reference.
   */
  public Map<String, String> checkCompatibility(
    final String wsdlDefinition,
    final String exportedSvcName,
    final String exportedSvcPortName,
    final List<String> externalPolicies)
    throws IOException, RemoteException
  {
    checkAccessPermission(
    BEAN_NAME, "checkCompatibility");
    LOGGER.entering(CLASSNAME, "checkCompatibility", 
                    new Object[] { wsdlDefinition, 
                    exportedSvcName, exportedSvcPortName,
                    externalPolicies });
    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        return checkCompatibility_Internal(wsdlDefinition,exportedSvcName,exportedSvcPortName,externalPolicies);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        return actExec.execute(new PrivilegedExceptionAction<Map<String, String>>()
          {
            @Override
            public Map<String, String> run() throws IOException
            {
              return checkCompatibility_Internal(wsdlDefinition,exportedSvcName,exportedSvcPortName,externalPolicies);
            }
          });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(
          PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "checkCompatibility");
    }
  }

  /**
   * Check the compatibility of a service and an external references
   * declared in the application.
   * @param wsdlDefinition The wsdl document string
   * @param exportedSvcName The exported service name
   * @param exportedSvcPortName The exported service port name
   * @param externalPolicies the list of external reference refs.
   * @return the Map containing the compatibility check result
   * @throws IOException If an exception occurs while retrieving the compatibility checks for reference.
   */
  protected Map<String, String> checkCompatibility_Internal(
    final String wsdlDefinition,
    final String exportedSvcName,
    final String exportedSvcPortName,
    final List<String> externalPolicies)
    throws IOException
  {
    try
    {
      Definition def = WSDLPolicyUtil.getWSDL(wsdlDefinition);

      QName serviceQName = QName.valueOf(exportedSvcName);

      Port wsdlPort = getWSDLPort( serviceQName, exportedSvcPortName, def);
      // The endpoint fragment built from the service QName and the port's own name is used twice:
      // to derive the SCA reference pattern and as the advertised expression handed to the
      // checker.
      String advertExpression =
        new EndPointFragment(
          QName.valueOf(exportedSvcName),
          wsdlPort.getName()).toString();

      // The subject is always an SCA reference, whatever kind of endpoint the WSDL describes.
      ResourcePattern pattern =
        SCAPolicyUtil.createResourcePattern(
          ResourcePattern.SubjectType.SCA_REFERENCE,
          advertExpression);

      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.log(Level.FINE, "resource pattern found is "
         + pattern.getAbsolutePortableExpression());
      }
      SearchExpression searchExpression =
        new SearchExpression();
      for (String policyRef : externalPolicies)
      {
        searchExpression.add(
          new SearchCriterion(
          SearchConstants.DOCUMENT_TYPE_POLICIES, policyRef));
      }

      //Retrieve the documents for policies which will be used for generating Intersection Policy and Critrion
      List <IPolicy> policies = new ArrayList<IPolicy>();
      // An empty list of external policies skips the repository entirely. The checker then runs
      // with no policies.
      if (!searchExpression.isEmpty())
      {
        final ISession session = createSession(false);

        List<IDocument> documentList = retrieveDocuments(session,
                                                         searchExpression,
                                                         false,
                                                         true);

        for (IDocument document : documentList)
        {
          if (document.isFound())
          {
            // Log what we got.
            if(LOGGER.isLoggable(Level.FINE))
            {
              LOGGER.log(
                Level.FINE,
                "Found policy document " +
                  document.getCriterion().getString());
            }
            try
            {
              // Only found documents are parsed. References that resolve to nothing are dropped
              // without an error.
              policies.add(
                READER.parsePolicy(document.getDocument().getDocumentElement()));
            }
            catch (PolicyParseFailedException e)
            {
              final String message =
              PMMessageLogger.severeDocumentMarshalError(e);
              throw new IOException(message, e);
            }
          }
        }
      }

      PolicyCompatibilityChecker checker = new PolicyCompatibilityChecker();
      IPolicyCompatibilityResultInternal result =
        new PolicyCompatibilityResult();
      // The checker fills the supplied result object in place; null is passed for its fifth
      // argument.
      checker.checkCompatibility(
        def,
        pattern,
        advertExpression,
        policies,
        null,
        result);

      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.log(Level.FINE, "Check compatibility for the policy references : " +
                               externalPolicies + " for the subject " +
                               pattern.getAbsolutePortableExpression() +
                               " is " + result.isCompatible());
      }

      Map <String, String> compatibilityResult = new HashMap<String, String>();
      // A compatible result yields an empty map. Otherwise each incompatible WSDL fragment's text
      // maps to the text of its intersection context.
      if (!result.isCompatible())
      {
        Map<IWSDLFragment, IIntersectionContext> incompatibilityResults =
          result.getIncompatibilityResults();
        for (IWSDLFragment fragment : incompatibilityResults.keySet())
        {
          IIntersectionContext context = incompatibilityResults.get(fragment);
          compatibilityResult.put(fragment.toString(), context.toString());
        }
      }

      return compatibilityResult;
    }
    catch (WSDLException wex)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeErrorReadingWSDL(wex, wsdlDefinition));
    }
    catch (URISyntaxException e)
    {
      throw new IOException(e);
    }
    catch (CompatibilityCheckException e)
    {
      throw new IOException(e);
    }
  }

  /**
   * Looks up policy overrides based on search for policy by policyURI and
   * specified context.
   *
   * @param context The policy config context
   * @param policyURI The URI of the policy.
   *
   * @return A Map of the applicable config override names and values.
   *
   * @throws IOException If an exception occurs while retrieving the overrides.
   */
  public Map<String, String> retrievePolicyConfigOverrides(
    final String context,
    final String policyURI)
    throws IOException
  {
    LOGGER.entering(CLASSNAME, "retrievePolicyConfigOverrides", new Object[] {context, policyURI});
    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        return retrievePolicyConfigOverrides_Internal(context, policyURI);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        return actExec.execute(new PrivilegedExceptionAction<Map<String, String>>()
          {
            @Override
            public Map<String, String> run() throws IOException
            {
              return retrievePolicyConfigOverrides_Internal(context, policyURI);
            }
          });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "retrievePolicyConfigOverrides");
    }
  }

  /**
   * The internal version of the {@link #retrievePolicyConfigOverrides} method
   * that runs within the context of an authenticated subject.
   *
   * @param context The policy config context
   * @param policyURI The URI of the policy.
   *
   * @return A Map of the applicable config override names and values.
   *
   * @throws IOException If an exception occurs while retrieving the overrides.
   */
  private Map<String, String> retrievePolicyConfigOverrides_Internal(
    final String context,
    final String policyURI)
    throws IOException, RemoteException
  {
    Map<String, String> retVal = new HashMap<String, String>();

    Map<String, Set<String>> policyOverrideEntries = PolicyConfigRegistry.getPolicyOverrideEntries();
    Set<String> applicableOverrides = null;
    // There are three cases. If the map is null or lacks the context, applicableOverrides stays
    // null and every override of the policy is returned. If the context maps to null, an empty set
    // is used and nothing is returned. If it maps to a set, only keys in that set are returned.
    if (null != policyOverrideEntries && policyOverrideEntries.containsKey(context))
    {
      if (null != policyOverrideEntries.get(context))
      {
        applicableOverrides = policyOverrideEntries.get(context);
        LOGGER.finer("Context defined in policy-config.xml and applicable overrides configured.\nOnly these config overrides (if present in policy) will be retrieved " + applicableOverrides.toString());
      }
      else
      {
        applicableOverrides = new HashSet<String>();
        LOGGER.finer("Context defined in policy-config.xml and applicable overrides not configured.\nNone of the config overrides will be retrieved.");
      }
    }
    else
    {
      LOGGER.finer("Context is not defined in policy-config.xml.All config overrides for policy will be retrieved.");
    }

    // create a searchExpression
    SearchExpression expression = new SearchExpression();

    //Add criteria to the search expression based on policy URI
    expression.add(SearchFactory.getPolicy(policyURI));

    // Perform the search
    List<String> policies = retrieveDocuments(expression);

    // Only the first document found is parsed; any further matches are ignored. When no policy
    // matches the URI, the empty map created above is returned.
    if (null != policies && !policies.isEmpty())
    {
      // Parse the first retrieved policy.
      IPolicy policy = null;
      try
      {
        policy = READER.parsePolicy(policies.get(0));
      }
      catch (PolicyParseFailedException e)
      {
        final String message =
        PMMessageLogger.severeDocumentMarshalError(e);
        throw new IOException(message, e);
      }

      try
      {
        Map<String, String> overrides = PolicyUtil.getConfigFromPolicies(policy);

        // Filtering keeps the values under their original keys. Keys in the applicable set that
        // the policy does not define are simply absent.
        if (null != applicableOverrides)
        {
          for (String key : overrides.keySet())
          {
            if (applicableOverrides.contains(key))
            {
              retVal.put(key, overrides.get(key));
            }
          }
        }
        else
        {
          // With no filter, the map produced by getConfigFromPolicies is returned directly instead
          // of being copied into retVal.
          retVal = overrides;
        }
      }
      catch (PolicyModelException e)
      {
        final String message =
        PMMessageLogger.severeDocumentMarshalError(e);
        throw new IOException(message, e);
      }
    }
    // Finish
    return retVal;
  }

  /**
   * Generates client policies from service policies defined in WSDL binding.
   *
   * @param wsdl The WSDL document of a Server WSDL
   * @param serviceQNameAsString The Service Name in the form of QName
   * @param portName The portName of the port in the service mentioned in the WSDL
   * @return List of generated Client Policies
   * @throws IOException If the client policies cannot be generated.
   */
  public List<String> generateClientPolicies(
    final String wsdl,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    checkAccessPermission(
    BEAN_NAME, "generateClientPolicies");
    LOGGER.entering(CLASSNAME, "generateClientPolicies",
      new Object[] {wsdl,serviceQNameAsString, portName});

    if (wsdl == null)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeNullWSDL());
    }
    try
    {
      // Run this method in the context of the deployment subject.
      ActionExecutor actExec = getActionExecutor();

      // If we haven't started in
      // the authenticate subject's context then just run this method.
      if (null == actExec)
      {
        return generateClientPolicies_Internal(wsdl, serviceQNameAsString, portName);
      }

      // Run this method in the context of the authenticated subject.
      try
      {
        return actExec.execute(new PrivilegedExceptionAction<List<String>>()
        {
          @Override
          public List<String> run() throws IOException
          {
            return generateClientPolicies_Internal(wsdl, serviceQNameAsString, portName);
          }
        });
      }

      // If an exception occurred then process it depending on its type.
      catch (PrivilegedActionException e)
      {
        // Get the actual exception.
        final Throwable actualException = e.getCause();

        // If this is an IOException throw it directly.
        if (actualException instanceof IOException)
        {
          throw (IOException) actualException;
        }

        // If this was an invalid exception throw an IllegalStateException
        throw new IllegalStateException(PMMessageLogger.severeInvalidException(actualException));
      }
    }
    finally
    {
      // Finish.
      LOGGER.exiting(CLASSNAME, "generateClientPolicies");
    }
  }

  /**
   * Generates client policies from service policies defined in WSDL binding
   *
   * @param wsdl The WSDL document of a Server WSDL
   * @param serviceQNameAsString The Service Name in the form of QName
   * @param portName The portName of the port in the service mentioned in the WSDL
   * @return List of generated Client Policies in string form
   * @throws IOException If the client policies cannot be generated.
   */
  private List<String> generateClientPolicies_Internal(
    final String wsdl,
    final String serviceQNameAsString,
    final String portName)
    throws IOException
  {
    // Read the WSDL
    Definition def = null;
    try
    {
      def = WSDLPolicyUtil.getWSDL(wsdl);
    }
    catch (WSDLException wex)
    {
      throw new IllegalArgumentException(PMMessageLogger.severeErrorReadingWSDL(wex, wsdl));
    }

    // Get the name of the service.
    QName serviceQName = QName.valueOf(serviceQNameAsString);

    // Retrieve the Port using Service
    Port wsdlPort = getWSDLPort(serviceQName, portName, def);


    // Client policies are generated from the policies found in the WSDL for this port.
    // Serialization below preserves the list order.
    List<IPolicy> genPolicyObjs = ServerPolicyMirror.generatePoliciesFromWSDL(def, wsdlPort);

    try
    {
      return PolicyUtil.convertPoliciesToStrs(genPolicyObjs);
    }
    catch (PolicySerializationFailedException e)
    {
      // A serialization failure escapes as an unchecked RuntimeException rather than an
      // IOException, so the IOException handling in the public wrapper does not apply to it.
      throw new RuntimeException(e);
    }
  }
}
