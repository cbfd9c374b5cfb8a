/*
 * Exposes REST endpoints under /trust that add, list, delete and update the key identifiers held
 * by the trusted key of one token issuer inside a named trust document. Each handler follows the
 * same path: it logs entry, turns the request (a DTO list or query parameters) into Jackson JSON
 * nodes, calls the single KeyIdentifierMgmtService held by the resource, and then turns the JSON
 * node it gets back into a DTO for the response entity. In every handler the issuer name from the
 * path goes through RestUtil.restoreSlash before the service sees it, while trust name and token
 * type pass unchanged. A WSMRestException from any step becomes an error response built by
 * RestUtil with a code specific to the handler, thrown as a WebApplicationException, and each
 * handler logs its exit with whichever response was built.
 */
package oracle.wsm.policymanager.rest.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Example;
import io.swagger.annotations.ExampleProperty;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.annotations.Tag;

import java.util.List;
import java.util.logging.Logger;

import javax.inject.Singleton;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.KeyIdentifierDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.KeyIdentifierMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * All four handlers share the path template
 * /{trustname}/issuer/{issuername}/{tokentype}/trustedkey/keyidentifier under this /trust root and
 * differ only by HTTP method; the Swagger tag declared here groups them in the generated API
 * description.
 */
@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(tags = @Tag(name = "Trust/TokenIssuer/TrustedKey/KeyIdentifier",
                               description = "Use this set of APIs to manage the list of KeyIdentifier of the TrustedKey of a specific TokenIssuer"))
public class KeyIdentifierResource {
    /**
     * The class name serves both as the logger name and as the source-class argument of every
     * entering and exiting trace call below.
     */
    private static final String CLASSNAME = KeyIdentifierResource.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

    private KeyIdentifierMgmtService kidService = null;
    public KeyIdentifierResource() {
        kidService = new KeyIdentifierMgmtService();
    }

    /**
     * Adds key identifiers and answers 201 Created with the service's status object on success,
     * unlike the other handlers, which answer 200.
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey/keyidentifier")
    @ApiOperation(value = "Add KeyIdentifier(s)",
                  notes =
          "Add a list of KeyIdentifier to the TrustedKey of a specific TokenIssuer " + 
          "that is identified by {issuername} and {tokentype}  in the named {trustname} Trust document.", code = 201, response = ResponseStatusDTO.class, tags = { "Trust/TokenIssuer/TrustedKey/KeyIdentifier" })
    @ApiResponses(value =
                  { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                               response = ResponseStatusDTO.class),
                    @ApiResponse(code = 401, message = "Authentication Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 403, message = "Unauthorized Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                                 response = ResponseStatusDTO.class) })
    public Response keyIdentifierPost(@Context SecurityContext secCtx, 
                                      @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                                      @PathParam("trustname") String trustName,
                                      @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
                                      @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv")
                                      @PathParam("tokentype") String tokenType,
                                      @ApiParam(name = "keyIdentifierObjs", value = "The list of KeyIdentifier", required = true, 
                                          examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", 
                                              value = "[{'keytype':'x509certificate',\n  'valuetype':'dn',\n  'value':'cn=john'},\n" + 
                                                      "{'keytype':'symmetrickey',\n 'valuetype':'csfkey',\n 'value': 'mycsfkey'}]"
                                              ))) 
                                      List<KeyIdentifierDTO> kiDTOs) {
        // The entry trace records the path values and the request list as received, before any
        // conversion.
        LOGGER.entering(CLASSNAME, "keyIdentifierPost", 
                        new Object[] {secCtx, trustName, issuerName, tokenType, kiDTOs});
        // resp stays null until a response is built, so if an exception other than
        // WSMRestException escapes, the finally block logs a null exit value.
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode kidsNode = null;
        try {
            // The DTO list is serialised to a JSON string and parsed back into a tree because the
            // service takes Jackson nodes rather than DTOs; a list of two DTOs, as in the sample
            // body, becomes an array node of size 2.
            kidsNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(kiDTOs));
            // Only a non-null list serialises to a JSON array; a missing body (JSON null) makes this
            // cast fail.
            ArrayNode kIdsArray = (ArrayNode) kidsNode;
            // An empty list [] gives an array of size 0 and is refused with WSM-27825 before the
            // service is called; the exception is caught below and turned into an error response.
            if (kIdsArray.size() == 0) {
                throw new WSMRestException("WSM-27825", new Object[] {kIdsArray});
            }
            // The service receives the whole array in one call and returns an object node
            // describing the outcome of the add.
            statusObjNode = kidService.addKeyIdentifiers(trustName, RestUtil.restoreSlash(issuerName), tokenType, kIdsArray);
            // The anonymous TypeReference subclass keeps the generic target type available at run
            // time so RestUtil can bind the status node to ResponseStatusDTO.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // Only WSMRestException is mapped here; wrapping the built response in
            // WebApplicationException makes the JAX-RS runtime send that response, so the return
            // below is reached only on success.
            resp = RestUtil.createResponseFromException("40081", e);
            throw new WebApplicationException(resp);
        } finally {
            // Runs on both paths, so the exit trace shows either the success response or the error
            // response being thrown.
            LOGGER.exiting(CLASSNAME, "keyIdentifierPost", resp);
        }
        return resp;
     }


    /**
     * Lists the key identifiers that match the optional query filters and answers 200 with a JSON
     * array of KeyIdentifierDTO.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey/keyidentifier")
    @ApiOperation(value = "Get KeyIdentifier(s)",
    notes =   "Get all KeyIdentifier of the TrustedKey of a specific TokenIssuer" + 
        "that is identified by {issuername} and {tokentype}  in the named {trustname} Trust document. " + 
        "These KeyIdentifier can be further filtered by one or more query parameters keytype,valuetype, value in the request URL, " +
        "for example, ?keytype=x509certificate&valuetype=dn&value=someKeyValue", code = 200, 
                  tags = { "Trust/TokenIssuer/TrustedKey/KeyIdentifier" }, response = KeyIdentifierDTO.class, 
                   responseContainer = "List")
    @ApiResponses(value =
                  { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                               response = ResponseStatusDTO.class),
                    @ApiResponse(code = 401, message = "Authentication Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 403, message = "Unauthorized Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                                 response = ResponseStatusDTO.class) })
    public Response keyIdentifierGet(@Context SecurityContext secCtx, 
                                      @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                                      @PathParam("trustname") String trustName,
                                      @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
                                      @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv")
                                      @PathParam("tokentype") String tokenType,
                                      @ApiParam(value = "Key type of the KeyIdentifier", example = "x509certificate", allowableValues = "x509certificate,publicKey,symmetricKey") 
                                      @QueryParam("keytype") String keyType,
                                      @ApiParam(value = "Value type of the KeyIdentifier", example = "alias", allowableValues = "alias,csfkey,dn,kid") 
                                      @QueryParam("valuetype") String keyValueType,
                                      @ApiParam(value = "Value of the KeyIdentifier")
                                      @QueryParam("value") String keyValue) {

        // The entry trace includes all three filter values, null for any query parameter left out
        // of the URL.
        LOGGER.entering(CLASSNAME, "keyIdentifierGet", 
                        new Object[] {secCtx, trustName, issuerName, tokenType, keyType, keyValueType, keyValue });
        // As in the add handler, resp remains null in the exit trace unless a response was built.
        Response resp = null;
        ArrayNode kIdsArrayNode = null;
        try {
            // Query parameters absent from the URL arrive as null, so a request with only
            // ?keytype=x509certificate passes x509certificate, null and null as the three filter
            // values; how nulls affect matching is decided by the service.
            kIdsArrayNode = kidService.getMatchingKeyIdentifiersNode(trustName, RestUtil.restoreSlash(issuerName), tokenType, keyType, keyValueType, keyValue);
            // RestUtil binds each element of the matching array node to a KeyIdentifierDTO and
            // returns them as a list typed by the BaseDTO element type, which becomes the response
            // entity.
            List<BaseDTO> kiDTOs = RestUtil.convertArrayNodeToDTOList(kIdsArrayNode, new TypeReference<List<KeyIdentifierDTO>>() {});
            resp = Response.status(Response.Status.OK).entity(kiDTOs).build();
        } catch (WSMRestException e) {
            // Same mapping as the other handlers, here with the code 40083; the thrown exception
            // carries the error response to the client.
            resp = RestUtil.createResponseFromException("40083", e);
            throw new WebApplicationException(resp);
        } finally {
            // Logged on both the success and the error path.
            LOGGER.exiting(CLASSNAME, "keyIdentifierGet", resp);
        }
        return resp;
     }

    /**
     * Deletes the key identifiers that match the optional query filters and answers 200 with the
     * service's status object rather than an empty body.
     */
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey/keyidentifier")
    @ApiOperation(value = "Delete KeyIdentifier(s)",
    notes =   "Delete all KeyIdentifier of the TrustedKey of a specific TokenIssuer" + 
        "that is identified by {issuername} and {tokentype}  in the named {trustname} Trust document. " + 
        "These KeyIdentifier can be further filtered by one or more query parameters keytype,valuetype, value in the request URL, " +
        "for example, ?keytype=x509certificate&valuetype=dn", code = 200, 
                  tags = { "Trust/TokenIssuer/TrustedKey/KeyIdentifier" }, response = ResponseStatusDTO.class)
    @ApiResponses(value =
                  { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                               response = ResponseStatusDTO.class),
                    @ApiResponse(code = 401, message = "Authentication Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 403, message = "Unauthorized Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                                 response = ResponseStatusDTO.class) })
    public Response keyIdentifierDelete(@Context SecurityContext secCtx, 
                                      @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                                      @PathParam("trustname") String trustName,
                                      @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
                                      @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv")
                                      @PathParam("tokentype") String tokenType,
                                      @ApiParam(value = "Key type of the KeyIdentifier", example = "x509certificate", allowableValues = "x509certificate,publicKey,symmetricKey") 
                                      @QueryParam("keytype") String keyType,
                                      @ApiParam(value = "Value type of the KeyIdentifier", example = "alias", allowableValues = "alias,csfkey,dn,kid") 
                                      @QueryParam("valuetype") String valueType,
                                      @ApiParam(value = "Value of the KeyIdentifier")
                                      @QueryParam("value") String keyValue ){

        // The entry trace lists the filter values exactly as received, null for any that were left
        // out.
        LOGGER.entering(CLASSNAME, "keyIdentifierDelete", 
                        new Object[] {secCtx, trustName, issuerName, tokenType, keyType, valueType, keyValue });
        Response resp = null;
        ObjectNode statusObjNode = null;
        try {
            // Absent query parameters reach deleteKIds as null, as in the list handler, and the
            // status node it returns is converted to ResponseStatusDTO in the same way as for add.
            statusObjNode = kidService.deleteKIds(trustName, RestUtil.restoreSlash(issuerName), tokenType, keyType, valueType, keyValue);
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // The code 40084 identifies this handler's failures in the error response, which is
            // thrown so the runtime sends it.
            resp = RestUtil.createResponseFromException("40084", e);
            throw new WebApplicationException(resp);
        } finally {
            // Runs whether the delete succeeded or failed, logging the response built on either
            // path.
            LOGGER.exiting(CLASSNAME, "keyIdentifierDelete", resp);
        }
        return resp;
     }

    /**
     * Bound to HTTP PATCH; per the operation notes only the enabled flag of an entry changes,
     * while keytype, valuetype and value select which entry to change.
     */
    @PATCH
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey/keyidentifier")
    @ApiOperation(value = "Update KeyIdentifier(s)",
    notes =   "Update a list of KeyIdentifier of the TrustedKey of a specific TokenIssuer " + 
              "that is identified by {issuername} and {tokentype}  in the named {trustname} Trust document." +
              " Right now, only the field: enabled is updatable, hence this API is often used to enable or disable a KeyIdentifier" +
              " Other three fields like keytype,valuetype,value are used to uniquely identify which KeyIdentifier to be enabled or disabled", 
                   code = 200, 
                  tags = { "Trust/TokenIssuer/TrustedKey/KeyIdentifier" }, response = ResponseStatusDTO.class)
    @ApiResponses(value =
                  { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                               response = ResponseStatusDTO.class),
                    @ApiResponse(code = 401, message = "Authentication Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 403, message = "Unauthorized Error",
                                 response = ResponseStatusDTO.class),
                    @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                                 response = ResponseStatusDTO.class) })
    public Response keyIdentifierPut(@Context SecurityContext secCtx, 
                                      @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                                      @PathParam("trustname") String trustName,
                    @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                    @PathParam("issuername") String issuerName,
                    @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv")
                    @PathParam("tokentype") String tokenType,
                                      @ApiParam(name = "keyIdentifierObjs", value = "The list of KeyIdentifier", required = true, 
                                                examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", 
                                                    value = "[{'keytype':'x509certificate',\n  'valuetype':'dn',\n  'value':'cn=john',\n  'enabled': 'false'},\n" + 
                                                            "{'keytype':'symmetrickey',\n 'valuetype':'csfkey',\n 'value': 'mycsfkey',\n 'enabled': 'false'}]"
                                                    ))) 
                                      List<KeyIdentifierDTO> kiDTOs) {
        // The entry trace records the request list before it is converted to JSON.
        LOGGER.entering(CLASSNAME, "keyIdentifierPut", 
                        new Object[] {secCtx, trustName, issuerName, tokenType, kiDTOs});
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode kidsNode = null;
        try {
            // Same DTO-to-tree round trip as the add handler, giving the Jackson node form the
            // service takes.
            kidsNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(kiDTOs));
            // This handler checks the node type first, so a body that does not become a JSON array
            // is refused with WSM-27824 instead of failing at the cast below.
            if (!kidsNode.isArray()) {
                throw new WSMRestException("WSM-27824", new Object[] {kidsNode});
            }
            ArrayNode kIdsArray = (ArrayNode) kidsNode;
            // An empty array is refused with WSM-27825, the same code the add handler uses, so the
            // service is never called with no entries.
            if (kIdsArray.size() == 0) {
                throw new WSMRestException("WSM-27825", new Object[] {kIdsArray});
            }
            // Per the operation notes, each array element names keytype, valuetype and value to
            // find an entry plus the new enabled value, as in the sample body with enabled set to
            // false.
            statusObjNode = kidService.updateKIdsByKeyAndValueType(trustName, RestUtil.restoreSlash(issuerName), tokenType, kIdsArray);
            // The status node is bound to ResponseStatusDTO through a TypeReference, as in the add
            // and delete handlers.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // The code 40082 marks this handler's failures; the error response is thrown rather
            // than returned.
            resp = RestUtil.createResponseFromException("40082", e);
            throw new WebApplicationException(resp);
        } finally {
            // Logs the exit on both paths with whichever response was built, or null if none was.
            LOGGER.exiting(CLASSNAME, "keyIdentifierPut", resp);
        }
        return resp;
     }

}
