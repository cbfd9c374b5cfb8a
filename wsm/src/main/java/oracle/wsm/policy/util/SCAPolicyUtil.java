package oracle.wsm.policy.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

/**
 * Helpers for the subjects of SCA composites.
 */
public class SCAPolicyUtil {

    /**
     * Group 1 is everything before "#wsdl11.port(": the service's namespace. Service and port
     * names may not hold '/', '(' or ')'. "urn:ns#wsdl11.port(Svc/SvcPort)" gives the SERVICE
     * "{urn:ns}Svc" and the PORT "SvcPort".
     */
    private static final Pattern PORT = Pattern.compile("(.*)#wsdl11\\.port\\(([^/()]+)/([^/()]+)\\)");

    /**
     * The subject of a type at the WSDL port that an advert expression (see EndPointFragment) names:
     * its SERVICE term is the service's "{namespace}name", its PORT term the port's name.
     *
     * @throws IllegalArgumentException if the expression does not name a port
     */
    public static ResourcePattern createResourcePattern(ResourcePattern.SubjectType subjectType,
                                                        String advertExpression) {
        Matcher port = PORT.matcher(advertExpression);
        // The whole expression must match, not just a part of it.
        if (!port.matches()) {
            throw new IllegalArgumentException("Not the identifier of a WSDL port: " + advertExpression);
        }
        Map<String, String> terms = new LinkedHashMap<String, String>();
        terms.put(ResourcePattern.Term.SUBJECT_TYPE.toString(), subjectType.toString());
        terms.put(ResourcePattern.Term.SERVICE.toString(), new QName(port.group(1), port.group(2)).toString());
        terms.put(ResourcePattern.Term.PORT.toString(), port.group(3));
        // The terms pass through the map constructor, which stores them in Term order.
        return new ResourcePattern(terms);
    }
}
