package oracle.wsm.common.platformsupport;

/**
 * The support of the server platform the policy manager runs on.
 */
public class ServiceSupportFactory {

    /**
     * One shared instance. It holds no state, and each call goes to ServerUtils.
     */
    private static final ServiceSupportFactory SERVER = new ServiceSupportFactory();

    public static ServiceSupportFactory getServerPlatformSupportFactory() {
        return SERVER;
    }

    /** See {@link ServerUtils#getCommonComponentsHome()}. */
    public String getCommonComponentsHome() throws PlatformSupportException {
        return ServerUtils.getCommonComponentsHome();
    }
}
