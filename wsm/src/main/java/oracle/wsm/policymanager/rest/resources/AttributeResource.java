/*
 * Serves REST endpoints under /trust/{trustname}/attributerule/{issuername}/{identifier}/attribute
 * that create, list, delete and update the token attributes of one attribute rule inside a named
 * trust document. Each handler logs entry, delegates to the single AttributeMgmtService built in
 * the constructor, turns the service's Jackson node result into a DTO, and wraps it in a JAX-RS
 * Response. The create and update handlers first turn the incoming DTO list into a JsonNode tree
 * and reject a non-array or empty body before calling the service. A WSMRestException becomes an
 * error Response through RestUtil and is thrown inside a WebApplicationException, and exit is
 * logged in a finally block on both paths.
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

import java.net.HttpURLConnection;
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
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.dtos.TokenAttributeDTO;
import oracle.wsm.policymanager.rest.mgmtservices.AttributeMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Api
@Path("/trust")
@Singleton
@Consumes(value = { MediaType.APPLICATION_JSON })
@SwaggerDefinition(tags = @Tag(name = "Trust/TokenAttributeRule/TokenAttribute", description = "Use this set of APIs to create/view/delete/update TokenAttribute (s)"))
public class AttributeResource {
    // Used as the source-class argument to every entering/exiting log call, so the trace records
    // can be matched to this resource.
    private static final String CLASSNAME = AttributeResource.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);
    // Assigned once in the constructor and never reassigned; all four handlers call through this
    // one shared service instance.
    private AttributeMgmtService aMService = null;

    // Builds the service eagerly, so no handler needs a null check before calling aMService.
    public AttributeResource() {
        aMService = new AttributeMgmtService();
    }

    // Creates the attributes in the request body under the rule chosen by issuer name and
    // identifier, and answers 201 Created with the service's status object.
    @POST
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Consumes(value = { MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute")
    @ApiOperation(value = "Create TokenAttribute(s)", notes = "Create a list of TokenAttribute objects with or without sub objects: "
            + "AttributeMapping(s) for the specific TokenAttributeRule identified by {issuername} and {identifier} in the named {trustname} Trust document.", code = HttpURLConnection.HTTP_CREATED, tags = "Trust/TokenAttributeRule/TokenAttribute", response = ResponseStatusDTO.class)
    @ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response attributePost(@Context final SecurityContext secCtx,
            @ApiParam(value = "trustname of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") final String trustName,
            @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") final String issuerName,
            @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") final String identifier,
            @ApiParam(name = "tokenAttributeObjs", examples = @Example(@ExampleProperty(mediaType = "applicaton/json", value = " [{\'name\': \'attr1\',\n"
                    + "   \'mapping\' : {\'userAttribute\':\'userAttr1\',\n" + "                \'userMappingAttribute\':\'userMappingAttr1\'},\n"
                    + "   \'filter\': [\'filter11\', \'filter12\']\n" + "   },\n" + "   {\'name\': \'attr2\',\n"
                    + "    \'mapping\' : {\'userAttribute\':\'userAttr2\',\n" + "                 \'userMappingAttribute\':\'userMappingAttr2\'}\n"
                    + "    }]")), value = "The list of TokenAttribute objects to be created that is sent through request body. "
                            + "Each TokenAttribute may or may not contain its sub objects: AttributeMapping", required = true) final List<TokenAttributeDTO> attrDTOs) {
        // Logs at entry level with every argument, including the security context and the whole
        // body list, before any validation runs.
        LOGGER.entering(CLASSNAME, "attributePost", new Object[] { secCtx, trustName, issuerName, identifier, attrDTOs });

        // Starts as null so the finally block can always log it; if an unchecked exception
        // escapes, null is what gets logged.
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode attrsNode = null;
        try {
            // Round-trips the DTO list to JSON text and back into a tree, because the service
            // works on Jackson nodes rather than DTOs; for the two-element body in the example
            // above this yields an array node of size 2.
            attrsNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(attrDTOs));
            // Rejects a body that did not serialize to a JSON array, before the cast to ArrayNode
            // below.
            if (!attrsNode.isArray()) {
                throw new WSMRestException("WSM-27824", new Object[] { attrDTOs });
            }
            // An empty list such as [] gives size 0 and is rejected here, so the service is never
            // called with nothing to add.
            if (attrsNode.size() == 0) {
                throw new WSMRestException("WSM-27825", new Object[] { attrDTOs });
            }
            // The cast relies on the isArray check above; removing that check would let a
            // non-array body fail here with a ClassCastException instead of a WSMRestException.
            ArrayNode attrsArray = (ArrayNode) attrsNode;
            // The issuer name is passed through RestUtil.restoreSlash in every handler, so create,
            // read, update and delete all hand the service the issuer in the same form.
            statusObjNode = aMService.addAttributes(trustName, RestUtil.restoreSlash(issuerName), identifier, attrsArray);
            // The anonymous TypeReference subclass keeps the target type at runtime so RestUtil
            // can map the status node onto a ResponseStatusDTO.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {
            });
            resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // Each handler passes its own code string here (this one 40111, get 40113, delete
            // 40114, update 40112), so an error response can be traced back to the operation that
            // raised it.
            resp = RestUtil.createResponseFromException("40111", e);
            // Throwing WebApplicationException makes JAX-RS send the prebuilt error response; the
            // return below is reached only on success.
            throw new WebApplicationException(resp);
        } finally {
            // Runs on both the success and error paths, logging whichever response was built; the
            // exception keeps propagating after this.
            LOGGER.exiting(CLASSNAME, "attributePost", resp);
        }

        return resp;
    }

    // Lists the attributes of the chosen rule, optionally narrowed by the name query parameter,
    // and answers 200 OK with a JSON list.
    @GET
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute")
    @ApiOperation(value = "Get TokenAttribute(s)", notes = "Get a list of TokenAttributes of a specific TokenAttributeRule "
            + "identified by {issuername} and {identifier} in a named {trustname} Trust document. These TokenAttribute can be further "
            + "filtered by the query parameter name in the request URL, for example, ?name=attr1Name", code = HttpURLConnection.HTTP_OK, tags = "Trust/TokenAttributeRule/TokenAttribute", response = TokenAttributeDTO.class, responseContainer = "List")
    @ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response attributeGet(@Context final SecurityContext secCtx,
            @ApiParam(value = "trustname of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") final String trustName,
            @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") final String issuerName,
            @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") final String identifier,
            @ApiParam(value = "name of the TokenAttribute", required = false, example = "myTokenAttributeName1") @QueryParam("name") final String attrName) {
        // The logged attrName is null when the request has no ?name parameter.
        LOGGER.entering(CLASSNAME, "attributeGet", new Object[] { secCtx, trustName, issuerName, identifier, attrName });

        Response resp = null;
        ArrayNode attrArrayNode = null;
        try {
            // Only the name filter is passed on; with attrName null, which entries match is
            // decided by the service.
            attrArrayNode = aMService.getMatchingAttributesNode(trustName, RestUtil.restoreSlash(issuerName), identifier, attrName);
            // Maps each element of the returned array to a TokenAttributeDTO; the list is typed as
            // BaseDTO because that is what RestUtil returns.
            List<BaseDTO> tokenAttrDTOs = RestUtil.convertArrayNodeToDTOList(attrArrayNode, new TypeReference<List<TokenAttributeDTO>>() {
            });
            // No request body is read, so unlike create and update there is no array or emptiness
            // check before this point.
            resp = Response.status(Response.Status.OK).entity(tokenAttrDTOs).build();
        } catch (WSMRestException e) {
            // Uses the get-specific code so errors from listing are told apart from create, delete
            // and update failures.
            resp = RestUtil.createResponseFromException("40113", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "attributeGet", resp);
        }

        return resp;
    }

    // Deletes attributes of the chosen rule, optionally only the one named by the query parameter,
    // and answers 200 OK with the service's status object.
    @DELETE
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute")
    @ApiOperation(value = "Delete TokenAttribute(s)", notes = "Delete a list of TokenAttributes of a specific TokenAttributeRule "
            + "identified by {issuername} and {identifier} in a named {trustname} Trust document. These TokenAttribute "
            + "can be further filtered by the query parameter name in the request URL, for example, ?name=attr1Name", code = HttpURLConnection.HTTP_OK, tags = "Trust/TokenAttributeRule/TokenAttribute", response = TokenAttributeDTO.class, responseContainer = "List")
    @ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response attributeDelete(@Context final SecurityContext secCtx,
            @ApiParam(value = "trustname of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") final String trustName,
            @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") final String issuerName,
            @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") final String identifier,
            @ApiParam(value = "name of the TokenAttribute", required = false, example = "myTokenAttributeName1") @QueryParam("name") final String attrName) {
        // Like the GET handler, attrName is null when the ?name parameter is absent from the URL.
        LOGGER.entering(CLASSNAME, "attributeDelete", new Object[] { secCtx, trustName, issuerName, identifier, attrName });

        Response resp = null;
        ObjectNode statusObjNode = null;
        try {
            // The optional name goes to the service unchanged; how a null name is handled is left
            // entirely to deleteAttribute.
            statusObjNode = aMService.deleteAttribute(trustName, RestUtil.restoreSlash(issuerName), identifier, attrName);
            // The same TypeReference pattern as create converts the service's status node into the
            // response DTO.
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {
            });
            // A successful delete answers 200 OK rather than 204, because the body carries the
            // status DTO.
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // Delete-specific code, so a failed delete can be told apart from the other handlers'
            // errors.
            resp = RestUtil.createResponseFromException("40114", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "attributeDelete", resp);
        }

        return resp;
    }

    // Applies partial changes: each body entry names an existing attribute and carries the fields
    // to change, and the service returns a status object sent with 200 OK.
    @PATCH
    @Produces(value = { MediaType.APPLICATION_JSON })
    @Consumes(value = { MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute")
    @ApiOperation(value = "Update TokenAttribute(s)", notes = "Update a list of TokenAttribute(s) "
            + "identified by {issuername} and {identifier} in the named {trustname} Trust document.", code = HttpURLConnection.HTTP_CREATED, tags = "Trust/TokenAttributeRule/TokenAttribute", response = ResponseStatusDTO.class)
    @ApiResponses(value = { @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class),
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class) })
    public Response attributePut(@Context final SecurityContext secCtx,
            @ApiParam(value = "trustname of the Trust document.", required = true, example = "myTrustDoc1") @PathParam("trustname") final String trustName,
            @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com") @PathParam("issuername") final String issuerName,
            @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "xyzIdentifier") @PathParam("identifier") final String identifier,
            @ApiParam(name = "tokenAttributeDiffObjs", examples = @Example(@ExampleProperty(mediaType = "applicaton/json", value = " [{\'name\': \'attr1\',\n" + "   \'filter\': [\'filterXYZ\', \'filterABC\']\n" + "   },\n"
                    + "   {\'name\': \'attr2\',\n" + "    \'filter\': [\'filter123\', \'filter456\']\n" + "   }]")), value = "The list of TokenAttribute objects to be "
                            + "updated through request body. Each TokenAttribute should contain name "
                            + "which identifies an TokenAttribute plus the field filter with the new value to be updated to.", required = true) final List<TokenAttributeDTO> attrDiffDTOs) {
        // Logs the diff list exactly as received, before it is converted or validated.
        LOGGER.entering(CLASSNAME, "attributePut", new Object[] { secCtx, trustName, issuerName, identifier, attrDiffDTOs });

        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode attrsDiffNode = null;
        try {
            // Uses the same DTO-to-tree round trip as create, so the service receives an ArrayNode
            // of change entries.
            attrsDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(attrDiffDTOs));
            // Reuses the create handler's message keys, so a non-array or empty update body
            // produces the same error as on create.
            if (!attrsDiffNode.isArray()) {
                throw new WSMRestException("WSM-27824", new Object[] { attrsDiffNode });
            }
            // An empty diff list is rejected here, so an update request must carry at least one
            // entry.
            if (attrsDiffNode.size() == 0) {
                throw new WSMRestException("WSM-27825", new Object[] { attrsDiffNode });
            }
            // The cast is done inline and depends on the isArray check above, in the same way as
            // in attributePost.
            statusObjNode = aMService.updateAttributes(trustName, RestUtil.restoreSlash(issuerName), identifier, (ArrayNode) attrsDiffNode);
            ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {
            });
            // Update answers 200 OK with the status DTO, while create answers 201 Created.
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // Update-specific code, passed to RestUtil so the error response identifies the
            // failing operation.
            resp = RestUtil.createResponseFromException("40112", e);
            throw new WebApplicationException(resp);
        } finally {
            // Logs the final response, or the error response built in the catch block, before the
            // exception leaves the method.
            LOGGER.exiting(CLASSNAME, "attributePut", resp);
        }

        return resp;
    }
}
