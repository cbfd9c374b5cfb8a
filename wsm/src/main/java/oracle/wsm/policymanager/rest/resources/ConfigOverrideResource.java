/*
 * Exposes JSON REST endpoints under /policyset that add, list and remove configuration overrides
 * of a policy set. An override is either unscoped, or scoped to one policy reference whose URI
 * arrives as an escaped path segment. Every endpoint follows the same path: log entry, call the
 * one shared ConfigOverrideMgmtService, convert the returned Jackson node into a DTO, and build a
 * 200 or 201 Response. A WSMRestException from that chain is turned by
 * RestUtil.createResponseForPSFromException into an error Response, which is thrown inside a
 * WebApplicationException so JAX-RS sends it unchanged. Both POST endpoints serialize the request
 * DTO list back into a JSON string and hand it to a private overload that checks it is a non-empty
 * array before any service call.
 */
package oracle.wsm.policymanager.rest.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.jersey.spi.resource.Singleton;

import java.net.HttpURLConnection;
import java.util.List;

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
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.ConfigOverrideDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.ConfigOverrideMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * ConfigOverrideResource class defines REST resources (Singleton) for CRUD of configuration override globally for a 
 * specific PolicySet and for a specific Policy Reference in a specific PolicySet.
 * 
 * Name of the PolicySet and full URI of a policy reference is needed to get required info to search in a 
 * specific PolicySet. ConfigOverrideResource class uses ConfigOverrideMgmtService to get a list of ConfigOverride objects.
 *
 * ConfigOverrideResource mainly handles the following endpoints
 *    -  GET, POST, or DELETE  ../policyset/{name}/configoverride  ==> Add a list of global configuration overrides, Get all or delete all, or delete by name.
 *    -  GET, POST, or DELETE  ../policyset/{name}/policyreference/{policyuri}/configoverride  ==>  Add, get or delete configuration overrides associated with the specified policy
 *
 */

@Path("/policyset")
@Singleton
@Consumes({ MediaType.APPLICATION_JSON })
@io.swagger.annotations.Api
@io.swagger.annotations.SwaggerDefinition(tags = { @io.swagger.annotations.Tag(name = "PolicySet/UnscopedConfigOverride", description = "Use this set of APIs to create/view/delete/upate unscoped ConfigOverride(s) for a specific PolicySet" ), 
                                                   @io.swagger.annotations.Tag(name = "PolicySet/PolicyReference/ScopedConfigOverride", description = "Use this set of APIs to create/view/delete/upate scoped ConfigOverride(s) for a specific policy attachment" ) })
public class ConfigOverrideResource
{
    // Used both as the logger name and as the source class in every entering/exiting call, so
    // trace records from all endpoints share one class label.
    private static final String CLASSNAME = ConfigOverrideResource.class.getName();
    // In java.util.logging, entering and exiting log at FINER, so these traces appear only when
    // this logger or its handlers allow that level.
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(CLASSNAME);

    // Set once in the constructor and never reassigned. Because the resource is a Jersey
    // @Singleton, all concurrent requests reach this same service object.
    private ConfigOverrideMgmtService coService = null;

    public ConfigOverrideResource()
    {
        // Runs once per resource instance; with @Singleton that means one service for every
        // request the resource serves.
        this.coService = new ConfigOverrideMgmtService();
    }
    
    // Validating worker behind the public unscoped POST. It has no HTTP method annotation, so
    // JAX-RS does not match it as an endpoint, and it is reached only through the overload below.
    // Any WSMRestException raised inside its try, including the two validation failures, ends as a
    // thrown WebApplicationException carrying code 40021, so it never returns an error normally.
    private Response policySetConfigOverridePost(@Context SecurityContext secCtx, @PathParam("name") String polsetName, String configORsJsonStr)
    {
        LOGGER.entering(CLASSNAME, "policySetConfigOverridePost", new Object[] {secCtx, polsetName, configORsJsonStr});
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode configORsNode = null;
        try
        {    
            // The raw request text is parsed into a tree so its shape can be checked before
            // anything reaches the service.
            configORsNode =  RestUtil.constructJsonNodeFromStr(configORsJsonStr);
            // A JSON object or scalar is rejected. For example, a body of {"enforce.log":"true"}
            // parses to an object node, isArray() is false, and WSM-27824 is raised with the raw
            // string as its message argument.
            if (!configORsNode.isArray())
            {
                throw new WSMRestException("WSM-27824", new Object[] {configORsJsonStr});
            }
            // An empty array passes the shape check but is refused here. Body "[]" gives isArray()
            // true and size() 0, so WSM-27825 is raised and the service never gets an empty list.
            if (configORsNode.size() == 0)
            {
                throw new WSMRestException("WSM-27825", new Object[] {configORsJsonStr});
            }
            // The cast holds because isArray() returned true above; any other node type has
            // already been rejected.
            ArrayNode  configORArray   = (ArrayNode)configORsNode;
            // The service reports its outcome as an ObjectNode, not a DTO, so it still has to be
            // mapped for the response entity.
            statusObjNode = this.coService.addUnScopedConfigORs(polsetName, configORArray);
            // The anonymous TypeReference subclass keeps the generic target type at run time,
            // which Jackson needs to know what class to build from the node.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            // 201 CREATED matches the success code declared in the public overload's Swagger
            // annotation.
            resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
        }
        catch (WSMRestException e)
        {
            // Code 40021 is shared by both POST endpoints. resp is assigned before the throw so
            // the finally block logs the error response rather than null.
            resp = RestUtil.createResponseForPSFromException("40021", e);
            // Throwing the prepared Response makes JAX-RS send it as the reply. This means the
            // return below is reached only on success.
            throw new WebApplicationException(resp);
        }
        finally
        {
            // Runs on both success and failure, so every call that logged entry also logs exit
            // with whatever Response was built.
            LOGGER.exiting(CLASSNAME, "policySetConfigOverridePost", resp);
        }
        return resp;        
    }

    // Public unscoped POST. Jersey binds the JSON body to a list of ConfigOverrideDTO, and the
    // method funnels it into the string-based overload.
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{name}/configoverride")
    @io.swagger.annotations.ApiOperation(value  = "Set Unscoped ConfigOverride(s)", 
                                         notes  = "Add a list of ConfigOverride(s) that are not scoped to any specific PolicyReference to the named {name}PolicySet",
                                         code   =  HttpURLConnection.HTTP_CREATED,
                                         response = ResponseStatusDTO.class,
                                         tags = { "PolicySet/UnscopedConfigOverride" })
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policySetConfigOverridePost(@Context SecurityContext secCtx, 
                                                @io.swagger.annotations.ApiParam(value = "The unique name of a PolicySet", required = true, example = "yourPSName1") @PathParam("name") String psName, 
                                                @io.swagger.annotations.ApiParam(name = "configOverrides", value = "The list of unscoped ConfigOverride objects sent through request body.", required = true, 
                                                    examples=@io.swagger.annotations.Example (
                                                                 value = {@io.swagger.annotations.ExampleProperty(
                                                                              mediaType = "applicaton/json",
                                                                              value="[{'reference.priority':'3'}, {'enforce.log':'true'}]" ) } ) ) 
                                                List<oracle.wsm.policymanager.rest.dtos.ConfigOverrideDTO> coDTOs ) throws WSMRestException
    {
        // The bound DTO list is turned back into a JSON string so this path reuses the array and
        // non-empty checks. An empty list becomes "[]" and is answered with WSM-27825 under code
        // 40021. The conversion runs outside the private method's try, so an exception raised by
        // it is not mapped to 40021 there.
        return policySetConfigOverridePost(secCtx, psName, RestUtil.converDTOObjToJsonString(coDTOs));
    }

    // Removes every unscoped override of the named policy set in a single call.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{name}/configoverride")
    @io.swagger.annotations.ApiOperation(value = "Delete all Unscoped ConfigOverride(s)", 
                                         notes="Delete all ConfigOverride(s) that are not scoped to any specific PolicyReference to the named {name}PolicySet", 
                                         code = HttpURLConnection.HTTP_OK, 
                                         tags =  { "PolicySet/UnscopedConfigOverride" }, 
                                         response = ResponseStatusDTO.class )
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policySetConfigOverrideDelete(@Context SecurityContext secCtx, 
                                                  @io.swagger.annotations.ApiParam(value = "Name of a PolicySet", required=true, example = "myPSName1") @PathParam("name") String polsetName )
    {
        // secCtx is recorded in the entry trace but is not otherwise read by this method.
        LOGGER.entering(CLASSNAME, "policySetConfigOverrideDelete", new Object[] {secCtx, polsetName});
        Response resp = null;
        ObjectNode statusObjNode = null;
        try
        {    
            // The service takes only the policy set name; no policy URI is involved, so no slash
            // restoration is needed.
            statusObjNode = this.coService.removeAllUnScopedConfigORs(polsetName);
            // Same node-to-DTO mapping as the POST, producing the status object returned as the
            // entity.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        }
        catch (WSMRestException e)
        {
            // Code 40024 is shared by all four DELETE endpoints, whether they remove all overrides
            // or one by property name.
            resp= RestUtil.createResponseForPSFromException("40024", e);
            throw new WebApplicationException(resp);
        }
        finally
        {
            LOGGER.exiting(CLASSNAME, "policySetConfigOverrideDelete", resp);
        }
        return resp;
    }

    // Lists the unscoped overrides of the named policy set as a JSON array of ConfigOverrideDTO.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{name}/configoverride")
    @io.swagger.annotations.ApiOperation(value = "Get all Unscoped ConfigOverride(s)", 
                                         notes="Get all ConfigOverride(s) that are not scoped to any specific PolicyReference to the named {name}PolicySet", 
                                         code = HttpURLConnection.HTTP_OK, 
                                         tags =  { "PolicySet/UnscopedConfigOverride" }, 
                                         response = ConfigOverrideDTO.class, 
                                         responseContainer="List" )
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policySetConfigOverrideGet(@Context SecurityContext secCtx, 
                                               @io.swagger.annotations.ApiParam(value = "Name of a PolicySet.", required=true,  example = "myPSName3") @PathParam("name") String polsetName)
    {
        LOGGER.entering(CLASSNAME, "policySetConfigOverrideGet", new Object[] {secCtx, polsetName});
        Response resp = null;
        ArrayNode unscopedORArrayNode = null;
        try
        {
            // The service returns the overrides as an ArrayNode, so conversion below is element by
            // element.
            unscopedORArrayNode  = this.coService.getUnScopedConfigOverridesNode(polsetName);
            // The TypeReference gives the converter ConfigOverrideDTO as the element type. The
            // resulting list is held through the BaseDTO type the helper returns.
            List<BaseDTO> coDTOs = RestUtil.convertArrayNodeToDTOList(unscopedORArrayNode, new TypeReference<List<ConfigOverrideDTO>>(){});
            // The list itself is the entity, unlike POST and DELETE, which return a
            // ResponseStatusDTO.
            resp = Response.status(Response.Status.OK).entity(coDTOs).build();
        }
        catch (WSMRestException e)
        {
            // Code 40023 is shared by both GET endpoints. As elsewhere, resp is set first so the
            // exit log records the error response.
            resp = RestUtil.createResponseForPSFromException("40023", e);
            throw new WebApplicationException(resp);
        }
        finally
        {
            LOGGER.exiting(CLASSNAME, "policySetConfigOverrideGet", resp);
        }
        return resp;
    }

    // Removes one unscoped override, chosen by the property-name path segment, from the named
    // policy set.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{name}/configoverride/{propname}")
    @io.swagger.annotations.ApiOperation(value = "Delete one Unscoped ConfigOverride", 
                                         notes="Delete a specific ConfigOverride identified by its property name {propname} and not scoped to any sacific PolicyReference to the named {name} PolicySet", 
                                         code = HttpURLConnection.HTTP_OK, 
                                         tags =  { "PolicySet/UnscopedConfigOverride" }, 
                                         response = ResponseStatusDTO.class )
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policySetConfigOverrideDeleteByPropName(@Context SecurityContext secCtx, 
                                                            @io.swagger.annotations.ApiParam(value = "Name of a PolicySet", required=true, example = "myPSName4") @PathParam("name") String polsetName, 
                                                            @io.swagger.annotations.ApiParam(value = "Name of a property.", required=true, example = "csf-key") @PathParam("propname") String propname)
    {
        // Both path parameters are logged, so a failed lookup can be traced to the exact set and
        // property.
        LOGGER.entering(CLASSNAME, "policySetConfigOverrideDeleteByPropName", new Object[] {secCtx, polsetName, propname});
        Response resp = null;
        ObjectNode statusObjNode = null;
        try
        {
            // propname is passed exactly as received; unlike a policy URI it is not run through
            // RestUtil.restoreSlash.
            statusObjNode = this.coService.removeUnScopedConfigOverride(polsetName, propname);
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        }
        catch (WSMRestException e)
        {
            // Uses the same 40024 code as the delete-all endpoint, so clients cannot tell the two
            // DELETE operations apart by this code alone.
            resp = RestUtil.createResponseForPSFromException("40024", e);
            throw new WebApplicationException(resp);
        }
        finally
        {
            LOGGER.exiting(CLASSNAME, "policySetConfigOverrideDeleteByPropName", resp);
        }  
        return resp;
    }
    
    // Scoped counterpart of the unscoped private POST. Unlike that method it does not catch
    // WSMRestException; it declares it, and the public overload converts it with code 40021.
    private Response policyReferenceConfigOverridePost(@Context SecurityContext secCtx, @PathParam("name") String polsetName, @PathParam("policyuri") String policyUri, String configORsJsonStr)
        throws WSMRestException
    {
        // On failure no catch assigns resp, so the finally block below logs exit with a null
        // Response before the exception leaves.
        LOGGER.entering(CLASSNAME, "policyReferenceConfigOverridePost", new Object[] {secCtx, polsetName, policyUri, configORsJsonStr});
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode configORsNode = null;
        try
        {  
            // Parsing and the two shape checks match the unscoped worker exactly: an object body
            // gives WSM-27824, and "[]" gives WSM-27825.
            configORsNode =  RestUtil.constructJsonNodeFromStr(configORsJsonStr);
            if (!configORsNode.isArray())
            {
                throw new WSMRestException("WSM-27824", new Object[] {configORsJsonStr});
            }
            if (configORsNode.size() == 0)
            {
                throw new WSMRestException("WSM-27825", new Object[] {configORsJsonStr});
            }
            // The cast holds because isArray() returned true above.
            ArrayNode configORArray = (ArrayNode)configORsNode;
            // The escaped policy URI goes through RestUtil.restoreSlash before the service call.
            // The scoped GET and both scoped DELETEs do the same, so every scoped endpoint
            // addresses a reference by the same converted key.
            statusObjNode = this.coService.addScopedConfigORsByPolRef(polsetName, RestUtil.restoreSlash(policyUri), configORArray);
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            // 201 CREATED is returned only after the service has accepted the whole array.
            resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
        }
        finally
        {
            // This finally is the only exit trace for a scoped POST, because the public overload
            // has no finally of its own.
            LOGGER.exiting(CLASSNAME, "policyReferenceConfigOverridePost", resp);
        }
        return resp;
    }

    // Public scoped POST. The body binds to a ConfigOverrideDTO list and is forwarded, still
    // escaped, together with the policy URI.
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{name}/policyreference/{policyuri}/configoverride")
    @io.swagger.annotations.ApiOperation(value  = "Set Scoped ConfigOverride(s)", 
                                         notes  = "Add a list of ConfigOverride(s) that are scoped to the specific PolicyReference whose URI is {policyuri} in the named {name} PolicySet",
                                         response = ResponseStatusDTO.class,
                                         code   =  HttpURLConnection.HTTP_CREATED,
                                         tags = { "PolicySet/PolicyReference/ScopedConfigOverride" })
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policyReferenceConfigOverridePost(@Context SecurityContext secCtx, 
                                                      @io.swagger.annotations.ApiParam(value = "Name of a PolicySet", required = true, example = "myPSName1") @PathParam("name") String polsetName, 
                                                      @io.swagger.annotations.ApiParam(value = "URI of a policy attachment, if it contains '/', escape it with %2F", required = true, example = "oracle%2Flog_policy") @PathParam("policyuri") String policyUri,
                                                      @io.swagger.annotations.ApiParam(name = "policyReferences", value = "The list of PolicyReference Objects sent through request body.", required = true, 
                                                          examples=@io.swagger.annotations.Example (
                                                                       value = {@io.swagger.annotations.ExampleProperty(
                                                                                    mediaType = "applicaton/json",
                                                                                    value="[{'reference.priority':'3'}, {'enforce.log':'true'}]" ) } ) ) 
                                                      List<ConfigOverrideDTO> scopedCODTOs)
    {
        // Entry is logged here with the DTO list, and logged again by the private worker with the
        // serialized string.
        LOGGER.entering(CLASSNAME, "policyReferenceConfigOverridePost", new Object[] {secCtx, polsetName, policyUri, scopedCODTOs});
        Response resp = null;
        try
        {
            // Returns straight from inside the try. Here the DTO-to-string conversion also sits
            // inside the try, so a WSMRestException from it or from the private worker gets code
            // 40021.
            return policyReferenceConfigOverridePost(secCtx, polsetName, policyUri, RestUtil.converDTOObjToJsonString(scopedCODTOs));
        }
        catch (WSMRestException e)
        {
            // Same error code as the unscoped POST. This catch is where the scoped path maps
            // WSMRestException to an HTTP error, since the worker only declares it.
            resp= RestUtil.createResponseForPSFromException("40021", e);
            throw new WebApplicationException(resp);
        }        
    }

    // Lists the overrides scoped to one policy reference inside the named policy set.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{name}/policyreference/{policyuri}/configoverride")
    @io.swagger.annotations.ApiOperation(value = "Get all Scoped ConfigOverride(s)", 
                                         notes="Get all ConfigOverride(s) that are scoped to the specific PolicyReference whose URI is {policyuri} in a named {name} PolicySet", 
                                         code  = HttpURLConnection.HTTP_OK, 
                                         tags  = { "PolicySet/PolicyReference/ScopedConfigOverride" }, 
                                         response = ConfigOverrideDTO.class, 
                                         responseContainer="List" )
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policyReferenceConfigOverrideGet(@Context SecurityContext secCtx, 
                                                     @io.swagger.annotations.ApiParam(value = "Name of a PolicySet", required=true, examples=@io.swagger.annotations.Example (
                                                                                                                                                 value = {@io.swagger.annotations.ExampleProperty(
                                                                                                                                                              mediaType = "applicaton/json",
                                                                                                                                                              value="myPSName5" ) } ) ) @PathParam("name") String polsetName, 
                                                     @io.swagger.annotations.ApiParam(value = "URI of a policy attachment, if it contains '/', escape it with %2F", required=true, example = "oracle%2Fwss_username_token_service_policy") @PathParam("policyuri") String policyUri)
    {
        // The policy URI is logged in its escaped form, as it arrived in the path.
        LOGGER.entering(CLASSNAME, "policyReferenceConfigOverrideGet", new Object[] {secCtx, polsetName, policyUri});
        Response resp = null;
        ArrayNode scopedORArrayNode = null;
        try
        {
            // Slash restoration happens before the lookup, so the service receives the same URI
            // form that the scoped POST stored under.
            scopedORArrayNode  = this.coService.getScopedConfigOverridesNode(polsetName, RestUtil.restoreSlash(policyUri));
            // Elements are converted to ConfigOverrideDTO exactly as in the unscoped GET.
            List<BaseDTO> scopedCODTOs = RestUtil.convertArrayNodeToDTOList(scopedORArrayNode, new TypeReference<List<ConfigOverrideDTO>>(){});
            resp = Response.status(Response.Status.OK).entity(scopedCODTOs).build();
        }
        catch (WSMRestException e)
        {
            // 40023 matches the unscoped GET; resp is set before the throw so the finally log
            // shows the error response.
            resp= RestUtil.createResponseForPSFromException("40023", e);
            throw new WebApplicationException(resp);
        }
        finally
        {
            LOGGER.exiting(CLASSNAME, "policyReferenceConfigOverrideGet", resp);
        }  
        return resp;
    }

    // Removes every override scoped to the given policy reference in the named policy set.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{name}/policyreference/{policyuri}/configoverride")
    @io.swagger.annotations.ApiOperation(value = "Delete all Scoped ConfigOverride(s)", 
                                         notes="Delete all ConfigOverride(s) that are scoped to the specific PolicyReference whose URI is {policyuri} in a named {name} PolicySet", 
                                         code  = HttpURLConnection.HTTP_OK, 
                                         tags  = { "PolicySet/PolicyReference/ScopedConfigOverride" }, 
                                         response = ResponseStatusDTO.class )
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policyReferenceConfigOverrideDelete(@Context SecurityContext secCtx, 
                                                        @io.swagger.annotations.ApiParam(value = "Name of a PolicySet", required=true, example = "myPSName2") @PathParam("name") String polsetName, 
                                                        @io.swagger.annotations.ApiParam(value = "URI of a policy attachment, if it contains '/', escape it with %2F", required=true, example = "oracle%2Fwss_username_token_client_policy") @PathParam("policyuri") String policyUri)
    {
        LOGGER.entering(CLASSNAME, "policyReferenceConfigOverrideDelete", new Object[] {secCtx, polsetName, policyUri});
        Response resp = null;
        ObjectNode statusObjNode = null;
        try
        {
            // The URI is restored before the service call; only the named reference's scoped
            // overrides are addressed by this call.
            statusObjNode = this.coService.removeAllScopedConfigORs(polsetName, RestUtil.restoreSlash(policyUri));
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        }
        catch (WSMRestException e)
        {
            // Shares code 40024 with the other DELETE endpoints.
            resp= RestUtil.createResponseForPSFromException("40024", e);
            throw new WebApplicationException(resp);
        }
        finally
        {
            LOGGER.exiting(CLASSNAME, "policyReferenceConfigOverrideDelete", resp);
        } 
        return resp;
    }

    // Removes one override, chosen by property name, from those scoped to the given policy
    // reference.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{name}/policyreference/{policyuri}/configoverride/{propname}")
    @io.swagger.annotations.ApiOperation(value = "Delete One Scoped ConfigOverride", 
                                         notes="Delete the ConfigOverride identified by property {propname} that is scoped to a the specific PolicyReference whose URI is {policyuri} in a named {name} PolicySet", 
                                         code  = HttpURLConnection.HTTP_OK, 
                                         tags  = { "PolicySet/PolicyReference/ScopedConfigOverride" }, 
                                         response = ResponseStatusDTO.class )
    @io.swagger.annotations.ApiResponses( value = {@io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
                                               @io.swagger.annotations.ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) } )
    public Response policyReferenceConfigOverrideDeleteByPropName(@Context SecurityContext secCtx, 
                                                                  @io.swagger.annotations.ApiParam(value = "Name of a PolicySet", required=true, example = "myPSName3") @PathParam("name") String polsetName, 
                                                                  @io.swagger.annotations.ApiParam(value = "URI of a policy attachment, if it contains '/', escape it with %2F", required = true, example = "oracle%2Fwss_username_token_service_policy") @PathParam("policyuri") String policyUri, 
                                                                  @io.swagger.annotations.ApiParam(value = "Name of a property", required=true, example = "csf-key") @PathParam("propname") String propname)
    {
        LOGGER.entering(CLASSNAME, "policyReferenceConfigOverrideDeleteByPropName", new Object[] {secCtx, polsetName, policyUri, propname});
        Response resp = null;
        ObjectNode statusObjNode = null;
        try
        {
            // Only the policy URI is passed through restoreSlash; propname goes to the service as
            // received, matching the unscoped by-name delete.
            statusObjNode = this.coService.removeScopedConfigOverride(polsetName, RestUtil.restoreSlash(policyUri), propname);
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        }
        catch (WSMRestException e)
        {
            // Same 40024 mapping as every DELETE; the thrown WebApplicationException carries the
            // prepared error Response.
            resp= RestUtil.createResponseForPSFromException("40024", e);
            throw new WebApplicationException(resp);
        }
        finally
        {
            // Logs exit on both paths, so a failed delete still records the error Response built
            // in the catch.
            LOGGER.exiting(CLASSNAME, "policyReferenceConfigOverrideDeleteByPropName", resp);
        } 
        return resp;
    }

}
