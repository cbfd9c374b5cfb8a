package oracle.wsm.seeding;

import com.oracle.cie.external.domain.info.DomainInfoException;
import com.oracle.cie.external.domain.info.DomainInformation;
import com.oracle.cie.external.domain.info.DomainInformationFactory;
import com.oracle.cie.external.domain.info.OwsmInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.wsm.common.util.AppServerUtil;
import oracle.wsm.common.util.FileUtil;
import oracle.wsm.common.util.ZipUtil;
import oracle.wsm.policy.schema.contribution.Contribution;
import oracle.wsm.policy.schema.repository.RepositoryInfo;
import oracle.wsm.policymanager.bean.util.DocumentManagerUtil;
import oracle.wsm.seeding.logging.SeedingMessageLogger;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;

/**
 *   
 *   This class contains methods that are used in the seeding framework.
 *   This includes handling of WSM artifact jars as well as handling of 
 *   artifact related configuration. 
 *   
 */
public class SeedingUtil {
    
    /**
     * constant used by JAXB to unmarshall or marshall an artifact contribution XML
     * or an last update XML document
     */
    private static String JAXB_SCHEMA_PACKAGE_CONTRIBUTION = "oracle.wsm.policy.schema.contribution";
    private static String JAXB_SCHEMA_PACKAGE_LASTUPDATE   = "oracle.wsm.policy.schema.repository";

    /** The class name */
    private static final String  CLASSNAME = SeedingUtil.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);
  
    /**
     *  used to split space separated strings, such as lists of release IDs
     */
    public static String SEPARATOR_TOKEN ="\u0020";

    /**
     * Name of the parent directory expected above the component directory of a seed policy jar.
     */
    public static String PARTIAL_PARENT_PATH="artifacts";
    
    /**
     * Metadata directory inside an artifact jar
     */
    public static String META_INF="META-INF";
    
    public final static String DEFAULT_CREATOR="default";

    /**
     * Jar file extension
     */
    public static final String JAR_EXTENSION = ".jar";
     
    /**
     * Artifact jar name
     */
    public static final String ARTIFACT_JAR_NAME_WSM        = "wsm-seed-policies";
    
    /**
     * Artifact jar component name, or the parent directory name of the jar.
     */
    public static final String ARTIFACT_JAR_COMPONENTNAME_WSM = "wsm";
  
    /**
     * Contribution name of the wsm-seed-policies.jar 
     */
    public static final String ARTIFACT_JAR_CONTRIBUTION_NAME_WSM = 
                                   ARTIFACT_JAR_COMPONENTNAME_WSM + "/" + ARTIFACT_JAR_NAME_WSM ;
    
    // Seeding jar file name
    public static final String SEED_POL_JAR_NAME = ARTIFACT_JAR_NAME_WSM + JAR_EXTENSION;
    
    
    /**
     * Convert a RepositoryInfo document into its instance, for last-update.xml 
     * or a update.xml document.
     * 
     * @param document A Document object obtained from reading a lastupdate.xml
     * @return A RepositoryInfo object representing the document, or null if the
     *         unmarshalled result is not a JAXBElement
     * @throws JAXBException an unmarshalling error
     */
    public static  RepositoryInfo convertDocumentToLastupdateObj(Document document) throws JAXBException {
      RepositoryInfo lastupdateObj = null;
      JAXBContext context = JAXBContext.newInstance(JAXB_SCHEMA_PACKAGE_LASTUPDATE );
      Unmarshaller unmarshaller = context.createUnmarshaller();
      Object unmarshalled = unmarshaller.unmarshal(document);
      // Any result that is not a JAXBElement yields null rather than an exception, so callers must
      // check for null.
      if (unmarshalled instanceof JAXBElement) {
        JAXBElement<RepositoryInfo> jaxbElement =  (JAXBElement<RepositoryInfo>)unmarshalled;                   
        lastupdateObj = jaxbElement.getValue();          
      } 
      return lastupdateObj;  
    }
   
    /**
     * Convert a space separated string to a list of strings.
     * @param versionsStr The string that has space separated values
     * @return a list of strings
     */
    public static List<String> convertStrsToList(String versionsStr) {
        List<String> versionList = new ArrayList<String>();   
        // Only spaces separate tokens, and repeated spaces never yield empty tokens. A null input
        // throws NullPointerException.
        StringTokenizer tokenizer = new StringTokenizer(versionsStr, SEPARATOR_TOKEN);
        while (tokenizer.hasMoreTokens()) {
            versionList.add(tokenizer.nextToken());
        }
        return versionList;
    }
      
    
    /**
     * convert the {@link oracle.wsm.policy.schema.contribution.Contribution} string 
     * representation into its respective ArtifactContribution 
     * instance.
     * @param artiContribStr the {@link Contribution}'s XML string. 
     * @return an  {@link Contribution} instance
     * @throws JAXBException an unmarshalling error
     */
    public static Contribution convertStrToArtifactContribution(String artiContribStr) 
                                                                         throws IOException,
                                                                                JAXBException
    {
        Contribution artiContrib = null;
        if (null != artiContribStr) {          
          InputStream istream = null;
          try {
            // The string is encoded as UTF-8 explicitly, so the parser reads bytes that match the
            // encoding the XML is expected to declare.
            istream =  new ByteArrayInputStream(artiContribStr.getBytes("UTF-8"));  
            JAXBContext context = JAXBContext.newInstance(JAXB_SCHEMA_PACKAGE_CONTRIBUTION);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // The cast assumes the root element maps directly to Contribution, not to a
            // JAXBElement wrapper.
            artiContrib =  (Contribution) unmarshaller.unmarshal(istream);
          }  catch (JAXBException e) {   
              // The original exception is wrapped into the message text, and the rethrown
              // exception carries only that message.
              throw new JAXBException (SeedingMessageLogger.severeContributionUnmarshallException(artiContribStr,e ));      
          }  finally { 
              FileUtil.close(istream);
          }        
       }
       return artiContrib; 
    }
    
    public static Collection<String> getArtifactJarPaths() throws IOException
    {
      String domainPath = null;
      // Outside a J2EE server the path stays null, which makes the overload below throw
      // IOException.
      if (AppServerUtil.isJ2EE()) {
        domainPath = AppServerUtil.getOWSMRepositoryHome();
      }
      return getArtifactJarPaths(domainPath);
    }

    /**
     * <p>Gets all seed policy jar paths for the given domain path provided
     * by a file system domain information lookup.</p>
     * 
     * <p>If the domain path is null or blank, or the domain information is null,
     * an exception is thrown.</p>
     * 
     * <p>If the domain information has no OWSM information, the OWSM jar is looked
     * up in the path of (Middleware Home)/oracle_common/owsm/artifacts/wsm. If no
     * seed policy jar is found there, an exception is thrown.</p>
     *  
     * @param domainPath the domain path
     * @return the seed policy jar paths
     * @throws IOException if the seed policy jar paths cannot be determined
     */
    public static Collection<String> getArtifactJarPaths(String domainPath) 
                                                             throws IOException {   
        
        if ( LOGGER.isLoggable(Level.FINEST))
        {
           LOGGER.log(Level.FINEST, "SeedingUtil:getArtifactJarPaths(), domainPath=" + domainPath);
        }
        
        // A null or blank domain path fails early with the same message as a domain lookup error,
        // with no cause attached.
        if (null == domainPath || domainPath.trim().isEmpty()) {
            throw new IOException(SeedingMessageLogger.warningArtifactJarPathDomainInfoError(domainPath, null));   
        }                  
        // load the path for all the ows Jars. 
        DomainInformation domainInfo = null;
        try {
          domainInfo = DomainInformationFactory.getDomainInformation(domainPath);
        } catch (DomainInfoException e) {
            throw new IOException(SeedingMessageLogger.warningArtifactJarPathDomainInfoError(domainPath, e));
        }

        if (domainInfo == null) {
            throw new IOException(SeedingMessageLogger.warningArtifactJarPathDomainInfoNull(domainPath));
        }

        OwsmInfo owsmInfo = domainInfo.getOwsmInfo(); 

        // no OWSM information in the domain, look in the Middleware Home instead
        if (owsmInfo == null){
            // The fallback checks only the single fixed wsm-seed-policies.jar under the Middleware
            // Home, and returns null when that file is missing.
            Collection<String> owsmJarFiles = lookupSeedPolicyJarIntoPath(domainInfo);

            if (null == owsmJarFiles){                
                throw new IOException(SeedingMessageLogger.logFineOWSMDomainInfoNull(domainPath));
            } 
            
            return owsmJarFiles;
        }
        if ( LOGGER.isLoggable(Level.FINEST))
        {
           LOGGER.log(Level.FINEST, "SeedingUtil:getArtifactJarPaths()="+owsmInfo.getOwsmFiles());
        }
        
        return owsmInfo.getOwsmFiles();
    }
    
    private static Collection<String> lookupSeedPolicyJarIntoPath(DomainInformation domainInfo) {

        List<String> owsmJarFiles = null;
        
        if (null != domainInfo) { 
            
            String mwHome = domainInfo.getMWHome();
            // This builds <MW_HOME>/oracle_common/owsm/artifacts/wsm/wsm-seed-policies.jar.
            String artifactPath = mwHome + File.separator + "oracle_common" + File.separator
                                  + "owsm"  + File.separator + PARTIAL_PARENT_PATH + File.separator
                                  + ARTIFACT_JAR_COMPONENTNAME_WSM + File.separator + SEED_POL_JAR_NAME;
            
            File seedJarPath = new File(artifactPath);
            
            if (seedJarPath.exists()) {
                owsmJarFiles = new ArrayList<String>();
                owsmJarFiles.add(seedJarPath.getAbsolutePath()); 
            } 
        } 
        
        return owsmJarFiles;
    }
    	 	   
    /**
     * Validates that the artifact jar path end in a directory structure "<top_dir>/artifacts/<component>/*.jar"
     * This will help to determine the ContributionName.
     * @param seedJarPaths
     * @throws URISyntaxException  
     */
    public static void  validateComponentArtifactJarPaths(Collection<String> seedJarPaths) 
                                                                    throws URISyntaxException, IOException
    {
      for (String  jarPath: seedJarPaths){
          // folderIndex counts the directories climbed before reaching "artifacts". A value of 0
          // means the jar sits directly in "artifacts" with no component directory, so no
          // contribution name can be formed.
          int folderIndex = 0;
          File file = new File(jarPath);
          boolean isFolderFound = false;
           // traverse each jar file node to get back to the top directory node
          while (file.getParentFile() != null) {
              file = file.getParentFile();
              // The nearest ancestor named "artifacts" wins, and deeper nesting below it is
              // accepted as long as at least one directory lies between the two.
              if (file.getName().equals(PARTIAL_PARENT_PATH))  {
                  isFolderFound = true;
                  break;

              } 
              folderIndex++;              
          }
          
          if (!isFolderFound) {
              throw new URISyntaxException(jarPath, SeedingMessageLogger.severeArtifactJarInvalidPath(jarPath));
          }
          if (folderIndex < 1) {    
              throw new URISyntaxException(jarPath, SeedingMessageLogger.severeArtifactJarInvalidPath(jarPath));
          }
      }
    }
       
    /**
     * Load the set of jar paths into a map of jar path to jar bytes.
     * @param jarPaths the provided set of paths 
     * @return a map of jar paths to the bytes of the jar files
     * @throws URISyntaxException if the paths are null or invalid
     * @throws IOException if a jar cannot be read
     */
    public static Map<String, byte[]> loadArtifactJars(Collection<String> jarPaths)  
                                                    throws URISyntaxException,
                                                           IOException {
        // A null collection is reported with a null input string. An empty collection passes
        // through and produces an empty result.
        if (jarPaths == null ){
            throw new URISyntaxException(null, SeedingMessageLogger.severeArtifactJarInvalidPath(null));
        }
        // process all possible jar paths.
        Collection<String> genJarPaths = processSeedJarPaths(jarPaths);
        // get the lower most parent directory. We expect:  "<top_dir>/artifacts/component/jarfile ".
        validateComponentArtifactJarPaths(genJarPaths);
        // only proceeds if the paths are valid
        return ZipUtil.readJarFileToByteArrays(genJarPaths);    
    }
    
    /*
     * Load all the seed jar bytes from the classpath. Unlike the method {@link #loadSeedPolicyJarFromClasspath()}, 
     * this method does not determine the validity of the jar or of any underlying contents. It simply returns
     * whatever is found in the classpath as a map. If the classpath contains no jar matching the signature of 
     * the OWSM seed jar, then an empty map is returned.
     */
    public static Map<String, byte[]> loadArtifactJarsFromClasspath() 
                                        throws IOException {

      Map<String, byte[]> seedJarBytes = new HashMap<String, byte[]>(); 
      JarFile seedJar = null;
      
      try { 
        // load one jar for the  seed policies
        seedJar = DocumentManagerUtil.loadSeedPolicyJar();
        
        // OWSM seed jar has been found, read into byte
        if (seedJar != null) {
          // The jar is re-read from disk by its name instead of from the open JarFile, and the
          // name is the map key.
          seedJarBytes.put(seedJar.getName(), ZipUtil.readJarFileToByteArray(seedJar.getName()));    
        }        
      } finally {
        // The jar is closed even when reading fails. A null jar is passed when none was found.
        FileUtil.close(seedJar);
      }
      return seedJarBytes; 
    }

    /**
     * for each possible input setup, we need to process each jar file. 
     * this will do so.
     * @param filePaths
     * @return
     * @throws URISyntaxException 
     */
    public static Collection<String> processSeedJarPaths(Collection<String> filePaths) throws URISyntaxException {
        
        // A set removes duplicates when a jar is named directly and also found through its
        // directory. Iteration order is not kept.
        Set<String> seedJarPaths = new HashSet<String>();
        
        for (String filePath: filePaths) {
            File fDir = new File(filePath);
            if (fDir.isDirectory()) {
                seedJarPaths.addAll(getAllJarFilesOfDir(filePath));
            } else {
                // Only the file name suffix is checked here. The file is not required to exist.
                if (filePath.endsWith(JAR_EXTENSION)) {
                    seedJarPaths.add(filePath);                    
                } else {
                    throw new URISyntaxException(filePath, SeedingMessageLogger.severeArtifactJarInvalidPathNonJarOrDir(filePath));   
                }
            }            
        }
                
        return seedJarPaths;
    }

    /**
     *  Finds all the .jar files within a directory and all of its sub directories.
     * @param dir the directory to parse
     * @return aList of all jar files found in the directory
     * @throws URISyntaxException if a problem is encountered in processing the jar paths
     */
    public static List<String> getAllJarFilesOfDir(String dir) throws URISyntaxException {
        File fDir = new File(dir);
        if (fDir.isDirectory()) {
            // Hidden entries starting with "." are skipped, whether files or directories.
            // listFiles can return null on an I/O error, which would fail the loop.
            File[] subFiles = fDir.listFiles(); 
            List<String> filePaths = new ArrayList<String>();
            
            for (File file : subFiles) 
            {
               if (!file.getName().startsWith(".")) 
               {
                  if (file.isDirectory())                  
                     filePaths.addAll(getAllJarFilesOfDir(file.getAbsolutePath()));
                  else if (file.getName().endsWith(JAR_EXTENSION))
                     filePaths.add(file.getAbsolutePath());
               }
            }
            return filePaths;
        }
        
        throw new URISyntaxException(dir, SeedingMessageLogger.severeArtifactJarInvalidPathNonJarOrDir(dir));  
    }
 
    /**
     * given an jar path, return its contribution representation, the artifact_component/jar name
     * @param jarPath the path of the jarfile to extract the contribution name
     * @return the contribution name
     */
    public static String getContributionNameFromJarPath(String jarPath)
   {    
        // The jar name is taken up to the first ".jar" in the whole path, so a directory whose
        // name contains ".jar" cuts the name short. The path needs at least two
        // separator-delimited segments, or the component lookup is out of bounds. For example,
        // "/x/artifacts/wsm/wsm-seed-policies.jar" gives "wsm/wsm-seed-policies".
        String jarPathName = jarPath.substring(0, jarPath.indexOf(JAR_EXTENSION));
        String[] pathAttributes = jarPathName.split(Pattern.quote(File.separator));
        String jarName = pathAttributes[pathAttributes.length -1];
        // The component is the directory directly above the jar, which is what
        // validateComponentArtifactJarPaths guarantees by requiring at least one directory between
        // "artifacts" and the jar.
        String componentName = pathAttributes[pathAttributes.length -2];
        return componentName + "/" + jarName;    
   }
       
    /** 
     * <p>Loads the documents from the jar into a Map, where the key is the processed 
     * document name and the value is the byte array of the document itself. </p>
     * 
     * <p>The processed document name is the entry name with its leading <code>META-INF</code>
     * removed, so that an entry <code>META-INF/docs/x.xml</code> is stored under the key
     * <code>/docs/x.xml</code>.</p>
     * 
     * <p>The artifact update properties are stored as a {@link Properties} instance under the key
     * {@link ArtifactJarProcessor#ARTIFACT_UPDATE_FILE_NAME}.</p>
     * 
     * @return the map containing the metadata documents for an artifact. 
     * @throws IOException if a read fails or the artifact update properties are missing
     */
    public static Map<String, Object> loadDocumentsFromArtifactJar(final String originalClientJarLoc, final JarFile jar) 
                                                                                                                   throws IOException {               
        Map<String, Object> docsMap = new HashMap<String, Object>();    
        String entryName = null;
        byte[] entryInByte = null;     
        InputStream entryIStream = null;

        boolean  encounteredArtifactUpdate = false;
        
        Enumeration<JarEntry> entries = jar.entries();
        while(entries.hasMoreElements()){
            ZipEntry  entry = entries.nextElement();  
                 
            entryName = entry.getName();  
            // JarEntry entryName is never null
            if (!entry.isDirectory () && ! entryName.contains(JarFile.MANIFEST_NAME)) {            
              try {              
                  entryIStream = jar.getInputStream(entry);                
                  
                  // The artifact update properties, only the first one is used
                  if (entryName.contains(META_INF + "/" + ArtifactJarProcessor.ARTIFACT_UPDATE_FILE_NAME) &&
                      encounteredArtifactUpdate == false)  {
                      Properties artiProps = new Properties();
                      artiProps.load(entryIStream);                    
                      // Use the non_contribution name as the key.
                      docsMap.put(ArtifactJarProcessor.ARTIFACT_UPDATE_FILE_NAME, artiProps);                      
                      encounteredArtifactUpdate = true;
                  } else {  
                      long len = entry.getSize();
                      // ZipEntry.getSize returns -1 when the local header omits the size, so the
                      // entry is read byte by byte until end of stream.
                      if (len == -1) {
                          // size unknown, read the stream until its end
                          ByteArrayOutputStream baos = null;
                          try {
                            baos = new ByteArrayOutputStream();
                            while (true) {
                              final int aByte = entryIStream.read();
                              if (aByte == -1) {
                                entryInByte = baos.toByteArray();
                                break;
                              }
                              baos.write(aByte);
                            }
                          }  finally {
                             FileUtil.close(baos);
                          }     
                      } else {
                        // The size is cast to int, which assumes entries smaller than 2 GB.
                        entryInByte = new byte[(int) len];        
                        // a single read may return fewer bytes than requested
                        int offset = 0;
                        while (offset < entryInByte.length) {
                          int count = entryIStream.read(entryInByte, offset, entryInByte.length - offset);
                          if (count == -1) {
                            break;
                          }
                          offset += count;
                        }
                      }    
                      
                      // Stripping the length of "META-INF" keeps the leading slash, so
                      // "META-INF/docs/x.xml" becomes "/docs/x.xml".
                      String qualifiedName = entryName.substring(META_INF.length());    
    
                      docsMap.put(qualifiedName, entryInByte); 
                  }   
              } finally {
                  try {
                      // Each entry stream is closed inside the loop. A close failure is only
                      // logged, so the remaining entries are still processed.
                      if (entryIStream != null) 
                      {
                          entryIStream.close();
                      }
                  } catch (IOException e) {
                      SeedingMessageLogger.severeClosingError(originalClientJarLoc, e);                              
                  }                
              }  
            }
        }
        
        // A jar without the artifact update properties is rejected as a whole, even when its other
        // documents were read.
        if (encounteredArtifactUpdate == false) {
            throw new FileNotFoundException(SeedingMessageLogger.severeMissingArtifactUpdate(originalClientJarLoc));
        }
        
        return docsMap;       
    }
    
    /**
     * for the byte representation of a client jar file, load the documents residing in the client jar file
     * @param zipByte
     * @return the map containing the metadata documents for an artifact
     * @throws IOException 
     */
    public static Map<String,Object> loadDocumentsFromArtifactJarByte(final String originalClientJarLoc, final byte[] zipByte)
                                                           throws IOException {
        
        final JarFile jar = readJarFromBytes(zipByte);
        try {
            return loadDocumentsFromArtifactJar(originalClientJarLoc, jar);
        } finally {
            jar.close();
        }
    }

    /**
     * Write the array of bytes to a temporary file on disk, then read it back in as a JAR
     * @param zipByte The array of bytes of a file (artifact) who is supposed to be a JAR
     * @return The JAR file from the bytes
     * @throws IOException 
     */
    private static JarFile readJarFromBytes(final byte[] zipByte) throws IOException {
        
        // write to disk, a temporary artifact jar file.
        FileOutputStream fos = null;
        JarFile jar = null;
        File tempFile = null;
        
        try {
          // JarFile needs a file on disk, so the bytes are written to a temporary file first. The
          // file is deleted right after it is opened, while the returned JarFile, which the caller
          // closes, still holds it open.
          tempFile = File.createTempFile("wsmArtifact", JAR_EXTENSION);         
          fos = new FileOutputStream(tempFile);            
          fos.write(zipByte);    
          jar = new JarFile(tempFile);
        } catch (IOException e){
            SeedingMessageLogger.logSevereByteArrayConversionFail(e);
            throw e;
        } finally {
          // fos is null if temp-file creation failed
          if (null != fos) {
            fos.close();
          }
          // remove the temporary file from disk
          if (null != tempFile && tempFile.exists()) {
            tempFile.delete();            
          }                   
        }
        
        return jar;
    }

    /**
     * Convert a  document into its {@link Contribution} instance.
     * @param document A Document object obtained from reading a contribution.xml
     * @return A Contribution object representing the document
     * @throws JAXBException an unmarshalling error
     */
    public static Contribution convertDocumentToContribution(Document document) throws JAXBException {
      JAXBContext context = JAXBContext.newInstance(JAXB_SCHEMA_PACKAGE_CONTRIBUTION );
      Unmarshaller unmarshaller = context.createUnmarshaller();
      return (Contribution) unmarshaller.unmarshal(document);
    }

    /**
     * Convert a {@link Contribution} instance into a document.
     * @param contribution the Contribution to marshal
     * @return A Document representing the contribution
     * @throws JAXBException a marshalling error
     * @throws ParserConfigurationException if no document builder can be created
     */
    public static Document convertContributionToDocument(Contribution contribution) 
                                       throws JAXBException, ParserConfigurationException {
      JAXBContext context = null;
      Document contributionDocument = null;
      // get a non-validating (validate=false) document builder.
      DocumentBuilderFactory dbf =  XMLUtils.getDocBuilderFactoryToUse(false);
      // Namespace awareness lets the marshalled elements keep their schema namespaces in the DOM.
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      contributionDocument = db.newDocument();

      context = JAXBContext.newInstance(JAXB_SCHEMA_PACKAGE_CONTRIBUTION);
      Marshaller marshaller = context.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
      marshaller.marshal( contribution, contributionDocument);  
      return contributionDocument;
    }
    
    /**
     * for the byte representation of a client jar file, get the artifact update properties residing in the client jar file
     * @param zipByte
     * @return the artifact update properties, or null if not found
     * @throws IOException 
     */
    public static Properties loadWSMArtifactPropertiesFromArtifactJarByte(final String originalClientJarLoc, final byte[] zipByte)
                                                           throws IOException {
        
        final JarFile jar = readJarFromBytes(zipByte);
        try {
            return loadWSMArtifactPropertiesFromArtifactJar(originalClientJarLoc, jar);
        } finally {
            jar.close();
        }
    }
    
    
    /**
     * Loads the artifact update properties document into a Properties object.
     * @return a {@link Properties} instance, or null if the jar has no such document. 
     * @throws IOException 
     */
    public static Properties loadWSMArtifactPropertiesFromArtifactJar(final String originalClientJarLoc, final JarFile jar) 
                                                                                    throws IOException {               
        Properties wsmArtifactProperties = null;    
        String entryName = null;
        InputStream entryIStream = null;
        Enumeration<JarEntry> entries = jar.entries();
        // look through the entries until the artifact update properties are found
        while(entries.hasMoreElements()){
            ZipEntry  entry = entries.nextElement();         
            entryName = entry.getName();  
            if (!entry.isDirectory () && ! entryName.contains(JarFile.MANIFEST_NAME)) { 
              try {         
                entryIStream = jar.getInputStream(entry);                    
                if (entryName.contains(META_INF + "/" + ArtifactJarProcessor.ARTIFACT_UPDATE_FILE_NAME)){ // The artifact update properties
                  wsmArtifactProperties = new Properties();
                  wsmArtifactProperties.load(entryIStream);
                  break;
                }
              } finally {
                  try {
                      if (entryIStream != null) 
                      {
                          entryIStream.close();
                      }
                  } catch (IOException e) {
                      SeedingMessageLogger.severeClosingError(originalClientJarLoc, e);                              
                  }                 
              }              
            } 
         }
        
        return wsmArtifactProperties;
    } 
    
    /**
     * Loads the WSM artifact properties from the artifact jar, then get's the version to ID mapping
     * @param originalClientJarLoc the file path of the client/sysetm jar during loading. 
     * @param zipByte the byte representation of the client/system jar
     * @return map of Version String to Artifact IDs for all released versions, sorted by version string.
     * @throws IOException 
     */
    public static Map<String, String> getVersionToIDMappingFromArtifactJarByte(final String originalClientJarLoc, final byte[]zipByte) throws IOException {
        
        // TreeMap orders the versions by string comparison, not numerically, so "10" sorts before
        // "9".
        Map<String, String> versionsToIDs = new TreeMap<String, String>();
        
        // load all the properties of the client jar
        Properties artifactProps = loadWSMArtifactPropertiesFromArtifactJarByte(originalClientJarLoc, zipByte);
        
        // find the versions mapped to artifact IDs; a jar without the properties maps none
        Properties clonedProps = (null == artifactProps) ? new Properties() : (Properties)artifactProps.clone();
        
        Iterator<Object> iter = clonedProps.keySet().iterator();
        
        while(iter.hasNext()) {
            String propName = (String)iter.next();
            // only interested in artifacts to version mappings
            if (propName.startsWith(ArtifactUpdate.RELEASED_VERSION_MAPPING_PREFIX)) {
                // The extra character skipped after the prefix is the separator between the prefix
                // and the version. For a key of prefix plus "." plus "1.0", the version stored is
                // "1.0".
                String releasedVersion = propName.substring(ArtifactUpdate.RELEASED_VERSION_MAPPING_PREFIX.length() + 1, propName.length());
                String releasedID = clonedProps.getProperty(propName);
                versionsToIDs.put(releasedVersion, releasedID);
            }                
        }
        
        return versionsToIDs;
    }

	/** 
     * Gets the path of the seed policy jar found on the classpath.
     *
     * @return a collection with the seed policy jar path, or null if none is found
     *         or the path cannot be determined
     */
    public static Collection<String> loadSeedPolicyJarFromClasspath() {
        
        List<String> jars = new ArrayList<String>();
        try {
            URL jarFileURL = DocumentManagerUtil.getSeedPolicyJarUrl();
            if (null != jarFileURL) { 
               jars.add(jarFileURL.toURI().getPath());
            }
        } catch (Exception ex) {
           // Any failure, including a malformed URI, is reported the same way as a missing jar, by
           // returning null.
           return null;
        }
        
        if (jars.isEmpty()) 
           return null;

        return jars;
    }
	 
}
