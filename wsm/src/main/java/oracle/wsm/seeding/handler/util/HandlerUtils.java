/*
 * Static helpers for the provisioning handler: checking the PM mode, finding the common component
 * home and reading jar paths from a config-owsm document. The handler joins the last two,
 * prefixing each path read from the document with the home.
 */
package oracle.wsm.seeding.handler.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.wsm.common.platformsupport.PlatformSupportException;
import oracle.wsm.common.platformsupport.ServiceSupportFactory;
import oracle.wsm.common.util.AppServerUtil;
import oracle.wsm.security.util.TenantUtil;
import oracle.wsm.seeding.logging.SeedingMessageLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HandlerUtils {
	private static final String CLASSNAME = HandlerUtils.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	/**
	 * Matches by local name, so any namespace prefix or none works. It takes the text of each
	 * config-file at any depth under config-files that is a direct child of config-owsm; for
	 * example, config-owsm/config-files/config-file with text "owsm/x.jar" yields "owsm/x.jar".
	 */
	private final static String xPathSearchExpression = "//*[local-name() = 'config-owsm']/*[local-name() = 'config-files']//*[local-name() = 'config-file']/text()";

	/**
	 * Comparison ignores case, so "saas" passes; null fails because equalsIgnoreCase returns false
	 * for it. The logged severe message becomes the exception text.
	 */
	public static void validatePmMode(String pmMode) {
		if (!TenantUtil.PM_MODE.PAAS.toString().equalsIgnoreCase(pmMode)
				&& !TenantUtil.PM_MODE.SAAS.toString().equalsIgnoreCase(pmMode)) {
			throw new IllegalArgumentException(
					SeedingMessageLogger.logSevereInvalidPMMode(pmMode));
		}
	}

	/**
	 * Gets the list containing absolute jar locations based on the config-owsm
	 * resource files names are parsed from the file.
	 * @param: The config-owsm resource from ProvisioningEvent.
	 * @return: List<String> of all jar locations associated with this
	 *          config-owsm.
	 **/
	public static List<String> getArtifacJarsAbsolutePath(Document document,
			String commonComponentHome) {
		LOGGER.entering(CLASSNAME, "getArtifacJarsAbsolutePath",
				new Object[] { document != null ? document.getBaseURI() : null, commonComponentHome });
		// With a null home the paths stay as written. With home "/opt/cc" and text "owsm/x.jar",
		// the result is "/opt/cc/owsm/x.jar" on a platform whose separator is "/".
		String commonComponentPrefix = "";
		if (commonComponentHome != null) {
			commonComponentPrefix = commonComponentHome
					+ java.io.File.separator;
		}
		List<String> jarList = new ArrayList<String>();
		// A null document yields an empty list.
		if (document != null) {
			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xpath = xPathFactory.newXPath();
			NodeList nodes = null;
			try {
				XPathExpression xPathExpr = xpath
						.compile(xPathSearchExpression);
				nodes = (NodeList) xPathExpr.evaluate(document,
						XPathConstants.NODESET);
			} catch (XPathExpressionException xPathExpressionException) {
				throw new RuntimeException(
						SeedingMessageLogger.logSevereErrorEvaluatingXpath(document
								.getBaseURI()), xPathExpressionException);
			}
			// No config-file entries logs an info message and returns the empty list early.
			if (nodes == null || nodes.getLength() == 0) {
				SeedingMessageLogger.logInfoConfigFileNotFound(document.getBaseURI());
				return jarList;
			}
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				Node configFileNode = nodes.item(i);
				String jarPath = commonComponentPrefix
						+ configFileNode.getNodeValue();
				jarList.add(jarPath);
			}
		}
		LOGGER.exiting(CLASSNAME, "getArtifacJarsAbsolutePath", jarList);
		return jarList;
	}
	
	/**
	 * Returns null outside a J2EE server, which leaves jar paths unprefixed; a platform lookup
	 * failure is rethrown as RuntimeException.
	 */
	public static String getCommonComponentHome() {
		String commonComponentHome = null;
		if (AppServerUtil.isJ2EE()) {
			try {
				commonComponentHome = ServiceSupportFactory
						.getServerPlatformSupportFactory()
						.getCommonComponentsHome();
			} catch (PlatformSupportException e) {
				if (LOGGER.isLoggable(Level.FINEST)) {
					LOGGER.log(Level.FINEST,
							"Error retrieving common component home", e);
				}
				throw new RuntimeException(e);
			}
		}
		return commonComponentHome;
	}

}
