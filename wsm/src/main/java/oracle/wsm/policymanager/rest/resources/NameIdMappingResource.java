/*
 * Exposes create, read, delete and partial update of the attribute mapping on a token attribute
 * rule's NameId as JSON REST operations under /trust. All four operations share one path built
 * from the trust name, issuer name and identifier. Every handler follows the same sequence: log
 * entry, call the shared NameIdMappingMgmtService with the issuer passed through
 * RestUtil.restoreSlash, bind the service's Jackson node into a DTO, and wrap that DTO in a
 * Response. A WSMRestException raised inside the try becomes an error Response carrying a
 * per-method code string and is thrown inside a WebApplicationException. The finally block logs
 * the outcome on both the success path and the error path.
 */
package oracle.wsm.policymanager.rest.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.SwaggerDefinition;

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
import oracle.wsm.policymanager.rest.dtos.AttributeMappingDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.NameIdMappingMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * This class provides API/Implementation of the NameId level AttributeMapping of a Token Attribute Rule
 *
 */
@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(
        tags = {
          @io.swagger.annotations.Tag(name ="Trust/TokenAttributeRule/NameId/AttributeMapping", description = "Use this set of APIs to create/view/delete/update the NameIdMapping of a NameId of a specific TokenAttributeRule")
        }
    )
public class NameIdMappingResource
{
  // The class name is computed once so the logger lookup and every entering/exiting call name the
  // same source class, keeping trace records for the four handlers consistent.
  private static final String CLASSNAME = NameIdMappingResource.class.getName();

  // These are java.util.logging entering and exiting calls, which log at FINER, so the method
  // traces in this class appear only when this logger's level allows FINER records.
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  // With @Singleton a single resource instance serves requests, so this one service object is
  // shared by every call to all four operations. It is set in the constructor and never reassigned
  // in this class.
  private NameIdMappingMgmtService niMService = null;


  // A public no-argument constructor lets the JAX-RS runtime create the resource. The service is
  // built eagerly here rather than injected, so every handler can call it without a null check.
  public NameIdMappingResource()
  {
    this.niMService = new NameIdMappingMgmtService();
  }

  /**
   * Create a attribute map in NameId Element.
   * @param   secCtx - security context
   * @param   trustName - trust name
   * @param   issuerName - issuer name
   * @param   identifier - identifier of the token attribute rule
   * @param   nameidMappingDto - AttributeMap dto object
   * @return  Response object containing success or
   *          failure :  Throws WebApplicationException if adding attributeMap
   *          to NameId Element fails
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid/mapping")

  @io.swagger.annotations.ApiOperation(
      value = "Create the NameIdMapping",
      notes = "Create the NameIdMapping for the NameId a specific TokenAttributeRule that is identified by "
      + "{issuername} and {identifier} in the named {trustname} Trust document.",
      code = 201,
      tags = "Trust/TokenAttributeRule/NameId/AttributeMapping",
      response = ResponseStatusDTO.class)

  @io.swagger.annotations.ApiResponses(value =
  { @io.swagger.annotations.ApiResponse(code = 400,
                                        message = "User bad request, please correct input data and try again.",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 401,
                                        message = "Authentication Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 403,
                                        message = "Unauthorized Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 500,
                                        message = "Operation failed with unexpected error.",
                                        response = ResponseStatusDTO.class)
  })

  public Response nameIdMappingPost(@Context final SecurityContext secCtx,
          @io.swagger.annotations.ApiParam(
              value = "trustname of the Trust document.",
              required = true,
              example = "myTrustDoc1"
            ) @PathParam("trustname") final String trustName,
          @io.swagger.annotations.ApiParam(
              value = "issuername of the TokenAttributeRule",
              required = true,
              example = "http://abc.com"
            ) @PathParam("issuername") final String issuerName,
          @io.swagger.annotations.ApiParam(
              value = "nameidAttribute of the NameId",
              required = true,
              example = "name123"
            ) @PathParam("identifier") final String identifier,
          @io.swagger.annotations.ApiParam(
              name = "nameidMappingObj",
              value = "Input data of the NameIdMapping",
              required = true,
              examples = @io.swagger.annotations.Example(
                  {
                    @io.swagger.annotations.ExampleProperty(
                        mediaType = "applicaton/json",
                        value = "{'userAttribute': 'userAttr1',\n 'userMappingAttribute':'4321'}"
                      )
                  }
                )
            ) AttributeMappingDTO nameidMappingDto)
  {
    // The entry trace records every argument, including the security context and the request DTO,
    // which is then logged through the object's toString.
    LOGGER.entering(CLASSNAME, "nameIdMappingPost",
                      new Object[] { secCtx, trustName, issuerName, identifier, nameidMappingDto });

    // resp stays null until a Response is built. If a runtime exception other than
    // WSMRestException escapes the try, the finally block logs null and that exception propagates
    // unchanged to the JAX-RS runtime.
    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode amNode = null;
    try
    {
      // The DTO is serialized to a JSON string and parsed back into a JsonNode because the service
      // method takes a Jackson tree, not the DTO itself.
      amNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(nameidMappingDto));
      // Only issuerName passes through RestUtil.restoreSlash, while trustName and identifier reach
      // the service exactly as received. Under the default JAX-RS template, {issuername} matches a
      // single segment with no literal '/', yet the documented example issuer contains slashes.
      // All four handlers treat the issuer this way, so a given URL addresses the same rule for
      // every verb.
      statusObjNode = niMService.addNameIdMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, amNode);
      // The empty anonymous TypeReference subclass keeps the generic target type ResponseStatusDTO
      // available at runtime despite erasure, which is how Jackson learns what class to bind the
      // status node into.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                                                                 new TypeReference<ResponseStatusDTO>()
                                                                 {
                                                                 });
      // A successful create answers 201 Created with the service's status DTO as the JSON body.
      resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();

    }
    catch (WSMRestException e)
    {
      // "40141" is the code string this POST handler hands to RestUtil when it turns the exception
      // into an error Response. The other handlers pass 40142 for PATCH, 40143 for GET and 40144
      // for DELETE. This catch receives any WSMRestException raised in the try, whether from a
      // conversion helper or from the service.
      resp = RestUtil.createResponseFromException("40141", e);
      // Throwing rather than returning lets the JAX-RS runtime send the prepared error Response as
      // it is. resp is assigned before the throw so that the finally block logs the error response
      // instead of null.
      throw new WebApplicationException(resp);
    }
    finally
    {
      // This runs on the success path and on the throw path, so it logs whichever Response was
      // built.
      LOGGER.exiting(CLASSNAME, "nameIdMappingPost", resp);
    }

    // This line is reached only when nothing escaped the try, so resp here is always the 201
    // response.
    return resp;
  }

  /**
   * return attributeMap of a NameId Element
   * @param   secCtx - security context
   * @param   trustName - trust name
   * @param   issuerName - issuer name
   * @param   identifier - identifier of the token attribute rule
   * @return  Response object containing the AttributeMappingDTO
   *          of the NameId Element
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid/mapping")
  @io.swagger.annotations.ApiOperation(
      value = "Get the NameIdMapping",
      notes = "Get the NameIdMapping of the NameId of a specific TokenAttributeRule that is identified by "
              + "{issuername} and {identifier} in the named {trustname} Trust document.",
      code = 200,
      tags = "Trust/TokenAttributeRule/NameId/AttributeMapping",
      response = AttributeMappingDTO.class)

  @io.swagger.annotations.ApiResponses(value =
  { @io.swagger.annotations.ApiResponse(code = 400,
                                        message = "User bad request, please correct input data and try again.",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 401,
                                        message = "Authentication Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 403,
                                        message = "Unauthorized Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 500,
                                        message = "Operation failed with unexpected error.",
                                        response = ResponseStatusDTO.class)
  })

  public Response nameIdMappingGet(@Context final SecurityContext secCtx,
          @io.swagger.annotations.ApiParam(
              value = "trustname of the Trust document.",
              required = true,
              example = "myTrustDoc1"
            ) @PathParam("trustname") final String trustName,
          @io.swagger.annotations.ApiParam(
              value = "issuername of the TokenAttributeRule",
              required = true,
              example = "http://abc.com"
            ) @PathParam("issuername") final String issuerName,
          @io.swagger.annotations.ApiParam(
              value = "nameidAttribute of the NameId",
              required = true,
              example = "name123"
            ) @PathParam("identifier") final String identifier)
  {
    // GET carries no body, so only the security context and the three path values are traced.
    LOGGER.entering(CLASSNAME, "nameIdMappingGet",
                    new Object[] { secCtx, trustName, issuerName, identifier });

    Response resp = null;
    JsonNode amNode = null;
    try
    {
      // The service returns the stored mapping as a JsonNode rather than a status node. The issuer
      // goes through restoreSlash exactly as it does in the other handlers.
      amNode = niMService.getNameIdMapping(trustName, RestUtil.restoreSlash(issuerName), identifier);
      // The helper receives a JsonNode here and binds it into an AttributeMappingDTO. The response
      // body therefore has the same fields as the POST and PATCH request bodies.
      AttributeMappingDTO nameidMappingDTO = RestUtil.convertObjectNodeToDTOObj(amNode,
                                                                 new TypeReference<AttributeMappingDTO>()
                                                                 {
                                                                 });
      // GET returns the mapping itself, not a status DTO, with 200 OK.
      resp = Response.status(Response.Status.OK).entity(nameidMappingDTO).build();
    }
    catch (WSMRestException e)
    {
      // This is the code string for GET failures. A WSMRestException from the lookup or from the
      // DTO binding lands here.
      resp = RestUtil.createResponseFromException("40143", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      // This logs the 200 response or, when the lookup failed, the error response attached to the
      // thrown exception.
      LOGGER.exiting(CLASSNAME, "nameIdMappingGet",   resp);
    }

    return resp;
  }

  /**
   * Delete the attributeMap of a NameId Element
   * @param   secCtx - security context
   * @param   trustName - trust name
   * @param   issuerName - issuer name
   * @param   identifier - identifier of the token attribute rule
   * @return  Response object containing success or
   *          failure :  Throws WebApplicationException if deleting attributeMap
   *          from NameId Element fails
   */
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid/mapping")
  @io.swagger.annotations.ApiOperation(
      value = "Delete the NameIdMapping",
      notes = "Delete the NameIdMapping from the NameId of a specific TokenAttributeRule that is identified by "
              + "{issuername} and {identifier} in the named {trustname} Trust document.",
      code = 200,
      tags = "Trust/TokenAttributeRule/NameId/AttributeMapping",
      response = AttributeMappingDTO.class)

  @io.swagger.annotations.ApiResponses(value =
  { @io.swagger.annotations.ApiResponse(code = 400,
                                        message = "User bad request, please correct input data and try again.",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 401,
                                        message = "Authentication Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 403,
                                        message = "Unauthorized Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 500,
                                        message = "Operation failed with unexpected error.",
                                        response = ResponseStatusDTO.class)
  })

  public Response nameIdMappingDelete(@Context final SecurityContext secCtx,
          @io.swagger.annotations.ApiParam(
              value = "trustname of the Trust document.",
              required = true,
              example = "myTrustDoc1"
            ) @PathParam("trustname") final String trustName,
          @io.swagger.annotations.ApiParam(
              value = "issuername of the TokenAttributeRule",
              required = true,
              example = "http://abc.com"
            ) @PathParam("issuername") final String issuerName,
          @io.swagger.annotations.ApiParam(
              value = "nameidAttribute of the NameId",
              required = true,
              example = "name123"
            ) @PathParam("identifier") final String identifier)
  {
    // DELETE also has no body, so the trace holds only the context and the path values.
    LOGGER.entering(CLASSNAME, "nameIdMappingDelete",
                    new Object[] { secCtx, trustName, issuerName, identifier });

    Response resp = null;
    ObjectNode statusObjNode = null;
    try
    {
      // The service removes the mapping and returns a status node describing the result, not the
      // deleted mapping, so the deleted values never reach the client.
      statusObjNode = niMService.deleteNameIdMapping(trustName, RestUtil.restoreSlash(issuerName), identifier);
      // This uses the same TypeReference binding as POST and PATCH, so all three write operations
      // return a ResponseStatusDTO body.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                                                                 new TypeReference<ResponseStatusDTO>()
                                                                 {
                                                                 });
      // Delete answers 200 with the status DTO returned by the service.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();

    }
    catch (WSMRestException e)
    {
      // This is the code string for DELETE failures, covering both the service call and the status
      // conversion.
      resp = RestUtil.createResponseFromException("40144", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      // This logs the 200 response or the error response that was thrown.
      LOGGER.exiting(CLASSNAME, "nameIdMappingDelete", resp);
    }

    // This line is reached only after a successful delete.
    return resp;
  }

  /**
   * Update a attribute map in NameId Element.
   * @param   secCtx - security context
   * @param   trustName - trust name
   * @param   issuerName - issuer name
   * @param   identifier - identifier of the token attribute rule
   * @param   nameidMappingDiffDto - attribute map which needs to be used to update
   * @return  Response object containing success or
   *          failure :  Throws WebApplicationException if updating attributeMap
   *          of NameId Element fails
   */
  @PATCH
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/nameid/mapping")

  @io.swagger.annotations.ApiOperation(
      value = "Update the NameIdMapping",
      notes = "Update the NameIdMapping of the NameId of a specific TokenAttributeRule that is identified by "
              + "{issuername} and {identifier} in the named {trustname} Trust document.",
      code = 201,
      tags = "Trust/TokenAttributeRule/NameId/AttributeMapping",
      response = ResponseStatusDTO.class)

  @io.swagger.annotations.ApiResponses(value =
  { @io.swagger.annotations.ApiResponse(code = 400,
                                        message = "User bad request, please correct input data and try again.",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 401,
                                        message = "Authentication Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 403,
                                        message = "Unauthorized Error",
                                        response = ResponseStatusDTO.class),
    @io.swagger.annotations.ApiResponse(code = 500,
                                        message = "Operation failed with unexpected error.",
                                        response = ResponseStatusDTO.class)
  })

  public Response nameIdMappingPut(@Context final SecurityContext secCtx,
          @io.swagger.annotations.ApiParam(
              value = "trustname of the Trust document.",
              required = true,
              example = "myTrustDoc1"
            ) @PathParam("trustname") final String trustName,
          @io.swagger.annotations.ApiParam(
              value = "issuername of the TokenAttributeRule",
              required = true,
              example = "http://abc.com"
            ) @PathParam("issuername") final String issuerName,
          @io.swagger.annotations.ApiParam(
              value = "nameidAttribute of the NameId",
              required = true,
              example = "name123"
            ) @PathParam("identifier") final String identifier,
          @io.swagger.annotations.ApiParam(
              name = "nameidMappingObj",
              value = "New field values of the NameIdMapping",
              required = true,
              examples = @io.swagger.annotations.Example(
                  {
                    @io.swagger.annotations.ExampleProperty(
                        mediaType = "applicaton/json",
                        value = "{'userAttribute': 'newUserAttrNew',\n 'userMappingAttribute':'xyzNew'}"
                      )
                  }
                )
            ) AttributeMappingDTO nameidMappingDiffDto)
  {
    // The annotation maps this method, named nameIdMappingPut, to HTTP PATCH. Its body holds the
    // new field values, and the entry trace includes that diff DTO.
    LOGGER.entering(CLASSNAME, "nameIdMappingPut",
                        new Object[] { secCtx, trustName, issuerName, identifier, nameidMappingDiffDto });

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode nameidMappingDiffNode = null;
    try
    {
      // The diff DTO goes through the same string round trip as in POST, so the service receives a
      // Jackson tree of the new values rather than the DTO.
      nameidMappingDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(nameidMappingDiffDto));
      // updateNameIdMapping takes the same three lookup keys as the other service calls plus the
      // diff tree, and it returns a status node.
      statusObjNode = niMService.updateNameIdMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, nameidMappingDiffNode);
      // This binds the update's status node into a ResponseStatusDTO the same way the POST and
      // DELETE handlers do.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,
                                                                 new TypeReference<ResponseStatusDTO>()
                                                                 {
                                                                 });
      // A successful update answers 200 OK, unlike POST, which answers 201 Created.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    }
    catch (WSMRestException e)
    {
      // This is the code string for PATCH failures, covering the JSON round trip, the service
      // update and the status conversion.
      resp = RestUtil.createResponseFromException("40142", e);
      throw new WebApplicationException(resp);
    }
    finally
    {
      // This logs the final PATCH response on both the success path and the error path.
      LOGGER.exiting(CLASSNAME, "nameIdMappingPut", resp);
    }

    // This line is reached only after a successful update, so resp is the 200 response.
    return resp;
  }
}
