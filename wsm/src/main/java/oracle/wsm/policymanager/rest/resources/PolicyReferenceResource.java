/*
 * Exposes REST endpoints under /policyset/{name}/policyreference to attach, list, update and
 * detach the policy references of a named policy set. Each public handler logs entry and exit,
 * turns request DTOs into Jackson trees through RestUtil, and passes them to the one
 * PolicyReferenceMgmtService built in the constructor. It then converts the service's JsonNode
 * result into a ResponseStatusDTO or PolicyReferenceDTO response. A WSMRestException becomes an
 * error Response through RestUtil.createResponseForPSFromException, with one code per operation
 * kind (40011 create, 40012 update, 40013 read, 40014 delete), and is thrown inside a
 * WebApplicationException. Handlers that take a {policyuri} segment run it through
 * RestUtil.restoreSlash before using it.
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
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.PolicyReferenceDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.PolicyReferenceMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Path("/policyset")
@Singleton
@Consumes({ MediaType.APPLICATION_JSON })
@Api()
@SwaggerDefinition(tags = @Tag(name = "PolicySet/PolicyReference", description = "Use this set of APIs to create/view/delete/upate PolicyReference(s)"))
public class PolicyReferenceResource {
    // Used as the source-class argument of every LOGGER.entering and LOGGER.exiting call, so entry
    // and exit records for one handler pair up under the same class name.
    private static final String CLASSNAME = PolicyReferenceResource.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

    // Set once in the constructor and never reassigned. Every handler delegates its storage work
    // to this instance.
    private PolicyReferenceMgmtService prService = null;

    // Builds the management service eagerly, so a failure in its constructor surfaces when the
    // resource is instantiated rather than on the first request.
    public PolicyReferenceResource() {
        prService = new PolicyReferenceMgmtService();
    }

    // Shared body of the POST endpoint, working on a JSON string. It parses the string, requires a
    // non-empty array, asks the service to attach the listed policies, and wraps the returned
    // status in a 201 response. Validation and service failures leave as WSMRestException, and the
    // public caller maps them to an HTTP error.
    private Response policyReferencePost(@Context SecurityContext secCtx, String name, String polRefsJsonStr)
            throws WSMRestException {
        LOGGER.entering(CLASSNAME, "policyReferencePost", new Object[] { secCtx, name, polRefsJsonStr });
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode polRefsNode = null;

        try {
            // The parsed tree is checked before use because the string is handled as raw JSON here
            // and its shape is not yet known.
            polRefsNode = RestUtil.constructJsonNodeFromStr(polRefsJsonStr);

            // A single object or scalar body is rejected with WSM-27824, with the original string
            // attached to the error.
            if (!polRefsNode.isArray()) {
                throw new WSMRestException("WSM-27824", new Object[] { polRefsJsonStr });
            }

            // An empty array, for example a body of [], is rejected with WSM-27825, so the service
            // is never called with nothing to attach.
            if (polRefsNode.size() == 0) {
                throw new WSMRestException("WSM-27825", new Object[] { polRefsJsonStr });
            }

            // This cast cannot fail, because the isArray check above has already passed.
            ArrayNode polRefsArray = (ArrayNode) polRefsNode;
            // The returned ObjectNode is the status report for the attach, not the attached
            // references themselves.
            statusObjNode = prService.attachPolicies(name, polRefsArray);

            // The anonymous TypeReference subclass keeps the target type available at runtime for
            // the conversion into ResponseStatusDTO.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                    new TypeReference<ResponseStatusDTO>() {
                    });
            // A successful attach answers 201 Created, matching the code declared in the
            // ApiOperation.
            resp = Response.status(Status.CREATED).entity(rsDTO).build();
        } finally {
            // If an exception escaped above, resp is still null, so the exit record logs null for
            // failed calls.
            LOGGER.exiting(CLASSNAME, "policyReferencePost", resp);
        }

        return resp;
    }

    // The POST entry point serializes the bound DTO list back to a JSON string and hands it to the
    // private overload. The overload also writes the entry and exit log records, so this method
    // logs nothing itself. For example, an empty list fails with WSM-27825 and is returned as an
    // error response built with code 40011.
    @POST
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference")
    @ApiOperation(value = "Add PolicyReference(s)", notes = "Attach a list of policies to the Global PolicyReference identified by its name. To be attached policy URIs are given in the requeset.", code = 201, response = ResponseStatusDTO.class, tags = {
            "PolicySet/PolicyReference" })
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferencePost(@Context SecurityContext secCtx, @ApiParam(value = "The unique name of a PolicySet", required = true, example = "myPolicyset1") @PathParam("name") String psName, @ApiParam(name = "policyReferences", value = "The list of PolicyReference objects sent through request body.", examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", value = "" + " [{'uri':'oracle/wss_username_token_service_policy',\n" + "   'status':'enabled'},\n" + "  {'uri':'oracle/log_policy',\n" + "   'status':'disabled',\n" + "   'configOverrides':[{'reference.priority':'3'},\n" + "                      {'enforce.log':'true'}]}]")), required = true) List<PolicyReferenceDTO> prDTOs) {
        Response resp = null;

        try {
            // A successful call returns the overload's 201 response directly, so resp is only
            // assigned on the failure path.
            return policyReferencePost(secCtx, psName, RestUtil.converDTOObjToJsonString(prDTOs));
        } catch (WSMRestException e) {
            // 40011 is the code used for create failures. The helper builds the full error
            // Response, status included, from the caught exception.
            resp = RestUtil.createResponseForPSFromException("40011", e);
            throw new WebApplicationException(resp);
        }
    }

    // Detaches every policy reference of the named set in one call and answers 200 with the
    // service's status report.
    @DELETE
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference")
    @ApiOperation(value = "Delete PolicyReference(s)", notes = "Detach all policies that are attached to a named {name} PolicySet", code = 200, tags = {
            "PolicySet/PolicyReference" }, response = ResponseStatusDTO.class)
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferenceDelete(@Context SecurityContext secCtx, @ApiParam(value = "Name of the PolicySet whose PolicyReference will be deleted.", required = true, example = "myPolicySetName1") @PathParam("name") String polsetName) {
        LOGGER.entering(CLASSNAME, "policyReferenceDelete", new Object[] { secCtx, polsetName });
        Response resp = null;
        ObjectNode statusObjNode = null;

        try {
            // Takes only the set name; no body is read for this bulk detach.
            statusObjNode = prService.detachAllExistingPolicyRefs(polsetName);
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                    new TypeReference<ResponseStatusDTO>() {
                    });
            resp = Response.status(Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // 40014 is shared with the delete-by-URI handler, so both delete paths report errors
            // under the same code.
            resp = RestUtil.createResponseForPSFromException("40014", e);
            throw new WebApplicationException(resp);
        } finally {
            // On failure the catch block assigns the error Response before throwing, so the exit
            // record logs that error response rather than null.
            LOGGER.exiting(CLASSNAME, "policyReferenceDelete", resp);
        }

        return resp;
    }

    // Detaches one policy reference, chosen by its URI, from the named set and answers 200 with
    // the status report.
    @DELETE
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference/{policyuri}")
    @ApiOperation(value = "Delete a PolicyReference by its URI", notes = "Delete a specific PolicyReference identified by its URI {policyuri} from a named {name} PolicySet", code = 200, tags = {
            "PolicySet/PolicyReference" }, response = ResponseStatusDTO.class)
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferenceDeleteByUri(@Context SecurityContext secCtx, @ApiParam(value = "The unique name of a PolicySet", required = true, example = "myPSetName2") @PathParam("name") String polsetName, @ApiParam(value = "URI of a PolicyReference, if the uri contains '/', escape it with %2F", required = true, example = "oracle%2Flog_policy") @PathParam("policyuri") String policyUri) {
        LOGGER.entering(CLASSNAME, "policyReferenceDeleteByUri", new Object[] { secCtx, polsetName, policyUri });
        Response resp = null;
        ObjectNode statusObjNode = null;

        try {
            // The URI path segment goes through RestUtil.restoreSlash before the lookup, in line
            // with the parameter note that a '/' in the URI is sent as %2F. For example,
            // oracle%2Flog_policy is the form a client puts in the path.
            statusObjNode = prService.detachPolicyByURI(polsetName, RestUtil.restoreSlash(policyUri));
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                    new TypeReference<ResponseStatusDTO>() {
                    });
            resp = Response.status(Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            resp = RestUtil.createResponseForPSFromException("40014", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "policyReferenceDeleteByUri", resp);
        }

        return resp;
    }

    // Applies partial changes to several references of one set. Each array element names its
    // target by uri and carries only the fields to change. The array checks match the POST helper,
    // but failures here map to 40012.
    @PATCH
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference")
    @ApiOperation(value = "Update PolicyReference(s)", notes = "Update a list of PolicyReference with attributes and their new values to be updated to. Each PolicyReference uri that uniquely identifies it must be specified in the body of request. Fields that do not need to be updated should be omitted.", code = 200, tags = {
            "PolicySet/PolicyReference" }, response = ResponseStatusDTO.class)
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferenceUpdate(@Context SecurityContext secCtx, @ApiParam(value = "The unique name of a PolicySet", required = true, example = "samplePSName") @PathParam("name") String polsetName, @ApiParam(value = "Array of PolicyReference model objects with fields containing the changed values and the field uri that identifies a PolicyReference", examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", value = "" + " [{'uri':'log_policy',\n" + "   'status':'enabled'},\n" + "  {'uri':'wss_username_token_service_policy',\n" + "   'status':'disabled'}]")), required = true) List<PolicyReferenceDTO> polrefsDiffDTOs) {
        LOGGER.entering(CLASSNAME, "policyReferenceUpdate", new Object[] { secCtx, polsetName, polrefsDiffDTOs });
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode polrefsDiffArrayNode = null;

        try {
            // The DTO list is serialized and re-parsed so the service receives a Jackson tree
            // rather than DTO objects.
            polrefsDiffArrayNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(polrefsDiffDTOs));

            if (!polrefsDiffArrayNode.isArray()) {
                // Unlike the POST helper, the error arguments here carry the parsed node rather
                // than the original request text.
                throw new WSMRestException("WSM-27824", new Object[] { polrefsDiffArrayNode });
            }

            if (polrefsDiffArrayNode.size() == 0) {
                throw new WSMRestException("WSM-27825", new Object[] { polrefsDiffArrayNode });
            }

            ArrayNode polrefsDiffArray = (ArrayNode) polrefsDiffArrayNode;
            // Failures of individual entries surface either as a WSMRestException or inside the
            // returned status node, depending on the service.
            statusObjNode = prService.updatePolicyRefs(polsetName, polrefsDiffArray);

            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                    new TypeReference<ResponseStatusDTO>() {
                    });
            resp = Response.status(Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // 40012 is shared with the by-URI update handler.
            resp = RestUtil.createResponseForPSFromException("40012", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "policyReferenceUpdate", resp);
        }

        return resp;
    }

    // Updates a single reference. The path URI selects the target, and the body holds only the
    // changed fields. There is no array or emptiness check, because the body is one object.
    @PATCH
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference/{policyuri}")
    @ApiOperation(value = "Update a PolicyReference by its URI", notes = "Update a specific PolicyReference that is identified by its URI {policyuri} in a named {name} PolicySet", code = 200, tags = {
            "PolicySet/PolicyReference" }, response = ResponseStatusDTO.class)
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferenceUpdateByUri(@Context SecurityContext secCtx, @ApiParam(value = "The unique name of a PolicySet", required = true, example = "myPSName4") @PathParam("name") String polsetName, @ApiParam(value = "URI of a policy attachment, if it contains '/', escape it with %2F", required = true, example = "oracle%2Fwss_username_token_service_policy") @PathParam("policyuri") String policyUri, @ApiParam(value = "A PolicyReference object with fields containing the changed values", examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", value = "" + "{'uri':'log_policy',\n" + " 'status':'enabled'}")), required = true) PolicyReferenceDTO polrefDiffDTO) {
        LOGGER.entering(CLASSNAME, "policyReferenceUpdateByUri", new Object[] { secCtx, polsetName, policyUri, polrefDiffDTO });
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode polrefDiffNode = null;

        try {
            // The same DTO-to-JSON round trip as the list update, giving the service a JsonNode
            // for the changes.
            polrefDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(polrefDiffDTO));
            // The restored path URI, not any uri field in the body, is the key passed to the
            // service for choosing the reference.
            statusObjNode = prService.updatePolicyRefByURI(polsetName, RestUtil.restoreSlash(policyUri), polrefDiffNode);

            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                    new TypeReference<ResponseStatusDTO>() {
                    });
            resp = Response.status(Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            resp = RestUtil.createResponseForPSFromException("40012", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "policyReferenceUpdateByUri", resp);
        }

        return resp;
    }

    // Returns every policy reference of the named set as a JSON array of PolicyReferenceDTO with
    // status 200.
    @GET
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference")
    @ApiOperation(value = "Get PolicyReference(s)", notes = "Get all PolicyReference of the named {name} PolicySet.", code = 200, tags = {
            "PolicySet/PolicyReference" }, response = PolicyReferenceDTO.class, responseContainer = "List")
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferenceGet(@Context SecurityContext secCtx, @ApiParam(value = "Name of the PolicySet", required = true, example = "myPSName5") @PathParam("name") String polsetName) {
        LOGGER.entering(CLASSNAME, "policyReferenceGet", new Object[] { secCtx, polsetName });
        Response resp = null;
        ArrayNode polrefArrayNode = null;

        try {
            // The service returns the references as an ArrayNode, one element per attached policy.
            polrefArrayNode = prService.getAllPolRefsNode(polsetName);

            // The TypeReference fixes the element type to PolicyReferenceDTO even though the
            // result is held as List<BaseDTO>.
            List<BaseDTO> prDTOs = RestUtil.convertArrayNodeToDTOList(polrefArrayNode,
                    new TypeReference<List<PolicyReferenceDTO>>() {
                    });
            resp = Response.status(Status.OK).entity(prDTOs).build();
        } catch (WSMRestException e) {
            // 40013 covers both read handlers, including a set or reference that the service
            // reports as not found.
            resp = RestUtil.createResponseForPSFromException("40013", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "policyReferenceGet", resp);
        }

        return resp;
    }

    // Returns one policy reference, looked up by its restored URI in the named set, as a
    // PolicyReferenceDTO with status 200.
    @GET
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/{name}/policyreference/{policyuri}")
    @ApiOperation(value = "Get a PolicyReference by its URI", notes = "Get a specific PolicyReference identified by its policy URI {policyuri} in a named {name} PolicySet", code = 200, tags = {
            "PolicySet/PolicyReference" }, response = PolicyReferenceDTO.class)
    @ApiResponses(value = { @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response policyReferenceGetByUri(@Context SecurityContext secCtx, @ApiParam(value = "Name of a PolicySet.", required = true, example = "yourPSName2") @PathParam("name") String polsetName, @ApiParam(value = "URI of a policy attachment, if it contains '/', escape it with %2F", required = true, example = "oracle%2Flog_policy") @PathParam("policyuri") String policyUri) {
        LOGGER.entering(CLASSNAME, "policyReferenceGetByUri", new Object[] { secCtx, polsetName, policyUri });
        Response resp = null;
        JsonNode polrefNode = null;

        try {
            // The lookup key goes through restoreSlash exactly as in the delete and update by-URI
            // handlers, so all three accept the same encoded path form.
            polrefNode = prService.getPolRefByUri(polsetName, RestUtil.restoreSlash(policyUri));
            PolicyReferenceDTO prDTO = RestUtil.convertObjectNodeToDTOObj(polrefNode,
                    new TypeReference<PolicyReferenceDTO>() {
                    });
            resp = Response.status(Status.OK).entity(prDTO).build();
        } catch (WSMRestException e) {
            resp = RestUtil.createResponseForPSFromException("40013", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "policyReferenceGetByUri", resp);
        }

        return resp;
    }

}
