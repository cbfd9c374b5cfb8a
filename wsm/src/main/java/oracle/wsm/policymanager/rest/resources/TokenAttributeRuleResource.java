/*
 * JAX-RS resource serving create, list, delete and update requests for the token attribute rules
 * of a named trust document, all under /trust/{trustname}/attributerule. Each handler logs entry,
 * hands the work to one shared TokenAttributeRuleMgmtService, converts the Jackson node it returns
 * into DTOs and wraps them in a Response. POST and PATCH first turn the request's DTO list into a
 * Jackson tree and require a non-empty array before calling the service. A WSMRestException
 * becomes an error Response built by RestUtil with a per-operation code and is thrown inside a
 * WebApplicationException. A finally block logs the exit with whatever response was set.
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
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.dtos.TokenAttributeRuleDTO;
import oracle.wsm.policymanager.rest.mgmtservices.TokenAttributeRuleMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Api
@Path("/trust")
@Singleton
@Consumes({ MediaType.APPLICATION_JSON })
@SwaggerDefinition(
        tags = {
            @Tag(
                    name = "Trust/TokenAttributeRule",
                    description = "Use this set of APIs to create/view/delete/update TokenAttributeRule (s) of a Trust document"
            )
        }
)
public class TokenAttributeRuleResource {
    // Used both as the logger name and as the source class passed to every entering and exiting
    // log call, so all four handlers log under one name.
    private static final String CLASSNAME = TokenAttributeRuleResource.class.getName();
    private final static Logger LOGGER = Logger.getLogger(CLASSNAME);
    // Set once in the constructor and never reassigned, so every handler call in this singleton
    // goes through the same service object.
    private TokenAttributeRuleMgmtService tarMService = null;

    // Builds the service directly instead of having it injected, so the resource depends on that
    // concrete class.
    public TokenAttributeRuleResource() {
        tarMService = new TokenAttributeRuleMgmtService();
    }

    // Answers 201 Created with a ResponseStatusDTO on success. The body must be a non-empty JSON
    // array of rules, and each rule may carry nested name-id, virtual-user and attribute objects
    // as the Swagger example shows.
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/attributerule")
    @ApiOperation(
            value = "Create TokenAttributeRule(s)",
            notes = "Create a list of TokenAttributeRule objects with or without sub objects: VirtualUser, Proxy, or NameId, or TokenAttribute(s)"
                    + " in the named {trustname} Trust document.",
            code = 201,
            tags = "Trust/TokenAttributeRule",
            hidden = false,
            response = ResponseStatusDTO.class)
    @ApiResponses(value = { 
            @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                      response = ResponseStatusDTO.class) }
    )
    public Response tokenAttributeRulePost(
            @Context SecurityContext secCtx,
            @ApiParam(
                    value = "Name of the Trust document.",
                    required = true,
                    example = "myTrustDoc1")
            @PathParam(value = "trustname") String trustName,

            @ApiParam(
                    name = "attrRuleObjs",
                    value = "The list of TokenAttributeRule objects to be created that is sent through request body. Each TokenAttributeRule may or may not "
                            + "contain its sub objects: VirtualUser, Proxy, or NameId, or TokenAttribute",
                    required = true,
                    examples = @Example(
                            value = @ExampleProperty(
                                    mediaType = "applicaton/json",
                                    value = "  [{ 'issuername': 'issuer1',\n" +
                                            "     'identifier': 'identifier1',\n" +
                                            "     'nameid': {'nameidAttribute': 'nameidattr1',\n" +
                                            "                'mapping': {'userAttribute': 'userAttr1',\n" +
                                            "                            'userMappingAttribute': 'userMappingAttr1'},\n" +
                                            "                'filter': ['filter1','filter2']},\n" +
                                            "     'virtualuser': {'enabled': 'true',\n" +
                                            "                     'defaultRoles': ['defaultRole1','defaultRole2'],\n" +
                                            "                     'tokenRoleAttributes': ['attr1','attr2'],\n" +
                                            "                     'tokenRoleMappings': [{'tokenRole': 'tRole1',\n" +
                                            "                                            'mappingRoles': ['mRole1','mRole2']}]},\n" +
                                            "     'attributes': [{'name': 'attr1',\n" +
                                            "                     'mapping': {'userAttribute': 'userAttr1',\n" +
                                            "                                 'userMappingAttribute': 'userMAttr1'},\n" +
                                            "                     'filter': ['filter11','filter12']},\n" +
                                            "                    {'name': 'attr2',\n" +
                                            "                     'filter': ['filter21','filter22']}]\n" +
                                            "  }]"
                               )
                       )
                )
            List<TokenAttributeRuleDTO> attrRulesDtos) {

        // Logs the security context, the trust name and the whole DTO list at entry, so large
        // bodies make large log records at the level that entering logs.
        LOGGER.entering(CLASSNAME, "tokenAttributeRulePost",
                new Object[] { secCtx, trustName, attrRulesDtos});
        // These start as null so that the finally block can log a null response when an exception
        // other than WSMRestException escapes before resp is assigned.
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode attrRulesNode = null;

        try {
            // Round-trips the bound DTO list through a JSON string and back into a JsonNode,
            // because the service works on a Jackson tree rather than on DTOs. A list normally
            // serializes as a JSON array, and the array check that follows rejects any other
            // shape.
            attrRulesNode =
                RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(attrRulesDtos));
            //This resource API requires adding attributerules in array format
            if (!attrRulesNode.isArray()) {
                // A non-array tree fails with message key WSM-27824, and the offending DTO list
                // becomes the message argument.
                throw new WSMRestException("WSM-27824",
                        new Object[] { attrRulesDtos });
            }
            // An empty body such as [] serializes to an array of size 0 and is refused with
            // WSM-27825, so the service is never called with nothing to add.
            if (attrRulesNode.size() == 0) {
                throw new WSMRestException("WSM-27825",
                        new Object[] { attrRulesDtos });
            }
            // This cast cannot fail, because the isArray check above has already thrown for any
            // other node type.
            ArrayNode attrRulesArray = (ArrayNode) attrRulesNode;
            // The service adds the rules to the named trust document and returns a status object,
            // which is mapped onto ResponseStatusDTO through an anonymous TypeReference.
            statusObjNode = tarMService.addTokenAttributeRules(trustName, attrRulesArray);
            ResponseStatusDTO rsDTO =
                RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                        new TypeReference<ResponseStatusDTO>() {});

            resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();

        } catch (WSMRestException e) {
            // Only WSMRestException is translated here. Code 40101 marks the create operation. The
            // built response is thrown inside a WebApplicationException so that JAX-RS sends it,
            // which means the return at the end is not reached on this path.
            resp = RestUtil.createResponseFromException("40101", e);
            throw new WebApplicationException(resp);
        } finally {
            // Runs on success and on failure alike. Because resp is assigned before the throw, the
            // error response is logged as well.
            LOGGER.exiting(CLASSNAME, "tokenAttributeRulePost", resp);
        }
        return resp;
    }


    // Both query parameters are optional. A missing one arrives as null and is passed unchanged to
    // the service, which chooses the matching rules. With no parameters at all, the service
    // receives nulls for both filters.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/attributerule")
    @ApiOperation(
            value = "Get TokenAttributeRule(s)",
            notes = "Get a list of TokenAttributeRules of a named {trustname} Trust document. These TokenAttributeRule can be further "
                    + "filtered by one or more query parameters issuername, or identifier in the request URL, for example, "
                    + "?issuername=http://abc.com&identifier=myId3",
            code = 200,
            tags = "Trust/TokenAttributeRule",
            hidden = false,
            response = TokenAttributeRuleDTO.class, responseContainer = "List")
    @ApiResponses(value = { 
            @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                      response = ResponseStatusDTO.class) }
    )
    public Response tokenAttributeRuleGet(@Context SecurityContext secCtx,
                                         @ApiParam(
                                                 value = "trustname of the Trust document.",
                                                 required = true,
                                                 example = "myTrustDoc1")
                                         @PathParam(value = "trustname") String trustName,
                                         @ApiParam(
                                                 value = "issuername of the TokenAttributeRule",
                                                 required = false,
                                                 example = "http://abc.com")
                                         @QueryParam("issuername") String issuerName,
                                         @ApiParam(
                                                 value = "identifier of the TokenAttributeRule",
                                                 required = false,
                                                 example = "myId5")
                                         @QueryParam("identifier") String identifier) {

        LOGGER.entering(CLASSNAME, "tokenAttributeRuleGet",
                new Object[] { secCtx, trustName, issuerName, identifier  });
        Response resp = null;
        ArrayNode attrRuleArrayNode = null;

        try {
            // The service returns the matching rules as an ArrayNode. No emptiness check is made,
            // so an empty match yields an empty list with 200.
            attrRuleArrayNode =
              tarMService.getMatchingAttributeRulesNode(trustName, issuerName, identifier);
            // Deserializes the array using a List<TokenAttributeRuleDTO> type reference, while the
            // result is typed as List<BaseDTO>, which is what RestUtil returns.
            List<BaseDTO> attrRuleDTOs =
                RestUtil.convertArrayNodeToDTOList(attrRuleArrayNode,
                        new TypeReference<List<TokenAttributeRuleDTO>>() {});

            // Returns the DTO list itself as the entity, not a ResponseStatusDTO, which matches
            // the Swagger responseContainer of List.
            resp = Response.status(Response.Status.OK).entity(attrRuleDTOs).build();
        } catch (WSMRestException e) {
            // 40103 is the operation code for the list request. Other handling matches the POST
            // handler.
            resp = RestUtil.createResponseFromException("40103",e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "tokenAttributeRuleGet", resp);
        }

        return resp;
    }

    // Uses the same optional issuername and identifier filters as GET, passed to the service as
    // given. These parameters have no @ApiParam annotations, so the Swagger output carries no
    // descriptions for them.
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/attributerule")
    @ApiOperation(
            value = "Delete TokenAttributeRule(s)",
            notes = "Delete a list of TokenAttributeRules from a named {trustname} Trust document. These TokenAttributeRule can be further "
                    + "filtered by one or more query parameters issuername, or identifier in the request URL, for example, "
                    + "?issuername=http://abc.com&identifier=myId3",
            code = 200,
            tags = "Trust/TokenAttributeRule",
            hidden = false,
            response = ResponseStatusDTO.class)
    @ApiResponses(value = { 
            @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                      response = ResponseStatusDTO.class) }
    )
    public Response tokenAttributeRuleDelete(@Context SecurityContext secCtx,
                                         @PathParam(value="trustname") String trustName,
                                         @QueryParam("issuername") String issuerName,
                                         @QueryParam("identifier") String identifier) {

        LOGGER.entering(CLASSNAME, "tokenAttributeRuleDelete",
                new Object[] {  secCtx, trustName, issuerName, identifier });
        Response resp = null;
        ObjectNode statusObjNode = null;

        try {
            // Which rules are removed when the filters are null is decided inside the service.
            // This method only relays the returned status object.
            statusObjNode = tarMService.deleteTokenAttributeRules(trustName, issuerName, identifier);
            ResponseStatusDTO rsDTO =
                RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                        new TypeReference<ResponseStatusDTO>() {});

            // A successful delete answers 200 OK with the status DTO, not 204.
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
            // 40104 is the operation code for delete.
            resp = RestUtil.createResponseFromException("40104", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME, "tokenAttributeRuleDelete", resp);
        }

        return resp;
    }
  
    // Despite the method name, this handler is bound to HTTP PATCH. Its Swagger notes state that
    // no rule fields are updatable yet, so nested objects must be changed through their own
    // resources.
    @PATCH
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{trustname}/attributerule")
    @ApiOperation(
            value = "Update TokenAttributeRule(s)",
            notes = "Update a list of TokenAttributeRule" +
                    "Note: at this point, there are no fields can be updated.",
            code = 200,
            tags = "Trust/TokenAttributeRule",
            hidden = false,
            response = ResponseStatusDTO.class)
    @ApiResponses(value = { 
            @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 401, message = "Authentication Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 403, message = "Unauthorized Error",
                      response = ResponseStatusDTO.class),
            @ApiResponse(code = 500, message = "Operation failed with unexpected error.",
                      response = ResponseStatusDTO.class) }
    )
    public Response tokenAttributeRulePut(
            @Context SecurityContext secCtx,
            @ApiParam(
                    value = "Name of the Trust document.",
                    required = true,
                    example = "myTrustDoc1")
                    @PathParam(value = "trustname") String trustName,
            @ApiParam(
                    name = "attrRuleDiffObjs",
                    value = "The list of TokenAttributeRule objects with fields that need to be updated (for now there is none. This "
                            + "API can not be used to update any one of its sub objects:VirtualUser, Proxy, or NameId, or TokenAttribute "
                            + "for that one must use APIs on each corresponding sub object.",
                    required = true)
            List<TokenAttributeRuleDTO> attrRuleDiffObjs) {

        // The diff list is logged in full at entry, just as POST logs its body.
        LOGGER.entering(CLASSNAME, "tokenAttributeRulePut",
                new Object[] { secCtx, trustName, attrRuleDiffObjs});
        // resp starts null for the same reason as in POST: the finally block can then log null if
        // an unchecked exception escapes.
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode tarsDiffArray = null;
        try {
            // Convert the list of attrRuleDiffObjs to a JSON node
            tarsDiffArray =
                RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(attrRuleDiffObjs));
            // The update body must be a JSON array.
            if (!tarsDiffArray.isArray()) {
                // Uses the same WSM-27824 key as POST for a non-array body, so both handlers
                // report this error the same way.
                throw new WSMRestException("WSM-27824",
                        new Object[] { attrRuleDiffObjs });
            }
            // An empty diff array is refused with WSM-27825 before the service is called.
            if (tarsDiffArray.size() == 0) {
                throw new WSMRestException("WSM-27825",
                        new Object[] { attrRuleDiffObjs });
            }
            // The cast is safe after the isArray check. The service receives the whole array of
            // diffs for the named trust document in one call.
            statusObjNode =
                tarMService.updateTokenAttributeRules(trustName, (ArrayNode) tarsDiffArray);
            ResponseStatusDTO rsDTO =
                RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                        new TypeReference<ResponseStatusDTO>() {
                        });

            // Answers 200 OK, where creation answers 201.
            resp = Response.status(Response.Status.OK).entity(rsDTO).build();

        } catch (WSMRestException e) {
            // 40102 is the operation code for update. The error response is thrown for JAX-RS to
            // send and is still logged by the finally block.
            resp = RestUtil.createResponseFromException("40102", e);
            throw new WebApplicationException(resp);
        } finally {
            LOGGER.exiting(CLASSNAME,"tokenAttributeRulePut",resp );
        }
        return resp;
    }

}
