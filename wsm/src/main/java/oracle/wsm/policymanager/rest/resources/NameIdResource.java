/*
 * JAX-RS resource for creating, reading, deleting and updating the NameId of one token attribute
 * rule, which is found by issuer name and identifier inside a named trust document. Each handler
 * follows the same path. It logs entry and passes the issuer name through RestUtil.restoreSlash.
 * It then calls the one NameIdMgmtService held by the resource and converts the JSON node the
 * service returns into a DTO, which becomes the response entity. A WSMRestException becomes an
 * error response tagged with a code specific to that operation and is thrown as a
 * WebApplicationException. The finally block logs exit on both the success and the failure path.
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
import oracle.wsm.policymanager.rest.dtos.NameIdDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.NameIdMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Api
@Path("/trust")
@Singleton
@Consumes({ MediaType.APPLICATION_JSON })
@SwaggerDefinition(tags = {@Tag(name = "Trust/TokenAttributeRule/NameId", 
                                description = "Use this set of APIs to create/view/delete/update NameId (s)")
                           })
public class NameIdResource {

  // Passed as the source class to every entering/exiting call, so trace records from all four
  // handlers are grouped under this class name.
  private static final String CLASSNAME = NameIdResource.class.getName();
  // Uses java.util.logging; entering and exiting log at FINER, so these traces appear only when
  // that level is enabled for this logger.
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  // Built once in the constructor and never reassigned. All handlers and all concurrent requests
  // reach the service through this one reference.
  private NameIdMgmtService niMService = null;

  // Creates the service directly instead of having it injected, so the resource can be used as
  // soon as it is constructed.
  public NameIdResource() {
    niMService = new NameIdMgmtService();
  }

  // Creates a NameId under the rule addressed by the path. On success it answers 201 Created with
  // the status object from the service. Any failure the service reports as WSMRestException
  // becomes an error response with code 40151.
  @POST
  @Produces({ MediaType.APPLICATION_JSON })
  @Consumes({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid")
  @ApiOperation(
                value = "Create NameId",
                notes = "Create the NameId object with or without sub objects: AttributeMapping(s) for the specific TokenAttributeRule identified "
                        + "by {issuername} and {identifier} "
                        + "in the named {trustname} Trust document.",
                code = 201,
                tags = {"Trust/TokenAttributeRule/NameId"},
                response = ResponseStatusDTO.class)
  @ApiResponses(value = { 
                          @ApiResponse(
                                       code = 400, 
                                       message = "User bad request, please correct input data and try again.", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 401, 
                                       message = "Authentication Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 403, 
                                       message = "Unauthorized Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 500, 
                                       message = "Operation failed with unexpected error.", 
                                       response = ResponseStatusDTO.class)
                        })
  public Response
    nameIdPost(@Context SecurityContext secCtx, 
               @ApiParam(
                         value = "trustname of the Trust document.", 
                         required = true, 
                         example = "myTrustDoc1")         
               @PathParam("trustname") String trustName,
               @ApiParam(
                         value = "issuername of the TokenAttributeRule", 
                         required = true, 
                         example = "http://abc.com")                          
               @PathParam("issuername") String issuerName,
               @ApiParam(
                         value = "identifier of the TokenAttributeRule", 
                         required = true, 
                         example = "xyzIdentifier")                            
               @PathParam("identifier") String identifier, 
               @ApiParam(
                         name = "nameIdObj", 
                         value = "NameId object to be created that is sent through request body."
                                 + " The NameId object may or may not contain its sub objects: AttributeMapping",
                         required = true,
                         examples = @Example(
                                             value = 
                                               @ExampleProperty(
                                                                 mediaType = "applicaton/json", 
                                                                 value = " [{'nameidAttribute': 'attr1',\n"
                                                                        + "   'mapping' : {'userAttribute':'userAttr1',\n"
                                                                        + "                'userMappingAttribute':'userMappingAttr1'},\n"
                                                                        + "   'filter': ['filter11', 'filter12']\n"
                                                                        + "  },\n"
                                                                        + "  {'nameidAttribute': 'attr2',\n"
                                                                        + "   'mapping' : {'userAttribute':'userAttr2',\n"
                                                                        + "                'userMappingAttribute':'userMappingAttr2'}\n"
                                                                        + "  }]"
                                                                )
                                            ) )  
               NameIdDTO nameIdDto) 
    {
    // The security context and the full request body are logged along with the path values. This
    // happens only when FINER tracing is on.
    LOGGER.entering(CLASSNAME, "nameIdPost", new Object[]{secCtx, trustName, issuerName, identifier, nameIdDto});
    // Starts as null so the finally block can log whatever response was reached. An unchecked
    // exception thrown before assignment would make it log null.
    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode nameidNode = null;
    try {
      // The DTO is serialised to a JSON string and parsed back into a generic tree, because the
      // service works on JsonNode rather than on the DTO type. Unlike the update handler, the kind
      // of node is not checked here, so the tree goes to the service as is.
      nameidNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(nameIdDto));
      statusObjNode = 
        niMService.addNameId(trustName, RestUtil.restoreSlash(issuerName), identifier, nameidNode);
      // The anonymous TypeReference subclass keeps the generic target type at runtime, so the
      // conversion produces a ResponseStatusDTO rather than an untyped map.
      ResponseStatusDTO rsDTO = 
        RestUtil.convertObjectNodeToDTOObj(statusObjNode,new TypeReference<ResponseStatusDTO>() {});
      resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // The response is built first and assigned to resp, so the finally block logs the error
      // response and not null.
      resp = RestUtil.createResponseFromException("40151", e);
      // Throwing rather than returning lets JAX-RS send the prepared error response. As a result,
      // the return statement below runs only on success.
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "nameIdPost", resp);
    }
    return resp;
  } 

  // Reads the NameId of the addressed rule and answers 200 OK with a NameIdDTO as the body.
  // Failures are reported with code 40153.
  @GET
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid")
  @ApiOperation(
                value = "Get NameId",
                notes = "Get the NameId object of a specific TokenAttributeRule identified by {issuername} and {identifier} "
                        + "in the named {trustname} Trust document.",
                code = 201,
                tags = {"Trust/TokenAttributeRule/NameId"},
                response = ResponseStatusDTO.class)
  @ApiResponses(value = { 
                          @ApiResponse(
                                       code = 400, 
                                       message = "User bad request, please correct input data and try again.", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 401, 
                                       message = "Authentication Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 403, 
                                       message = "Unauthorized Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 500, 
                                       message = "Operation failed with unexpected error.", 
                                       response = ResponseStatusDTO.class)
                        })
  public Response
    nameIdGet(@Context SecurityContext secCtx, 
              @ApiParam(
                        value = "trustname of the Trust document.", 
                        required = true, 
                        example = "myTrustDoc1")         
              @PathParam("trustname") String trustName,
              @ApiParam(
                        value = "issuername of the TokenAttributeRule", 
                        required = true, 
                        example = "http://abc.com")                          
              @PathParam("issuername") String issuerName,
              @ApiParam(
                        value = "identifier of the TokenAttributeRule", 
                        required = true, 
                        example = "xyzIdentifier")                            
              @PathParam("identifier") String identifier) 
    {
    // Logs the request without a body, since GET reads nothing from the request entity.
    LOGGER.entering(CLASSNAME, "nameIdGet", new Object[]{secCtx, trustName, issuerName, identifier});
    Response resp = null;
    JsonNode nameidNode = null;
    try {
      // The service returns the NameId itself as a tree, not a status object. That is why this is
      // the one handler that converts to NameIdDTO.
      nameidNode = niMService.getNameId(trustName, RestUtil.restoreSlash(issuerName), identifier);
      // Converts the tree to the same DTO type that POST accepts, so a client can send back what
      // it read.
      NameIdDTO nameIdDto = RestUtil.convertObjectNodeToDTOObj(nameidNode,new TypeReference<NameIdDTO>() {});      
      // Uses 200 OK, since nothing new is created.
      resp = Response.status(Response.Status.OK).entity(nameIdDto).build();
    } catch (WSMRestException e) {
      // Uses the read-specific code 40153, so a client can tell a failed read apart from failed
      // create, update or delete calls on this path.
      resp = RestUtil.createResponseFromException("40153", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "nameIdGet", resp);
    }
    return resp;
  } 

  // Deletes the NameId of the addressed rule and returns the service's status object with 200 OK.
  // Failures are reported with code 40154.
  @DELETE
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid")
  @ApiOperation(
                value = "Delete NameId",
                notes = "Delete the NameId object of a specific TokenAttributeRule identified by {issuername} and {identifier} "
                        + "in the named {trustname} Trust document.",
                code = 201,
                tags = {"Trust/TokenAttributeRule/NameId"},
                response = ResponseStatusDTO.class)
  @ApiResponses(value = { 
                          @ApiResponse(
                                       code = 400, 
                                       message = "User bad request, please correct input data and try again.", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 401, 
                                       message = "Authentication Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 403, 
                                       message = "Unauthorized Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 500, 
                                       message = "Operation failed with unexpected error.", 
                                       response = ResponseStatusDTO.class)
                        })
  public Response
    nameIdDelete(@Context SecurityContext secCtx, 
                 @ApiParam(
                           value = "trustname of the Trust document.", 
                           required = true, 
                           example = "myTrustDoc1")         
                 @PathParam("trustname") String trustName,
                 @ApiParam(
                           value = "issuername of the TokenAttributeRule", 
                           required = true, 
                           example = "http://abc.com")                          
                 @PathParam("issuername") String issuerName,
                 @ApiParam(
                           value = "identifier of the TokenAttributeRule", 
                           required = true, 
                           example = "xyzIdentifier")                            
                 @PathParam("identifier") String identifier) 
    {
    // Like GET, it logs only the security context and the three path values.
    LOGGER.entering(CLASSNAME, "nameIdDelete", new Object[]{secCtx, trustName, issuerName, identifier});
    Response resp = null;
    ObjectNode statusObjNode = null;
    try {
      // The delete, like the other calls, uses the restored issuer name. A NameId created through
      // POST with the same path values is therefore found by the same key.
      statusObjNode = niMService.deleteNameId(trustName, RestUtil.restoreSlash(issuerName), identifier);
      ResponseStatusDTO rsDTO = 
        RestUtil.convertObjectNodeToDTOObj(statusObjNode,new TypeReference<ResponseStatusDTO>() {});
      // Answers 200 OK rather than 204, because the body carries the service's status object.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Uses the delete-specific code 40154 in the error response. The exception is then rethrown
      // as a WebApplicationException so JAX-RS sends it.
      resp = RestUtil.createResponseFromException("40154", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "nameIdDelete", resp);
    }
    return resp;
  }

  // Serves HTTP PATCH on the same path to change an existing NameId. The body is a diff whose
  // nameidAttribute picks the NameId to change and whose other fields carry the new values.
  // Failures are reported with code 40152.
  @PATCH
  @Produces({ MediaType.APPLICATION_JSON })
  @Consumes({ MediaType.APPLICATION_JSON })
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid")
  @ApiOperation(
                value = "Update NameId",
                notes = "Update the NameId object of a specific TokenAttributeRule identified by {issuername} and {identifier} "
                        + "in the named {trustname} Trust document.",
                code = 201,
                tags = {"Trust/TokenAttributeRule/NameId"},
                response = ResponseStatusDTO.class)
  @ApiResponses(value = { 
                          @ApiResponse(
                                       code = 400, 
                                       message = "User bad request, please correct input data and try again.", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 401, 
                                       message = "Authentication Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 403, 
                                       message = "Unauthorized Error", 
                                       response = ResponseStatusDTO.class),
                          @ApiResponse(
                                       code = 500, 
                                       message = "Operation failed with unexpected error.", 
                                       response = ResponseStatusDTO.class)
                        })
  public Response
    nameIdPut(@Context SecurityContext secCtx, 
              @ApiParam(
                        value = "trustname of the Trust document.", 
                        required = true, 
                        example = "myTrustDoc1")         
              @PathParam("trustname") String trustName,
              @ApiParam(
                        value = "issuername of the TokenAttributeRule", 
                        required = true, 
                        example = "http://abc.com")                          
              @PathParam("issuername") String issuerName,
              @ApiParam(
                        value = "identifier of the TokenAttributeRule", 
                        required = true, 
                        example = "xyzIdentifier")                            
              @PathParam("identifier") String identifier, 
              @ApiParam(
                        name = "nameIdDiffObj", 
                        value = "NameId object to be updated that is sent through request body."
                                + " The NameId object should contain nameidAttribute which identifies a NameId plus the field filter"
                                + " with the new value to be updated to.",
                        required = true,
                        examples = @Example(
                                            value = 
                                              @ExampleProperty(
                                                                mediaType = "applicaton/json",
                                                                value = " [ {'nameidAttribute': 'attr1',\n"
                                                                       + "    'filter': ['filterXYZ', 'filter1ABC']\n"
                                                                       + "   },\n"
                                                                       + "   {'nameidAttribute': 'attr2',\n"
                                                                       + "    'filter': ['filter321', 'filter456']\n"
                                                                       + "   }]"
                                                               )
                                           ) )  
              NameIdDTO nameIdDiffDto) 
    {
    // The diff DTO is logged in full on entry, so FINER traces show exactly what update was
    // requested.
    LOGGER.entering(CLASSNAME, "nameIdPut", new Object[]{secCtx, trustName, issuerName, identifier, nameIdDiffDto});
    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode nameidDiffNode = null;
    try {
      // Uses the same DTO-to-tree round trip as POST. Here, though, the result must be checked,
      // because the update service needs an ObjectNode specifically.
      nameidDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(nameIdDiffDto));
      // The update service takes an ObjectNode, so a missing body (JSON null) is rejected here with
      // WSM-27824 before the cast below. Throwing WSMRestException keeps it on the same catch
      // path, so it is reported with code 40152 like any other update failure.
      if(!nameidDiffNode.isObject())
      {
        throw new WSMRestException("WSM-27824", new Object[]{nameidDiffNode});
      }
      // The cast cannot fail, because any node that is not an object was rejected by the check
      // above.
      statusObjNode =
        niMService.updateNameId(trustName, RestUtil.restoreSlash(issuerName), identifier, (ObjectNode)nameidDiffNode);
      // The status object from the update is converted the same way as in POST and DELETE, so all
      // three write operations return a ResponseStatusDTO.
      ResponseStatusDTO rsDTO = 
        RestUtil.convertObjectNodeToDTOObj(statusObjNode,new TypeReference<ResponseStatusDTO>() {});
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Both the WSM-27824 rejection above and failures raised by the service end here, so both
      // kinds get code 40152 in the error response.
      resp = RestUtil.createResponseFromException("40152", e);
      throw new WebApplicationException(resp);
    } finally {
      // Logs under the name nameIdPut even though the HTTP method is PATCH. Searches of the trace
      // logs must use this name.
      LOGGER.exiting(CLASSNAME, "nameIdPut", resp);
    }
    return resp;
  }

}
