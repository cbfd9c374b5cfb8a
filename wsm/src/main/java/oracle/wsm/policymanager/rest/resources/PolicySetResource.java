/*
 * Serves a JSON REST API under /policyset that creates, reads, lists, deletes and updates policy
 * sets by handing each request to a single shared PolicySetMgmtService. Request DTOs are turned
 * back into Jackson trees, either by serializing them to a JSON string and parsing that string, or
 * by parsing a string passed in directly. The bulk create and bulk update paths first check that
 * the tree is a non-empty array. The service returns ObjectNode results or a name-to-sources map,
 * which are converted into DTOs and wrapped in a Response. Any WSMRestException is turned into an
 * error response through RestUtil, using an operation-specific code (40001 create, 40002 update,
 * 40003 read, 40004 delete), and is thrown as a WebApplicationException so that JAX-RS sends that
 * response unchanged.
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
import java.util.Map;
import java.util.Set;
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
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.PolicySetDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mappers.JSONGenericMapper;
import oracle.wsm.policymanager.rest.mgmtservices.PolicySetMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Api
@Singleton
@Path("/policyset")
@SwaggerDefinition(
    tags=@Tag(name="PolicySet",
       description="Use this set of APIs to create/view/delete/update PolicySet (s)"))
@Consumes(MediaType.APPLICATION_JSON)
public class PolicySetResource {

  /**
   * Serves both as the logger name and as the source class in every entering and exiting trace
   * record below, so each trace from this resource can be found under one name.
   */
  private static final String CLASSNAME = PolicySetResource.class.getName();

  /**
   * java.util.logging writes entering and exiting records at FINER level, so these traces appear
   * only when that level is enabled for this logger.
   */
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  /**
   * Every endpoint delegates to this service. It is assigned once in the constructor and, because
   * the resource is a singleton, the same instance is used by all requests, so any state the
   * service keeps is visible across requests.
   */
  private PolicySetMgmtService psService = null;

  /**
   * Creates the service eagerly, so the field's null initializer is replaced before any request
   * can reach a handler.
   */
  public PolicySetResource() {
    psService = new PolicySetMgmtService();
  }
  
  /**
   * Worker for bulk create that takes the body as a raw JSON string, so that its shape can be
   * checked on the generic tree before the service sees it. It catches nothing: WSMRestException
   * goes back to the public overload, which maps it to an error response.
   */
  private Response policySetsPost(@Context SecurityContext secCtx, String polsetsJsonStr) throws WSMRestException {
    LOGGER.entering(CLASSNAME, "policySetsPost", polsetsJsonStr);
    JsonNode polsetsJsonNode = null;
    Response resp = null;
    ObjectNode statusObjNode = null;
    try {
      // Parsing happens first so that the following checks can test the node type and size rather
      // than the text.
      polsetsJsonNode = RestUtil.constructJsonNodeFromStr(polsetsJsonStr);

      // Example: a body of {} is not an array and fails with WSM-27824, [] is an array of size 0
      // and fails with WSM-27825, and [{"name":"ps1"}] passes on to the service. Both error keys
      // receive the original string as their message argument.
      if (!polsetsJsonNode.isArray()) {
         throw new WSMRestException("WSM-27824", new Object[] { polsetsJsonStr });
      } else if (polsetsJsonNode.size() == 0) {
         throw new WSMRestException("WSM-27825", new Object[] { polsetsJsonStr });
      }

      // This cast depends on the isArray check above. If it ran before that check, a non-array
      // body would raise ClassCastException instead of the WSM-27824 error.
      ArrayNode polsetsJsonArray = (ArrayNode) polsetsJsonNode;
      // The service returns its outcome as an ObjectNode. The anonymous TypeReference subclass
      // keeps the target type at runtime, so Jackson can bind that node into a ResponseStatusDTO.
      statusObjNode = psService.createPolicySetsFromJSON(polsetsJsonArray);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
                                                    new TypeReference<ResponseStatusDTO>() {});
      // Success is reported as 201 Created, which matches code=201 in the public operation's
      // Swagger description. The other endpoints answer 200.
      resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
    } finally {
      // Runs on both success and failure. When the parse, a check or the service throws, resp is
      // still null, and the exit record shows null.
      LOGGER.exiting(CLASSNAME, "policySetsPost", resp);
    }

    return resp;
  }

  /**
   * POST /policyset: JAX-RS binds the body to a list of DTOs, which is serialized back to a JSON
   * string so that it goes through the private overload's array checks. An empty list becomes []
   * and therefore ends as a WSM-27825 error answered with create code 40001.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiOperation(value="Create PolicySet(s)", 
                notes="Create a list of PolicySet objects with or without PolicyReference or unscoped ConfigOverride", 
                code=201, tags="PolicySet", response=ResponseStatusDTO.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetsPost(@Context SecurityContext secCtx,
                                 @ApiParam(name="policysetObjs", 
                                     value="The list of PolicySet Objects sent through request body.", 
                                     required=true, examples=@Example(
                                     @ExampleProperty(mediaType="applicaton/json", value="[{'name':'ps1',\n"+
                                                                                          "  'type':'WS-SERVICE',\n"+                                                                 
                                                                                          "  'scope':'Domain(\"*\")'},\n"+                                                         
                                                                                          " {'name':'ps2',\n"+                                                                               
                                                                                          "  'type':'WS-SERVICE',\n"+                                                                             
                                                                                          "  'scope':'Port(\"*\")',\n"+                                                                          
                                                                                          "  'constraint':'HTTPHeader(\"VIRTUAL_HOST_TYPE\",\"external\")',\n"+                    
                                                                                          "  'description':'this is my first policy set',\n"+                                                 
                                                                                          "  'status':'enabled',\n"+                                                                         
                                                                                          "  'configOverrides':[{'name': 'reference.priority',\n"+                                           
                                                                                          "                      'value':'2'},\n"+                                                       
                                                                                          "                     {'name':'keystore.enc.csf.key',\n"+                                          
                                                                                          "                      'value': 'myEncCsfKey'}],\n"+                           
                                                                                          "  'policyReferences':[{'uri':'wss_username_token_service_polcy',\n"+                                               
                                                                                          "                       'configOverrides':[{'name':'reference.priority',\n"+
                                                                                          "                                           'value':'2'},\n"+          
                                                                                          "                                          {'name':'keystore.enc.csf.key',\n"+
                                                                                          "                                           'value':'myEncCsfKey'}]},\n"+
                                                                                          "                      {'uri':'log_policy',\n"+                                    
                                                                                          "                       'status':'disabled',\n"+                                 
                                                                                          "                       'configOverrides':[{'name':'reference.priority',\n"+
                                                                                          "                                           'value':'3'},\n"+                              
                                                                                          "                                          {'name':'enforce.log',\n"+                       
                                                                                          "                                           'value': 'true'}]}]}]"))) List<PolicySetDTO> psDTOs) {
    Response resp = null;
    
    try {
      // The value is returned from inside the try, so the only path that does not return is the
      // WSMRestException branch below.
      return policySetsPost(secCtx, RestUtil.converDTOObjToJsonString(psDTOs));      
    } catch (WSMRestException e) {
      // 40001 marks a create failure. Wrapping the built response in WebApplicationException makes
      // JAX-RS send exactly that response instead of treating the exception as a server error.
      resp = RestUtil.createResponseForPSFromException("40001", e);
      throw new WebApplicationException(resp);
    }
  }

  /**
   * GET /policyset/{name}: returns the full detail of one policy set as a PolicySetDTO with status
   * 200.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{name}")
  @ApiOperation(value="Get a PolicySet by Name", 
                notes="Get detail of a SwaggerObject.POLICYSET  identified by its name in the path variable.", 
                code=200, tags="PolicySet", response=PolicySetDTO.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetGetByName(@Context SecurityContext secCtx, 
                                     @ApiParam(value="The PolicySet whose name matches this path variable will be fetched.", 
                                               required=true, example="myPolicyset1") @PathParam("name") String polsetName) {
    LOGGER.entering(CLASSNAME, "policySetGetByName", polsetName);
    Response resp = null;
    ObjectNode polsetJsonNode = null;
    try {
      // The service looks up the set by the path name and returns it as an ObjectNode. Any failure
      // it reports as WSMRestException becomes a 40003 response below.
      polsetJsonNode = psService.getPolicySetByName(polsetName);
      // The TypeReference carries PolicySetDTO as the binding target, so the returned node's
      // fields map onto the DTO before it is placed in the response.
      PolicySetDTO psDTO = RestUtil.convertObjectNodeToDTOObj(polsetJsonNode, 
                                            new TypeReference<PolicySetDTO>() {});
      resp = Response.status(Response.Status.OK).entity(psDTO).build();
    } catch (WSMRestException e) {
      // 40003 is the read error code and is also used by the type listing, so a client cannot tell
      // from the code alone which of the two read calls failed.
      resp = RestUtil.createResponseForPSFromException("40003", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "policySetGetByName", new Object[]{resp});
    }

    return resp;
  }

  /**
   * GET /policyset with an optional type query parameter. It lists policy sets filtered by type
   * and returns a JSON array of PolicySetDTO entries.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value="Get PolicySet(s) by Type", 
                notes="Get all PolicySet that are of the type specified in the query parameter.", 
                code=200, tags="PolicySet", response=PolicySetDTO.class, responseContainer="List")

  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetGetByType(@Context SecurityContext secCtx, 
                                     @ApiParam(value="Query parameter that specifies the type of PolicySet to be matched against. If it is omitted, all will be fetched.",
                                               required=false, example="ws-service",
                                               allowableValues="sca-component,sca-reference,sca-rest-reference,sca-rest-service,sca-service,sca-jca-service,sca-jca-reference," +
                                                               "ws-service,ws-client,ws-connection,ws-callback,job-callback,job-invoke,job-rest-invoke,job-rest-service," +
                                                               "rest-connection,rest-client,rest-resource," +
                                                               "business-jca-service,business-rest-service,business-service," +
                                                               "proxy-jca-service,proxy-rest-service,proxy-service") @QueryParam("type") String polsetType) {
    LOGGER.entering(CLASSNAME, "policySetGetByType", new Object[]{secCtx, polsetType});
    Response resp = null;
    ArrayNode jsonPolsetNameSourcesArray = null;
    try {
      // When the type parameter is omitted, JAX-RS supplies null, and null is passed to the
      // service unchanged. Which sets null selects is decided by the service. The result maps each
      // policy set name to a set of source strings.
      Map<String, Set<String>> nameSourcesMap = psService.listPolicySetNamesWithSources(polsetType);
      // The array is built only from that name-to-sources map. Its entries can therefore carry
      // names and sources, but not the full detail that the get-by-name endpoint returns.
      jsonPolsetNameSourcesArray = JSONGenericMapper.mapPolsetNameListToJSONArray(nameSourcesMap);
      // The list is declared as List<BaseDTO>, although the TypeReference makes Jackson create
      // PolicySetDTO elements. That is why the Swagger description declares PolicySetDTO with a
      // List container.
      List<BaseDTO> psDTOs = RestUtil.convertArrayNodeToDTOList(jsonPolsetNameSourcesArray, 
                                      new TypeReference<List<PolicySetDTO>>() {});
      resp = Response.status(Response.Status.OK).entity(psDTOs).build();
    } catch (WSMRestException e) {
      // A failure here uses the same read code, 40003, as the get-by-name endpoint.
      resp = RestUtil.createResponseForPSFromException("40003", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "policySetGetByType", resp);
    }

    return resp;
  }

  /**
   * DELETE /policyset/{name}: removes one named policy set and answers 200 with a status body
   * rather than 204, so the client receives the service's outcome message.
   */
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{name}")
  @ApiOperation(value="Delete a PolicySet by Name", 
                notes="Delete the PolicySet that is uniquely identified by the name specified in the path variable.", 
                code=200, tags="PolicySet", response=ResponseStatusDTO.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetDeleteByName(@Context SecurityContext secCtx, 
                                        @ApiParam(value="The PolicySet whose name match this path variable will be deleted.", 
                                                  required=true, example="myPolicyset2") 
                                                  @PathParam("name") String polsetName) {
    LOGGER.entering(CLASSNAME, "policySetDeleteByName", new Object[]{secCtx, polsetName});
    Response resp = null;
    ObjectNode statusObjNode = null;
    try {
         
      // Deletion is delegated entirely to the service. What it reports is carried back in the
      // returned status node.
      statusObjNode = psService.deletePolicySetByName(polsetName);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
          new TypeReference<ResponseStatusDTO>() {});
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // 40004 is the delete error code and is shared with the delete-by-type endpoint.
      resp = RestUtil.createResponseForPSFromException("40004", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "policySetDeleteByName", resp);
    }

    return resp;
  }

  /**
   * DELETE /policyset with an optional type query parameter. It removes the policy sets that the
   * service matches for that type and returns a status body.
   */
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @ApiOperation(value="Delete PolicySet(s) by Type", 
                notes="Delete all PolicySet that are of the type specified in the query parameter. The list of PolicySet can be further filtered by the query parameter called type", 
                code=200, tags="PolicySet", response=ResponseStatusDTO.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetDeleteByType(@Context SecurityContext secCtx, 
                                        @ApiParam(value="All PolicySet whose type match this query parameter will be deleted. If it is omitted, all will be delted.", 
                                                  required=false, example="ws-client", 
                                                  allowableValues="sca-component,sca-reference,sca-rest-reference,sca-rest-service,sca-service,sca-jca-service,sca-jca-reference," +
                                                               "ws-service,ws-client,ws-connection,ws-callback,job-callback,job-invoke,job-rest-invoke,job-rest-service," +
                                                               "rest-connection,rest-client,rest-resource," +
                                                               "business-jca-service,business-rest-service,business-service," +
                                                               "proxy-jca-service,proxy-rest-service,proxy-service") 
                                            @QueryParam("type") String polsetType) {
    LOGGER.entering(CLASSNAME, "policySetDeleteByType", new Object[]{secCtx, polsetType});
    Response resp = null;
    ObjectNode statusObjNode = null;
    try {
      // An omitted type arrives as null and is passed straight to the service. The resource itself
      // applies no default and no extra check before this bulk delete.
      statusObjNode = psService.deletePolicySets(polsetType);      
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
          new TypeReference<ResponseStatusDTO>() {});
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Uses the same delete code, 40004, as the single-name delete, so both delete paths report
      // failures the same way.
      resp = RestUtil.createResponseForPSFromException("40004", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "policySetDeleteByType", resp);
    }

    return resp;
  }

  /**
   * PATCH /policyset/{name}: updates one policy set. The path supplies the name, and the body DTO
   * carries only the fields to change.
   */
  @PATCH
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{name}")
  @ApiOperation(value="Update a Specific Named PolicySet", 
                notes="Update the PolicySet with new values for " + 
                      "those attributes that need to be updated. PolicySet name " +
                      "that uniquely identifies the PolicySet is specified in the " + 
                      "request path therefore needs not be included in the body.", 
                code=200, tags="PolicySet", response=ResponseStatusDTO.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetUpdateByName(@Context SecurityContext secCtx, 
                                        @ApiParam(value="The name of the PolicySet", 
                                                  required=true, 
                                                  example="myPolicySetName2") 
                                                @PathParam("name") String polsetName,
                                        @ApiParam(name="policysetDiff", 
                                                  value="A PolicySet model object containing only fields(name and value pairs) that are to be upated. Fields that are omitted will stay unchanged.", 
                                                  required=true, 
                                                  examples=@Example(
                                                  @ExampleProperty(mediaType="applicaton/json", 
                                                                   value="{'description':'changedDescription',\n"+
                                                                         " 'status':'disabled'}"))) 
                                              PolicySetDTO polsetDiffDTO) {
    LOGGER.entering(CLASSNAME, "policySetUpdateByName", new Object[]{secCtx, polsetName, polsetDiffDTO});
    ObjectNode statusObjNode = null;
    JsonNode polsetDiffNode = null;
    Response resp =null;
    try {
      // The DTO is first serialized to a string and then parsed into a JsonNode, so the service
      // receives a tree that holds exactly what the DTO serialization writes. Unlike the bulk
      // update, no array or emptiness check is done here, because a single object is expected.
      polsetDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(polsetDiffDTO));
      // The name comes from the path, not from the body, so the service is told explicitly which
      // set the diff tree applies to.
      statusObjNode = psService.updatePolicySetFromJSON(polsetName, polsetDiffNode);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
          new TypeReference<ResponseStatusDTO>() {});
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // 40002 is the update error code and is shared with the bulk PATCH.
      resp = RestUtil.createResponseForPSFromException("40002", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "policySetUpdateByName", resp);
    }

    return resp;
  }

  /**
   * Shared worker for the bulk PATCH. Logs only the entering record; the public overload logs the
   * exit. Callers must map the WSMRestException to an HTTP response themselves.
   */
  private Response policySetUpdate(@Context SecurityContext secCtx, String polsetsDiffJsonStr) throws WSMRestException {
    LOGGER.entering(CLASSNAME, "policySetUpdate", new Object[]{secCtx, polsetsDiffJsonStr});
    ObjectNode statusObjNode = null;
    JsonNode polsetsDiffNode = null;
    Response resp =null;
    
      // Parsing here produces the generic tree that the shape checks below need.
      polsetsDiffNode = RestUtil.constructJsonNodeFromStr(polsetsDiffJsonStr);

      // These are the same rules as bulk create: {} fails with WSM-27824 and [] fails with
      // WSM-27825. Here the message argument is the parsed node, whereas the create path passes
      // the original string.
      if (!polsetsDiffNode.isArray()) {
        throw new WSMRestException("WSM-27824", new Object[] { polsetsDiffNode });
      } else if (polsetsDiffNode.size() == 0) {
        throw new WSMRestException("WSM-27825", new Object[] { polsetsDiffNode });
      }
      // The cast relies on the isArray check above.
      ArrayNode polsetsDiffArray = (ArrayNode) polsetsDiffNode;
      // Each array element has to identify its own policy set by name inside the body, as the
      // operation notes require, because there is no path variable on this route. The service
      // applies every diff from the single array it is given.
      statusObjNode = psService.updatePolicySetsFromJSON(polsetsDiffArray);
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
          new TypeReference<ResponseStatusDTO>() {});
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();

    
    return resp;
  }

  /**
   * PATCH /policyset: bulk update. JAX-RS binds the body to a list of partial DTOs, and that list
   * is re-serialized to JSON for the private overload.
   */
  @PATCH
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @ApiOperation(value="Update PolicySet(s)", 
                notes="Update a list of PolicySet with attributes and their corresponding new values provided. " + 
                      "Each PolicySet name that uniquely identifies a " +
                      "PolicySet must be specified, fields that do not need to be updated should be omitted.", 
                code=200, tags="PolicySet", response=ResponseStatusDTO.class)

  @ApiResponses(value = { 
      @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 401, message = "Authentication Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 403, message = "Unauthorized Error", response=ResponseStatusDTO.class), 
      @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response=ResponseStatusDTO.class) 
  })
  public Response policySetUpdate(@Context SecurityContext secCtx, 
                                  @ApiParam(name="policysetsDiff", 
                                            value="A list of PolicySet objects, each PolicySet contains the name/value pairs that to be updated.", 
                                            required=true, 
                                            examples=@Example(
                                            @ExampleProperty(mediaType="applicaton/json", 
                                                             value=" [{'name':'ps1', \n"+
                                                                   "   'description':'changedDescription'},\n "+
                                                                   " {'name':'ps2',\n"+
                                                                   "   'status':'disabled'}]"))) List<PolicySetDTO> psDTOs) {
    Response resp =null;
    try {
      // An empty list serializes to [], which fails the size check with WSM-27825 and ends as a
      // 40002 response.
      return policySetUpdate(secCtx, RestUtil.converDTOObjToJsonString(psDTOs));
    } catch (WSMRestException e) {
      // Bulk update failures use the same code, 40002, as the single-name update. The
      // WebApplicationException makes JAX-RS send the built response.
      resp = RestUtil.createResponseForPSFromException("40002", e);
      throw new WebApplicationException(resp);
    } finally {
      // Pairs with the entering record of the private overload.
      LOGGER.exiting(CLASSNAME, "policySetUpdate", resp);
    }
  }

}
