/*
 * Validates the attributes of a trusted key resource and reports each problem as a coded error
 * added to the supplied validation context. A static table maps a token type to its allowed trust
 * types; only JWT is registered, with the four JWK trust types. validateTrustedKey runs the
 * per-attribute checks for mdurl, refresh interval and trust type in that order, stopping at the
 * first that fails. Only then does it check which attributes depend on each other. Each
 * per-attribute method treats a null value as absent and valid.
 */
package oracle.wsm.policymanager.repositoryvalidator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.wsm.policy.validation.IValidationContext;
import oracle.wsm.policy.validation.IValidationError;
import oracle.wsm.policy.validation.impl.ValidationError;
import oracle.wsm.security.util.TokenIssuerTrustValidator.JWKTrustType;
import oracle.wsm.security.util.TokenIssuerTrustValidator.TokenType;

public class TrustedKeyRepositoryValidator {
  public static final String CLASSNAME = TrustedKeyRepositoryValidator.class.getName(); 
  public static final Logger LOGGER = Logger.getLogger(CLASSNAME); 
  
  /**
   * Keyed by token type string; the JWT entry holds the very list below, not a copy, so both
   * always hold the same trust types.
   */
  private static Map<String,List<String> > tokenTypeTrustTypeMap = new HashMap<String,List<String> >();
  /**
   * All trust types of JWT.
   */
  private static List<String> trsutTypeAllList = new ArrayList<String>();
  
  static {
    trsutTypeAllList.add(JWKTrustType.DNS_JWT.getType());
    trsutTypeAllList.add(JWKTrustType.JWK_JWT.getType());
    trsutTypeAllList.add(JWKTrustType.IDCS_DNS_JWT.getType());
    trsutTypeAllList.add(JWKTrustType.IDCS_JWK_JWT.getType());
    
    //Add token trust type map
    tokenTypeTrustTypeMap.put(TokenType.JWT.getTokenType(), trsutTypeAllList);
  }
  
  /**
   * This method validates
   * all the TrustedKeyResource attributes.
   */
  public boolean validateTrustedKey(IValidationContext vdCtx, String tokenType, String mdurl,
                                    String refreshInterval, String trustType) {
    
    IValidationError ve = null;
    boolean isValid = true;
    
    //Validate mdurl
    if (!validateTrustedKeyMDURL(vdCtx, tokenType, mdurl)) {
      // The early returns mean a bad mdurl hides any refresh interval or trust type error; the
      // called method has already added its own error before returning false.
      return false;
    }
    
    //Validate refreshinterval
    if(!validateTrustedKeyRefreshInterval(vdCtx, tokenType, refreshInterval)) {
      return false;
    }
    
    //Validate trusttype
    if(!validateTrustedKeyTrustType(vdCtx, tokenType, trustType)) {
      return false;
    }
    
    // Dependency rules: a refresh interval needs both mdurl and trust type, an mdurl needs a trust
    // type, and a trust type alone is accepted. For example, refreshInterval "60" with mdurl and
    // trustType both null adds two WSM-01883 errors, one naming mdurl and one naming trust, and
    // returns false.
    if (null != refreshInterval) {
      //refreshinterval requires both mdurl and trusttype
      if (null == mdurl) {
        ve = new ValidationError("WSM-01883", null, vdCtx.getProcessingContext(), new Object[] { "mdurl"});
        vdCtx.addError(ve);
        isValid = false;
      }
      if (null == trustType) {
          ve = new ValidationError("WSM-01883", null, vdCtx.getProcessingContext(), new Object[] { "trust"});
          vdCtx.addError(ve);
          isValid = false; 
      }
    } else {
      //mdurl without refreshinterval still requires trusttype
      if (null != mdurl && null == trustType) {
        ve = new ValidationError("WSM-01883", null, vdCtx.getProcessingContext(), new Object[] { "trust"});
        vdCtx.addError(ve);
        isValid = false;
      }
    }
    
    return isValid;
  }

  /**
   * Validates mdurl for a trusted key: only allowed for JWT
   * tokens and must be a valid URI.
   */
  public boolean validateTrustedKeyMDURL(IValidationContext vdCtx, String tokenType, String mdurl) {
    IValidationError ve = null;
    boolean isValid = true;
    
    if (null != mdurl) {
      // A non-JWT token type with an mdurl is rejected at once, skipping the URI parse.
      if (!tokenType.equals(TokenType.JWT.getTokenType())) {
        ve = new ValidationError("WSM-01885", null, vdCtx.getProcessingContext(),
                                 new Object[] { "mdurl", "tokentype:" + tokenType });
        vdCtx.addError(ve);
        return false;
      }
      try {
        new URI(mdurl);
      } catch (URISyntaxException e) {
        ve =
            new ValidationError("WSM-01882", null, vdCtx.getProcessingContext(), 
                                new Object[] { "mdurl:" + mdurl });
        vdCtx.addError(ve);
        isValid = false;
      }
    }
    return isValid;
  }

  /**
   * Validates trust type for a trusted key: only allowed for JWT
   * tokens and must be one of the known trust types.
   */
  public boolean validateTrustedKeyTrustType(IValidationContext vdCtx, String tokenType, String trustType) {
    IValidationError ve = null;
    boolean isValid = true;
    
    if (null != trustType) {
      // The map lookup below runs only for JWT, so it never gets a null list.
      if (!tokenType.equals(TokenType.JWT.getTokenType())) {
        ve = new ValidationError("WSM-01885", null, vdCtx.getProcessingContext(),
                                 new Object[] { "trust", "tokentype:" + tokenType });
        vdCtx.addError(ve);
        return false;
      } else if(!tokenTypeTrustTypeMap.get(TokenType.JWT.getTokenType()).contains(trustType)) {
        ve = new ValidationError("WSM-01905", null, vdCtx.getProcessingContext(), 
                                 new Object[] { "trust:" + trustType , trsutTypeAllList });
        vdCtx.addError(ve);
        isValid = false;
      }
    }
    return isValid;
  }

  /**
   * Validates refreshinterval for a trusted key.
   */
  public boolean validateTrustedKeyRefreshInterval(IValidationContext vdCtx, String tokenType,
                                                   String refreshInterval) {
    IValidationError ve = null;
    boolean isValid = true;
    
    // Must be a positive integer
    if (null != refreshInterval) {
      // Integer.parseInt throws on blanks, decimals and values outside int range, so "30" passes
      // while "0", "-5", "1.5" and "99999999999" all end in WSM-01884.
      boolean validInt = true;
      try {
        int refreshIntervalInt = Integer.parseInt(refreshInterval);
        if (refreshIntervalInt <= 0) {
          validInt = false;
        }
      } catch (NumberFormatException e) {
        validInt = false;
      }
      if (!validInt) {
        ve = new ValidationError("WSM-01884", null, vdCtx.getProcessingContext(),
                                 new Object[] { "refreshinterval:" + refreshInterval });
        vdCtx.addError(ve);
        isValid = false;
      }
    }
    return isValid;
  }
  /**
   * Returns the shared static list itself, which is also the JWT entry of the map, so changes made
   * through it alter what validateTrustedKeyTrustType accepts.
   */
  public static List<String> getAllTrustType() {
    return trsutTypeAllList;
  }
    
}
