/*
 * Exposes REST handlers that create, read, delete and update the proxy settings of a
 * TokenAttributeRule inside a named Trust document, and hands the work to one ProxyMgmtService.
 * Each handler follows the same path. It logs entry, passes the issuer name through
 * RestUtil.restoreSlash, calls the service with Jackson trees, turns the service's JSON result
 * into a DTO and wraps it in a Response. A WSMRestException is turned into an error Response
 * tagged with a code for that operation and rethrown as a WebApplicationException. A finally block
 * logs the exit on both paths.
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
import oracle.wsm.policymanager.rest.dtos.ProxyDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.ProxyMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * Resource class to manage the Proxy of a TokenAttributeRule.
 * ############################################
 * Proxy resource URI 
 * ############################################
 *  
 * POST /trust/{trustname}/attributerule/{issuername}/{identifier}/proxy
 * GET /trust/{trustname}/attributerule/{issuername}/{identifier}/proxy
 * DELETE /trust/{trustname}/attributerule/{issuername}/{identifier}/proxy
 * PATCH /trust/{trustname}/attributerule/{issuername}/{identifier}/proxy
 */

@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(tags={@Tag(name="Trust/TokenAttributeRule/Proxy", description="Use this set of APIs to create/view/delete/update the Proxy of a specific TokenAttributeRule")
                      })
public class ProxyResource {
  // The class name serves as the logger name and as the source class in every entering and exiting
  // trace call below.
  private static final String CLASSNAME = ProxyResource.class.getName();
  private static final Logger LOGGER    = Logger.getLogger(CLASSNAME);

  // Set once in the constructor, and the class is a @Singleton, so this one service object serves
  // all requests and any state it keeps is shared by concurrent calls.
  private ProxyMgmtService pxyService = null;
  public ProxyResource() {
    pxyService = new ProxyMgmtService();
  }
  
  // Handles POST. It turns the request body into a JSON tree, asks the service to add it as the
  // rule's proxy, and answers 201 Created with the service's status object as a ResponseStatusDTO.
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/proxy")
  @ApiOperation(value = "Create the Proxy", notes = "Create the Proxy for a specific TokenAttributeRule that is identified by {issuername} and {identifier} in the named {trustname} Trust document.",
                           code = 201, tags = "Trust/TokenAttributeRule/Proxy", response = ResponseStatusDTO.class)
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response proxyPost(@Context SecurityContext secCtx,
                            @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                            @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                            @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") String identifier,
                            @ApiParam(name = "proxyObj", value = "Input data of the Proxy", required = true,
              examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", value = "{'proxyhost': 'myHostName',\n "+
                "'proxyport':'4321'}"))) ProxyDTO proxyDto) {
    // Traces every input, including the security context, which this method does not otherwise
    // read.
    LOGGER.entering(CLASSNAME, "proxyPost", new Object[] {secCtx, trustName, issuerName, identifier, proxyDto});    

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode proxyNode = null;
           
    try {
      // The DTO goes out to a JSON string and back into a JsonNode because addProxy takes a
      // Jackson tree rather than the DTO.
      proxyNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(proxyDto));
      // Only the issuer name goes through restoreSlash; the trust name and identifier reach the
      // service exactly as taken from the path.
      statusObjNode = pxyService.addProxy(trustName, RestUtil.restoreSlash(issuerName), identifier, proxyNode);
      // The anonymous TypeReference subclass keeps the generic target type at run time, so the
      // conversion builds a ResponseStatusDTO from the service's status node.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
      resp = Response.status(Status.CREATED).entity(rsDTO).build();
    }
    catch (WSMRestException e) {
      // resp is assigned before the throw so that the finally block logs the error Response rather
      // than null. The code string "40171" belongs to this operation only; the GET, DELETE and
      // PATCH handlers each pass their own.
      resp = RestUtil.createResponseFromException("40171",e);
      // Throwing rather than returning makes JAX-RS send the attached error Response. Exceptions
      // of any other type are not caught here and pass upward, and the exit trace then shows resp
      // as null.
      throw new WebApplicationException(resp);
    }
    finally
    {
      // Runs after success and after a WSMRestException alike, so each call that enters the try
      // leaves a matching exit trace.
      LOGGER.exiting(CLASSNAME, "proxyPost", resp);
    }
    return resp;
  }
  
  // Handles GET. It reads the rule's proxy node from the service and returns it as a ProxyDTO with
  // 200 OK; the request has no body.
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/proxy")
  @ApiOperation(value = "Get the Proxy", notes = "Get the detail of the Proxy of a specific TokenAttributeRule that is identified by {issuername} and {identifier} in the named {trustname} Trust document.",
                         code = 200, tags = "Trust/TokenAttributeRule/Proxy", response = ProxyDTO.class)
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response proxyGet(@Context SecurityContext secCtx,
                           @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                           @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                           @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") String identifier) {
    LOGGER.entering(CLASSNAME, "proxyGet", new Object[] {secCtx, trustName, issuerName, identifier});

    Response resp = null;
    JsonNode proxyNode = null;
    
    try {
      // As in every handler, the issuer name is passed through restoreSlash before the lookup, so
      // the three path values reach getProxy in the same form as they reach addProxy.
      proxyNode = pxyService.getProxy(trustName, RestUtil.restoreSlash(issuerName), identifier);
      // The service's tree is mapped straight onto ProxyDTO, so the fields present in what
      // getProxy returns decide which DTO fields are filled.
      ProxyDTO proxyDTO = RestUtil.convertObjectNodeToDTOObj(proxyNode, new TypeReference<ProxyDTO>(){});
      resp = Response.status(Status.OK).entity(proxyDTO).build();
    }
    catch (WSMRestException e) {
      // Same error path as POST, with the code "40173" marking a failed read.
      resp = RestUtil.createResponseFromException("40173", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      LOGGER.exiting(CLASSNAME, "proxyGet", resp);
    }
    return resp;
  }
  
  // Handles DELETE. It removes the rule's proxy through the service and returns the service's
  // status object with 200 OK.
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/proxy")
  @ApiOperation(value = "Delete the Proxy", notes = "Delete the Proxy of a specific TokenAttributeRule that is identified by {issuername} and {identifier} in the named {trustname} Trust document.",
                           code = 200, tags = "Trust/TokenAttributeRule/Proxy", response = ResponseStatusDTO.class)
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response proxyDelete(@Context SecurityContext secCtx,
                              @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                              @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                              @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") String identifier) {
    LOGGER.entering(CLASSNAME, "proxyDelete", new Object[] {secCtx, trustName, issuerName, identifier});

    Response resp = null;
    ObjectNode statusObjNode = null;
    
    try {
      // No request body is read; the three path values alone select what deleteProxy removes.
      statusObjNode = pxyService.deleteProxy(trustName, RestUtil.restoreSlash(issuerName), identifier);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
      resp = Response.status(Status.OK).entity(rsDTO).build();
    }
    catch (WSMRestException e) {
      // The code "40174" marks a failed delete in the error Response, which is thrown so JAX-RS
      // sends it.
      resp = RestUtil.createResponseFromException("40174", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      LOGGER.exiting(CLASSNAME, "proxyDelete", resp);
    }
    return resp;
  }
 
  // Handles PATCH. The body is described as holding only the changed fields; it is checked to be a
  // JSON object and passed to updateProxy, and the answer is 200 OK with the service's status
  // object.
  @PATCH
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/proxy")
  @ApiOperation(value = "Update the Proxy", notes = "Update the Proxy for a specific TokenAttributeRule that is identified by {issuername} and {identifier} in the named {trustname} Trust document.",
                           code = 200, tags = "Trust/TokenAttributeRule/Proxy", response = ResponseStatusDTO.class)
  @ApiResponses(value= {
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
      @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response proxyPut(@Context SecurityContext secCtx,
                           @ApiParam(value = "Name of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") String trustName,
                           @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") String issuerName,
                           @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") String identifier,
               @ApiParam(name = "proxyDiffObj", value = "Proxy with modified fields only. The example here shows the proxyhost is changed to aNewHostName and proxyport"+
                 "is changed to 1234", required = true,
               examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", value = "{'proxyhost': 'aNewHostName', \n "+
                   "'proxyport':'1234'}"))) ProxyDTO proxyDiffDto ) {
    LOGGER.entering(CLASSNAME, "proxyPut", new Object[] {secCtx, trustName, issuerName, identifier, proxyDiffDto});    

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode pxyDiffNode = null;
    
    try {
      // Same DTO-to-tree round trip as POST, producing the node that updateProxy receives.
      pxyDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(proxyDiffDto));
      // updateProxy takes an ObjectNode, so any other JSON shape is rejected here. Without this
      // check the cast below would throw a ClassCastException, which the WSMRestException handler
      // would not catch.
      if (!pxyDiffNode.isObject()) {
        // The offending node becomes the message argument, and the exception falls into the catch
        // below, which gives a "40172" error Response.
        throw new WSMRestException("WSM-27824", new Object[] {pxyDiffNode});
      }
      // The cast cannot fail here because the isObject check above has already passed.
      statusObjNode = pxyService.updateProxy(trustName, RestUtil.restoreSlash(issuerName), identifier, (ObjectNode)pxyDiffNode);

      // The status object from updateProxy is mapped to a ResponseStatusDTO exactly as in POST and
      // DELETE.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
      resp = Response.status(Status.OK).entity(rsDTO).build();
    }
    catch (WSMRestException e) {
      // resp is assigned before throwing so the finally block logs the error Response instead of
      // null.
      resp = RestUtil.createResponseFromException("40172", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      // Logs the exit with the built Response on both the success path and the WSMRestException
      // path.
      LOGGER.exiting(CLASSNAME, "proxyPut", resp);
    }
    return resp;
  }
}
