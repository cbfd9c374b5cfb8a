/*
 * Exposes create, read, partial update and delete of the trusted key of one token issuer inside a
 * named trust document, all at the same path keyed by trust name, issuer name and token type. Each
 * handler logs entry, restores the issuer name with RestUtil.restoreSlash, and delegates to the
 * TrustedKeyMgmtService held in tkService. The JSON node the service returns is mapped to a DTO
 * that becomes the response body. A WSMRestException is turned into an error response carrying an
 * operation-specific code and thrown as a WebApplicationException. A finally block logs the exit
 * with whatever response was built.
 */
package oracle.wsm.policymanager.rest.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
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

import java.util.logging.Logger;

import javax.inject.Singleton;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.dtos.TrustedKeyDTO;
import oracle.wsm.policymanager.rest.mgmtservices.TrustedKeyMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/** 
 * The TrustedKeyResource class is responsible for exposing endpoints to operate on the 
 * Trusted Key of a TokenIssuer.
 */
@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(tags = {@Tag(name = "Trust/TokenIssuer/TrustedKey", description = "Use this set of APIs to "
                            + "create/view/delete/update the TrustedKey of a specific TokenIssuer")
})
public class TrustedKeyResource {
    
    // Fully qualified class name, used both to name the logger and as the source class in every
    // entering and exiting trace call, so trace records from all four handlers share one class
    // label.
    private static final  String CLASSNAME = TrustedKeyResource.class.getName();
    // Class-wide logger; only its entering and exiting tracing is used, so handler arguments and
    // responses appear only when tracing is enabled at a fine enough level.
    private static final  java.util.logging.Logger LOGGER= java.util.logging.Logger.getLogger(CLASSNAME);
    // Service that performs the trust document lookups and changes; it is assigned once in the
    // constructor and shared by all four handlers, and the resource keeps no other per-request
    // state.
    private TrustedKeyMgmtService tkService = null;
    
    // Builds the management service eagerly so every handler can call tkService without a null
    // check; because the class is marked @Singleton, the container can reuse this instance and its
    // service for every request.
    public TrustedKeyResource() {
        tkService = new TrustedKeyMgmtService();
    }

    // Creates a trusted key for the issuer named by the path and answers 201 with a
    // ResponseStatusDTO built from the service's status node; a service failure surfaces as an
    // error response with code 40071.
    @POST
    @Produces(MediaType.APPLICATION_JSON) 
    @Consumes(MediaType.APPLICATION_JSON) 
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey")
    @ApiOperation(value = "Create the TrustedKey", 
    notes = "Create the TrustedKey for a specific TokenIssuer that is identified by {issuername} "
          + "and {tokentype} in the path variables.", 
    code = 201, tags = "Trust/TokenIssuer/TrustedKey", response = ResponseStatusDTO.class)
    @ApiResponses(value = { 
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                     response = ResponseStatusDTO.class)
    })
    public Response trustedKeyPost(@Context SecurityContext secCtx,
                                 @ApiParam(value="Name of the Trust document.",
                                           required=true, example="myTrustDoc1") 
                                                                @PathParam("trustname") String trustName,
                                 @ApiParam(value="Name of the TokenIssuer",
                                           required=true, example="http://abc.com") 
                                                                @PathParam("issuername") String issuerName,
                                 @ApiParam(value="Token type of the TokenIssuer",
                                           required=true, example="jwt",
                                           allowableValues="jwt,saml.hok,saml.sv") 
                                                                @PathParam("tokentype") String tokenType,
                                 @ApiParam(name="trustedKeyObj", 
                                           value="Input data of the TrustedKey", 
                                           required=true, 
                                 examples = @io.swagger.annotations.Example(value = 
                                 @ExampleProperty(mediaType = "applicaton/json", 
                                 value = "{'mdurl': 'http://www.google.com',\n" +
                                        " 'refreshinterval': '0',\n" +
                                        " 'trust':'jwk.jwt'}"
                                 ))) TrustedKeyDTO tkDTO) {
        
        // Traces the call with every input, including the security context and the request body
        // DTO, before any work is done.
        LOGGER.entering(CLASSNAME, "trustedKeyPost", new Object[]{secCtx, trustName, issuerName, 
                                                                  tokenType, tkDTO});
        // The locals start as null so the finally block can always log resp; if a runtime
        // exception other than WSMRestException escapes, resp is still null and the exit trace
        // records null.
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode tKeyNode = null;
        
        try {
            
            // The service works on a Jackson tree rather than on the DTO, so the DTO is serialized
            // to a JSON string and parsed back into a JsonNode; the resulting field names follow
            // however RestUtil serializes TrustedKeyDTO.
            tKeyNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(tkDTO)); 
            statusObjNode = tkService.addTrustedKey(trustName, 
                                                    RestUtil.restoreSlash(issuerName), 
                                                    tokenType, 
                                                    tKeyNode);
            // The service reports its outcome as an ObjectNode; the anonymous TypeReference
            // subclass keeps ResponseStatusDTO as the target type so RestUtil can map the node
            // into it.
            ResponseStatusDTO rsDTO =
                                      RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
                                                                         new TypeReference<ResponseStatusDTO>(){});
            // Success returns 201 Created with the status DTO as the JSON body, matching the code
            // declared in the ApiOperation.
            resp = Response.status(Status.CREATED).entity(rsDTO).build();
       } catch (WSMRestException e) {
    
            // resp is assigned before the throw so the finally block logs the same error response
            // the client receives; 40071 marks a failed create, while read, update and delete use
            // 40073, 40072 and 40074.
            resp = RestUtil.createResponseFromException("40071", e);
            throw new WebApplicationException(resp);
        } finally {
            
           // Runs on success and after the WebApplicationException is thrown, so every call that
           // reaches the try block gets an exit trace.
           LOGGER.exiting(CLASSNAME, "trustedKeyPost", resp);
        }

        // Reached only when the service call and the DTO mapping both succeeded; error paths leave
        // by the throw instead.
        return resp;
    }
    
    // Returns the stored trusted key of the issuer named by the path as a TrustedKeyDTO with
    // status 200; a service failure becomes an error response with code 40073.
    @GET
    @Produces(MediaType.APPLICATION_JSON) 
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey")
    @ApiOperation(value = "Get the TrustedKey", 
    notes = "Get the detail of the TrustedKey of a specific TokenIssuer that is identified by {issuername} "
          + "and {tokentype} in the path variables.", 
    code = 200, tags = "Trust/TokenIssuer/TrustedKey", response = TrustedKeyDTO.class)
    @ApiResponses(value = { 
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                     response = ResponseStatusDTO.class)
    })
    public Response trustedKeyGet(@Context SecurityContext secCtx,
                                 @ApiParam(value="Name of the Trust document.",
                                           required=true, example="myTrustDoc1") 
                                                                @PathParam("trustname") String trustName,
                                 @ApiParam(value="Name of the TokenIssuer",
                                           required=true, example="http://abc.com") 
                                                                @PathParam("issuername") String issuerName,
                                 @ApiParam(value="Token type of the TokenIssuer",
                                           required=true, example="jwt",
                                           allowableValues="jwt,saml.hok,saml.sv") 
                                                                @PathParam("tokentype") String tokenType) {

        // Traces the request inputs; there is no body for a read.
        LOGGER.entering(CLASSNAME, "trustedKeyGet", new Object[]{secCtx, trustName, 
                                                                 issuerName, tokenType});
        Response resp = null;
        JsonNode tKeyNode = null;
        
        try {
            
            // Unlike the other handlers, the service here returns the key itself rather than a
            // status node, and that node is mapped straight into the response DTO.
            tKeyNode = tkService.getTrustedKeyNode(trustName, 
                                                   RestUtil.restoreSlash(issuerName), 
                                                   tokenType);  
            // The anonymous TypeReference subclass keeps the target type at runtime so the node
            // can be mapped into a TrustedKeyDTO.
            TrustedKeyDTO tkDTO = RestUtil.convertObjectNodeToDTOObj(tKeyNode, 
                                                                                                  new TypeReference<TrustedKeyDTO>(){});
            // The DTO, not the raw JsonNode, is the entity, so the body follows the DTO's
            // serialization rules and the TrustedKeyDTO response type declared for the
            // documentation.
            resp = Response.status(Status.OK).entity(tkDTO).build();
       } catch (WSMRestException e) {
    
            // Same error handling as the other handlers, with 40073 as the code for a failed read.
            resp = RestUtil.createResponseFromException("40073", e);
            throw new WebApplicationException(resp);
        } finally {
            
            // Logs the OK response or the error response that was thrown.
            LOGGER.exiting(CLASSNAME, "trustedKeyGet", resp);
        }

        return resp;
    }
    
    // Removes the trusted key of the issuer named by the path and answers 200 with a
    // ResponseStatusDTO; a service failure becomes an error response with code 40074.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON) 
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey")
    @ApiOperation(value = "Delete the TrustedKey", 
    notes = "Delete the TrustedKey of a specific TokenIssuer that is identified by {issuername} "
          + "and {tokentype} in the path variables.", 
    code = 200, tags = "Trust/TokenIssuer/TrustedKey", response = ResponseStatusDTO.class)
    @ApiResponses(value = { 
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                     response = ResponseStatusDTO.class)
    })
    public Response trustedKeyDelete(@Context SecurityContext secCtx,
                                @ApiParam(value="Name of the Trust document.",
                                          required=true, example="myTrustDoc1") 
                                                               @PathParam("trustname") String trustName,
                                @ApiParam(value="Name of the TokenIssuer",
                                          required=true, example="http://abc.com") 
                                                               @PathParam("issuername") String issuerName,
                                @ApiParam(value="Token type of the TokenIssuer",
                                          required=true, example="jwt",
                                          allowableValues="jwt,saml.hok,saml.sv") 
                              @PathParam("tokentype") String tokenType) {
        
        // Traces the request inputs; a delete takes no body.
        LOGGER.entering(CLASSNAME, "trustedKeyDelete", new Object[]{secCtx, trustName, 
                                                                    issuerName, tokenType});
        Response resp = null;
        ObjectNode statusObjNode = null;

        try {
            // Only the path values identify the key to remove, with the issuer name restored the
            // same way as in the other handlers.
            statusObjNode = tkService.deleteTrustedKey(trustName, 
                                                   RestUtil.restoreSlash(issuerName), 
                                                   tokenType);
            ResponseStatusDTO rsDTO =
                                      RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
                                                                         new TypeReference<ResponseStatusDTO>(){});
            // A successful delete answers 200 with the status body rather than 204, so clients
            // always receive the service's status message.
            resp = Response.status(Status.OK).entity(rsDTO).build();
       } catch (WSMRestException e) {
    
            // 40074 marks a failed delete; the response is thrown so the JAX-RS runtime sends it
            // in place of a normal return.
            resp = RestUtil.createResponseFromException("40074", e);
            throw new WebApplicationException(resp);
       } finally {
        
           // Logs the exit for both the success and the error path.
           LOGGER.exiting(CLASSNAME, "trustedKeyDelete", resp);
        }

        return resp;
    }
    
    // Applies a partial update to the trusted key, bound to HTTP PATCH; the body carries only the
    // fields to change, as the example with a new mdurl and a refreshinterval of 100 shows.
    @PATCH
    @Produces(MediaType.APPLICATION_JSON) 
    @Consumes(MediaType.APPLICATION_JSON) 
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/trustedkey")
    @ApiOperation(value = "Update the TrustedKey",
    notes = "Update the TrustedKey for a specific TokenIssuer that is identified by {issuername} "
          + "and {tokentype} in the path variables.",
    code = 200, tags = "Trust/TokenIssuer/TrustedKey", response = ResponseStatusDTO.class)
    @ApiResponses(value = { 
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", 
                     response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.", 
                     response = ResponseStatusDTO.class)
    })
    public Response trustedKeyPut(@Context SecurityContext secCtx,
                                 @ApiParam(value="Name of the Trust document.",
                                           required=true, example="myTrustDoc1") 
                                                                @PathParam("trustname") String trustName,
                                 @ApiParam(value="Name of the TokenIssuer",
                                           required=true, example="http://abc.com") 
                                                                @PathParam("issuername") String issuerName,
                                 @ApiParam(value="Token type of the TokenIssuer",
                                           required=true, example="jwt",
                                           allowableValues="jwt,saml.hok,saml.sv") 
                                                                @PathParam("tokentype") String tokenType,
                                 @ApiParam(name="trustedKeyDiffObj", 
                                           value="TrustedKey with modified fields only. The example here " +
                                                  "shows the mdurl is changed to http://www.newlocation.com" +
                                                  " and refreshinterval is set to 100", 
                                           required=true, 
                                 examples = @io.swagger.annotations.Example(value = 
                                 @ExampleProperty(mediaType = "applicaton/json", 
                                                  value = "{'mdurl': 'http://www.newlocation.com',\n" +
                                                          " 'refreshinterval': '100'}"))) 
                                                                  TrustedKeyDTO tkDiffDTO) {
    
        // Traces the inputs, including the diff DTO as it was received.
        LOGGER.entering(CLASSNAME, "trustedKeyPut", new Object[]{secCtx, trustName, issuerName, tokenType, tkDiffDTO});
    
        // Initialized to null for the same reason as in the other handlers, so the exit trace
        // always has a value to log.
        Response resp = null; 
        ObjectNode statusObjNode = null;
        JsonNode tKeyDiffNode = null;
    
        try {
            // The diff DTO takes the same DTO, JSON string and JsonNode round trip as the create
            // body; which omitted fields the service leaves untouched depends on how that
            // serialization treats unset values.
            tKeyDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(tkDiffDTO)); 
            // The service receives only the diff node and works out the update against the stored
            // key itself; this handler never reads the current key.
            statusObjNode = tkService.updateTrustedKey(trustName, 
                                                    RestUtil.restoreSlash(issuerName), 
                                                    tokenType, 
                                                    tKeyDiffNode);
            ResponseStatusDTO rsDTO =
                                      RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
                                                                         new TypeReference<ResponseStatusDTO>(){});
            // A successful update answers 200 with the status DTO, as declared in the
            // ApiOperation.
            resp=Response.status(Status.OK).entity(rsDTO).build();
       } catch (WSMRestException e) {
    
            // 40072 marks a failed update; resp is set before the throw so the finally block can
            // log it.
            resp = RestUtil.createResponseFromException("40072", e);
            throw new WebApplicationException(resp);
        } finally {
            
           // Logs the exit with the response that was returned or thrown.
           LOGGER.exiting(CLASSNAME, "trustedKeyPut", resp);
        }

        return resp;
    }
}
