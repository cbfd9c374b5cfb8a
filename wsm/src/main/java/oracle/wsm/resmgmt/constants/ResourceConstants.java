package oracle.wsm.resmgmt.constants;

/**
 * Names of the policy manager's settings.
 */
public class ResourceConstants {

    /** Settings, each a system property of its key. */
    public enum Property {
        /** Milliseconds between the retries of a write that met a concurrent update. */
        BEANACCESSOR_FAILURE_RETRY_DELAY("wsm.beanaccessor.failure.retry.delay");

        /**
         * This is the system property name, e.g. wsm.beanaccessor.failure.retry.delay, and not the
         * constant's Java name that name() gives.
         */
        private final String key;

        Property(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
