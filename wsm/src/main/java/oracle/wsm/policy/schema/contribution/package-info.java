/**
 * The contribution documents: what each artifact jar seeded into the repository.
 */
@XmlSchema(namespace = "http://schemas.oracle.com/ws/2006/01/contribution", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.wsm.policy.schema.contribution;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
