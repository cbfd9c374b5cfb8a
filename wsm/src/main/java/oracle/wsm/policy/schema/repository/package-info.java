/**
 * The repository's own documents: its timestamp information and the repository information of the
 * older format.
 */
@XmlSchema(namespace = "http://schemas.oracle.com/ws/2006/01/repository", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.wsm.policy.schema.repository;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
