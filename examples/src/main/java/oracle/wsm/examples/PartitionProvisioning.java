/*
 * Builds a one-policy artifact jar in a temporary folder, wraps its path in a config-owsm.xml DOM
 * and then drives the provisioning handler by reflection. create sets the annotated attribute
 * fields and only then runs the post-construct methods, so initialisation sees the attributes.
 * publish invokes each subscriber method whose parameter qualifier names the resource. commit
 * comes last, after the event. Finally the same URL is opened as a separate Repository, and the
 * documents found there are printed.
 */
package oracle.wsm.examples;

import com.oracle.weblogic.lifecycle.provisioning.api.ProvisioningEvent;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.ConfigurableAttribute;
import com.oracle.weblogic.lifecycle.provisioning.api.annotations.HandlesResources;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;
import oracle.wsm.seeding.handler.PartitionProvisioningHandler;

import org.glassfish.hk2.api.messaging.SubscribeTo;
import org.w3c.dom.Document;

/**
 * Does the lifecycle runtime's part in provisioning a partition: it makes the partition's
 * config-owsm.xml naming an artifact jar (built here), creates the policy manager's provisioning
 * handler with the partition's configurable attributes, hands it the event of that resource and
 * commits. Then it lists what the partition's database store holds.
 * <p>
 * Argument (optional): the JDBC URL of the partition's store; an in-memory H2 database by default.
 */
public class PartitionProvisioning {

    private static final String RESOURCE = "_partition/config-owsm.xml";

    public static void main(String[] args) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
        // closes, so the Repository opened below still sees what the handler wrote.
        String url = args.length > 0 ? args[0] : "jdbc:h2:mem:partition;DB_CLOSE_DELAY=-1";
        Path jar = Files.createTempDirectory("owsm-partition").resolve("artifacts/example/example-policies.jar");
        // The artifacts/example folders do not exist yet under the fresh temporary folder, and
        // newOutputStream does not create parents.
        Files.createDirectories(jar.getParent());
        // The resources close in reverse order, so the zip writes its central directory before the
        // file stream closes, and the jar is complete before its path is handed on.
        try (OutputStream out = Files.newOutputStream(jar); ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/wsm-artifact.properties"));
            // Two release keys, then one entry from the policy path /policies/example/audit_policy
            // to 1. ISO-8859-1 is the charset java.util.Properties reads from a byte stream.
            zip.write("CurrentReleaseID=1\nCurrentReleaseVersion=1.0\n/policies/example/audit_policy=1\n"
                      .getBytes(StandardCharsets.ISO_8859_1));
            // The entry name repeats the properties path under META-INF, with the same
            // example/audit_policy name the policy declares.
            zip.putNextEntry(new ZipEntry("META-INF/policies/example/audit_policy"));
            zip.write(("<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' Name='example/audit_policy'>"
                       + "<wsp:All/></wsp:Policy>").getBytes(StandardCharsets.UTF_8));
        }
        String configOwsm = "<config-owsm><config-files><config-file>" + jar + "</config-file></config-files></config-owsm>";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // DocumentBuilderFactory is not namespace-aware by default.
        factory.setNamespaceAware(true);
        Document document =
            factory.newDocumentBuilder().parse(new ByteArrayInputStream(configOwsm.getBytes(StandardCharsets.UTF_8)));

        // Keys are matched against the name of each @ConfigurableAttribute. Map.of rejects null
        // values, so the empty password is passed as "". Any annotated field whose name is absent
        // here is set to null by create.
        PartitionProvisioningHandler handler = create(Map.of("WSM_PM_MODE", "PAAS", "dbName", "owsm",
                                                             "jdbc-data-source.mds-owsm.url", url,
                                                             "jdbc-data-source.mds-owsm.user", "sa",
                                                             "jdbc-data-source.mds-owsm.password", ""));
        // RESOURCE must equal a HandlesResources value on the qualifier of a subscriber parameter.
        // Otherwise publish invokes nothing and reports no error.
        publish(handler, RESOURCE, new ProvisioningEvent(document));
        handler.commit();

        System.out.println("Seeded " + jar + " into " + url + ":");
        // Opens the store with the same user, empty password, store name owsm and URL that the
        // attributes gave the handler.
        Repository store = new Repository(MDSInstanceFactory.getMDSInstance("sa", "", "owsm", url, false), null);
        System.out.println(new DocumentManagerBean(store).retrieveDocuments("", null));
    }

    /** Creates the handler with its configurable attributes, then runs its post-construct method. */
    private static PartitionProvisioningHandler create(Map<String, String> attributes) throws Exception {
        PartitionProvisioningHandler handler = new PartitionProvisioningHandler();
        // getDeclaredFields covers only the handler's own class, not its superclasses.
        // setAccessible is needed because the fields may be private.
        for (Field field : handler.getClass().getDeclaredFields()) {
            ConfigurableAttribute attribute = field.getAnnotation(ConfigurableAttribute.class);
            if (attribute != null) {
                field.setAccessible(true);
                field.set(handler, attributes.get(attribute.name()));
            }
        }
        // Runs after every field is set. getDeclaredMethods has no fixed order, so several
        // post-construct methods would run in an unspecified order.
        for (Method method : handler.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(PostConstruct.class)) {
                method.setAccessible(true);
                method.invoke(handler);
            }
        }
        return handler;
    }

    /** Delivers the event to each subscriber whose qualifier handles the resource. */
    private static void publish(Object handler, String resource, ProvisioningEvent event) throws Exception {
        // getMethods lists public methods, inherited ones included. A method counts as a
        // subscriber only if its single parameter carries @SubscribeTo.
        for (Method method : handler.getClass().getMethods()) {
            if (method.getParameterCount() != 1 || !method.getParameters()[0].isAnnotationPresent(SubscribeTo.class)) {
                continue;
            }
            for (Annotation qualifier : method.getParameters()[0].getAnnotations()) {
                // HandlesResources targets annotation types, so it is looked up on each parameter
                // annotation's type. For example, a parameter qualifier type marked
                // @HandlesResources("_partition/config-owsm.xml") matches RESOURCE and gets the
                // event. Each matching qualifier causes one more invocation.
                HandlesResources handles = qualifier.annotationType().getAnnotation(HandlesResources.class);
                if (handles != null && handles.value().equals(resource)) {
                    method.invoke(handler, event);
                }
            }
        }
    }
}
