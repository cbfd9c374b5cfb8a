/*
 * Exposes REST endpoints under /trust to create, read, delete and partially update the attribute
 * mapping of one token attribute inside a token attribute rule of a named trust document. Each
 * handler logs entry, passes the issuer name through RestUtil.restoreSlash, and delegates to a
 * shared AttributeMappingMgmtService. Request bodies go from DTO to JSON string to JsonNode before
 * reaching the service, and JSON results come back as DTOs inside a Response. A WSMRestException
 * is turned into an error Response with a per-operation code and thrown as a
 * WebApplicationException, and a finally block logs the exit on both paths.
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
import oracle.wsm.policymanager.rest.dtos.AttributeMappingDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.AttributeMappingMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * Singleton scope means the runtime uses one instance, and so one service object, for every
 * request on these paths. Each method's path below extends the class-level /trust prefix.
 */
@Api
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition
(
		tags = 
		{
			@Tag
			(
					name = "Trust/TokenAttributeRule/TokenAttribute/AttributeMapping",
					description = "Use this set of APIs to create/view/delete/update the AttributeMapping"
						       	+ " of a TokenAttribute of a specific TokenAttributeRule"
			)
		}
)
public class AttributeMappingResource
{
	// Serves as both the logger name and the source class recorded by the entering/exiting trace
	// calls.
	private static final String CLASSNAME = AttributeMappingResource.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	// Built once in the constructor and never reassigned, so with singleton scope all requests go
	// through the same service object.
	private AttributeMappingMgmtService amMService = null;

	// Public and without arguments, so the JAX-RS runtime can instantiate the resource itself.
	public AttributeMappingResource()
	{
		amMService = new AttributeMappingMgmtService();
	}

	// The 201 code in the operation annotation matches the CREATED status the method builds on
	// success.
	@POST
    @Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute/{attrname}/mapping")
    @ApiOperation(value="Create the AttributeMapping", notes="Create the AttributeMapping for the TokenAttribute named"
    		+ " {attrname} of a specific TokenAttributeRule that is identified by {issuername} and {identifier}"
    		+ " in the named {trustname} Trust document.", code=201,
    		tags={"Trust/TokenAttributeRule/TokenAttribute/AttributeMapping", }, response=ResponseStatusDTO.class)
    @ApiResponses(value = 
    		{ 
    		@ApiResponse(code=400, message="User bad request, "
    				+ "please correct input data and try again.", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=401, message="Authentication Error", response=ResponseStatusDTO.class),
    		@ApiResponse(code=403, message="Unauthorized Error", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=500, message="Operation failed with unexpected error.", 
    		response=ResponseStatusDTO.class)
    		}
    		)
	public Response attributeMappingPost(@Context SecurityContext secCtx,
			@ApiParam(value = "Name of the Trust document." , required = true, example="myTrustDoc1")
			@PathParam("trustname") String trustName,
			@ApiParam(value = "issuername of the TokenAttributeRule", required = true, example="http://abc.com")
			@PathParam("issuername") String issuerName,
			@ApiParam(value = "identifier of the TokenAttributeRule", required = true, example="xyzIdentifier")
			@PathParam("identifier") String identifier,
			@ApiParam(value = "name of the TokenAttribute", required = true, example="name123")
			@PathParam("attrname") String attrName,
			@ApiParam(name="attrMappingObj", value = "Input data of the AttributeMapping", required = true,
											 examples=@Example(@ExampleProperty(mediaType="applicaton/json",
											 		value="{'userAttribute': 'userAttr1',\n"+
		    			    								" 'userMappingAttribute':'4321'}")))
										     AttributeMappingDTO attrMappingDto) 
	{
		// The entering trace records every argument, including the security context and the
		// incoming DTO.
		LOGGER.entering(CLASSNAME, "attributeMappingPost", 
				new Object[] {secCtx, trustName, issuerName, identifier, attrName, attrMappingDto});
		// Stays null if an exception other than WSMRestException escapes, so the finally block
		// then logs a null result while that exception propagates unchanged.
		Response resp = null;
		ObjectNode statusObjNode = null;
		JsonNode amNode = null;
		try 
		{
			// The service takes a JsonNode, so the bound DTO is serialized to a JSON string and
			// parsed back into a tree. For example, a body of userAttribute userAttr1 and
			// userMappingAttribute 4321 reaches the service as a node with those two fields.
			amNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(attrMappingDto));
			// Only the issuer name goes through restoreSlash, because an issuer such as a URL must
			// arrive inside a single path segment. Trust name, identifier and attribute name are
			// passed on as received.
			statusObjNode = amMService.addAttributeMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, attrName, amNode);
			
			// The anonymous TypeReference subclass keeps the target type available at runtime so
			// the service's status node can be mapped onto ResponseStatusDTO.
			ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
					new TypeReference<ResponseStatusDTO>(){});
			// The body is the status DTO from the service, not the mapping that was stored.
			resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
			
		} 
		catch (WSMRestException e) 
		{
			// Each operation passes its own code string: 40141 here, 40142 for the update, 40143
			// for the read and 40144 for the delete. The responses built from the same exception
			// therefore differ by operation.
			resp = RestUtil.createResponseFromException("40141", e);
			// Throwing rather than returning lets the JAX-RS runtime send the prepared error
			// response, so the return below is reached only on success.
			throw new WebApplicationException(resp);

		}
		finally 
		{
			// Runs on success and on the WSMRestException path; in the latter, resp already holds
			// the error response, so it is what gets logged.
			LOGGER.exiting(CLASSNAME, "attributeMappingPost", resp);
		}
		return resp;
	}
	
	@GET
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute/{attrname}/mapping")
    @ApiOperation(value="Get the AttributeMapping", notes="Get the AttributeMapping of the TokenAttribute named {attrname} "
    		+ "of a specific TokenAttributeRule that is identified by {issuername} and {identifier} in the named {trustname} Trust document.",
    		code=200, tags={"Trust/TokenAttributeRule/TokenAttribute/AttributeMapping", }, response=AttributeMappingDTO.class)
    @ApiResponses(value = 
    		{ 
    		@ApiResponse(code=400, message="User bad request, "
    				+ "please correct input data and try again.", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=401, message="Authentication Error", response=ResponseStatusDTO.class),
    		@ApiResponse(code=403, message="Unauthorized Error", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=500, message="Operation failed with unexpected error.", 
    		response=ResponseStatusDTO.class)
    		}
    		)
	public Response attributeMappingGet(@Context SecurityContext secCtx,
		@ApiParam(value = "Name of the Trust document." , required = true, example="myTrustDoc1")
		@PathParam("trustname") String trustName,
		@ApiParam(value = "issuername of the TokenAttributeRule", required = true, example="http://abc.com")
		@PathParam("issuername") String issuerName,
		@ApiParam(value = "identifier of the TokenAttributeRule", required = true, example="xyzIdentifier")
		@PathParam("identifier") String identifier,
		@ApiParam(value = "name of the TokenAttribute", required = true, example="name123")
		@PathParam("attrname") String attrName)
	{
		LOGGER.entering(CLASSNAME, "attributeMappingGet", 
				new Object[] {secCtx, trustName, issuerName, identifier, attrName});
		Response resp = null;
		JsonNode amNode = null;
		try
		{
			// Unlike the write operations, the read returns the mapping itself as a JSON node
			// rather than a status object.
			amNode = amMService.getAttributeMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, attrName);
			// The mapping node is bound to AttributeMappingDTO, so the 200 response body has the
			// same shape as the POST input.
			AttributeMappingDTO amDTO = RestUtil.convertObjectNodeToDTOObj(amNode,
					new TypeReference<AttributeMappingDTO>(){});
			resp = Response.status(Response.Status.OK).entity(amDTO).build();
		}
		catch(WSMRestException e)
		{
			// Uses the read operation's code; the throw below hands the error response to the
			// runtime just as in the create handler.
			resp = RestUtil.createResponseFromException("40143", e);
			throw new WebApplicationException(resp);
		}
		finally
		{
			LOGGER.exiting(CLASSNAME, "attributeMappingGet", resp);
		}

		return resp;
	}
	
	@DELETE
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute/{attrname}/mapping")
    @ApiOperation(value="Delete the AttributeMapping",
    notes="Delete the AttributeMapping from the TokenAttribute named {attrname} of a specific TokenAttributeRule "
    + "that is identified by {issuername} and {identifier} in the named {trustname} Trust document.",
    code=200, tags={"Trust/TokenAttributeRule/TokenAttribute/AttributeMapping", }, response=AttributeMappingDTO.class)
    @ApiResponses(value = 
    		{ 
    		@ApiResponse(code=400, message="User bad request, "
    				+ "please correct input data and try again.", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=401, message="Authentication Error", response=ResponseStatusDTO.class),
    		@ApiResponse(code=403, message="Unauthorized Error", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=500, message="Operation failed with unexpected error.", 
    		response=ResponseStatusDTO.class)
    		}
    		)
	public Response attributeMappingDelete(@Context SecurityContext secCtx,
		@ApiParam(value = "Name of the Trust document." , required = true, example="myTrustDoc1")
		@PathParam("trustname") String trustName,
		@ApiParam(value = "issuername of the TokenAttributeRule", required = true, example="http://abc.com")
		@PathParam("issuername") String issuerName,
		@ApiParam(value = "identifier of the TokenAttributeRule", required = true, example="xyzIdentifier")
		@PathParam("identifier") String identifier,
		@ApiParam(value = "name of the TokenAttribute", required = true, example="name123")
		@PathParam("attrname") String attrName)
	{
		LOGGER.entering(CLASSNAME, "attributeMappingDelete", 
				new Object[] {secCtx, trustName, issuerName, identifier, attrName});
		Response resp = null;
		ObjectNode statusObjNode = null;
		try 
		{
			// Delete returns a status object from the service, not the removed mapping.
			statusObjNode = amMService.deleteAttributeMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, attrName);
			// The status node is mapped the same way as in the create handler, so success and
			// error bodies use the ResponseStatusDTO shape.
			ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
					new TypeReference<ResponseStatusDTO>(){});
			// A successful delete answers 200 with that status body.
			resp = Response.status(Response.Status.OK).entity(rsDTO).build();
			
		} 
		catch (WSMRestException e) 
		{
			// Delete failures are reported under their own code string.
			resp = RestUtil.createResponseFromException("40144", e);
			throw new WebApplicationException(resp);

		}
		finally
		{
			LOGGER.exiting(CLASSNAME, "attributeMappingDelete", resp);
		}
		return resp;
	}
	
	// Bound to HTTP PATCH despite the method name; only the fields sent in the body are passed on
	// as a diff.
	@PATCH
    @Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.APPLICATION_JSON })
    @Path("/{trustname}/attributerule/{issuername}/{identifier}/attribute/{attrname}/mapping")
    @ApiOperation(value="Update the AttributeMapping", notes="Update the AttributeMapping of the TokenAttribute "
    		+ "named {attrname} of a specific TokenAttributeRule that is identified by {issuername} and {identifier} "
    		+ "in the named {trustname} Trust document.", code=201,
    		tags={"Trust/TokenAttributeRule/TokenAttribute/AttributeMapping", }, response=ResponseStatusDTO.class)
    @ApiResponses(value = 
    		{ 
    		@ApiResponse(code=400, message="User bad request, "
    				+ "please correct input data and try again.", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=401, message="Authentication Error", response=ResponseStatusDTO.class),
    		@ApiResponse(code=403, message="Unauthorized Error", response=ResponseStatusDTO.class), 
    		@ApiResponse(code=500, message="Operation failed with unexpected error.", 
    		response=ResponseStatusDTO.class)
    		}
    		)
	public Response attributeMappingPut(@Context SecurityContext secCtx,
			@ApiParam(value = "Name of the Trust document." , required = true, example="myTrustDoc1")
			@PathParam("trustname") String trustName,
			@ApiParam(value = "issuername of the TokenAttributeRule", required = true, example="http://abc.com")
			@PathParam("issuername") String issuerName,
			@ApiParam(value = "identifier of the TokenAttributeRule", required = true, example="xyzIdentifier")
			@PathParam("identifier") String identifier,
			@ApiParam(value = "name of the TokenAttribute", required = true, example="name123")
			@PathParam("attrname") String attrName,
			@ApiParam(name="attrMappingObj", value = "New field values of the AttributeMapping", required = true,
											examples=@Example(@ExampleProperty(mediaType="applicaton/json",
													value="{'userAttribute': 'newUserAttr1',\n"+
			    												" 'userMappingAttribute':'xyz'}")))
											AttributeMappingDTO amDiffDto) 
	{
			// Trace entry and exit use the method name as written, so log lines for the PATCH
			// endpoint appear under attributeMappingPut.
			LOGGER.entering(CLASSNAME, "attributeMappingPut", 
					new Object[] {secCtx, trustName, issuerName, identifier, attrName, amDiffDto});
			Response resp = null;
			ObjectNode statusObjNode = null;
			JsonNode amDiffNode = null;
			try 
			{
				// Uses the same DTO-to-JSON round trip as create. The resulting node is handed to
				// the service as the set of changed fields, not as a full replacement.
				amDiffNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(amDiffDto));
				// The attribute mapping is located by the same four path values as in the other
				// handlers, with the issuer again passed through restoreSlash.
				statusObjNode = amMService.updateAttributeMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, attrName, amDiffNode);
				
				ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, 
						new TypeReference<ResponseStatusDTO>(){});
				// A successful update answers 200 with the service's status DTO.
				resp = Response.status(Response.Status.OK).entity(rsDTO).build();
				
			} 
			catch (WSMRestException e) 
			{
				// Update failures are reported under their own code string and rethrown like the
				// other handlers.
				resp = RestUtil.createResponseFromException("40142", e);
				throw new WebApplicationException(resp);

			}
			finally
			{
				LOGGER.exiting(CLASSNAME, "attributeMappingPut", resp);
			}

			return resp;
		}
}
