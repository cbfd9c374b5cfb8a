/*
 * Checks how RestUtil turns a WSMRestException into a JAX-RS Response. An exception built from
 * validation errors becomes status 400, and one built from a single code, passed through
 * createResponseForTrustFromException, becomes 500. The ResponseStatusDTO entity carries the
 * caller's code, the first error's text prefixed by its error code as message, and every error's
 * text as details.
 */
package oracle.wsm.policymanager.rest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.ws.rs.core.Response;

import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;

import org.junit.jupiter.api.Test;

class RestUtilTest {

    @Test
    void answersFailuresOfTheInputWith400AndOfTheRepositoryWith500() {
        Response input = RestUtil.createResponseFromException("40051", new WSMRestException(List.of(
            new ValidationError("WSM-01869", null, ""), new ValidationError("WSM-01873", null, "", "issuername"))));
        assertEquals(400, input.getStatus());
        ResponseStatusDTO status = (ResponseStatusDTO) input.getEntity();
        assertEquals("40051", status.code);
        assertEquals("WSM-01869: The trust document name is missing.", status.message);
        // details repeats the message as its first entry, followed by the other errors in order.
        assertEquals(List.of(status.message, "WSM-01873: The field issuername is missing."), status.details);

        Response repository = RestUtil.createResponseForTrustFromException(
            "40053", new WSMRestException("WSM-27835", new Object[] { "closed" }));
        assertEquals(500, repository.getStatus());
        assertEquals("WSM-27835: The documents cannot be read from or written to the repository: closed",
                     ((ResponseStatusDTO) repository.getEntity()).message);
    }
}
