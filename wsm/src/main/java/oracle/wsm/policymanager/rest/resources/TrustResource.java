/*
 * Serves trust documents as JSON REST endpoints under /trust and hands each request to one
 * TrustMgmtService held for the resource's lifetime. Every handler runs the same sequence: log
 * entry, call the service, turn the service's Jackson tree into a DTO or text, and wrap it in a
 * success Response. A WSMRestException from any step becomes an error Response built by RestUtil,
 * which is then thrown inside a WebApplicationException so the container sends that response
 * instead of a return value. The create and update handlers first serialize the bound DTO list to
 * JSON text and parse it back into a JsonNode, then require a non-empty array before calling the
 * service.
 */
package oracle.wsm.policymanager.rest.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.jersey.spi.resource.Singleton;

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
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.dtos.TrustDTO;
import oracle.wsm.policymanager.rest.mgmtservices.TrustMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(tags = {
		@Tag(name = "Trust", description = "Use this set of APIs to create/view/delete/update Trust documents")
		})
public class TrustResource {
	  // Passed as the source class in every entering/exiting log record, so all trace lines from
	  // this resource group under one name.
	  private static final String CLASSNAME= TrustResource.class.getName();
	  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);	
  
	// The only instance state: assigned once in the constructor and then only read by the
	// handlers, so it must not hold per-request data.
	private TrustMgmtService tmService = null;
	
	// Builds the service eagerly, so any failure while constructing TrustMgmtService surfaces when
	// the resource is created rather than on the first request.
	public TrustResource(){
		tmService = new TrustMgmtService();
	}
	// GET /trust/{trustname}: fetches one trust as an ObjectNode from the service and returns it
	// mapped onto TrustDTO with status 200.
	@GET
	@Produces({
		MediaType.APPLICATION_JSON
	})
	@Path("/{trustname}") 
	@ApiOperation(value = "Get a Trust",
	    notes = "Get detail of the specified named {trustname} Trust document",
	    code = HttpURLConnection.HTTP_OK,
	    tags = { "Trust" }, response=TrustDTO.class)
	@ApiResponses(value = { 
		@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
		})
	public Response trustGetByName(@Context SecurityContext secCtx,
			  @ApiParam(value = "trustname of the Trust document.", required = true, example="myTrustDoc1") @PathParam("trustname") String trustName) {
		
		// The security context is logged only as an argument; none of these handlers uses it
		// beyond this trace.
		LOGGER.entering(CLASSNAME, "trustGetByName", new Object[] {secCtx, trustName});
		 // Starts as null so the finally block can log whatever exists; if an unchecked exception
		 // escapes before resp is assigned, the exit record shows null.
		 Response resp=null;
		 ObjectNode trustNode = null;

		try {
			trustNode = tmService.getTrustNodeByName(trustName);
			// The anonymous TypeReference subclass keeps the generic target type at runtime so
			// RestUtil knows to build a TrustDTO from the tree.
			TrustDTO trustDTO = RestUtil.convertObjectNodeToDTOObj(trustNode, new TypeReference<TrustDTO>() {});
			resp = Response.status(Response.Status.OK).entity(trustDTO).build();
		} catch (WSMRestException e) {
			// resp is assigned before the throw, so the finally block logs the error response as
			// well as the success one; the same code string "40053" is used by trustGet.
			resp = RestUtil.createResponseForTrustFromException("40053",e);
			// Throwing hands the prepared error Response to the container; the return below is
			// reached only on success.
			throw new WebApplicationException(resp);
		} finally {
			LOGGER.exiting(CLASSNAME, "trustGetByName", resp);
		}
		return resp;
	}
	
	// GET /trust: lists all trusts, either shallow or full, depending on the detail query
	// parameter.
	@GET
	@Produces({
		MediaType.APPLICATION_JSON
	})
	@ApiOperation(value = "Get All Trust(s)",
	    notes = "Get all existing Trust documents A flag can be specified in the request query parameter to indicate  if shallow or full detail of each Trust should be returned." +
	    		"for example, ?detail=false means shallow copy of each trustname object with field trustname is returned.",
	    code = HttpURLConnection.HTTP_OK,
	    tags = { "Trust" },
	    response = TrustDTO.class,
	    responseContainer="List")
	@ApiResponses(value = { 
		@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
		})
	public Response trustGet(@Context SecurityContext secCtx,
			@QueryParam("detail")String detail) {	
		
		LOGGER.entering(CLASSNAME, "trustGet", new Object[] {secCtx});
		 Response resp=null;
		 ArrayNode trustArrayNode = null;
		try {
			// Only the text "false", in any letter case, selects the shallow list; a missing
			// parameter or any other value selects full detail. For example ?detail=FALSE calls
			// getAllTrustsNode(false), while ?detail=0 or no parameter calls
			// getAllTrustsNode(true).
			if (detail != null && detail.equalsIgnoreCase("false")){
				trustArrayNode  = tmService.getAllTrustsNode(false);
			}
			else 
				trustArrayNode  = tmService.getAllTrustsNode(true);
				
			// The entity is the array's JSON text from toString rather than a DTO list, so the
			// body is the service's tree exactly as built with no DTO mapping in between.
			resp = Response.status(Response.Status.OK).entity(trustArrayNode.toString()).build();		
		} catch (WSMRestException e) {
			// Shares the "40053" code with the single-trust GET, so callers cannot tell the two
			// failures apart by that code alone.
			resp = RestUtil.createResponseForTrustFromException("40053",e);
			throw new WebApplicationException(resp);
		} finally {
			LOGGER.exiting(CLASSNAME, "trustGet", resp);
		}
		return resp;	
	}

	// POST /trust: creates every trust in the body list, with any nested issuers and attribute
	// rules, and answers 201 with the service's status object.
	@POST
	@Produces({
		MediaType.APPLICATION_JSON
	})
	@Consumes({
		MediaType.APPLICATION_JSON
	})
	@ApiOperation(value = "Create Trust(s)",
	    notes = "Create a list of Trust objects with or without sub objects: TokenIssuer(s), TokenAttributeRule(s)",
	    code = HttpURLConnection.HTTP_CREATED,
	    tags = { "Trust" }, response=ResponseStatusDTO.class)
	@ApiResponses(value = { 
		@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
		})
	public Response trustPost(@Context SecurityContext secCtx,
			@ApiParam(name = "trustObjs", value = "The list of Trust objects to be created.  Each Trust may or may not contain its sub objects: TokenIssuer(s), TokenAttributeRule(s)", required = true, 
				examples = @Example(value={@ExampleProperty(mediaType = "applicaton/json", value="    [{\n" + 
														"       'trustname': 'myDoc1',\n" + 
														"       'displayname': 'trustDoc1 Display Name',\n" + 
														"       'issuers': [\n" + 
														"          {\n" + 
														"           'issuername': 'www.issuer-one.example',\n" + 
														"           'tokentype': 'jwt',\n" + 
														"           'enabled': 'true',\n" + 
														"           'trustedkey': {\n" + 
														"               'mdurl' : 'http://www.issuer-one.example',\n" + 
														"               'refreshinterval' : '20',\n" + 
														"               'keyidentifiers' : [\n" + 
														"                  {\n" + 
														"                   'keytype': 'x509certificate',\n" + 
														"                   'valuetype': 'dn',\n" + 
														"                   'value': 'CN=testkey, OU=Test Encryption Purposes Only, O=Example Org, C=US',\n" + 
														"                   'enabled': 'true'\n" + 
														"                  }]}\n" + 
														"         },\n" + 
														"         {\n" + 
														"          'issuername': 'www.google.com',\n" + 
														"          'tokentype': 'saml.hok',\n" + 
														"          'enabled': 'true',\n" + 
														"          'trustedkey': {\n" + 
														"               'mdurl' : 'http://www.google.com',\n" + 
														"               'refreshinterval' : '10',\n" + 
														"              }\n" + 
														"         }\n" + 
														"       ],\n" + 
														"       'tokenAttributeRules': [\n" + 
														"         { 'issuername': 'issuer1',\n" + 
														"           'identifier': 'identifier1',\n" + 
														"           'nameid': {\n" + 
														"               'nameidAttribute': 'nameidattr1',\n" + 
														"               'mapping': {\n" + 
														"                   'userAttribute': 'userAttr1',\n" + 
														"                   'userMappingAttribute': 'userMappingAttr1'},\n" + 
														"               'filter': ['filter1','filter2']\n" + 
														"            },\n" + 
														"           'virtualuser': {\n" + 
														"               'enabled': 'true',\n" + 
														"               'defaultRoles': ['defaultRole1','defaultRole2'],\n" + 
														"               'tokenRoleAttributes': ['roleAttr1','roleAttr2'],\n" + 
														"               'tokenRoleMappings': [{\n" + 
														"                       'tokenRole': 'tokenRole1',\n" + 
														"                       'mappingRoles': ['mappingRole1','mappingRole2']}]\n" + 
														"            },\n" + 
														"           'attributes': [\n" + 
														"                {'name': 'attr1',\n" + 
														"                 'mapping': {'userAttribute': 'userAttr1',\n" + 
														"                            'userMappingAttribute': 'userMappingAttr1'},\n" + 
														"                 'filter': ['filter11','filter12']},\n" + 
														"                {'name': 'attr2',\n" + 
														"                 'filter': ['filter21','filter22']\n" + 
														"                }]\n" + 
														"         },\n" + 
														"         { 'identifier': 'identifier2',\n" + 
														"           'nameid': {\n" + 
														"               'nameidAttribute': 'nameidattr2',\n" + 
														"               'mapping': {\n" + 
														"                   'userAttribute': 'userAttr2',\n" + 
														"                   'userMappingAttribute': 'userMappingAttr2'},\n" + 
														"               'filter': ['filter3','filter4']\n" + 
														"              },\n" + 
														"           'virtualuser': {\n" + 
														"               'enabled': 'true',\n" + 
														"               'defaultRoles': ['defaultRole3','defaultRole4'],\n" + 
														"               'tokenRoleAttributes': ['roleAttr3','roleAttr4'],\n" + 
														"               'tokenRoleMappings': [{\n" + 
														"                       'tokenRole': 'tokenRole3',\n" + 
														"                       'mappingRoles': ['mappingRole3','mappingRole4']}]\n" + 
														"              },\n" + 
														"           'attributes': [\n" + 
														"               {'name': 'attr3',\n" + 
														"                'mapping': {'userAttribute': 'userAttr2',\n" + 
														"                            'userMappingAttribute': 'userMappingAttr2'},\n" + 
														"                'filter': ['filter31','filter32']},\n" + 
														"               {'name': 'attr4',\n" + 
														"                'filter': ['filter41','filter42']\n" + 
														"               }]\n" + 
														"          }]\n" + 
														"      },\n" + 
														"      {'trustname': 'myDoc2'\n" + 
														"       'displayname': 'trustDoc2 Display Name'\n" + 
														"      }\n" + 
														"     ]\n")
													    } ))
			List<TrustDTO> trustDtos) {
		
		// Logs the whole bound DTO list as an entry argument, so a large request body appears in
		// full in the trace.
		LOGGER.entering(CLASSNAME, "trustPost", new Object[] {secCtx, trustDtos});
		Response resp=null;
		ObjectNode statusObjNode = null;
		JsonNode trustsNode = null;

		try {
			// The DTO list is turned into JSON text and parsed back into a tree because
			// createTrusts takes an ArrayNode, not DTOs; any failure in either RestUtil step that
			// raises WSMRestException lands in the catch below.
			trustsNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(trustDtos));
			// Rejects a tree that is not a JSON array with message key WSM-27824, before anything
			// reaches the service.
			if (!trustsNode.isArray())
				throw new WSMRestException("WSM-27824", new Object[] {trustDtos});
			// An empty body list [] parses to an array of size 0 and is rejected here with
			// WSM-27825, so createTrusts never sees an empty array.
			if (trustsNode.size()==0)
				throw new WSMRestException("WSM-27825", new Object[] {trustDtos});
			// This cast relies on the isArray check above having passed.
			ArrayNode trustsArray = (ArrayNode)trustsNode;
			
			// The service reports the outcome as an ObjectNode, which is mapped onto
			// ResponseStatusDTO and returned with 201 Created.
			statusObjNode = tmService.createTrusts(trustsArray);
			ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {});
			resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
		}  catch (WSMRestException e) {
			// Unlike the other handlers, this one builds its error with
			// createResponseFromException and code "40051" rather than the trust-specific RestUtil
			// helper.
			resp = RestUtil.createResponseFromException("40051", e);
			throw new WebApplicationException(resp);
		} finally {
			LOGGER.exiting(CLASSNAME, "trustPost", resp);
		}
		return resp;	
    }    

	// DELETE /trust/{trustname}: removes one named trust and returns the service's status object
	// with 200.
	@DELETE	
	@Produces({
		MediaType.APPLICATION_JSON
	})
	@Path("/{trustname}")
	@ApiOperation(value = "Delete a Trust",
	    notes = "Delete the specified named {trustname} Trust document",
	    code = HttpURLConnection.HTTP_OK,
	    tags = { "Trust" }, response = TrustDTO.class)
	@ApiResponses(value = { 
		@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
		})
	public Response trustDeleteByName(@Context SecurityContext secCtx,
			  @ApiParam(value = "trustname of the Trust document.", required = true, example="myTrustDoc1") @PathParam("trustname") String trustName) {
		
		LOGGER.entering(CLASSNAME, "trustDeleteByName", new Object[] {secCtx, trustName});
		 Response resp=null;	
		 ObjectNode statusObjNode = null;

		try {
			// The service decides what happens for an unknown name; any WSMRestException it raises
			// becomes the error response built below.
			statusObjNode = tmService.deleteTrustByName(trustName);
			ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {});
			resp = Response.status(Response.Status.OK).entity(rsDTO).build();
		} catch (WSMRestException e) {
			// Uses code "40054", the same one as trustDeleteAll.
			resp = RestUtil.createResponseForTrustFromException("40054",e);
			throw new WebApplicationException(resp);
		} finally {
			LOGGER.exiting(CLASSNAME, "trustDeleteByName", resp);
		}
		return resp;
	}
	
	// DELETE /trust with no path segment removes every trust; the named delete above only matches
	// when a segment follows /trust.
	@DELETE	
	@Produces({
		MediaType.APPLICATION_JSON
	})
	@ApiOperation(value = "Delete All Trust",
	    notes = "Delete all existing Trust documents",
	    code = HttpURLConnection.HTTP_OK,
	    tags = { "Trust" }, response = TrustDTO.class)
	@ApiResponses(value = { 
		@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
		})
	public Response trustDeleteAll(@Context SecurityContext secCtx) {
		
		LOGGER.entering(CLASSNAME, "trustDeleteAll", new Object[] {secCtx});
		 Response resp=null;	
		 ObjectNode statusObjNode = null;

		try {
			// No arguments are passed, so the service alone chooses which trusts to remove and
			// reports the result as a status ObjectNode.
			statusObjNode = tmService.deleteAllTrusts();
			ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {});
			resp = Response.status(Response.Status.OK).entity(rsDTO).build();
		} catch (WSMRestException e) {
			// Shares code "40054" with the single delete, so both delete paths produce errors in
			// the same form.
			resp = RestUtil.createResponseForTrustFromException("40054",e);
			throw new WebApplicationException(resp);
		} finally {
			LOGGER.exiting(CLASSNAME, "trustDeleteAll", resp);
		}
		return resp;
	}

	
	// Update handler for /trust whose body is a list of trust objects carrying only the fields to
	// change, keyed by trustname; it replies 200 with the service's status object.
	@PATCH
	@Produces({
		MediaType.APPLICATION_JSON
	})
	@Consumes({
		MediaType.APPLICATION_JSON
	})

	@ApiOperation(value = "Update Trust(s)",
	    notes = "Update a list of Trust documents.",
	    code = HttpURLConnection.HTTP_OK,
	    tags = { "Trust" }, response=ResponseStatusDTO.class)
	@ApiResponses(value = { 
		@ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_UNAUTHORIZED, message = "Authentication Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_FORBIDDEN, message = "Unauthorized Error", response = ResponseStatusDTO.class), 
		@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Operation failed with unexpected error.", response = ResponseStatusDTO.class)
		})
	public Response trustPut(@Context SecurityContext secCtx,
			@ApiParam(name = "trustDiffObjs", value = "The list of Trust objects (without any sub objects) with new values for those updatable fileds, for now only displayname is uptable.", required = true, 
				examples = @Example(value={@ExampleProperty(mediaType = "applicaton/json", value="    [{\n" + 
														"       'trustname': 'myDoc1',\n" + 
														"       'displayname': 'upate to new trustDoc1 Display Name',\n" + 
														"     }\n" + 
														"     { 'trustname': 'myDoc2'\n" + 
														"       'displayname': 'update to new trustDoc2 Display Name'\n" + 
														"     }\n" + 
														"    ]\n")}))
		List<TrustDTO> trustDiffDtos) {
		
		// The entry and exit records use the name trustPutByName, so searches of the trace must
		// use that name for this handler.
		LOGGER.entering(CLASSNAME, "trustPutByName", new Object[] {secCtx, trustDiffDtos});
		ObjectNode statusObjNode = null;
		JsonNode trustsDiffArray = null;
		Response resp = null;
		
		try {
			// Same JSON round trip and checks as the create handler, with the same message keys: a
			// non-array tree gives WSM-27824 and an empty list gives WSM-27825.
			trustsDiffArray = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(trustDiffDtos));
			if (!trustsDiffArray.isArray())
				throw new WSMRestException("WSM-27824", new Object[] {trustDiffDtos});
			if (trustsDiffArray.size()==0)
				throw new WSMRestException("WSM-27825", new Object[] {trustDiffDtos});

			// The cast relies on the isArray check above; the service applies each diff object and
			// returns one combined status object.
			statusObjNode = tmService.updateTrustsFromJSONArray((ArrayNode)trustsDiffArray);
			ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>() {});
			resp = Response.status(Response.Status.OK).entity(rsDTO).build();
		} catch (WSMRestException e) {
			// Update failures use code "40052" through the trust-specific helper, and the
			// exception is rethrown so the container sends that response.
			resp = RestUtil.createResponseForTrustFromException("40052",e);
			throw new WebApplicationException(resp);
		} finally {
			LOGGER.exiting(CLASSNAME, "trustPutByName", resp);
		}
		return resp;
	}
}
