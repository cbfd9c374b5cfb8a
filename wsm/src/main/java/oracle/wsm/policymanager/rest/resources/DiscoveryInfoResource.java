/*
 * Exposes REST handlers that create, read, delete and partially update the DiscoveryInfo of a
 * token issuer, found by trust document name, issuer name and token type in the request path. Each
 * handler logs its entry, passes the path values and any body to the single
 * DiscoveryInfoMgmtService, and turns the service's JSON result into a DTO for the response
 * entity. The issuer name always goes through RestUtil.restoreSlash before the service call. A
 * request body arrives as a DiscoveryInfoDTO and becomes a Jackson tree by being serialised to a
 * string and parsed back. A WSMRestException from any step becomes an error Response thrown inside
 * a WebApplicationException, and the finally block logs whichever response was built.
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
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.DiscoveryInfoDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.DiscoveryInfoMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * All four handlers share one path template under /trust, so a DiscoveryInfo is addressed only
 * through its trust, issuer and token type and differs between handlers only by HTTP method. With
 * javax.inject.Singleton, one instance and its one service object serve every request. Each
 * handler keeps its working values in local variables, so the resource itself holds no per-request
 * state.
 */
@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(tags = { @Tag(name = "Trust/TokenIssuer/DiscoveryInfo",
                                 description = "Use this set of APIs to create/view/delete/update the DiscoveryInfo "+
                                   "of a specific TokenIssuer") } )
public class DiscoveryInfoResource {

    // Used as the source class name in every LOGGER.entering and LOGGER.exiting call, so each
    // entry and exit pair is logged under the same class.
    private static final String CLASSNAME = DiscoveryInfoResource.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);


    // Set once in the constructor and only read afterwards; every handler sends its call to this
    // one service object.
    private DiscoveryInfoMgmtService diMService = null;

    public DiscoveryInfoResource() {
        diMService = new DiscoveryInfoMgmtService();
    }

    // Returns 201 CREATED on success, while the GET, DELETE and PATCH handlers return 200 OK.
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/discoveryinfo")
    @ApiOperation(
        value = "Create the DiscoveryInfo",
        notes = "Create the DiscoveryInfo for a specific TokenIssuer that is identified " +
        "by {issuername} and {tokentype} in the named {trustname} Trust document."    ,
        tags = "Trust/TokenIssuer/DiscoveryInfo",
        response = ResponseStatusDTO.class,
        code = 201
    )
    @ApiResponses({
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
    })

    public Response discoveryInfoPost(@Context SecurityContext secCtx,
    @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                     @PathParam("trustname") String trustName,
    @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
    @ApiParam(value = "Token type of the TokenIssuer", required = true,  example = "jwt",
                     allowableValues = "jwt,saml.hok,saml.sv")
                     @PathParam("tokentype") String tokenType,
    @ApiParam(name = "discoveryInfoObj",
                     value = "Input data of the DiscoveryInfo",
                     required = true,
                     examples = @Example(value =
        {
        @ExampleProperty(mediaType = "applicaton/json",
                                                  value =
                                                  "{'baseUrl': 'http://idcscloud.example',\n" +
                                                  " 'discoveryUrl': 'http://www.vendor.example', \n" +
                                                  " 'idcsClientCsfkey':'myCsfkey',\n" +
                                                  " 'idcsClientTenant':'myClientTenant'}")
    }))
     DiscoveryInfoDTO diDTO) {

        // The arguments, including the security context and the whole DTO, are logged at entry.
        LOGGER.entering(CLASSNAME, "discoveryInfoPost",
                        new Object[] { secCtx, trustName, issuerName, tokenType, diDTO });
        // Stays null until a response is built, so the exiting log shows null if an exception
        // other than WSMRestException ends the method.
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode discoveryInfoNode = null;


        try {
                // Round trip: the DTO is written to a JSON string and then parsed into a JsonNode,
                // because the service takes a tree and not the DTO. Unlike the PATCH handler, this
                // one does not check whether the parsed node is an object before the service call.
                discoveryInfoNode =
                RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(diDTO));
                // The issuer name goes through RestUtil.restoreSlash here and in every other
                // handler; any change to how issuer names appear in the path must keep all four
                // calls consistent.
                statusObjNode =
                        diMService.addDiscoveryInfo(trustName, RestUtil.restoreSlash(issuerName), tokenType,
                                                    discoveryInfoNode);
                // The status ObjectNode from the service is mapped onto ResponseStatusDTO; the
                // anonymous TypeReference subclass tells the converter the target type.
                ResponseStatusDTO rsDTO =
                    RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                                                                          new TypeReference<ResponseStatusDTO>() {
                                                                          });
                resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
        } 
        catch (WSMRestException e) {
                // Each handler passes its own code string to createResponseFromException: 40161
                // here, 40163 for GET, 40164 for DELETE and 40162 for PATCH. Keep them distinct
                // when adding a handler.
                resp = RestUtil.createResponseFromException("40161", e);
                // resp is assigned before the throw, so the finally block logs the error response;
                // JAX-RS sends the Response carried by the WebApplicationException to the client.
                throw new WebApplicationException(resp);
        } 
        finally {
            // Runs on both the success path and the error path.
            LOGGER.exiting(CLASSNAME, "discoveryInfoPost", resp);
        }

        return resp;
    }

    // Read only: takes no body, and the service result becomes a DiscoveryInfoDTO, not a status
    // DTO.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/discoveryinfo")
    @ApiOperation(value = "Get the DiscoveryInfo",
                         notes =
        "Get the detail of the DiscoveryInfo " +
        "of a specific TokenIssuer that is identified by {issuername} and " +
        "{tokentype} in the named {trustname} Trust document.",
        tags = "Trust/TokenIssuer/DiscoveryInfo", response = DiscoveryInfoDTO.class, code = 200)
    @ApiResponses({
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
    })

    public Response discoveryInfoGet(@Context SecurityContext secCtx,
    @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                                      @PathParam("trustname") String trustName,
    @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
    @ApiParam(value = "Token type of the TokenIssuer", required = true,  example = "jwt",
                                      allowableValues = "jwt,saml.hok,saml.sv")
                                      @PathParam("tokentype") String tokenType) {

        LOGGER.entering(CLASSNAME, "discoveryInfoGet", new Object[] { secCtx, trustName, issuerName, tokenType });
        Response resp = null;
        JsonNode diNode = null;
        try {

                // getDiscoveryInfo returns a JsonNode, which is passed straight to the converter
                // with no check on its node type.
                diNode = diMService.getDiscoveryInfo(trustName, RestUtil.restoreSlash(issuerName), tokenType);
                DiscoveryInfoDTO diDTO =
                    RestUtil.convertObjectNodeToDTOObj(diNode,
                                                                                new TypeReference<DiscoveryInfoDTO>() {
                                                                                });
                // On success the entity is the DiscoveryInfo itself, where the other handlers
                // return a ResponseStatusDTO.
                resp = Response.status(Response.Status.OK).entity(diDTO).build();
        } 
        catch (WSMRestException e) {
                resp = RestUtil.createResponseFromException("40163", e);
                throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "discoveryInfoGet", resp);
        }

        return resp;
    }

    // Takes no body; the three path values alone choose which DiscoveryInfo the service deletes.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/discoveryinfo")
    @ApiOperation(
        value = "Delete the DiscoveryInfo",
        notes = "Delete the DiscoveryInfo of a specific TokenIssuer that is identified " +
        "by {issuername} and {tokentype} in the named {trustname} Trust document."    ,
        tags = "Trust/TokenIssuer/DiscoveryInfo",
        response = ResponseStatusDTO.class,
        code = 200
    )
    @ApiResponses({
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
    })

    public Response discoveryInfoDelete(@Context SecurityContext secCtx,
    @ApiParam(value = "Name of the Trust document.",  required = true, example = "myTrustDoc1" )
                     @PathParam("trustname") String trustName,
    @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
    @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt",
                          allowableValues = "jwt,saml.hok,saml.sv")
                      @PathParam("tokentype") String tokenType) {

        LOGGER.entering(CLASSNAME, "discoveryInfoDelete", new Object[] { secCtx, trustName, issuerName, tokenType });
        Response resp = null;
        ObjectNode statusObjNode = null;

        try {
                // The service reports the delete outcome as a status ObjectNode, which becomes the
                // 200 response entity.
                statusObjNode = diMService.deleteDiscoveryInfo(trustName, RestUtil.restoreSlash(issuerName), tokenType);
                ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {});
                resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } 
        catch (WSMRestException e) {
                resp = RestUtil.createResponseFromException("40164", e);
                throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "discoveryInfoDelete", resp);
        }
        return resp;
    }

    // Mapped to PATCH: the body carries only the fields to change, for example baseUrl and
    // idcsClientCsfkey, and the service is expected to apply them to the stored DiscoveryInfo.
    @PATCH
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/issuer/{issuername}/{tokentype}/discoveryinfo")
    @ApiOperation(
        value = "Update the DiscoveryInfo",
        notes = "Update the DiscoveryInfo for a specific TokenIssuer that is identified " +
        "by {issuername} and {tokentype} in the named {trustname} Trust document."    ,
        tags = "Trust/TokenIssuer/DiscoveryInfo",
        response = ResponseStatusDTO.class,
        code = 200
    )
    @ApiResponses({
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
    })

    public Response discoveryInfoPut(@Context SecurityContext secCtx,

    @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1")
                     @PathParam("trustname") String trustName,
    @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com")
                                      @PathParam("issuername") String issuerName,
    @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt",
                     allowableValues = "jwt,saml.hok,saml.sv")  
                     @PathParam("tokentype") String tokenType,
    @ApiParam(name = "discoveryInfoDiffObj",
                     value = "DiscoveryInfo with modified fields only. The example here shows the baseUrl is changed to http://idcscloudnew.example and idcsClientCsfkey is updated to updatedCsfkey",
                     required = true,
                     examples = @Example(value =
        {
        @ExampleProperty(mediaType = "applicaton/json",
                                                  value =
                                                  "{'baseUrl': 'http://idcscloudnew.example', \n" +
                                                  " 'idcsClientCsfkey':'updatedCsfkey'}")
    }))
     DiscoveryInfoDTO diDiffDTO) {

        LOGGER.entering(CLASSNAME, "discoveryInfoPut",
                        new Object[] { secCtx, trustName, issuerName, tokenType, diDiffDTO });
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode diDiffNode = null;


        try {
                // Same serialise-then-parse round trip as in the POST handler, turning the partial
                // DTO into a tree.
                diDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(diDiffDTO));
                // The cast to ObjectNode below needs an object node; any other node type is
                // rejected before it reaches the service.
                if (!diDiffNode.isObject()) {
                    // The rejection is raised as a WSMRestException, so it follows the same catch
                    // path and becomes an error response built with the code 40162.
                    throw new WSMRestException("WSM-27824", new Object[]{diDiffNode});
                }
                // Gets only the changed fields as an ObjectNode, not a full DiscoveryInfo.
                statusObjNode =
                        diMService.updateDiscoveryInfo(trustName, RestUtil.restoreSlash(issuerName), tokenType,
                                                       (ObjectNode)diDiffNode);
                ResponseStatusDTO rsDTO =
                    RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                                                                          new TypeReference<ResponseStatusDTO>() {
                                                                          });
                resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } 
        catch (WSMRestException e) {
                // Same error handling as the other handlers, with the PATCH code string.
                resp = RestUtil.createResponseFromException("40162", e);
                throw new WebApplicationException(resp);
        } 
        finally {
            // Logs the built response under this method's name on both the success path and the
            // error path.
            LOGGER.exiting(CLASSNAME, "discoveryInfoPut", resp);
        }

        return resp;
    }


}
