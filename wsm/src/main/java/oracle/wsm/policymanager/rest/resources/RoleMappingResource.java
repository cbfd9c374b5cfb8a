/*
 * Exposes JAX-RS endpoints under /trust to create, list, delete and update the token role mappings
 * of a virtual user. The mappings belong to a token attribute rule, which is addressed by trust
 * name, issuer name and identifier in the URL path. Each handler logs entry and passes the issuer
 * name through RestUtil.restoreSlash before calling the one RoleMappingMgmtService this resource
 * holds. It then turns the service's Jackson node result into DTOs and builds a Response. The
 * create and update handlers first rebuild the request DTO list as a JsonNode, and they reject
 * bodies that are not a non-empty array. A WSMRestException becomes an error Response with a code
 * for each operation, thrown inside a WebApplicationException, and the finally block logs exit
 * with whatever Response was built.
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
import oracle.wsm.policymanager.rest.dtos.TokenRoleMappingDTO;
import oracle.wsm.policymanager.rest.mgmtservices.RoleMappingMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 * REST Resource class to handle the REST APIs defined for TokenRoleMapping(s).
 * 
 */
@Path("/trust")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@Api
@SwaggerDefinition(tags = { @Tag(name = "Trust/TokenAttributeRule/VirtualUser/TokenRoleMapping", description = "Use this set of APIs to create/view/delete/update TokenRoleMapping(s) "
		+ "for the VirtualUser of a sepcific TokenAttributeRule identified by "
		+ "{issuername}/{identifier}  in a named {trustname} Trust") })
public class RoleMappingResource
{
  // Serves both as the logger name and as the source class passed to every entering and exiting
  // log call.
  private static final String CLASSNAME = RoleMappingResource.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  // Created once in the constructor and used by all four handlers; no handler replaces it.
  private RoleMappingMgmtService rmMService = null;

  // Because the class is annotated @Singleton, one instance and therefore one service object
  // serves every request, so any state the service keeps is shared by concurrent calls.
  public RoleMappingResource()
  {
    rmMService = new RoleMappingMgmtService();
  }

  // Creates mappings from a JSON list in the request body and answers 201 with the service's
  // status converted to a ResponseStatusDTO.
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser/rolemapping")
  @ApiOperation(value = "Create TokenRoleMapping(s)", notes = "Create a list of TokenRoleMapping for "
		  		+ "the VirtualUser of a sepcific TokenAttributeRule identified by "
		  		+ "{issuername}/{identifier}  in a named {trustname} Trust", 
		  		code = HttpURLConnection.HTTP_CREATED,
		  		tags = { "Trust/TokenAttributeRule/VirtualUser/TokenRoleMapping" }, 
		  		response = ResponseStatusDTO.class)																							
  @ApiResponses( 
		    {	@ApiResponse ( code = HttpURLConnection.HTTP_BAD_REQUEST, message="User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_UNAUTHORIZED, message="Authentication Error", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_FORBIDDEN, message="Unauthorized Error", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_INTERNAL_ERROR, message="Operation failed with unexpected error." , response = ResponseStatusDTO.class)
		    }
		  )
  public Response roleMappingPost(@Context SecurityContext secCtx,
		  @ApiParam(value = "Name of the Trust", required = true, example = "myTrustDoc1")
	  	  @PathParam("trustname") String trustName,
	  	  @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com")		 
  		  @PathParam("issuername") String issuerName,		  
  		  @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "sampleIdentifier")		 
		  @PathParam("identifier") String identifier,
		  @ApiParam(name = "tokenRoleMappings", value = "The list of TokenRoleMapping objects sent through request body.", required = true,
		    	  examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", 
		    	  value = "[{'tokenRole':'myTokenRole1', \n  'mappingRoles':['mappingRole1', 'mappingRole2', 'mappingRole3']}, \n "
		    	  		+ "{'tokenRole':'myTokenRole2', \n  'mappingRoles':['mappingRoleA', 'mappingRoleB', 'mappingRoleC']}]")))
		    	   List<TokenRoleMappingDTO> roleMappingsDTOs)
  {    
	// The security context is only written to the log record; nothing else in this method reads
	// it.
	LOGGER.entering(CLASSNAME, "roleMappingPost", new Object[]{secCtx, trustName, issuerName, identifier, roleMappingsDTOs});
	
	// These are declared outside the try block so that the finally block can log resp, which is
	// still null if an exception other than WSMRestException escapes.
	Response                resp = null;	
	ObjectNode              statusObjNode = null;
	JsonNode	            roleMappingsNode = null;		
	String			        roleMappingsJsonStr = null;

	try 
	{
	  // Convert DTO(s) to JsonNode which can be used by the
	  // Management Service to do further processing
	  roleMappingsJsonStr = RestUtil.converDTOObjToJsonString(roleMappingsDTOs);		  
	  
	  // The DTO list is serialized to text and parsed back into a tree because the management
	  // service works on Jackson nodes rather than DTOs.
	  roleMappingsNode = RestUtil.constructJsonNodeFromStr(roleMappingsJsonStr);

	  // A body that does not become a JSON array is rejected with WSM-27824, and the JSON text is
	  // passed as the message argument.
	  if (! roleMappingsNode.isArray())
	  {
		throw new WSMRestException("WSM-27824", new Object[] { roleMappingsJsonStr });			
	  }
	  
	  // An empty list such as [] parses to an array of size 0 and is rejected with WSM-27825
	  // before the service is called.
	  if (roleMappingsNode.size() == 0) {
		throw new WSMRestException("WSM-27825", new Object[] { roleMappingsJsonStr });
	  }
	  
	  // The cast is only reached after the isArray check above has passed.
	  ArrayNode roleMappingsArray = (ArrayNode)roleMappingsNode;
		  
	  // Only the issuer name goes through restoreSlash; the trust name and identifier reach the
	  // service as they came from the path.
	  statusObjNode = rmMService.addRoleMappings(trustName, RestUtil.restoreSlash(issuerName),
			       identifier, roleMappingsArray);
      
	  // The anonymous TypeReference subclass keeps the target type available at run time for the
	  // conversion.
	  ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
	  
	  // The status DTO becomes the body of a 201 CREATED response.
	  resp = Response.status(Response.Status.CREATED).entity(rsDTO).build();
	  
	}
	catch (WSMRestException e)
	{
	  // 40131 marks create failures; resp is assigned before the throw so the finally block logs
	  // the error response.
	  resp = RestUtil.createResponseFromException("40131", e);		
	  // Throwing WebApplicationException with a Response makes JAX-RS send that response as is, so
	  // the return below is not reached on this path.
	  throw new WebApplicationException(resp);
	}
	finally
	{
	  LOGGER.exiting(CLASSNAME, "roleMappingPost", resp);
	}
    return resp;
  }

  // Lists mappings as TokenRoleMappingDTO objects and answers 200.
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser/rolemapping")
  @ApiOperation(value = "Get TokenRoleMapping(s)", notes = "Get one or all TokenRoleMapping of "
		  		+ "the VirtualUser of a sepcific TokenAttributeRule identified by "
		  		+ "{issuername}/{identifier}  in a named {trustname} Trust. "
		  		+ "The list can be filtered to contain only one TokenRoleMapping "
		  		+ "if the specific tokenRole is provided in the query parameter.", 
		  		code = HttpURLConnection.HTTP_OK, 
		  		tags = { "Trust/TokenAttributeRule/VirtualUser/TokenRoleMapping" }, 
		  		response = TokenRoleMappingDTO.class, responseContainer="List")
  @ApiResponses(	
		    {	@ApiResponse ( code = HttpURLConnection.HTTP_BAD_REQUEST, message="User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_UNAUTHORIZED, message="Authentication Error", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_FORBIDDEN, message="Unauthorized Error", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_INTERNAL_ERROR, message="Operation failed with unexpected error." , response = ResponseStatusDTO.class)
		    }
  		  )
  public Response roleMappingGet(@Context SecurityContext secCtx,
		  @ApiParam(value = "Name of the Trust", required = true, example = "myTrustDoc1")
    	  @PathParam("trustname") String trustName,
    	  @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com")		 
    	  @PathParam("issuername") String issuerName,		  
    	  @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "sampleIdentifier")		 
    	  @PathParam("identifier") String identifier,
		  @ApiParam(value = "tokenRole of the specific TokenRoleMapping is requested.", required = false, example = "myTokenRole1")		 
    	  @QueryParam("tokenRole") String tokenRole)
  {    
    // A missing tokenRole query parameter arrives as null and is logged and passed on that way.
    LOGGER.entering(CLASSNAME, "roleMappingGet", new Object[]{secCtx, trustName, issuerName, identifier, tokenRole});
    
	Response         resp = null;	
	ArrayNode        roleMappingsArrayNode = null;
	
	try 
	{
	  // Whether a null or unmatched tokenRole returns all mappings or none is decided by the
	  // service, not here.
	  roleMappingsArrayNode = rmMService.getMatchingRoleMappingsNode(trustName, RestUtil.restoreSlash(issuerName),
			  identifier, tokenRole);
	  
	  // Convert JsonNode to individual TokenRoleMapping DTOs and send them back in the response body
	  List<BaseDTO> trmDTOs =        
		  RestUtil.convertArrayNodeToDTOList(roleMappingsArrayNode, new TypeReference<List<TokenRoleMappingDTO>>(){});
	  
      // The body is the converted DTO list, even when the service returns an empty array.
      resp = Response.status(Response.Status.OK).entity(trmDTOs).build();		  
	}
	catch (WSMRestException e)
	{
      // 40133 marks read failures and follows the same log-then-throw pattern as the other
      // handlers.
      resp = RestUtil.createResponseFromException("40133", e);		
	  throw new WebApplicationException(resp);
	}
	finally
	{
	  LOGGER.exiting(CLASSNAME, "roleMappingGet", resp);
	}
    return resp;

  }

  // Deletes through the service, passing tokenRole, which is null when the query parameter is
  // absent, and answers 200 with the returned status.
  @DELETE
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser/rolemapping")
  @ApiOperation(value = "Delete TokenRoleMapping(s)", notes = "Delete one or all TokenRoleMapping of "
  		+ "the VirtualUser of a sepcific TokenAttributeRule identified by "
  		+ "{issuername}/{identifier}  in a named {trustname} Trust. "
  		+ "If query parameter tokenRole is specified, then only the matched one is deleted, "
  		+ "otherwise all TokenRoleMapping are deleted.", 
  		code = HttpURLConnection.HTTP_OK, 
  		tags = { "Trust/TokenAttributeRule/VirtualUser/TokenRoleMapping" }, 
  		response = ResponseStatusDTO.class)
  @ApiResponses(	
		    {	@ApiResponse ( code = HttpURLConnection.HTTP_BAD_REQUEST, message="User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_UNAUTHORIZED, message="Authentication Error", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_FORBIDDEN, message="Unauthorized Error", response = ResponseStatusDTO.class), 
		    	@ApiResponse ( code = HttpURLConnection.HTTP_INTERNAL_ERROR, message="Operation failed with unexpected error." , response = ResponseStatusDTO.class)
		    }
  		  )
  public Response roleMappingDelete(@Context SecurityContext secCtx, 
		  @ApiParam(value = "Name of the Trust", required = true, example = "myTrustDoc1")
    	  @PathParam("trustname") String trustName,
    	  @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com")		 
    	  @PathParam("issuername") String issuerName,		  
    	  @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "sampleIdentifier")		 
    	  @PathParam("identifier") String identifier,
    	  @ApiParam(value = "tokenRole of the specific TokenRoleMapping is requested.", required = false, example = "myTokenRole1")		 
    	  @QueryParam("tokenRole") String tokenRole)
  {
    // As in the other handlers, the security context appears only in this log record.
    LOGGER.entering(CLASSNAME, "roleMappingDelete", new Object[]{secCtx, trustName, issuerName, identifier, tokenRole});
    
	Response         resp = null;	
	ObjectNode		 statusObjNode = null;
	
	try {
	  // The service receives the raw tokenRole, so choosing between one deletion and all deletions
	  // happens there.
	  statusObjNode = rmMService.deleteRoleMapping(trustName, RestUtil.restoreSlash(issuerName), identifier, tokenRole);
      
	  ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
	  
      // A successful delete answers 200 OK rather than 204, because it returns a status body.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        
	} 
	catch (WSMRestException e) 
	{
	  // 40134 marks delete failures.
	  resp = RestUtil.createResponseFromException("40134", e);		
	  throw new WebApplicationException(resp);
	}
	finally
	{
	  LOGGER.exiting(CLASSNAME, "roleMappingDelete", resp);
	}
	
    return resp;
  }

  // Mapped to HTTP PATCH despite the method's name; it checks the body the same way the create
  // handler does and then calls updateRoleMappings.
  @PATCH
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("/{trustname}/attributerule/{issuername}/{identifier}/virtualuser/rolemapping")
  @ApiOperation(value = "Update TokenRoleMapping(s)", notes = "Update a list of TokenRoleMapping "
		  				+ "with new mappingRoles values to be updated to.", 
		  				code = HttpURLConnection.HTTP_OK,
		  				tags = { "Trust/TokenAttributeRule/VirtualUser/TokenRoleMapping" }, 
		  				response = ResponseStatusDTO.class)
  @ApiResponses(	
  		    {	@ApiResponse ( code = HttpURLConnection.HTTP_BAD_REQUEST, message="User bad request, please correct input data and try again.", response = ResponseStatusDTO.class), 
  		    	@ApiResponse ( code = HttpURLConnection.HTTP_UNAUTHORIZED, message="Authentication Error", response = ResponseStatusDTO.class), 
  		    	@ApiResponse ( code = HttpURLConnection.HTTP_FORBIDDEN, message="Unauthorized Error", response = ResponseStatusDTO.class), 
  		    	@ApiResponse ( code = HttpURLConnection.HTTP_INTERNAL_ERROR, message="Operation failed with unexpected error." , response = ResponseStatusDTO.class)
  		    }
    		  )						
  public Response roleMappingPut(@Context SecurityContext secCtx, 
	 @ApiParam(value = "Name of the Trust", required = true, example = "myTrustDoc1")
	 @PathParam("trustname") String trustName,
   	 @ApiParam(value = "issuername of the TokenAttributeRule", required = true, example = "http://abc.com")		 
   	 @PathParam("issuername") String issuerName,		  
   	 @ApiParam(value = "identifier of the TokenAttributeRule", required = true, example = "sampleIdentifier")		 
   	 @PathParam("identifier") String identifier,
  	 @ApiParam(name = "tokenRoleMappings", value = "The list of TokenRoleMapping with new mappingRoles values.", required = true,
	    	  examples = @Example(value = @ExampleProperty(mediaType = "applicaton/json", 
	    	  value = "[{'tokenRole':'myTokenRole1', \n  'mappingRoles':['newMappingRole1', 'mnewMppingRole2', 'newMappingRole3']}, \n "
	    	  		+ "{'tokenRole':'myTokenRole2', \n  'mappingRoles':['newMappingRoleA', 'newMappingRoleB', 'newMappingRoleC']}]")))
	    	  		List<TokenRoleMappingDTO> roleMappingsDiffDTOs)
  {
    // The logged argument is the list of replacement mappingRoles, keyed by tokenRole.
    LOGGER.entering(CLASSNAME, "roleMappingPut", new Object[]{secCtx, trustName, issuerName, identifier, roleMappingsDiffDTOs});
    
	Response                resp = null;	
	ObjectNode		        statusObjNode = null;
	// Typed as JsonNode until the isArray check allows the cast to ArrayNode.
	JsonNode			    rmsDiffArray = null;
	
	try {
	  // Serialization and parsing happen in one expression, so unlike the create handler the
	  // intermediate JSON text is not kept.
	  rmsDiffArray = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(roleMappingsDiffDTOs));
					
	  if (! rmsDiffArray.isArray())
	  {
		// Here the message argument is the JsonNode itself rather than the JSON string used in the
		// create handler.
		throw new WSMRestException("WSM-27824", new Object[] { rmsDiffArray });			
	  }
	  
      // An empty update list is rejected with WSM-27825, the same code the create handler uses.
      if (rmsDiffArray.size() == 0) 
      {
        throw new WSMRestException("WSM-27825", new Object[] { rmsDiffArray });
	  }
      // Reached only after both checks pass, so the cast is guarded.
      ArrayNode roleMappingsArray = (ArrayNode)rmsDiffArray;
		  
      // The issuer name again goes through restoreSlash so that the service looks up the same rule
      // the other handlers address.
      statusObjNode = rmMService.updateRoleMappings(trustName, RestUtil.restoreSlash(issuerName), identifier, roleMappingsArray);
      
	  ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO>(){});
	  
      // A successful update answers 200 with the converted status DTO.
      resp = Response.status(Response.Status.OK).entity(rsDTO).build();
	} 
	catch (WSMRestException e) 
	{
	  // Update failures are reported with code "40132".
	  resp = RestUtil.createResponseFromException("40132", e);		
	  // The error Response built above is thrown, and the finally block still logs it first.
	  throw new WebApplicationException(resp);
	}
	finally
	{
	  // Logs exit whether the update succeeded or the exception is being propagated.
	  LOGGER.exiting(CLASSNAME, "roleMappingPut", resp);
	}
    return resp;
  }
}
