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

import java.util.List;
import java.util.logging.Logger;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import oracle.wsm.policymanager.rest.WSMRestException;
import oracle.wsm.policymanager.rest.dtos.BaseDTO;
import oracle.wsm.policymanager.rest.dtos.ConfigurationPropertyDTO;
import oracle.wsm.policymanager.rest.dtos.ResponseStatusDTO;
import oracle.wsm.policymanager.rest.mgmtservices.ConfigurationMgmtService;
import oracle.wsm.policymanager.rest.util.RestUtil;

/**
 *  Configuration Resource manages a group of "configuration" property. 
 *  These configuration property are enterprise defined. 
 *  The resource supports GET to view configuration property's current values while PATCH to reset them to new desired values. 
 * 
 */

@Api
@Path("/configuration")
@Singleton
@Consumes(MediaType.APPLICATION_JSON)
@SwaggerDefinition(
	tags = {
	    @Tag(
	        name = "ConfigurationProperty", 
	        description = "Upon system installation, there are a group of enterprise defined properties and their assigned default values. " +
	        		"One can use this set of APIs to view or reset them with desired new values, thus override their default values. "+
	        		"These newly set ConfigurationProperty should always be associated with a domain context. "+
	        		"A domain context is defined by platform and domain. " +
	        		"When they are omitted, the current domain and platform are assumed. "+
	        		"Property values that have been reset can be reverted back to its original system default."
	    )
	}
)
public class ConfigurationResource {

    // CLASSNAME doubles as the logger name and as the source class in every entering/exiting call,
    // so renaming the class keeps the trace entries and the logger in step.
    private static final String CLASSNAME = ConfigurationResource.class.getName();
    private static final Logger LOGGER    = Logger.getLogger(CLASSNAME);
    // One service instance is shared by all requests, because the resource is a singleton. Any
    // state the service holds is therefore seen by concurrent calls.
    private ConfigurationMgmtService cfService = null;

    // The singleton lifecycle means this constructor runs once, so the management service is built
    // once and not per request.
    public ConfigurationResource() {
        cfService = new ConfigurationMgmtService();
    }
    
    /**
     * Returns all the configuration properties filtered by the query 
     * parameters in a domain context. 
     * 
     * It is a GET operation on a collection of configuration properties.
     * If the query parameters are omitted, all the configuration properties
     * will be returned.
     * 
     * The returned response entity is a list of JSON objects of 
     * configuration properties.
     *      
     * @param secCtx
     * @param platform  Optional QueryParam  -  the platform of a domain context. 
     *                                          When this is omitted, current domain's platform is assumed.
     * @param domain    Optional QueryParam -   the domain name of a domain context 
     *                                          When this is omitted, current domain is assumed.
     * @param propCat   Optional QueryParam -   the category of a group of ConfigurationProperty 
     *                                          you request to view.
     *                                          
     * @param propName   Optional QueryParam -   the name of those ConfigurationProperty you request to view,
     *                                          it must be a valid enterprise defined propty name.
     * @return
     *      1. 200 OK   -   when operation is successful.
     *                      Response content contains a list of ConfigurationProperty JSON objects.
     *      2. 500 Internal Server error - While an unexpected error has occur on server side.
     *                      Response content contains a ResponseStatus JSON object.
     *      
     */
     
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get ConfigurationProperty(s)", 
        notes = "Get all ConfigurationProperty of a specific domain context. "
            + "A domain context is defined by platform and domain query "
             + "parameters in the request URL path. "+
            "When it is omitted, the current domain is assumed. "+
            "The 'source' field of a property in the response body indicates if the values of the property is default (with default being the value) "+ 
            "or has been set for a specific domain context (/platform/domain). "+
            "ConfigurationProperty in the response can be further filtered by one or "+
            "more query parameters like name and category, " + "for example ?name=myPropName&category=myPropCategory" ,
        tags="ConfigurationProperty",
        response = ConfigurationPropertyDTO.class, 
        responseContainer = "List",
        code = 200
    )
    
    @ApiResponses({
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error." , response = ResponseStatusDTO.class)
    })
    public Response getPropertiesForDomainContextByCategoryAndName(@Context SecurityContext secCtx,
            @ApiParam(value="The platform of a domain context. If it is omitted, the current default platform is assumed.", example="WLS") 
                @QueryParam("platform") String platform,
            @ApiParam(value="The domain name of a domain context. If it is omitted, the current domain is assumed.",  example="base_domain") 
                @QueryParam("domain") String domain,
            @ApiParam(value="The category of a group of ConfigurationProperty you request to view", 
                allowableValues = "Agent,BeanAccessor,ConfigManager,DigestLoginModule,Identity,IssuedToken,KerberosLoginModule,KeystoreConfig,SAML2LoginModule,SAMLLoginModule,TokenIssuerTrust,SecureConversation,STSConfig,SubjectProperties,UsernameAssertionLoginModule,WSSDigestLoginModule,X509LoginModule", 
                example="Agent", required=false) 
                  @QueryParam("category") String propCat,
            @ApiParam(value="The name of those ConfigurationProperty you request to view, it must be a valid enterprise defined propty name.", 
                example = "clock.skew", required=false) 
                @QueryParam("name") String propName) 
    {
        
        // Tracing records the security context and every query parameter as given, including nulls
        // for omitted filters. Omitted parameters are passed on to the service unchanged.
        LOGGER.entering(CLASSNAME, "getPropertiesForDomainContextByCategoryAndName", new Object[]{secCtx, platform, domain, propCat,  propName});
        Response resp = null;
        ArrayNode propArrayNode = null;
        try {
                // The platform, domain, category and name are handed over exactly as received,
                // null included. Choosing the current domain and treating missing filters as "all"
                // is left to the service.
                propArrayNode = cfService.getPropertiesForDomainCtxByCategoryAndName(platform, domain, propCat, propName);
                // The service's JSON array is bound to ConfigurationPropertyDTO elements before it
                // goes into the response. This keeps the response body in the DTO shape that the
                // API documentation declares.
                List<BaseDTO> cpDTOs = RestUtil.convertArrayNodeToDTOList(propArrayNode, new TypeReference<List<ConfigurationPropertyDTO>>() {}) ;
                resp = Response.status(Response.Status.OK).entity(cpDTOs).build();
        } catch (WSMRestException e) {
            // 40033 is the error code attached to failures of this GET. The response built from
            // the exception is wrapped in WebApplicationException, so the JAX-RS runtime sends
            // that response rather than a generic error.
            resp = RestUtil.createResponseFromException("40033",e); 
            throw new WebApplicationException(resp);
        } finally {
            // This runs on both success and failure. On the failure path resp already holds the
            // error response, because it is assigned before the throw, so the exit trace shows
            // what the client received.
            LOGGER.exiting(CLASSNAME, "getPropertiesForDomainContextByCategoryAndName", resp);
        }
        
        // This line is reached only when no WSMRestException occurred, so the returned response is
        // always the 200 built above.
        return resp;
    }
    
    /**
     * Set or reset configuration one or more properties specified in the input payload.
     *
     * It is a PATCH operation on a collection of configuration properties.
     * 
     * The input json should be an array of configuration properties to be updated.
     * 
     * The configuration value can be reverted to its original default value by specifying
     * the "values" attribute with null.
     *                
     * If success, 200OK will be returned and response content contains a ResponseStatus JSON object
     * indicating the result of the operation in the agregrated sense.
     * 
     * If unsuccessful, the response code could be 400 Bad Request, 500 Internal Server Error.
     * A ResponseStatus JSON object indicates why it was not successful. 
     * 
     *      
     * @param secCtx
     * @param platform  Optional QueryParam  -  the platform of a domain context. 
     *                                          When this is omitted, current domain's platform is assumed.
     * @param domain    Optional QueryParam -   the domain name of a domain context 
     *                                          When this is omitted, current domain is assumed.
     * @param configPropDTOs Required payload -   the ConfigurationProperty dto objects to be updated.
     * @return
     *      1. 200 OK  -   when the operation is successul.
     *                       Response content contains a ResponseStatus JSON object
     *                       indicating the result of the operation in the agregrated
     *                       sense.
     *                       
     *      2. 400 Bad Request -   when operation failed and caller can take corrective 
     *                               action to retry.
     *                               Response content contains a ResponseStatus JSON object
     *                               indicating the result. 
     *              
     *      3. 500 Internal Server error - While an unexpected error has occur on 
     *                      server side.
     *                      Response content contains a ResponseStatus JSON object.
     */
    @PATCH
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set ConfigurationProperty(s)", 
        notes = "Set or reset one or more predefined properties with "
            + "newly supplied values, thus override their default values. "
            + "These newly set configuration properties should always be "
            + "associated with a domain context. "+
            "A domain context is defined in the form of platform/domain. "+
            "When they are omitted, the current domain and its platform are assumed. "+
            "A configuration property's set value can be reverted back to "+
            "its original default by providing null for the 'values' field. "+
            "The input json input data will be validated and detail validation error code and mesage will be in the body of reponse if error is detected. Bad Request error should be corrected before retry." ,
        tags="ConfigurationProperty",
        response = ResponseStatusDTO.class,
        code = 200
    )
    @ApiResponses({
        @ApiResponse(code = 400, message = "User bad request, please correct input data and try again.", response = ResponseStatusDTO.class),
        @ApiResponse(code = 401, message = "Authentication Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 403, message = "Unauthorized Error", response = ResponseStatusDTO.class),
        @ApiResponse(code = 500, message = "Operation failed with unexpected error." , response = ResponseStatusDTO.class)
    })
    public Response updateConfigurationForDomainContext(@Context SecurityContext secCtx,
                        @ApiParam(value="The platform of a domain context. If it is omitted, the current default platform is assumed.", example="WLS", required=false) 
                        @QueryParam("platform") String platform,
                        @ApiParam(value="The domain name of a domain context. If it is omitted, the current domain is assumed.", example="base_domain", required=false) 
                        @QueryParam("domain") String domain,
                        @ApiParam(name="configurationPropertyObjs", value="The list of ConfigurationProperty whose values need to be reset", required=true,             
                            examples = @Example(value =  {   
                                @ExampleProperty(mediaType = "applicaton/json",  value =           
                                    "[{'category':'Agent',\n" +
                                    "  'name': 'clock.skew',\n" +
                                    "  'values':['5000']},\n" +
                                    " {'category':'Agent',\n" +
                                    "  'name' : 'expire.time',\n" +
                                    "  'values':['3000']},\n" +
                                    " {'category':'BeanAccessor',\n" +
                                    "  'name':'cache.refresh.initial',\n" +
                                    "  'values':['600']}]"
                                )})
                        ) 
                          List<ConfigurationPropertyDTO> configPropDTOs) 
    {
        // The trace logs the whole incoming DTO list together with the domain context.
        LOGGER.entering(CLASSNAME, "updateConfigurationForDomainContext", new Object[]{secCtx,  platform, domain, configPropDTOs});
        Response resp = null;
        ObjectNode statusObjNode = null;
        JsonNode propsNode = null;
        
        try {
                // The DTO list is serialised to a JSON string and parsed back into a tree, because
                // the service works on Jackson nodes rather than DTOs. A null property list would
                // not serialise as an array and is rejected by the check below.
                propsNode = RestUtil.constructJsonNodeFromStr(RestUtil.converDTOObjToJsonString(configPropDTOs));
                // Only a JSON array is accepted, since the cast to ArrayNode that follows would
                // otherwise fail with ClassCastException. A non-array becomes WSM-27824, which
                // reports the original DTO list.
                if (!propsNode.isArray()) {
                    throw new WSMRestException("WSM-27824", new Object[]{configPropDTOs});
                }
                // All properties in the payload go to the service in one call. The returned status
                // node describes the combined result, not one status per property.
                statusObjNode = cfService.updateProperties(platform, domain, (ArrayNode) propsNode);
                ResponseStatusDTO rsDTO = RestUtil.convertObjectNodeToDTOObj(statusObjNode, new TypeReference<ResponseStatusDTO> () {});
                resp = Response.status(Response.Status.OK).entity(rsDTO).build();
        } catch (WSMRestException e) {
                // 40032 is the code for PATCH failures. Rethrowing as WebApplicationException
                // carries the built error response to the client.
                resp = RestUtil.createResponseFromException("40032",e); 
                throw new WebApplicationException(resp);
        } finally {
            // resp is either the success response or the error response, because the catch assigns
            // it before throwing.
            LOGGER.exiting(CLASSNAME, "updateConfigurationForDomainContext", resp);
        }
        
        return resp;
    }   
}
