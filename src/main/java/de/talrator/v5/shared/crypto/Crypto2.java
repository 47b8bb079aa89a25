/*
 * Obtains a shared AES key from a remote key service and uses it to encrypt and decrypt byte
 * arrays, with one instance per host. Instances are made through the nested builder, which records
 * each built instance in a static map keyed by host. start fetches the key, first from the given
 * core and then from the core service master if one is configured, and settles which endpoint is
 * the default and which the fallback; it then hands run to a single-thread executor with a 15
 * second initial and fixed delay. run probes the default endpoint with an entry-manager proxy,
 * refetches the key when the probe reports an encryption or decryption failure, and otherwise
 * tries the fallback, swapping the two endpoints when the fallback is reached. encrypt and decrypt
 * read the key through a volatile field on every call, so a key replaced by the scheduled task
 * applies to the next cipher built.
 */
package de.talrator.v5.shared.crypto;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.crypto.digest.MessageDigestGenerator;
import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ssl.SSLProxy;
import de.talrator.v5.shared.util.Base64;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/**
 * Implements Runnable so that the instance itself is the task that start schedules.
 */
public class Crypto2 implements Runnable
{

    private static final Logger LOGGER = Logger.getLogger(Crypto2.class);

    /**
     * Timeout used for proxy calls.
     */
    private static final long TIMEOUT = 15000L;

    /**
     * Specify encryption used.
     */
    private static final String CYPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Algorithm name given to SecretKeySpec in getCipher; the transformation string above
     * separately selects the CBC mode and PKCS5 padding.
     */
    private static final String AES_ENCRYPTION_ALGORITHM = "AES";

    /**
     * Cryto for all corecontrollers
     */
    private static final Map<String, Crypto2> CRYPTO2S = new HashMap<>();

    /**
     * Thread for getting new proxys and entry/exit infos.
     */
    private final ScheduledExecutorService service;
    
    /**
     * Fallback endpoint, set by start only when a second endpoint is known. A null host means run
     * has nothing to fall back to; run swaps these three values with the default ones.
     */
    private String fallbackHost = null;
    private int fallbackPort = -1;
    private long fallbackId = -1;   
    /**
     * Host.
     */
    private final String host;
    /**
     * Port.
     */
    private final int port;
    /**
     * CoreId.
     */
    private final long coreId;
    /**
     * CoreServiceMaster host.
     */
    private final String coreServiceMasterHost;
    /**
     * CoreServiceMaster port.
     */
    private final int coreServiceMasterPort;
    /**
     * Username.
     */
    private final String username;
    /**
     * Password.
     */
    private final String pass;
    /**
     * Path to keystore file.
     */
    private final String keyStorePath;
    /**
     * Secority key.
     */
    private final byte[] key;
    /**
     * Encryption key.
     */
    private volatile KeyDataObject encryptionKey = new KeyDataObject(false, null, null);
    
    /**
     * Endpoint that run probes. start sets it to whichever endpoint first returned a key, run may
     * swap it with the fallback, and toString reports it once it is set.
     */
    private String defaultHost = null;
    private int defaultPort = -1;
    private long defaultId = -1;   
    
    
    
    /**
     * Copies the builder's validated values. The executor thread is named from toString, which at
     * this point still reports coreId|host:port because the default endpoint is not yet set.
     */
    private Crypto2(final Crypto2Builder builder)
    {
        this.host = builder.host;
        this.port = builder.port;
        this.coreId = builder.coreId;
        this.coreServiceMasterHost = builder.coreServiceMasterHost;
        this.coreServiceMasterPort = builder.coreServiceMasterPort;
        this.username = builder.username;
        this.pass = builder.pass;
        this.keyStorePath = builder.keyStorePath;
        this.key = builder.key;
        
        this.service = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(this.toString()));
    }

   
    
    /**
     * Single write point for the volatile key field, so readers in getCipher see either the old
     * object or the new one.
     */
    private void setEncryptionKey(final KeyDataObject key) {
        this.encryptionKey = key;
    }
    
    /**
     * Fetches a key from the SSL service at the given endpoint and stores it. Returns 0 on success
     * or an error code, rather than throwing, for proxy, keystore, hashing and null-pointer
     * failures. The salt from the service is prepended to the secret and the result is hashed with
     * SHA-512 before it is sent.
     */
    private int retrieveEncryptionKey(String host, int port, long coreId)
    {
        SSLProxy sslProxy;
        String salt;
        KeyDataObject keyInfo;
        String completePass;
        String networkPass;

        
        sslProxy = new SSLProxy();
        
        // A non-zero init code is returned unchanged before the try block is entered, so no
        // shutdown is attempted for a proxy that failed to start.
        int errorCode = sslProxy.init(host, port, coreId, TIMEOUT);

        if(errorCode != 0)
        {
            LOGGER.error("Cannot create [SSLMgrProxy] at [" + host + ":" + port + "]. Error [" + errorCode + "]");
            return errorCode;
        }
        
        try
        {
        
            //get the salt
            salt = sslProxy.getSalt(TIMEOUT);        

            //check in which mode the service is running (local / remote
            if(this.username != null && this.pass != null)
            {
                //remote mode
                //complete the password
                completePass = MessageDigestGenerator.getSHA512Digest(salt + this.pass);
                //and get the key
                keyInfo = sslProxy.getEncryptionKey(this.username, completePass, null, TIMEOUT);            
            }
            else if(this.keyStorePath != null && this.key != null)
            {
                //local mode
                //get the network password from the keystore                    
                networkPass = getPasswordFromFile(this.keyStorePath, this.key);
                //complete the password
                completePass = MessageDigestGenerator.getSHA512Digest(salt + networkPass);
                //and get the key
                keyInfo = sslProxy.getEncryptionKey(completePass, null, TIMEOUT);            
            }
            else
            {
                // Returns FATAL_ERROR. The finally block still shuts the proxy down.
                LOGGER.error("Neither encryption information is available for " + this);
                return SSLConstantsIntf.FATAL_ERROR;
            }
            // The key is stored only after the key call returned normally; on every failure path
            // the previous key stays in place.
            setEncryptionKey(keyInfo);
            
        
        }
        catch(TalraTorException ex)
        {
            // A TalraTorException from the proxy or from reading the keystore passes its own error
            // code on to the caller.
            LOGGER.error("Retrieving encrpytion key failed [" + ex.getErrorCode() + "|" + ex.getMessage() + "] for " + this);
            return ex.getErrorCode();
        } 
        catch (NoSuchAlgorithmException ex)
        {
            LOGGER.error("Retrieving encrpytion key failed [" + ex.getMessage() + "] for " + this);
            return SSLConstantsIntf.FATAL_ERROR;
        }
        catch (NullPointerException ex)
        {
            LOGGER.error("Retrieving encrpytion key failed [" + ex.getMessage() + "] for " + this);
            return SSLConstantsIntf.FATAL_ERROR;
        }
        finally
        {
            // Runs on every exit from the try, including the early returns, so the proxy is always
            // released. Reusing errorCode here does not change the value the method returns.
            errorCode = sslProxy.shutdown();

            if (errorCode != 0)
            {
                LOGGER.warn("SSLProxy shutdown failed [" + errorCode + "] for " + this);
            }        
        }
        return 0;
    }
    
    /**
     * Call once before relying on the cipher. Returns 0 once a key was obtained and the task was
     * scheduled, otherwise the blocking error code. Example: the given core fails and a master is
     * configured at m:p, so the key comes from m:p with id 2, the default becomes 2|m:p and the
     * fallback becomes the given core.
     */
    public int start()
    {
        int errorCode;
                
        errorCode = retrieveEncryptionKey(this.host, this.port, this.coreId);
        
        if(errorCode != 0)
        {
            if(this.coreServiceMasterHost != null && this.coreServiceMasterPort > 0)
            {
                //retrieve is with master
                errorCode = retrieveEncryptionKey(this.coreServiceMasterHost, this.coreServiceMasterPort, 2L);

                // If the master fails as well, its code is returned; the default stays unset and
                // nothing is scheduled.
                if(errorCode != 0)
                {
                    return errorCode;
                }
                
                this.defaultHost = this.coreServiceMasterHost;
                this.defaultPort = this.coreServiceMasterPort;
                this.defaultId = 2L;

                //as a fallback if the default proxiesfail try the given core
                
                this.fallbackHost = this.host;
                this.fallbackPort = this.port;
                this.fallbackId = this.coreId;
            }
            else
            {
                //no master configured
                return errorCode;
            }
        }
        else
        {
            //we could connect to the given core so let us try if everything works fine
            
            this.defaultHost = this.host;
            this.defaultPort = this.port;
            this.defaultId = this.coreId;
            
            //failover
            if(this.coreServiceMasterHost != null && this.coreServiceMasterPort > 0)
            {
                this.fallbackHost = this.coreServiceMasterHost;
                this.fallbackPort = this.coreServiceMasterPort;
                this.fallbackId = 2L;
            }
            //no failover possible but for sure if the given core is not working the crypto2 dont work anymore
        }
        
        if (this.defaultHost != null && this.defaultPort >= 0)
        {
            // Schedules the instance itself as the task. The first run comes TIMEOUT ms after this
            // call, and each later one TIMEOUT ms after the previous run ends.
            service.scheduleWithFixedDelay((Runnable)this, TIMEOUT, TIMEOUT, TimeUnit.MILLISECONDS);
        }
        else
        {
            LOGGER.error("ATTENTION: Default network parameter [" + this.defaultHost + ":" + this.defaultPort + "] are invalid for " + this);
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        
        return 0;
    }
    
    /**
     * shutdownNow interrupts a running probe and drops pending runs. The key, the endpoints and
     * the entry in the static map are left as they are.
     */
    public int stop()
    {
        service.shutdownNow();
        
        return 0;
    }
    
    /**
     * Health check of the default endpoint. It opens an entry-manager proxy there. An encryption
     * or decryption failure is taken to mean the key is stale, so the key is refetched from the
     * same endpoint; any other failure tries the fallback instead.
     */
    @Override
    public void run()
    {
        EntMgrProxy entMgrProxy;
        int errorCode;
        
        entMgrProxy = new EntMgrProxy();
        
        try
        {
            errorCode = entMgrProxy.init(this.defaultHost, this.defaultPort, this.defaultId, TIMEOUT);
            if(errorCode != 0)
            {
                LOGGER.error("EntMgrProxy init failed [" + errorCode + "] for " + this);                

                if(errorCode == SRPCConstantsIntf.ERR_SRPC_ENCRYPTION_FAILED || errorCode == SRPCConstantsIntf.ERR_SRPC_DECRYPTION_FAILED)
                {
                    LOGGER.error("Key not valid anymore for " + this);                
                    // The refetch result is not checked; if the refetch fails, the previous key
                    // stays in use.
                    retrieveEncryptionKey(this.defaultHost, this.defaultPort, this.defaultId);
                }
                
                else if(this.fallbackHost != null)
                {
                    //get a new entry exit token via the fallback
                    errorCode = entMgrProxy.init(this.fallbackHost, this.fallbackPort, this.fallbackId, TIMEOUT);
                    if(errorCode != 0)
                    {
                        LOGGER.error("EntMgrProxy init failed [" + errorCode + "] for [" + this.fallbackId + "|" + this.fallbackHost + ":" + this.fallbackPort + "]");                
                    
                        if(errorCode == SRPCConstantsIntf.ERR_SRPC_ENCRYPTION_FAILED || errorCode == SRPCConstantsIntf.ERR_SRPC_DECRYPTION_FAILED)
                        {
                            LOGGER.error("Key not valid anymore for [" + this.fallbackId + "|" + this.fallbackHost + ":" + this.fallbackPort + "]");
                            // The refetch goes to the fallback, so the key now comes from that
                            // endpoint.
                            retrieveEncryptionKey(this.fallbackHost, this.fallbackPort, this.fallbackId);
                            
                        }
                    }

                    // The roles swap when the fallback answered or rejected the key, meaning it
                    // was reachable; any other code leaves them unchanged. Example: default A,
                    // fallback B, B returns 0, so A and B trade places and B becomes the default.
                    if(errorCode == 0 || errorCode == SRPCConstantsIntf.ERR_SRPC_ENCRYPTION_FAILED || errorCode == SRPCConstantsIntf.ERR_SRPC_DECRYPTION_FAILED)
                    {
                        //we reached the fallback, exchange default with fallback
                        final String tempHost = this.defaultHost;
                        final int tempPort = this.defaultPort;
                        final long tempId = this.defaultId;
                        this.defaultHost = this.fallbackHost;
                        this.defaultPort = this.fallbackPort;
                        this.defaultId = this.fallbackId;
                        this.fallbackHost = tempHost;
                        this.fallbackPort = tempPort;
                        this.fallbackId = tempId;                        
                    }
                }
            }
        }        
        
        finally
        {
            // Shutdown runs whether or not init succeeded. When the fallback was tried, the same
            // proxy object was initialised twice and is shut down once here.
            errorCode = entMgrProxy.shutdown();
            if(errorCode != 0)
            {
                LOGGER.warn("EntMgrProxy shutdown failed [" + errorCode + "] for " + this);                
            }
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    /**
     * Used in log lines and in the executor thread's name. It shows id|host:port of the default
     * endpoint once start has set it, and of the configured core before that.
     */
    @Override
    public String toString()
    {
        final String result;
        
        if(this.defaultHost != null)
        {
            result = this.defaultId + "|" + this.defaultHost + ":" + this.defaultPort;
        }
        else
        {
            result = this.coreId + "|" + this.host + ":" + this.port;
        }
        
        return "Crypto [" + result + "]";
    }
    
    
    
    /**
     * Collects and validates the constructor arguments. Each setter throws TalraTorException on
     * invalid input and returns the builder for chaining.
     */
    public static class Crypto2Builder {
        private final String host;
        private final int port;
        private final long coreId;
        private String coreServiceMasterHost = null;
        private int coreServiceMasterPort = -1;
        private String username = null;
        private String pass = null;
        private String keyStorePath = null;
        private byte[] key = null;
        
        /**
         * host must be non-empty and port must be in 1..65535; coreId is not checked.
         */
        public Crypto2Builder(final String host, final int port, final long coreId) throws TalraTorException {
            checkString(host, "Host");
            this.host = host;
            checkPort(port);
            this.port = port;
            this.coreId = coreId;
        }

        /**
         * Optional second endpoint. Without it, start fails outright when the given core fails,
         * and run has no fallback.
         */
        public Crypto2Builder coreServiceMaster(final String coreServiceMasterHost, final int coreServiceMasterPort) throws TalraTorException
        {
            checkString(coreServiceMasterHost, "CoreServiceMasterHost");
            this.coreServiceMasterHost = coreServiceMasterHost;
            checkPort(coreServiceMasterPort);
            this.coreServiceMasterPort = coreServiceMasterPort;
            
            return this;
        }

        /**
         * Remote-mode credentials; retrieveEncryptionKey prefers them over serviceCredentials when
         * both are set.
         */
        public Crypto2Builder userCredentials(final String username, final String pass) throws TalraTorException
        {
            checkString(username, "Username");
            this.username = username;
            checkString(pass, "Pass");
            this.pass = pass;
            
            return this;
        }

        /**
         * Local-mode credentials. The file must exist at call time. key is the AES key that
         * getPasswordFromFile uses to decrypt the stored password, so it must be a valid AES key
         * length (16, 24 or 32 bytes) for decryption to succeed.
         */
        public Crypto2Builder serviceCredentials(final String keyStorePath, final byte[] key) throws TalraTorException
        {
            checkString(keyStorePath, "KeyStorePath");
            checkFileExists(keyStorePath);
            this.keyStorePath = keyStorePath;
            checkByteArray(key, "Key");
            this.key = key;
            
            return this;
        }

        
        /**
         * Rejects a builder with no credentials at all. The new instance is put into the static
         * map under its host, replacing any earlier instance registered for the same host string.
         */
        public Crypto2 build() throws TalraTorException {
            if (key == null && keyStorePath == null && username == null && pass == null) {
                throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "No authentication (user or network) provided");
            }

            
            Crypto2 crypto2 = new Crypto2(this);
            
            CRYPTO2S.put(host, crypto2);
            
            return crypto2;
        }
        
		/**
		 * Null or empty input fails with ERR_SSL_ARG_INVALID; a whitespace-only string passes.
		 */
		private void checkString(String input, String name) throws TalraTorException {
			if (input == null || input.isEmpty()) {
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "String [" + name + "] not valid.");
			}
		}
		
		private void checkPort(int port) throws TalraTorException {
			if (port <= 0 || port > 65535) {
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Port [" + port + "] not valid.");
			}
		}
		
		private void checkByteArray(byte[] input, String name) throws TalraTorException {
			if (input == null || input.length == 0) {
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Byte array [" + name + "] not valid.");
			}
		}
		
		/**
		 * Only existence is checked, so a directory path also passes here.
		 */
		private void checkFileExists(String input) throws TalraTorException {
                    if(!(new File(input).exists()))
                    {
                        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_FILE_DOESNT_EXISTS, "File [" + input + "] does not exist.");
                    }
		}
	}

    /**
     * Returns the last instance built for exactly this host string, or null if none was built.
     */
    public static Crypto2 getCrypto2(String host)
    {
        return CRYPTO2S.get(host);
    }
    
    /**
     * Reads the whole file and takes the trimmed text of the document's first child. It
     * Base64-decodes that text and decrypts it with AES/CBC/PKCS5Padding, using the given key and
     * a new 16-byte IV array. The clear bytes become a String in the platform default charset.
     * Every checked failure is rethrown as TalraTorException with ERR_SSL_AUTHENTICATION_FAILED.
     */
    public static String getPasswordFromFile(final String fileName, final byte[] key) throws TalraTorException
    {
        FileInputStream fileInputStream = null;
        try
        {
            File file = new File(fileName);
            byte[] xmlContent;
            int read;
            Document document;
            String passText;
            byte[] passWithoutPadded;
            byte[] initilizationVector;
            IvParameterSpec ivParameterSpec;
            SecretKeySpec secretKeySpecy;
            Cipher cipher;
            byte[] cipherText;

            if(!file.exists())
            {
                LOGGER.error("Keystore file not available or not readable");
            }
            fileInputStream = new FileInputStream(file);
            // The array is sized from the file length and filled by a single read call; the byte
            // count returned is only logged.
            xmlContent = new byte[(int)file.length()];
            
            read = fileInputStream.read(xmlContent);

            if(LOGGER.isDebugEnabled())
            {
                LOGGER.info("Read " + read + " bytes from file");
            }

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            //do not resolve external entities of the keystore file
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setXIncludeAware(false);
            builderFactory.setExpandEntityReferences(false);
            DocumentBuilder builder;                
                
            builder = builderFactory.newDocumentBuilder();
              
            document = builder.parse(new ByteArrayInputStream(xmlContent));
            // Uses the text content of the document node's first child, so the password text must
            // sit in that node; surrounding whitespace is trimmed before decoding.
            passText = document.getFirstChild().getTextContent().trim();
            passWithoutPadded = Base64.decode(passText);
            
            initilizationVector = new byte[16];
            ivParameterSpec = new IvParameterSpec(initilizationVector);
            secretKeySpecy = new SecretKeySpec(key, "AES");
            cipher = Cipher.getInstance(CYPHER_TRANSFORMATION);
            
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpecy, ivParameterSpec);
            cipherText = cipher.doFinal(passWithoutPadded);
            
            return new String(cipherText, Charset.defaultCharset());
          
        }
        
        catch (NoSuchAlgorithmException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Algorithm for decription not found");
        }
        catch (FileNotFoundException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Could not read keystore.xml file");
        }
        catch (IOException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (ParserConfigurationException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (SAXException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (DOMException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (NoSuchPaddingException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (InvalidKeyException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (InvalidAlgorithmParameterException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (IllegalBlockSizeException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
        catch (BadPaddingException ex)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
        }
           
        finally
        {
            if(fileInputStream != null)
            {
                // A close failure is ignored, so it cannot mask the returned value or an exception
                // already being thrown.
                try{fileInputStream.close();}catch(IOException ex){}
            }
        }            
    }

    /**
     * Decrypt the given ciphered text.
     * 
     * @param ciphered  Text to decrypt.
     * @return          Clear text. If decryption failed NULL will be returned.
     */
	public byte[] decrypt(byte[] ciphered, byte method) {
		// Returns null both when no usable cipher could be built and when the ciphertext has a bad
		// block size or padding, so callers cannot tell these cases apart from the return value.
		byte[] clearText;
		
		LOGGER.debug("Decrypt [" + this.host + "|" + method + "]");
		
		try
		{
			Cipher cipher;

			cipher = getCipher(Cipher.DECRYPT_MODE, method);

			if (cipher == null)
				return null;

			clearText = cipher.doFinal(ciphered);

			return clearText;

		} 
		catch (IllegalBlockSizeException ex)
		{
			LOGGER.error("Exception decrypting [" + ex.getMessage() + "]");
		} 
		catch (BadPaddingException ex)
		{
			LOGGER.error("Exception decrpyting [" + ex.getMessage() + "]");
		}

		return null;
	}
    /**
     * Encrypt the given text.
     * 
     * @param clearText Clear text to encrypt.
     * @return          Encrypted text.
     */
    public byte[] encrypt(byte[] clearText, byte method)
    {
        // Follows the same null contract as decrypt: null when no usable cipher could be built or
        // when the cipher rejects the input.
        byte[] encryptedText;
        
        
        try
        {
            Cipher cipher;

            cipher = getCipher(Cipher.ENCRYPT_MODE, method);
            
            if(cipher == null)
                return null;
            
            encryptedText = cipher.doFinal(clearText);

            return encryptedText;
        }

        catch (IllegalBlockSizeException ex)
        {
            LOGGER.error("Exception encrypting [" + ex.getMessage() + "]");
        }
        catch (BadPaddingException ex)
        {
            LOGGER.error("Exception encrypting [" + ex.getMessage() + "]");
        }

        return null;
    }

    /**
     * Builds a fresh Cipher on every call from the current key object. The first 16 bytes of the
     * key material serve as the IV and bytes 16..31 as the AES key. Returns null if the key is
     * disabled or cipher setup throws.
     */
    private Cipher getCipher(int mode, byte method)
    {
       String algorhythm = null;
       IvParameterSpec ivParameterSpec;
       SecretKeySpec secretKeySpec;
       Cipher cipher;
       
       // A disabled key makes encrypt and decrypt return null without touching the data.
       if(!this.encryptionKey.isEnabled())
       {
           return null;
       }
       byte[] encryptionKeyBytes = this.encryptionKey.getKey();
       // Example: 32 bytes k0..k31 give IV k0..k15 and a 128-bit AES key k16..k31.
       byte[] iv = Arrays.copyOf(encryptionKeyBytes, 16);
       byte[] key = Arrays.copyOfRange(encryptionKeyBytes, 16, 32);
       
       switch(method)
       {
           case 1:
               algorhythm = CYPHER_TRANSFORMATION;
               break;
               
           default:
               algorhythm = CYPHER_TRANSFORMATION;
       }

        ivParameterSpec = new IvParameterSpec(iv);
        secretKeySpec = new SecretKeySpec(key, AES_ENCRYPTION_ALGORITHM);
       
        try
        {
            // The cipher is not shared between calls, so concurrent encrypt and decrypt calls each
            // get their own instance.
            cipher = Cipher.getInstance(algorhythm);

            cipher.init(mode, secretKeySpec, ivParameterSpec);

            return cipher;
        }
        catch (NoSuchAlgorithmException ex)
        {
            LOGGER.error("Exception creating Cipher [" + ex.getMessage() + "]");
        } 
        catch (NoSuchPaddingException ex)
        {
            LOGGER.error("Exception creating Cipher [" + ex.getMessage() + "]");
        } 
        catch (InvalidKeyException ex)
        {
            LOGGER.error("Exception creating Cipher [" + ex.getMessage() + "]");
        } 
        catch (InvalidAlgorithmParameterException ex)
        {
            LOGGER.error("Exception creating Cipher [" + ex.getMessage() + "]");
        } 
        
        return null;

    }

}
