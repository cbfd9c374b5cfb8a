package oracle.wsm.policy.util;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.IPolicyWriter;
import oracle.wsm.policy.parser.PolicyDocumentReader;
import oracle.wsm.policy.parser.PolicyDocumentWriter;
import oracle.wsm.policy.schema.repository.TimestampInfo;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

/**
 * Hands out the policy readers and writers; each is shared by all threads.
 */
public class PolicySerializerDeSerializerFactory {

    /**
     * One instance serves every caller, so it must keep no per-call state.
     */
    private static final IPolicyReader READER = new PolicyDocumentReader();
    private static final IPolicyWriter WRITER = new PolicyDocumentWriter();
    /**
     * Guarded by the synchronized getJAXBContext.
     */
    private static JAXBContext jaxbContext;

    /** The reader of a variant; variant 1 reads the documents of the repository. */
    public static IPolicyReader getPolicyReader(int variant) {
        // Any other variant throws rather than returning null.
        if (variant != 1) {
            throw new IllegalArgumentException("No policy reader of variant " + variant);
        }
        return READER;
    }

    /** The writer of a variant; variant 2 writes the documents of the repository. */
    public static IPolicyWriter getPolicyWriter(int variant) {
        if (variant != 2) {
            throw new IllegalArgumentException("No policy writer of variant " + variant);
        }
        return WRITER;
    }

    /** The JAXB context of the policy schema classes (thread-safe). */
    public static synchronized JAXBContext getJAXBContext() throws JAXBException {
        // Building a JAXB context is costly, so it is built once, on the first call, and then
        // reused.
        if (jaxbContext == null) {
            // Classes that these three refer to are bound as well, so the context covers their
            // whole schema trees.
            jaxbContext = JAXBContext.newInstance(PolicySet.class, PolicyReference.class, TimestampInfo.class);
        }
        return jaxbContext;
    }
}
