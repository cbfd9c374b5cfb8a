/*
 * Exposes REST operations that create, list, delete and update token issuers held in a named trust
 * document under /trust/{trustname}/issuer. Each handler logs entry, delegates to the one
 * IssuerMgmtService built in the constructor, turns the Jackson node it returns into DTOs, and
 * wraps them in a Response. A WSMRestException is turned by RestUtil into an error Response tagged
 * with an operation-specific code, then thrown inside a WebApplicationException so JAX-RS sends
 * that response. The create and update handlers first turn the body's DTO list into a JSON array
 * node and reject non-array or empty input before calling the service.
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
import oracle.wsm.policymanager.rest.dtos.TokenIssuerDTO;
import oracle.wsm.policymanager.rest.mgmtservices.IssuerMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
/*
 * A class-level consumes annotation applies to all resource methods
 * that don't declare their own.
 */
@SwaggerDefinition(tags = {
                    @Tag(name = "Trust/TokenIssuer", description = "Use this "
                        + "set of APIs to create/view/delete/update "
                        + "TokenIssuer (s)")
                    })
public class IssuerResource {

  // Used both as the logger name and as the source-class argument to every entering/exiting call,
  // so the trace records all name this class.
  private static final String CLASSNAME = IssuerResource.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  /* Management Operations of Token Issuer objects. */
  private IssuerMgmtService imService = null;

  // The service is created once here; every handler dereferences imService without a null check,
  // so this assignment must stay.
  public IssuerResource() {
    imService = new IssuerMgmtService();
  }

  // Creates issuers, with any nested DiscoveryInfo, TrustedKey or RelyingParty objects, in the
  // named trust and answers 201 with the service's status converted to a ResponseStatusDTO.
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer")
  @ApiOperation(value = "Create TokenIssuer(s)",
                notes = "Create a list of TokenIssuer objects with or "
                    + "without sub objects: DiscoveryInfo, TrustedKey, or "
                    + "RelyingParty(s) in the named {trustname} Trust document.",
                code = 201,
                tags = { "Trust/TokenIssuer" },
                response = ResponseStatusDTO.class)
  @ApiResponses(value = {
          @ApiResponse(code = 400, message = "User bad request, please "
                              + "correct input data and try again.",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 401, message = "Authentication Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 403, message = "Unauthorized Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 500, message = "Operation failed with "
                              + "unexpected error.",
                              response = ResponseStatusDTO.class)
          })
  public Response issuerPost(
        @Context SecurityContext secCtx,
        @ApiParam(value = "Name of the Trust document.",
                  required = true, 
                  example = "myTrustDoc1")
          @PathParam("trustname") String trustName,
        @ApiParam(name = "issuerObjs", value = "The list of TokenIssuer "
               + "objects to be created that is sent through request body. "
               + "Each TokenIssuer may or may not contain its sub objects: "
               + "DiscoveryInfo, TrustedKey, or RelyingParty",
               required = true, 
               examples = @Example( 
                       @ExampleProperty(
                           mediaType = "applicaton/json",
                           value = "[{'issuername': 'www.oracle.com',\n" + 
                                   "  'tokentype': 'jwt',\n" + 
                                   "  'enabled': 'true',\n" +
                                   "  'relyingparties':[{'rptype':'csfkey',\n" + 
                                   "                     'rpvalue':'mycsfkey'},\n" + 
                                   "                    {'rptype':'literal',\n" + 
                                   "                     'rpvalue':'myliteralvalue'}]\n" +
                                   "  'trustedkey': {'mdurl': '',\n" + 
                                   "                 'refreshinterval': '',\n" + 
                                   "                 'keyidentifiers': \n" + 
                                   "                      [{'keytype': 'x509certificate',\n" +
                                   "                       'valuetype': 'dn',\n" + 
                                   "                       'value': 'CN=orakey, OU=Orakey Test Encryption Purposes Only, O=Oracle, C=US',\n" + 
                                   "                       'enabled': 'true'}]}},\n" +
                                   " {'issuername': 'www.google.com',\n" + 
                                   "  'tokentype': 'saml.hok',\n" + 
                                   "  'enabled': 'true',\n" + 
                                   "  'trustedkey' : {'keyidentifiers': [{'keytype': 'x509certificate',\n" + 
                                   "                                      'valuetype': 'dn',\n" + 
                                   "                                      'value': 'CN=Bob,OU=OASIS Interop Test Cert,O=OASIS',\n" + 
                                   "                                      'enabled': 'true'}]}]"))
        )
        List<TokenIssuerDTO> issuerDTOs) {

    // Logs the security context, trust name and the raw DTO list as received, before any
    // validation.
    LOGGER.entering(CLASSNAME, "issuerPost",
                    new Object[] { secCtx, trustName, issuerDTOs });

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode issuersNode = null;
    try {
      // The DTO list is serialised to JSON text and parsed back into a JsonNode because the
      // service works on Jackson trees; for a body holding two issuers this gives an ArrayNode of
      // size 2.
      String issuersJsonStr = RestUtil.converDTOObjToJsonString(issuerDTOs);
      issuersNode = RestUtil.constructJsonNodeFromStr(issuersJsonStr);
      // A body that does not come back as a JSON array is rejected with WSM-27824, carrying the
      // JSON text as its parameter so the error response can show what was received.
      if (!issuersNode.isArray()) {
        throw new WSMRestException("WSM-27824", new Object[]{issuersJsonStr});
      }
      // An empty list, serialised as [], has size 0 and is rejected with WSM-27825, so the service
      // is never asked to add nothing.
      if(issuersNode.size() == 0){
        throw new WSMRestException("WSM-27825", new Object[]{issuersJsonStr});
      }
      // This cast cannot fail, since the isArray check above has already passed.
      ArrayNode issuersArray = (ArrayNode) issuersNode;

      // The service adds the issuers to the trust named in the path and reports the outcome as an
      // ObjectNode.
      statusObjNode = imService.addIssuers(trustName, issuersArray);

      // The anonymous TypeReference subclass keeps the target type available at runtime so the
      // status node can be mapped into a ResponseStatusDTO.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
                  new TypeReference<ResponseStatusDTO>() {
      });

      // Status 201 matches the code declared in the ApiOperation annotation for this endpoint.
      resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Code 40061 marks create failures; the response is built before the throw, so the finally
      // block logs the same error response the client receives.
      resp = RestUtil.createResponseFromException("40061", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "issuerPost", resp);
    }
    // Only reached on success; any WSMRestException has already left through the
    // WebApplicationException.
    return resp;
  }

  // Lists the issuers of a trust, optionally narrowed by issuername and tokentype query
  // parameters; JAX-RS passes null for any parameter absent from the URL.
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer")
  @ApiOperation(value = "Get TokenIssuer(s)",
                notes = "Get a list of TokenIssuers of a named {trustname} "
                    + "Trust document. These TokenIssuer can be further filtered "
                    + "by one or more query parameters issuername, or tokentype "
                    + "in the request URL, for example, ?issuername=http://abc.com"
                    + "&tokentype=jwt", 
                code = 200,
                tags = { "Trust/TokenIssuer" },
                response = TokenIssuerDTO.class, responseContainer = "List")
  @ApiResponses(value = {
          @ApiResponse(code = 400, message = "User bad request, please "
                              + "correct input data and try again.",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 401, message = "Authentication Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 403, message = "Unauthorized Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 500, message = "Operation failed with "
                              + "unexpected error.",
                              response = ResponseStatusDTO.class)
          })
  public Response issuerGetByNameAndType(
      @Context SecurityContext secCtx,
      @ApiParam(value = "Name of the Trust document.",
                required = true, 
                example = "myTrustDoc1")
        @PathParam("trustname") String trustName,
      @ApiParam(value = "Name of the TokenIssuer",
                required = false, 
                example = "http://abc.com")
         @QueryParam("issuername") String issuerName,
      @ApiParam(value = "Token type of the TokenIssuer",
               required = false, 
               example = "jwt",
               allowableValues = "jwt,saml.hok,saml.sv")
         @QueryParam("tokentype") String tokenType) {

    // Only the context and trust name are logged here; the two filter values do not appear in the
    // entry trace.
    LOGGER.entering(CLASSNAME, "issuerGetByNameAndType",
                    new Object[] { secCtx, trustName });

    Response resp = null;
    ArrayNode issuersArrayNode = null;
    try {
      // Both filters are handed to the service unchanged, null included, and the service decides
      // which issuers match.
      issuersArrayNode = imService.getMatchingIssuersNode(trustName, issuerName,
          tokenType);

      // The TypeReference makes the elements TokenIssuerDTO objects even though the list is
      // declared with the BaseDTO element type.
      List<BaseDTO> issuerDTOs =
        RestUtil.convertArrayNodeToDTOList(issuersArrayNode, 
              new TypeReference<List<TokenIssuerDTO>>() {});

      // The DTO list itself becomes the 200 response body, serialised as a JSON array.
      resp = Response.status(Response.Status.OK).entity(issuerDTOs).build();
    } catch (WSMRestException e) {
      // Code 40063 marks read failures, logged in finally before the exception leaves.
      resp = RestUtil.createResponseFromException("40063", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "issuerGetByNameAndType", resp);
    }
    return resp;
  }

  // Deletes the issuers of a trust that match the optional issuername and tokentype filters, and
  // answers 200 with a status body describing the result.
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer")
  @ApiOperation(value = "Delete TokenIssuer(s)",
                notes = "Delete a list of TokenIssuers from a named "
                    + "{trustname} Trust document. These TokenIssuer can be "
                    + "further filtered by one or more query parameters "
                    + "issuername, or tokentype in the request URL, for "
                    + "example, ?issuername=http://abc.com&tokentype=jwt", code = 200,
                tags = { "Trust/TokenIssuer" },
                response = ResponseStatusDTO.class)
  @ApiResponses(value = {
          @ApiResponse(code = 400, message = "User bad request, please "
                              + "correct input data and try again.",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 401, message = "Authentication Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 403, message = "Unauthorized Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 500, message = "Operation failed with "
                              + "unexpected error.",
                              response = ResponseStatusDTO.class)
          })
  public Response issuerDeleteByNameAndType(
      @Context SecurityContext secCtx,
      @ApiParam(value = "Name of the Trust document.",
                required = true, 
                example = "myTrustDoc1")
        @PathParam("trustname") String trustName,
      @ApiParam(value = "Name of the TokenIssuer",
                required = false, 
                example = "http://abc.com")
         @QueryParam("issuername") String issuerName,
      @ApiParam(value = "Token type of the TokenIssuer",
               required = false, 
               example = "jwt",
               allowableValues = "jwt,saml.hok,saml.sv")
         @QueryParam("tokentype") String tokenType) {

    // Unlike the GET handler, this entry trace records both filter values as well.
    LOGGER.entering(CLASSNAME, "issuerDeleteByNameAndType", new Object[] {
        secCtx, trustName, issuerName, tokenType });

    Response resp = null;
    ObjectNode statusObjNode = null;
    try {
      // The same pair of query filters used for lookup selects which issuers the service removes
      // from the trust.
      statusObjNode = imService.deleteIssuerByNameAndType(trustName, 
          issuerName, tokenType);

      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,  
          new TypeReference<ResponseStatusDTO>() {});
      
      // Status 200 rather than 204 is used because the response carries the converted status DTO.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Code 40064 marks delete failures.
      resp = RestUtil.createResponseFromException("40064", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "issuerDeleteByNameAndType", resp);
    }
    return resp;
  }

  // Mapped to HTTP PATCH despite the method name; each item must carry issuername and tokentype to
  // pick its target, and per the API notes only the enabled flag is changed, not sub objects.
  @PATCH
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/issuer")
  @ApiOperation(value = "Update TokenIssuer(s)",
                notes = "Update a list of TokenIssuers in a named "
                    + "{trustname} Trust document. Each TokenIssuer"
                    + "must supply its issuername and tokentype which "
                    + "are used to uniquely identify a TokenIssuer plus "
                    + "one or more its modifiable fields: enabled. Note, "
                    + "sub objects cannot be updated; they must be done "
                    + "by calling the APIs of each sub object respectively.", 
                code = 200,
                tags = { "Trust/TokenIssuer" },
                response = ResponseStatusDTO.class)
  @ApiResponses(value = {
          @ApiResponse(code = 400, message = "User bad request, please "
                              + "correct input data and try again.",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 401, message = "Authentication Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 403, message = "Unauthorized Error",
                              response = ResponseStatusDTO.class),
          @ApiResponse(code = 500, message = "Operation failed with "
                              + "unexpected error.",
                              response = ResponseStatusDTO.class)
          })
  public Response issuerPut(
      @Context SecurityContext secCtx,
      @ApiParam(value = "Name of the Trust document.",
                required = true, 
                example = "myTrustDoc1")
        @PathParam("trustname") String trustName,
        @ApiParam(name = "issuerObjs", value = "The list of TokenIssuer"
                + " objects to be updated.",
                required = true, 
                examples = @Example( 
                        @ExampleProperty(
                            mediaType = "applicaton/json",
                            value = "[{'issuername': 'www.abc.com',\n" + 
                                    "  'tokentype': 'jwt',\n" + 
                                    "  'enabled': 'false'}\n" +
                            		" {'issuername': 'www.oracle.com',\n" + 
                            		"  'tokentype': 'saml.hok',\n" + 
                            		"  'enabled': 'true'}]")) )
        List<TokenIssuerDTO> issuerDiffDTOs) {

    // Logs the incoming list of change DTOs before they are converted.
    LOGGER.entering(CLASSNAME, "issuerPut", new Object[] { secCtx, trustName,
                                                   issuerDiffDTOs });

    Response resp = null;
    ObjectNode statusObjNode = null;
    JsonNode issuersDiffArray = null;
    try {
      // Same DTO-to-JSON-text-to-node round trip as the create handler, done in one expression.
      issuersDiffArray = 
          RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(issuerDiffDTOs));
      // Unlike the create handler, the node itself rather than its JSON text is passed as the
      // message parameter for the non-array error.
      if (!issuersDiffArray.isArray()) {
        throw new WSMRestException("WSM-27824", new Object[]{issuersDiffArray});
      }
      // An empty change list is rejected with WSM-27825 before the service is reached.
      if(issuersDiffArray.size() == 0){
        throw new WSMRestException("WSM-27825", new Object[]{issuersDiffArray});
      }

      // The cast to ArrayNode holds because the isArray check above has passed; the service
      // applies each change to the issuer matching its name and type.
      statusObjNode = imService.updateIssuersByNameAndType(trustName, 
                                                           (ArrayNode) issuersDiffArray);

      // The service's status node is mapped to ResponseStatusDTO the same way as in the create and
      // delete handlers.
      ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode,  
          new TypeReference<ResponseStatusDTO>() {});
      // A successful update answers 200 with that status DTO as the body.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
    } catch (WSMRestException e) {
      // Code 40062 marks update failures; the response is logged by finally and then sent through
      // the WebApplicationException.
      resp = RestUtil.createResponseFromException("40062", e);
      throw new WebApplicationException(resp);
    } finally {
      LOGGER.exiting(CLASSNAME, "issuerPut", resp);
    }
    return resp;
  }
}
