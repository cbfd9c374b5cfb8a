/*
 * Exposes REST endpoints under /trust that create, read, update and delete the VirtualUser of one
 * TokenAttributeRule, addressed by trust name, issuer name and identifier within a Trust document.
 * Each handler follows the same path: it logs entry and runs the issuer name through
 * RestUtil.restoreSlash. It then passes the path values, plus the request body as a JsonNode for
 * writes, to the shared VirtualUserMgmtService, and maps the service's JSON result into a DTO
 * inside a Response. A WSMRestException from that chain becomes an error Response with an
 * operation-specific code, thrown as a WebApplicationException, and a finally block logs every
 * exit.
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
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.dtos.VirtualUserDTO;
import oracle.wsm.policymanager.rest.mgmtservices.VirtualUserMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Path("/trust")
@Singleton
@Consumes({ MediaType.APPLICATION_JSON })
@Api
@SwaggerDefinition(
    tags =
    { @Tag(name = "Trust/TokenAttributeRule/VirtualUser", description =
      "Use this set of APIs to create/view/delete/update VirtualUser of a sepcific TokenAttributeRule identified by" +
      " {issuername}/{identifier}  in a named {trustname} Trust document.") })
public class VirtualUserResource {

  // Passed as the source class to every entering and exiting log call, so the paired records of
  // one request can be matched by class and method name.
  private static final String CLASSNAME = VirtualUserResource.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  // Assigned only in the constructor and never reassigned; each of the four handlers delegates all
  // trust-document work to this object.
  private VirtualUserMgmtService vuService = null;

  // Builds the service with new, so the resource owns its service instance instead of receiving
  // one from the container.
  public VirtualUserResource() {
    vuService = new VirtualUserMgmtService();
  }

  // The create handler answers 201 on success. The body is a status DTO built from what
  // addVirtualUser returns, not the created VirtualUser itself.
  @POST
  @Produces({ MediaType.APPLICATION_JSON })
  @Consumes({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser")
  @ApiOperation(value = "Create VirtualUser", response = ResponseStatusDTO.class,
                tags = { "Trust/TokenAttributeRule/VirtualUser" }, notes =
                "Create the VirtualUser for a sepcific TokenAttributeRule identified by {issuername}/{identifier}" +
                "  in a named {trustname} Trust document.", code = 201)
  @ApiResponses(value =
                { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                  response = ResponseStatusDTO.class),
    @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response virtualUserPost(@Context SecurityContext secCtx,
                                  @ApiParam(value = "Name of the Trust", required = true,
                                            example = "myTrustDoc1") @PathParam("trustname") String trustName,
                                  @ApiParam(value = "issuername of the TokenAttributeRule", required = true,
                                            example = "http://abc.com") @PathParam("issuername") String issuerName,
                                  @ApiParam(value = "identifier of the TokenAttributeRule", required = true,
                                            example = "sampleIdentifier") @PathParam("identifier") String identifier,
                                  @ApiParam(name = "virtualUserObj",
                                            value = "Input data of the VirtualUser", required = true,
                                            examples =
                                            @Example(value =
                                                     { @ExampleProperty(mediaType = "applicaton/json",
                                                                        value =
                                                                        "{'enabled': 'true',\n" +
                                                                        " 'defaultRoles': ['defaultRole1', 'defaultRole2'],\n" +
                                                                        " 'tokenRoleAttributes':['tokenRoleAttr1', 'tokenRoleAttr2'], \n" +
                                                                        " 'tokenRoleMappings':[{'tokenRole':'tokenRole1', \n" +
                                                                        "                       'mappingRoles': ['mappingRole1', 'mappingRole2']}, \n" +
                                                                        "                      {'tokenRole':'tokenRole2', \n" +
                                                                        "                       'mappingRoles': ['mappingRoleA', 'mappingRoleB']}]}") }) )
                                  VirtualUserDTO vuDTO) {
    // Records all arguments, including the security context and the body; the matching exiting
    // call in the finally block closes the pair.
    LOGGER.entering(CLASSNAME, "virtualUserPost", new Object[] { secCtx, trustName, issuerName, identifier, vuDTO });

    // Starts as null, so the exit log shows null if an exception other than WSMRestException
    // escapes before a response is built.
    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode vuNode = null;
    try {
      // The DTO is serialized to a JSON string and parsed back into a tree because addVirtualUser
      // takes a JsonNode; the service sees exactly the DTO's serialized fields.
      vuNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(vuDTO));
      // The issuer name goes through restoreSlash before the service sees it. All four handlers
      // make this same call, so changing how issuer names arrive means changing it in each of
      // them.
      statusObjNode =
          vuService.addVirtualUser(trustName, RestUtil.restoreSlash(issuerName), identifier, vuNode);
      // The anonymous TypeReference subclass keeps the generic target type at runtime, telling the
      // converter to build a ResponseStatusDTO from the status node.
      ResponseStatusDTO rsDTO =
        RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {
      });
      resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Create failures pass code 40121, distinct from the 40122, 40123 and 40124 used by the
      // update, read and delete handlers.
      resp = RestUtil.createResponseFromException("40121", e);
      // The error Response is thrown rather than returned so the JAX-RS runtime sends it as-is.
      // resp is assigned first so the finally block logs the error response.
      throw new WebApplicationException(resp);
    } finally {
      // Runs on both the success path and the thrown path, so every entering record gets an
      // exiting record.
      LOGGER.exiting(CLASSNAME, "virtualUserPost", resp);
    }

    // Reached only when the service call and conversion succeeded.
    return resp;
  }

  // The read handler takes no body and answers 200 with the VirtualUser itself as a
  // VirtualUserDTO, not a status DTO.
  @GET
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser")
  @ApiOperation(value = "Get VirtualUser", response = VirtualUserDTO.class,
                tags = { "Trust/TokenAttributeRule/VirtualUser" }, notes =
                "Get the VirtualUser of a sepcific TokenAttributeRule identified by {issuername}/{identifier}" +
                "  in a named {trustname} Trust document.", code = 200)
  @ApiResponses(value =
                { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                  response = ResponseStatusDTO.class),
    @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response virtualUserGet(@Context SecurityContext secCtx,
                                 @ApiParam(value = "Name of the Trust", required = true,
                                           example = "myTrustDoc1") @PathParam("trustname") String trustName,
                                 @ApiParam(value = "issuername of the TokenAttributeRule", required = true,
                                           example = "http://abc.com") @PathParam("issuername") String issuerName,
                                 @ApiParam(value = "identifier of the TokenAttributeRule", required = true,
                                           example = "sampleIdentifier") @PathParam("identifier") String identifier) {
    LOGGER.entering(CLASSNAME, "virtualUserGet", new Object[] { secCtx, trustName, issuerName, identifier });

    // As in create, a null here at exit means an unexpected exception type escaped.
    Response resp = null;
    JsonNode vuNode = null;
    try {
      // No body conversion is needed on the way in; only the returned tree is mapped to a DTO.
      vuNode = vuService.getVirtualUser(trustName, RestUtil.restoreSlash(issuerName), identifier);
      // The same TypeReference pattern as the other handlers, here targeting VirtualUserDTO so the
      // stored fields map onto the response body.
      VirtualUserDTO vuDTO = RestUtil.convertObjectNodeToDTOObj(vuNode, new TypeReference<VirtualUserDTO>() {
      });
      resp = Response.status(Response.Status.OK).entity(vuDTO).build();
    } catch (WSMRestException e) {
      // Read failures use code 40123; keep these codes stable because they identify the operation
      // to clients.
      resp = RestUtil.createResponseFromException("40123", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "virtualUserGet", resp);
    }

    return resp;
  }

  // The delete handler takes no body and answers 200 with a status DTO from deleteVirtualUser.
  @DELETE
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser")
  @ApiOperation(value = "Delete VirtualUser", response = ResponseStatusDTO.class,
                tags = { "Trust/TokenAttributeRule/VirtualUser" }, notes =
                "Delete the VirtualUser of a sepcific TokenAttributeRule identified by {issuername}/{identifier}" +
                "  in a named {trustname} Trust document.", code = 200)
  @ApiResponses(value =
                { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                  response = ResponseStatusDTO.class),
    @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response virtualUserDelete(@Context SecurityContext secCtx,
                                    @ApiParam(value = "Name of the Trust", required = true,
                                              example = "myTrustDoc1") @PathParam("trustname") String trustName,
                                    @ApiParam(value = "issuername of the TokenAttributeRule", required = true,
                                              example =
                                              "http://abc.com") @PathParam("issuername") String issuerName,
                                    @ApiParam(value = "identifier of the TokenAttributeRule", required = true,
                                              example =
                                              "sampleIdentifier") @PathParam("identifier") String identifier) {
    LOGGER.entering(CLASSNAME, "virtualUserDelete", new Object[] { secCtx, trustName, issuerName, identifier });

    Response resp = null;
    ObjectNode statusObjNode = null;
    try {
      // Only the three path values identify what to delete; the issuer name again passes through
      // restoreSlash first.
      statusObjNode =
          vuService.deleteVirtualUser(trustName, RestUtil.restoreSlash(issuerName), identifier);
      ResponseStatusDTO rsDTO =
        RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {
      });
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Delete failures pass code 40124 so clients can tell which operation failed.
      resp = RestUtil.createResponseFromException("40124", e);
      throw new WebApplicationException(resp);
    } finally {
      // Logs the success or error response, whichever was assigned.
      LOGGER.exiting(CLASSNAME, "virtualUserDelete", resp);
    }

    return resp;
  }

  // Bound to HTTP PATCH. Per its parameter description, the body carries only the changed fields
  // of the VirtualUser. It returns 200 with a status DTO from updateVirtualUser.
  @PATCH
  @Produces({ MediaType.APPLICATION_JSON })
  @Consumes({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser")
  @ApiOperation(value = "Update VirtualUser", response = ResponseStatusDTO.class,
                tags = { "Trust/TokenAttributeRule/VirtualUser" }, notes =
                "Update the VirtualUser with new field values", code = 200)
  @ApiResponses(value =
                { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                  response = ResponseStatusDTO.class),
    @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
    @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
  public Response virtualUserPut(@Context SecurityContext secCtx,
                                 @ApiParam(value = "Name of the Trust", required = true,
                                           example = "myTrustDoc1") @PathParam("trustname") String trustName,
                                 @ApiParam(value = "issuername of the TokenAttributeRule", required = true,
                                           example = "http://abc.com") @PathParam("issuername") String issuerName,
                                 @ApiParam(value = "identifier of the TokenAttributeRule", required = true,
                                           example = "sampleIdentifier") @PathParam("identifier") String identifier,
                                 @ApiParam(name = "virtualUserDiffObj",
                                           value = "VirtualUser with only the fields that are changed",
                                           required = true,
                                           examples =
                                           @Example(value =
                                                    { @ExampleProperty(mediaType = "applicaton/json",
                                                                       value =
                                                                       "{'enabled': 'false',\n" +
                                                                       " 'defaultRoles': ['newDefaultRole1', 'newDefaultRole2'],\n" +
                                                                       " 'tokenRoleAttributes':['tokenRoleAttr3', 'tokenRoleAttr4'], \n" +
                                                                       " 'tokenRoleMappings':[{'tokenRole':'tokenRole2', \n" +
                                                                       "                       'mappingRoles': ['mappingRoleA', 'mappingRoleB']}]}") }) )
                                 VirtualUserDTO vuDiffDTO) {
    // Logs the diff DTO rather than a full VirtualUser, since only changed fields are sent.
    LOGGER.entering(CLASSNAME, "virtualUserPut", new Object[] { secCtx, trustName, issuerName, identifier, vuDiffDTO });

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode vuDiffNode = null;
    try {
      // The same DTO-to-string-to-tree round trip as create; updateVirtualUser receives the diff
      // tree and applies the merge itself.
      vuDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(vuDiffDTO));
      statusObjNode =
          vuService.updateVirtualUser(trustName, RestUtil.restoreSlash(issuerName), identifier, vuDiffNode);
      // Converts the service's status tree into the response entity, the same way as create and
      // delete.
      ResponseStatusDTO rsDTO =
        RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {
      });
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Update failures pass code 40122.
      resp = RestUtil.createResponseFromException("40122", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "virtualUserPut", resp);
    }

    // Reached only on success; failures leave through the WebApplicationException thrown above.
    return resp;
  }
}
