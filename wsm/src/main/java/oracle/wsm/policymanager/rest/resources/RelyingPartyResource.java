/*
 * Exposes REST handlers that add, list and delete the RelyingParty entries of a TokenIssuer,
 * chosen by Trust document name, issuer name and token type, and hands the work to one
 * RelyingPartyMgmtService. Requests go into the service as Jackson trees, and its JSON results
 * come back as DTOs inside a Response: 201 Created for an add, 200 OK for a list or a delete.
 * Listing and deleting both take optional rptype and rpvalue query parameters and pass them
 * unchanged to the service for matching. A WSMRestException becomes an error Response with a code
 * for that operation, rethrown as a WebApplicationException, and each handler logs its exit in a
 * finally block.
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
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.RelyingPartyDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.RelyingPartyMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * Resource class to manage the RelyingParty of a TokenIssuer.
 * ############################################
 * RelyingParty resource URI 
 * ############################################
 *  
 * POST /trust/{trustname}/issuer/{issuername}/{tokentype}/relyingparty
 * GET /trust/{trustname}/issuer/{issuername}/{tokentype}/relyingparty
 * DELETE /trust/{trustname}/issuer/{issuername}/{tokentype}/relyingparty
 */

@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition( tags =
                    @Tag(name="Trust/TokenIssuer/RelyingParty", description = "Use this set of APIs to manage the list of RelyingParty of a specific TokenIssuer"))
public class RelyingPartyResource {
  /**
   * The class name serves as the logger name and as the source class in the entering and exiting
   * trace calls.
   */
  private static final String CLASSNAME = RelyingPartyResource.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  
  private RelyingPartyMgmtService rpService = null;
  public RelyingPartyResource() {
    rpService = new RelyingPartyMgmtService();
  }
  
  /**
   * Handles POST. It takes a JSON array of RelyingPartyDTO, insists on a non-empty array, and
   * passes the whole batch to addRPs in one call.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer/{issuername}/{tokentype}/relyingparty")
  @ApiOperation(value = "Add RelyingParty(s)", notes = "Add a list of RelyingParty to the specific TokenIssuer that is identified by {issuername} and {tokentype} in a named {trustname}Trust document.",
                       code = 201, response = ResponseStatusDTO.class, tags = "Trust/TokenIssuer/RelyingParty")
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response replyingPartyPost(@Context SecurityContext secCtx,
                                    @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                                    @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                                    @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv") @PathParam("tokentype") String tokenType,
                                    @ApiParam(name = "relyingPartyObjs", value = "The list of RelyingParty to be added", required = true,
    examples = @Example( value = @ExampleProperty( mediaType = "applicaton/json", value = "[{'rptype': 'csfkey',\n  'rpvalue': 'mycsfkey'},\n {'rptype': 'liberal',\n  'rpvalue': 'somehtingstring'}]"))) List<RelyingPartyDTO> rpDTOs) {
    // Traces the inputs, including the security context, which this method does not otherwise
    // read.
    LOGGER.entering(CLASSNAME, "replyingPartyPost", new Object[] {secCtx, trustName, issuerName, tokenType, rpDTOs});    

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode rpsNode = null;
           
    try {
      // A List of DTOs serializes to a JSON array, so the parsed node should hold one element per
      // DTO in the request body.
      rpsNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(rpDTOs));
      // This guard keeps the ArrayNode cast below from throwing a ClassCastException, which would
      // escape the WSMRestException handler.
      if (!rpsNode.isArray()) {
        throw new WSMRestException("WSM-27824", new Object[] {rpsNode});
      }
      // An empty list, such as a body of [], gives size 0 and is rejected under a separate message
      // key. addRPs is then never called with nothing to add, and the catch turns the exception
      // into a "40091" error Response.
      if (rpsNode.size() == 0) {
        throw new WSMRestException("WSM-27825", new Object[] {rpsNode});
      }
      ArrayNode rpsArray = (ArrayNode)rpsNode;
      // Only the issuer name goes through restoreSlash. The token type is passed as given: Swagger
      // lists jwt, saml.hok and saml.sv, but this method checks no value against them.
      statusObjNode = rpService.addRPs(trustName, RestUtil.restoreSlash(issuerName), tokenType, rpsArray);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
      // A successful add answers 201 Created, not 200, with the service's status object as the
      // body.
      resp = Response.status(Status.CREATED).entity(rsDTO).build();
    }
    catch (WSMRestException e) {
      // resp is assigned before the throw so the finally block logs the error Response that JAX-RS
      // will send.
      resp = RestUtil.createResponseFromException("40091", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      LOGGER.exiting(CLASSNAME, "replyingPartyPost", resp);
    }
    return resp;
  }
  
  /**
   * Handles GET. It returns the relying parties that match the optional filters as a JSON array of
   * RelyingPartyDTO with 200 OK.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer/{issuername}/{tokentype}/relyingparty")
  @ApiOperation(value = "Get RelyingParty(s)", notes = "Get all RelyingParty of a specific TokenIssuer"                         +
                                                       "that is identified by {issuername} and {tokentype} in the named {trustname}"              +
                                                       " Trust document. These RelyingParty can be further filtered by one or more" +
                                                       " query parameters rptype, or rpvalue in the request URL,"                         +
                                                       " for example, ?rptype=csfkey&rpvalue=someRelyingPartyValue",
                           code = 200, tags = "Trust/TokenIssuer/RelyingParty",
                           response = RelyingPartyDTO.class, responseContainer="List")
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response relyingPartyGet(@Context SecurityContext secCtx,
                       @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                       @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                       @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv") @PathParam("tokentype") String tokenType,
                       @ApiParam(value = "Type of a RelyingParty", example = "csfkey", allowableValues = "csfkey,literal") @QueryParam("rptype") String rpType,
                       @ApiParam(value = "Value of a RelyingParty") @QueryParam("rpvalue") String rpValue) {
    // Only the path parameters are traced here; the rptype and rpvalue filters do not appear in
    // this entry log.
    LOGGER.entering(CLASSNAME, "relyingPartyGet", new Object[] {secCtx, trustName, issuerName, tokenType});

    Response resp = null;
    ArrayNode rpArrayNode = null;
    
    try {
      // rpType and rpValue are null when their query parameter is absent, because neither has a
      // default. A plain GET on .../jwt/relyingparty therefore passes two nulls, and
      // getMatchingRPsNode decides what that matches.
      rpArrayNode = rpService.getMatchingRPsNode(trustName, RestUtil.restoreSlash(issuerName), tokenType, rpType, rpValue);
      // The array is converted element by element into RelyingPartyDTO objects held in a
      // BaseDTO-typed list, which the Response serializes back as a JSON array.
      List<BaseDTO> rpDTOs = RestUtil.convertArrayNodeToDTOList(rpArrayNode, new TypeReference<List<RelyingPartyDTO>>(){});
      resp = Response.status(Status.OK).entity(rpDTOs).build();
    }
    catch (WSMRestException e) {
      // The code "40093" marks a failed listing; the Response is thrown so JAX-RS sends it.
      resp = RestUtil.createResponseFromException("40093", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      LOGGER.exiting(CLASSNAME, "relyingPartyGet", resp);
    }
    return resp;
  }
  
  /**
   * Handles DELETE. It removes the relying parties matched by the same optional rptype and rpvalue
   * filters and returns the service's status object with 200 OK.
   */
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer/{issuername}/{tokentype}/relyingparty")
  @ApiOperation(value = "Delete RelyingParty(s)", notes = "Delete all RelyingParty of a specific TokenIssuer"                   +
                                                          "that is identified by {issuername} and {tokentype} in the named {trustname}"         +
                                                          " Trust document. These RelyingParty can be further filtered by one or more"          +
                                                          " query parameters like rptype, or rpvalue in the request URL,"                   +
                                                          " for example, ?rptype=csfkey&rpvalue=someRelyingPartyValue",
                           code = 200, tags = "Trust/TokenIssuer/RelyingParty", response = ResponseStatusDTO.class)
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response relyingPartyDeleteByTypeAndValue(@Context SecurityContext secCtx,
                       @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                       @ApiParam(value = "Name of the TokenIssuer", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                       @ApiParam(value = "Token type of the TokenIssuer", required = true, example = "jwt", allowableValues = "jwt,saml.hok,saml.sv") @PathParam("tokentype") String tokenType,
                       @ApiParam(value = "Type of a RelyingParty", example = "csfkey", allowableValues = "csfkey,literal") @QueryParam("rptype") String rpType,
                       @ApiParam(value = "Value of a RelyingParty") @QueryParam("rpvalue") String rpValue) {
    // Unlike the GET trace, this entry log includes both query filters, so the log shows which
    // criteria drove the delete.
    LOGGER.entering(CLASSNAME, "relyingPartyDeleteByTypeAndValue", new Object[] {secCtx, trustName, issuerName, tokenType, rpType, rpValue});

    Response resp = null;
    ObjectNode statusObjNode = null;
    
    try {
      // The filters are passed unchanged and are null when absent, so deleteRPsByTypeAndValue
      // decides which entries a request with no query string removes.
      statusObjNode = rpService.deleteRPsByTypeAndValue(trustName, RestUtil.restoreSlash(issuerName), tokenType, rpType, rpValue);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
      resp = Response.status(Status.OK).entity(rsDTO).build();
    }
    catch (WSMRestException e) {
      // The code "40094" marks a failed delete in the error Response.
      resp = RestUtil.createResponseFromException("40094", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      // Logs the exit with the built Response whether the delete succeeded or failed with a
      // WSMRestException.
      LOGGER.exiting(CLASSNAME, "relyingPartyDeleteByTypeAndValue", resp);
    }
    return resp;
  }
}
