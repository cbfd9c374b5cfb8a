package oracle.security.idm.common.rest;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.HttpHeaders;

/**
 * Adds the headers common to every response of the REST application: the answers describe the
 * current repository and must not be cached.
 */
public class ResponseHeaderFilter implements ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        // putSingle replaces any Cache-Control a resource set, so no response can be made
        // cacheable.
        response.getHeaders().putSingle(HttpHeaders.CACHE_CONTROL, "no-cache, no-store");
    }
}
