package de.talrator.v5.shared.crypto;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.crypto.digest.MessageDigestGenerator;
import de.talrator.v5.shared.interaction.KeyDataObject;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ssl.SSLProxy;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.NoSuchElementException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;

/**
 * Encryption support.
 * <p>
 * Reads from keystore.xml and asks EntMgr or CoreServiceMaster for EncryptionKey.
 * </p>
 */
public class Crypto extends Basic implements Runnable
{

	/**
	 * This is passed to the shutdown-state methods inherited from Basic.
	 */
	private final static String CLASS_NAME = Crypto.class.getName();
	/** Check interval of the thread and timeout for proxy calls. */
	private final static long TIMEOUT = 15000L;

	// Cipher settings for decrypting the keystore password
	private final static String CYPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$
	private final static String AES_ENCRYPTION_ALGORITHM = "AES"; //$NON-NLS-1$

	/** Logger. */
	private final Logger logger;
	/** Path and filename to keystore. */
	private volatile String store = null;
	/** Thread to regularly check the connection and renew the EncryptionKey. */
	private Thread thread = null;
	/** Is encryption enabled. */
	private static volatile boolean encryptionEnabled = false;
	/** Encryption mehtod. */
	private static String method = null;
	/** Encryption key. */
	private static byte[] key = null;
	/** Key from CayugaCore. */
	private byte[] keyFromCore;

	private String cayugaToken;

	/**
	 * Network parameters of CoreServiceMaster for encryption key.
	 */
	private String coreServiceMasterHost = null;
	/**
	 * -1 means no CoreServiceMaster; init replaces it only with a port in 1..65535.
	 */
	private int coreServiceMasterPort = -1;

	/**
	 * Default core id and network parameters for getting new encyption key.
	 */
	private String defaultHost = null;
	private int defaultPort = -1;
	private long defaultId = -1L;
	/**
	 * Fallback core id and network parameters for getting new encyption key.
	 */
	private String fallbackHost = null;
	private int fallbackPort = -1;
	/**
	 * Core id 2 is used whenever CoreServiceMaster is the target. fallbackHost staying null means
	 * run() has no alternate host to try.
	 */
	private long fallbackId = -1L;

	private final SSLProxy sslProxy;

	public Crypto(SSLProxy sslProxy)
	{
		this.logger = LogManager.getLogger(getClass().getName());
		this.sslProxy = sslProxy;
	}

	/**
	 * Gather parameters and ask for encryption key.
	 * @param store Path of the keystore file
	 * @param entMgrHost Host name of EntMgr
	 * @param entMgrPort Port of EntMgr
	 * @param coreServiceMasterHost Host name of CoreServiceMaster
	 * @param coreServiceMasterPort Port of CoreServiceMaster
	 * @param coreID Core id of this service
	 * @param keyFromCore key from CayugaCore
	 *
	 * @return 0 or error code
	 */
	public int init(String store,
		String entMgrHost,
		int entMgrPort,
		String coreServiceMasterHost,
		int coreServiceMasterPort,
		long coreID,
		byte[] keyFromCore)
	{
		//will be -1 for systems without CoreServiceMaster
		if(coreServiceMasterHost != null && !coreServiceMasterHost.isEmpty() && !coreServiceMasterHost.equals("-1"))
		this.coreServiceMasterHost = coreServiceMasterHost;
		//will be -1 for systems without CoreServiceMaster
		if(coreServiceMasterPort > 0 && coreServiceMasterPort < 65536)
		this.coreServiceMasterPort = coreServiceMasterPort;
		
		// store is assigned before the null check, so a failed init still leaves it set to the
		// argument.
		this.store = store;

		if(store == null)
		{
			logger.error("Store is null.");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		// The order of checks decides the error code: null or out-of-range arguments give -20002,
		// and a missing file gives -20020.
		if(false == new File(store).exists())
		{
			logger.error(String.format("File '%s' does not exist.", store));
			return SSLConstantsIntf.ERR_SSL_FILE_DOESNT_EXISTS;
		}
		if(entMgrHost == null)
		{
			logger.error("Host is null.");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		if(entMgrPort == Integer.MIN_VALUE || entMgrPort <= 0 || entMgrPort >= 65536)
		{
			logger.error("entMgrPort has invalid value.");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		this.keyFromCore = keyFromCore;
		if(keyFromCore == null)
		{
			logger.error("Key is null.");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		// Yes, we want encryption to be done here.
		this.encryptionEnabled = true;

		int errorCode;
		// EntMgr is tried first with the given core id. If that fails, CoreServiceMaster becomes
		// the default with id 2 and EntMgr the fallback, so run() later polls the source that
		// actually worked.
		if((errorCode = getEncryptionKey(entMgrHost, entMgrPort, coreID)) != 0)
		{
			// Without a usable CoreServiceMaster there is no second source, so the EntMgr error is
			// returned.
			if(this.coreServiceMasterHost == null || this.coreServiceMasterHost.isEmpty() || this.coreServiceMasterHost.equals("-1") || this.coreServiceMasterPort == -1)
			{
				logger.error("Failed getting encryption key from ["+entMgrHost + ":" + entMgrPort +"] (" + coreID + ")");
				return errorCode;
			}
			//try CoreServiceMaster
			this.defaultHost=this.coreServiceMasterHost;
			this.defaultPort=this.coreServiceMasterPort;
			this.defaultId=2L;
			this.fallbackHost = entMgrHost;
			this.fallbackPort = entMgrPort;
			this.fallbackId = coreID;

			//try CoreServiceMaster
			if((errorCode = getEncryptionKey(this.coreServiceMasterHost, this.coreServiceMasterPort, 2L)) != 0)
			{
				return errorCode;
			}
		}
		else
		{
			// EntMgr answered, so it stays the default, and CoreServiceMaster becomes the fallback
			// only if configured.
			this.defaultHost=entMgrHost;
			this.defaultPort=entMgrPort;
			this.defaultId=coreID;
			//if CoreServiceMaster is available
			if(!(this.coreServiceMasterHost == null || this.coreServiceMasterHost.isEmpty() || this.coreServiceMasterHost.equals("-1") || this.coreServiceMasterPort == -1))
			{
				this.fallbackHost = this.coreServiceMasterHost;
				this.fallbackPort = this.coreServiceMasterPort;
				this.fallbackId = 2L;
			}
		}

		if(this.defaultHost == null || this.defaultPort < 0)
		{
			logger.error("ATTENTION: Default network parameter ["+this.defaultHost + ":" + this.defaultPort +"] are invalid!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		//start thread to regularly check the connection
		this.thread = new Thread(this, this.toString());
		// The thread starts only when a key was obtained, so errorCode is 0 here.
		this.thread.start();
		return errorCode;
	}

	/**
	 * Stop thread.
	 */
	@Override
	public int shutdown()
	{
		// When startShutdown returns true this returns at once and the key data stays. Otherwise
		// method and key are cleared for every instance, since they are static.
		if(super.startShutdown(CLASS_NAME))
		{
			return 0;
		}

		store = null;
		synchronized(Crypto.class)
		{
			this.method = null;
			this.key = null;
		}

		return 0;
	}

	/**
	 * Thread to regularly check the connection and renew the EncryptionKey if it became invalid.
	 */
	@Override
	public final void run()
	{
		// The first check runs only after TIMEOUT (15 s). The 500 ms sleep bounds how late a
		// shutdown is noticed.
		long timeStamp = System.currentTimeMillis();
		EntMgrProxy entMgrProxy = null;

		super.setRunFinished(CLASS_NAME, false);

		// Loop until thread is stopped
		try
		{
			while(!super.isShutdown(CLASS_NAME))
			{
				try
				{
					Thread.sleep(500);
				}
				catch(InterruptedException ex)
				{
					// An interrupt is only logged; the loop ends solely through isShutdown.
					logger.error("Error while sleeping. " + ex.getMessage());
				}

				if(System.currentTimeMillis() > timeStamp + TIMEOUT)
				{
					timeStamp = System.currentTimeMillis();
					try
					{
						// try to create EntMgrProxy
						int errorCode;
						entMgrProxy = new EntMgrProxy();
						if((errorCode = entMgrProxy.init(defaultHost, defaultPort, defaultId, TIMEOUT)) != 0)
						{
							logger.error("Cannot create [EntMgrProxy] at [" + defaultHost + ":" + defaultPort + "]. Error [" + errorCode + "]");
							// These two codes mean the key is fetched again from the same host.
							// Any other error tries the fallback instead.
							if(errorCode == SRPCConstantsIntf.ERR_SRPC_ENCRYPTION_FAILED || errorCode == SRPCConstantsIntf.ERR_SRPC_DECRYPTION_FAILED)
							{
								logger.error("Key not valid anymore.");
								//get the new one
								getEncryptionKey(defaultHost, defaultPort, defaultId);
							}
							else if(fallbackHost != null
								&& !(fallbackHost.isEmpty() || fallbackHost.equals("-1") || fallbackPort == -1))
							{

								// Default and fallback are swapped when the fallback connects or
								// answers with one of the key codes. Only a different fallback
								// error keeps the current order.
								boolean switchCores = true;
								// try alternate host
								if((errorCode = entMgrProxy.init(fallbackHost,
									fallbackPort,
									fallbackId,
									TIMEOUT)) != 0)
								{
									logger.error("Cannot create [CoreServiceMasterProxy] at [" + fallbackHost + ":" + fallbackPort + "]. Error [" + errorCode + "] :-(");

									if(errorCode == SRPCConstantsIntf.ERR_SRPC_ENCRYPTION_FAILED || errorCode == SRPCConstantsIntf.ERR_SRPC_DECRYPTION_FAILED)
									{
										logger.error("Key not valid anymore.");
										//get the new one
										getEncryptionKey(fallbackHost, fallbackPort, fallbackId);
									}
									else switchCores = false;
								}
								if(switchCores){
									// switch default and fallback core master
									String tempHost=defaultHost;
									int tempPort=defaultPort;
									long tempId=defaultId;
									defaultHost=fallbackHost;
									defaultPort=fallbackPort;
									defaultId=fallbackId;
									fallbackHost=tempHost;
									fallbackPort=tempPort;
									fallbackId=tempId;
								}
							}

						}
					}
					catch(Exception ex)
					{
						logger.error("Exception while connecting to EntMgrProxy [" + ex.getMessage() + "]", ex);
					}
					finally
					{
						// This runs even when init failed, so each round's proxy is shut down.
						if(entMgrProxy != null)
						{
							entMgrProxy.shutdown();
						}
					}
				}
			}
		}
		catch(Throwable ex)
		{
			// Any Throwable reaching here ends the thread and shuts this object down.
			logger.fatal("This exception should never happen and be caught inside the while loop. [" + ex.getMessage() + "]", ex);
			this.shutdown();
		}

	}

	/**
	 * Returns a <code>KeyDataObject</code> object with the current encryption
	 * information.
	 * 
	 * @return the current key data
	 */
	public static synchronized KeyDataObject getKeyData()
	{
		// This reads static fields, so all Crypto instances share one key state.
		return new KeyDataObject(encryptionEnabled, method, key);
	}

	/**
	 * Sets the encryption information.
	 * 
	 * @param enabled to set if the encryption is enabled or not
	 * @param meth encryption method to set
	 * @param k key to set
	 */
	public static synchronized void setKeyData(boolean enabled, String meth, byte[] k)
	{
		encryptionEnabled = enabled;
		method = meth;
		key = k;
	}

	/**
	 * Returns the cayuga token.
	 * 
	 * @return the cayuga token
	 */
	public String getCayugaToken()
	{
		return cayugaToken;
	}

	/**
	 * Get encryption key from the given host, retrying for up to 30 seconds.
	 *
	 * @return 0 or error code
	 */
	private int getEncryptionKey(String host, int port, long coreId)
	{
		// Attempts repeat every 5 s until one succeeds or 30 s have passed since the first. The
		// last error code is returned.
		int errorCode = 0;
		KeyDataObject keyInfo;
		String pass;
		String salt;
		String completePass;
		long timestamp = System.currentTimeMillis();

		do
		{
			try
			{
				// A failed sslProxy.init returns at once without retrying.
				if((errorCode = sslProxy.init(host, port, coreId, 30000)) != 0)
				{
					logger.error("Cannot create [SSLMgrProxy] at [" + host + ":" + port + "]. Error [" + errorCode + "] :-(");
					return errorCode;
				}

				try
				{
					// The keystore password is read again on every attempt.
					pass = getPasswordFromFile(store, this.keyFromCore);

					salt = sslProxy.getSalt(TIMEOUT);

					// The server receives the SHA-512 digest of salt followed by password, not the
					// password itself.
					completePass = MessageDigestGenerator.getSHA512Digest(salt + pass);

					keyInfo = sslProxy.getEncryptionKey(completePass, null, TIMEOUT);
					if(null == keyInfo)
					{
						throw new TalraTorException(FATAL_ERROR, "KeyInfo is null");
					}

					synchronized(Crypto.class)
					{
						method = keyInfo.getEncryptionMethod();
						key = keyInfo.getKey();
					}
					cayugaToken = keyInfo.getToken();

					// A null method or key is only logged. errorCode stays 0, so this still counts
					// as success and the nulls are kept.
					if(method == null || key == null)
					{
						logger.warn(String.format("One parameter is null. Method [%s] Key [%s]",
							method,
							(key == null) ? "null" : "not null"));
					}
					else
					{
						logger.info("New key received");
					}

				}
				catch(TalraTorException ex)
				{
					logger.error("Error while reading " + store + ": " + ex.getErrorCode());
					errorCode = ex.getErrorCode();
				}
				catch(NoSuchAlgorithmException ex)
				{
					logger.error("Exception width algorithm for decription ");
					errorCode = -1;
				}
				catch(Exception ex)
				{
					logger.error("Exception while getting encryption key: " + ex, ex);
					errorCode = -1;
				}
				finally
				{
					// The proxy is shut down after every attempt, so each retry calls init again.
					sslProxy.shutdown();
				}
			}
			catch(Exception ex)
			{
				logger.error("Initiailizing of [SSLMgrProxy] failed with error [" + ex.getMessage() + "]", ex);
				if(null != sslProxy)
				{
					sslProxy.shutdown();
				}
				// An exception outside the inner handlers ends the retries with -20000.
				return FATAL_ERROR;
			}

			if(errorCode != 0)
			{
				try
				{
					Thread.sleep(5000);
				}
				catch(InterruptedException ie)
				{
				}
			}
		}
		while(errorCode != 0 && (System.currentTimeMillis() - timestamp < 30000));

		return errorCode;
	}

	/**
	 * Get password from keystore.xml.
	 * @param fileName File to read from
	 * @param key AES key to decrypt the password with
	 * @return java.lang.String
	 * @throws TalraTorException if password cannot be read
	 */
	public static String getPasswordFromFile(String fileName, byte [] key) throws TalraTorException
	{
		XMLEventReader xmlEventReader = null;

		try
		{
			byte[] xmlContent = Files.readAllBytes(Paths.get(fileName));

			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();

			// protection of XmlFactory against XXE attacks
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			try
			{
				// Setup a new eventReader
				xmlEventReader = xmlInputFactory.createXMLEventReader(new ByteArrayInputStream(xmlContent));
				// read the XML document
				xmlEventReader = xmlInputFactory.createFilteredReader(xmlEventReader, new PasswordElementOnlyFilter());
				// getElementText needs the start tag as the current event. If the filter passes no
				// element, nextEvent throws NoSuchElementException, which ends as -20053.
				xmlEventReader.nextEvent(); // skip the first event before reading the element text
				byte[] hashFromFile = xmlEventReader.getElementText().trim().getBytes("UTF-8");

				byte[] cipheredBytes = Base64.getDecoder().decode(hashFromFile);

				byte[] initilizationVector = new byte[16];
				IvParameterSpec ivParameterSpec = new IvParameterSpec(initilizationVector);
				// The key must be 16, 24 or 32 bytes for AES; otherwise cipher.init throws, which
				// ends as -20053.
				SecretKeySpec secretKeySpecy = new SecretKeySpec(key, AES_ENCRYPTION_ALGORITHM);
				Cipher cipher = Cipher.getInstance(CYPHER_TRANSFORMATION);
				cipher.init(Cipher.DECRYPT_MODE, secretKeySpecy, ivParameterSpec);

				byte[] cipherText = cipher.doFinal(cipheredBytes);
				return new String(cipherText);
			}
			finally
			{
				if(xmlEventReader != null)
				{
					xmlEventReader.close();
				}
			}

		}
		catch(NoSuchElementException noSuchElementException)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "No tag found");
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Algorithm for decription not found");
		}
		catch(FileNotFoundException ex)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Could not read keystore.xml file");
		}
		catch(Exception ex)
		{
			// Every failure ends as -20053; only the message differs.
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED, "Exception while getting encryption key ");
		}
	}
}
