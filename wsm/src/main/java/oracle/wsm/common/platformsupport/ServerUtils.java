package oracle.wsm.common.platformsupport;

import com.oracle.cie.external.domain.info.DomainInfoException;
import com.oracle.cie.external.domain.info.DomainInformationFactory;

import java.io.File;

import oracle.wsm.common.util.AppServerUtil;

/**
 * Facts of the application server the policy manager runs in.
 */
public class ServerUtils {

    /**
     * The common components home, oracle_common in the middleware home of the server's domain;
     * null outside the server or when the domain does not record its middleware home.
     *
     * @throws PlatformSupportException when the domain's information cannot be read
     */
    public static String getCommonComponentsHome() throws PlatformSupportException {
        // Outside a J2EE server there is no domain to read.
        if (!AppServerUtil.isJ2EE()) {
            return null;
        }
        try {
            String mwHome = DomainInformationFactory.getDomainInformation(AppServerUtil.getOWSMRepositoryHome())
                .getMWHome();
            // e.g. a middleware home mw gives mw/oracle_common, with the platform's separator.
            return mwHome == null ? null : mwHome + File.separator + "oracle_common";
        } catch (DomainInfoException e) {
            // Wrapped so that callers handle a single platform exception type.
            throw new PlatformSupportException(e);
        }
    }
}
