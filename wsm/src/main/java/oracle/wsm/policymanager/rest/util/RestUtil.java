package oracle.wsm.policymanager.rest.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;

/**
 * JSON and response helpers of the REST resources. The resources hand the services JSON trees made
 * from their DTOs; a DTO's unset (null) fields are left out, so the tree of a PATCH body holds only
 * the fields sent.
 */
public class RestUtil {

    /**
     * Shared by every conversion. NON_NULL leaves unset DTO fields out of the tree, so a PATCH
     * tree holds only the fields sent. Unknown JSON properties are ignored rather than rejected.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .setSerializationInclusion(JsonInclude.Include.NON_NULL)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Failures of the server rather than of the input; they answer 500, the others 400. */
    private static final Set<String> SERVER_ERRORS =
        new HashSet<String>(Arrays.asList("WSM-27804", "WSM-27806", "WSM-27813", "WSM-27835", "WSM-27838"));

    public static String converDTOObjToJsonString(Object dto) throws WSMRestException {
        try {
            return MAPPER.writeValueAsString(dto);
        } catch (JsonProcessingException e) {
            // WSM-27838 is one of the SERVER_ERRORS codes, so a failed conversion answers 500.
            throw new WSMRestException("WSM-27838", new Object[] { e.getMessage() }, e);
        }
    }

    public static JsonNode constructJsonNodeFromStr(String json) throws WSMRestException {
        try {
            return MAPPER.readTree(json);
        } catch (JsonProcessingException e) {
            throw new WSMRestException("WSM-27838", new Object[] { e.getMessage() }, e);
        }
    }

    public static <T> T convertObjectNodeToDTOObj(JsonNode node, TypeReference<T> type) throws WSMRestException {
        try {
            // A tree is read through the IOException signature, which also covers
            // JsonProcessingException.
            return MAPPER.readerFor(type).readValue(node);
        } catch (IOException e) {
            throw new WSMRestException("WSM-27838", new Object[] { e.getMessage() }, e);
        }
    }

    /** The DTOs of the array, of the list type given. */
    @SuppressWarnings("unchecked")
    public static List<BaseDTO> convertArrayNodeToDTOList(ArrayNode node, TypeReference<?> type)
        throws WSMRestException {
        // The cast checks neither the list nor its elements. The type must describe a list of
        // BaseDTO subtypes, or the caller gets a ClassCastException later, when it reads an
        // element.
        return (List<BaseDTO>) convertObjectNodeToDTOObj(node, type);
    }

    /** Gives back the '/' that a client escaped as %2F in a path segment. */
    public static String restoreSlash(String value) {
        // Both cases are replaced because the hex digits of a percent escape are case-insensitive.
        // For example, "a%2Fb" and "a%2fb" both become "a/b". Other escapes are left as they are.
        return value == null ? null : value.replace("%2F", "/").replace("%2f", "/");
    }

    /**
     * The error answer of an operation: a ResponseStatusDTO with the operation code and the
     * message (and the validation errors), 400 for bad input and 500 for failures of the server.
     */
    public static Response createResponseFromException(String opCode, WSMRestException e) {
        ResponseStatusDTO status = new ResponseStatusDTO();
        status.status = ResponseStatusDTO.FAILED;
        status.code = opCode;
        status.message = e.getMessage();
        // An empty list becomes null, so the answer leaves out the details field rather than
        // sending an empty one.
        status.details = e.getDetails().isEmpty() ? null : e.getDetails();
        return Response.status(SERVER_ERRORS.contains(e.getErrorCode()) ? Response.Status.INTERNAL_SERVER_ERROR
                               : Response.Status.BAD_REQUEST).entity(status).type(MediaType.APPLICATION_JSON).build();
    }

    /** The error answer of a policy set operation, as createResponseFromException. */
    public static Response createResponseForPSFromException(String opCode, WSMRestException e) {
        return createResponseFromException(opCode, e);
    }

    /** The error answer of a trust document operation, as createResponseFromException. */
    public static Response createResponseForTrustFromException(String opCode, WSMRestException e) {
        return createResponseFromException(opCode, e);
    }

    /** @throws WSMRestException WSM-27836 when the value is not an LDAP name */
    public static LdapName parseToLdapName(String field, String value) throws WSMRestException {
        try {
            if (value == null) {
                // A null value goes through the same catch, so it gives WSM-27836 like any other
                // name that is not valid.
                throw new InvalidNameException();
            }
            return new LdapName(value);
        } catch (InvalidNameException | IllegalArgumentException e) {
            throw new WSMRestException("WSM-27836", new Object[] { field, value });
        }
    }

    /** @throws WSMRestException WSM-27837 when the value is not a URL */
    public static URL parseToURL(String field, String value) throws WSMRestException {
        try {
            // The URL constructor reports a null or protocol-less value as MalformedURLException,
            // so such values also give WSM-27837.
            return new URL(value);
        } catch (MalformedURLException e) {
            throw new WSMRestException("WSM-27837", new Object[] { field, value });
        }
    }
}
