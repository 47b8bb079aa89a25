package de.talrator.v5.shared.token;

import de.talrator.v5.shared.util.TalraTorException;

import java.security.Key;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jose4j.jwa.AlgorithmConstraints;
import org.jose4j.jwa.AlgorithmConstraints.ConstraintType;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;

public class TokenValueProviderImpl implements TokenValueProvider {
    static final long JWT_TOKEN_EXPIRATION_TIME = TimeUnit.MINUTES.toMillis(5);
    static final String USER_ID_KEY = "userId";
    static final String SECURE_ID = "secureId";
    static final String INSTALLATION_ID_KEY = "installationId";
    static final String AD_GROUPS = "activeDirectoryGroupIds";
    static final String VMS_USERNAME = "userName";
    static final String VMS_HOSTNAME = "hostName";

    private static final Logger LOGGER = LogManager.getLogger(TokenValueProviderImpl.class);
    protected final Key key;
    /**
     * Only HMAC-SHA512 signed tokens are accepted. The constructor builds a permit-list holding
     * just this algorithm.
     */
    protected final String algorithmToUse = AlgorithmIdentifiers.HMAC_SHA512;
    protected final JwtConsumer jwtConsumer;
    protected String installationId;
    
    /**
     * Consumer that parses and validates the token from an http header. This also
     * verifies the installation ID to validate that the token is from this NVR instance.
     * 
     * @param tokenKey The token private key. Must match the key used when a token
     *     was generated.
     * @param localInstallationId The NVR's installation ID.
     */
    public TokenValueProviderImpl(TokenKey tokenKey, String localInstallationId) {
        key = tokenKey.getKey();
        installationId = localInstallationId;

        // A permit-list with a single entry: a token whose alg header names any other algorithm,
        // including none, fails in processToClaims.
        AlgorithmConstraints jwsAlgConstraints = new AlgorithmConstraints(ConstraintType.PERMIT, 
        		new String[] { algorithmToUse });
        
        // Tokens whose exp lies more than 300 minutes (5 hours) in the future are rejected.
        jwtConsumer = new JwtConsumerBuilder()
                .setMaxFutureValidityInMinutes(300)
                .setVerificationKey(key)
                .setJwsAlgorithmConstraints(jwsAlgConstraints)
                // accept keys that are shorter than the algorithm's minimum key size
                .setRelaxVerificationKeyValidation()
                .build();
    }

    //@formatter:off    
    /**
     * Gets the userId from a token. This checks if the installation id in the token
     * matches the NVR's installation ID and then returns the userId.
     * 
     * @param token The token to parse.
     * @return The userId in the token.
     * @throws TalraTorException
     */
    //@formatter:on
    @Override
    public Long getUserIdFromToken(String token) throws TalraTorException {
        // Signature, algorithm and time checks run in getTokenClaims first. The installation check
        // then comes before the claim is read, so a token from another installation never yields a
        // value.
        JwtClaims jwtClaims = getTokenClaims(token);
        try {
            checkInstallationId(jwtClaims);
            // A userId that isn't numeric raises MalformedClaimException. That becomes -50501, the
            // same as a missing userId.
            Long userId = jwtClaims.getClaimValue(USER_ID_KEY, Long.class);
            if(userId == null) {
            	LOGGER.error("The token sent has no UserId");
                throw new TalraTorException(-50501,"The token sent has no UserId");
            }
            return userId;
        } catch (MalformedClaimException ex) {
        	LOGGER.error("The token sent has Malformed Claims");
            throw new TalraTorException(-50501 , ex.getMessage(), ex);
        }
    }
    
    //@formatter:off    
    /**
     * Gets the userName from a Vms token. This checks if the installation id in the token
     * matches the NVR's installation ID and then returns the userName.
     * 
     * @param token The token to parse.
     * @return The userName in the token.
     * @throws TalraTorException
     */
    //@formatter:on
    @Override
    public String getUserNameFromToken(String token) throws TalraTorException {
        JwtClaims jwtClaims = getTokenClaims(token);
        try {
            checkInstallationId(jwtClaims);
            String userName = jwtClaims.getClaimValue(VMS_USERNAME, String.class);
            if(userName == null) {
            	LOGGER.error("The token sent has no UserName");
                throw new TalraTorException(-50501,"The token sent has no UserName");
            }
            return userName;
        } catch (MalformedClaimException ex) {
        	LOGGER.error("The token sent has Malformed Claims");
            throw new TalraTorException(-50501 , ex.getMessage(), ex);
        }
    }
    
    //@formatter:off    
    /**
     * Gets the hostName from a token. This checks if the installation id in the token
     * matches the NVR's installation ID and then returns the hostName.
     * 
     * @param token The token to parse.
     * @return The hostName in the token.
     * @throws TalraTorException
     */
    //@formatter:on
    @Override
    public String getHostNameFromToken(String token) throws TalraTorException {
        JwtClaims jwtClaims = getTokenClaims(token);
        try {
            checkInstallationId(jwtClaims);
            String hostName = jwtClaims.getClaimValue(VMS_HOSTNAME, String.class);
            if(hostName == null) {
            	LOGGER.error("The token sent has no HostName");
                throw new TalraTorException(-50501,"The token sent has no HostName");
            }
            return hostName;
        } catch (MalformedClaimException ex) {
        	LOGGER.error("The token sent has Malformed Claims");
            throw new TalraTorException(-50501 , ex.getMessage(), ex);
        }
    }
    
    /**
     * Gets the secureId from a token. Checks if the installation id in the token
     * matches the NVR's installation ID and then returns the secureId.
     * @param token
     * @return The secure id in the token
     * @throws TalraTorException
     */
    @Override
    public String getSecureIdFromToken(String token) throws TalraTorException {
    	JwtClaims jwtClaims = getTokenClaims(token);
    	try {
    		checkInstallationId(jwtClaims);
    		// Unlike the other getters, a missing secureId is returned as null rather than raising
    		// an error.
    		return jwtClaims.getClaimValue(SECURE_ID, String.class);
    	} catch (MalformedClaimException ex) {
    		LOGGER.error("The token sent has Malformed Claims");
    		throw new TalraTorException(-50501 , ex.getMessage(), ex);
        }
    }
    
    /**
     * Gets the AD groups
     * @param token
     * @return List of ids from the token
     * @throws TalraTorException
     */
    @Override
    public List<Long> getActiveDirectoryGroupsFromToken(String token) throws TalraTorException {
    	JwtClaims jwtClaims = getTokenClaims(token);
    	try {
    		checkInstallationId(jwtClaims);
    		// Group ids are carried as strings in the token. They are parsed to Long here, keeping
    		// their order.
    		List<String> activeDirectoryGroupIds = jwtClaims.getStringListClaimValue(AD_GROUPS);

    		List<Long> longAdGroups = activeDirectoryGroupIds.stream()
    	                .map(group -> Long.parseLong(group))
    	                .collect(Collectors.toList());
    		
            return longAdGroups;
    		
    	} catch (MalformedClaimException ex) {
    		LOGGER.error("The token sent has Malformed Claims");
    		throw new TalraTorException(-50501 , ex.getMessage(), ex);
        }
    }


    private void checkInstallationId(JwtClaims jwtClaims)
            throws TalraTorException, MalformedClaimException {
        String tokenInstallationId = jwtClaims.getClaimValue(INSTALLATION_ID_KEY, String.class);

        // A missing installationId claim is treated the same as one that doesn't match.
        if (tokenInstallationId == null || !tokenInstallationId.equals(installationId)) {
            LOGGER.error("The installation id in the token is invalid.");
            throw new TalraTorException(-50501 ,
                    "Invalid installation id in token: " + tokenInstallationId);
        }
    }

    /**
     * Returns null when the token carries no exp claim. The token is still fully verified first.
     */
    public NumericDate getExpirationDateFromToken(String token) throws TalraTorException {
        NumericDate expirationDate;
        try {
            expirationDate = getTokenClaims(token).getExpirationTime();
        } catch (MalformedClaimException ex) {
            throw new TalraTorException(-50501 ,
                    "The token sent has malformed claims", ex);
        }

        return expirationDate;
    }

    private JwtClaims getTokenClaims(String token) throws TalraTorException {
        JwtClaims jwtClaims;
        try {
            jwtClaims = jwtConsumer.processToClaims(token);
        } catch (InvalidJwtException ex) {
            // Expired tokens get -50502 and every other failure gets -50501, so callers can tell
            // expiry apart. Only the first error detail becomes the message.
            if (ex.hasExpired()) {
            	LOGGER.error("The token sent has expired");
                throw new TalraTorException(-50502 ,
                        ex.getErrorDetails().get(0).getErrorMessage(), ex);
            } else {
            	LOGGER.error("The token sent was invalid");
                throw new TalraTorException(-50501 ,
                        ex.getErrorDetails().get(0).getErrorMessage(), ex);
            }
        }

        return jwtClaims;
    }
    
    /**
     * parses the claims of the token and checks the integrity (checksum)
     * @param token
     * @throws TalraTorException
     */
    @Override
    public void validateToken(String token) throws TalraTorException {
    	// Runs only the signature, algorithm and time checks. The installation id is not checked
    	// here.
    	getTokenClaims(token);
    }
}
