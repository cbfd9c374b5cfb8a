/*
 * With an argument, both services share one MDSConfig for that URL with user sa, an empty password
 * and store owsm; otherwise both use their no-argument constructors. Creation happens only when
 * getPolicy finds no policy of that name, so reruns on a persistent store skip it. The attachment
 * and the read-back run every time.
 */
package oracle.wsm.examples;

import java.util.List;
import java.util.Map;

import oracle.wsm.mds.MDSConfig;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policymanager.impl.QueryService;
import oracle.wsm.policymanager.impl.UpdateService;
import oracle.wsm.policymanager.internal.IPolicySubjectAttachmentResultStr;

/**
 * Opens a policy repository (the database store of the JDBC URL given as the argument; without
 * one, the default store of the setting wsm.mds.url), creates a policy with UpdateService unless
 * it is there, attaches it to a web service and reads it back with QueryService.
 */
public class PolicyServicesExample {

    private static final String NAME = "example/wss_username_token_service_policy";

    private static final String POLICY = "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy'"
        + " xmlns:orawsp='http://schemas.oracle.com/ws/2006/01/policy' Name='" + NAME + "'"
        + " orawsp:category='security' orawsp:attachTo='binding.server' orawsp:status='enabled'>"
        + "<sp:SupportingTokens xmlns:sp='http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702'>"
        + "<wsp:Policy><sp:UsernameToken/></wsp:Policy></sp:SupportingTokens></wsp:Policy>";

    public static void main(String[] args) throws Exception {
        // Only args[0] is read; any further arguments are ignored.
        MDSConfig repository = args.length > 0 ? new MDSConfig(args[0], "sa", "", "owsm") : null;
        UpdateService update = repository == null ? new UpdateService() : new UpdateService(repository);
        QueryService query = repository == null ? new QueryService() : new QueryService(repository);

        if (query.getPolicy(NAME) == null) {
            update.createPolicyFromString(POLICY);
            System.out.println("created " + NAME);
        }
        // The same portable expression names the service subject both for attaching and for the
        // query below.
        String service = new ResourcePattern(Map.of("SUBJECT_TYPE", "WS_SERVICE", "APPLICATION", "quotes",
                                                    "SERVICE", "QuoteService")).getAbsolutePortableExpression();
        // One policy name is listed, and only the status of the first attachment result is
        // printed.
        IPolicySubjectAttachmentResultStr result = update.updateAttachmentEntriesForPolSubject(service, List.of(NAME));
        System.out.println("attached to " + service + ": " + result.getAttachmentResults().get(0).getStatus()
                           + ", validation errors " + result.getValidationErrors());

        // Reads back by the service expression, not by policy name, so every policy attached to
        // QuoteService is listed.
        for (IPolicy policy : query.getPoliciesForResource(service)) {
            System.out.println("read back " + policy.getPolicyName() + " version " + policy.getVersionInfo().getVersion()
                               + " attached to " + policy.getAttachTo());
        }
        // Looks up the attachments by the policy name instead of by the service.
        System.out.println(query.getAttachmentAsString(NAME));
    }
}
