/*
 * Loads the DM and MDS settings through two RECnfMgr instances, fetches this DM's configuration
 * stored on the database through the core's entity manager proxy, and passes database change
 * notices on to registered listeners. init must succeed first, because it sets dmCnfMgr, mdsCnfMgr
 * and core, which the getters, notify and the database fetch all read. The database copy is
 * fetched on the first request for it and again whenever notify reports a change to this DM's own
 * entity.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.database.DMConfigurationOnDatabase;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.re.shared.RuntimeEnvironmentConstantsIntf;

public class ConfigurationProvider
{
	/**
	 * Keyed by listener, with its registration time in milliseconds as the value, so registering
	 * the same listener again only replaces the time. The concurrent map lets notify iterate over
	 * the listeners while others register or deregister.
	 */
	private final AbstractMap<ConfigurationProviderListener, Long> listener = new ConcurrentHashMap<>();
	private RECnfMgr dmCnfMgr = null;
	private RECnfMgr mdsCnfMgr = null;
	/**
	 * Cached database configuration. It stays null until a fetch succeeds, and a failed fetch
	 * keeps the previous value.
	 */
	private DMConfigurationOnDatabase dmConfigurationOnDatabase = null;
	private Core core = null;
	private final Logger logger;
	
	public ConfigurationProvider()
	{	
		logger = LogManager.getLogger(getClass().getName());
	}
	
	/**
	 * Returns 0 on success or ERR_RE_CREATING_CNFMGR when either file fails to load. The MDS file
	 * is reread into a fresh RECnfMgr every 5 seconds until it yields an entity ID above 0, with
	 * no limit on attempts, so this call can block indefinitely. An interrupt during the wait ends
	 * it with InterruptedException. core is stored only on success.
	 */
	public int init(final String dmConfFile, final String mdsConfFile, final Core core) throws InterruptedException, ConfigurationException
	{
		dmCnfMgr = new RECnfMgr();
		
		int errorCode = 0;
		if ((errorCode = dmCnfMgr.init(dmConfFile, RuntimeEnvironmentConstantsIntf.CM_DEFAULT_DAEMON_PORT)) != 0)
		{
			logger.error("Initializing of " + dmCnfMgr + " failed with error [" + errorCode + "] :-(");
			return REConstantsIntf.ERR_RE_CREATING_CNFMGR;
		}
		
		mdsCnfMgr = null;
		while (true)
		{
			RECnfMgr tempMdsCnfMgr = new RECnfMgr();
			
			if ((errorCode = tempMdsCnfMgr.init(mdsConfFile, 60006)) != 0)
			{
				logger.error("Initializing of " + tempMdsCnfMgr + " failed with error [" + errorCode + "]");
				return REConstantsIntf.ERR_RE_CREATING_CNFMGR;
			}
			
			if (tempMdsCnfMgr.getEntityID() > 0L)
			{
				//We have found the MDS ID. We leave the while loop
				mdsCnfMgr = tempMdsCnfMgr;
				this.core = core;
				return 0;
			}
			else
			{
				logger.info("No valid MDS ID in conf file found. Try again!");
				Thread.sleep(TimeUnit.SECONDS.toMillis(5));
			}
		}
	}
	
	public void register(final ConfigurationProviderListener listener) throws TalraTorException
	{
		checkListener(listener);
		this.listener.put(listener, System.currentTimeMillis());
	}
	
	public void deregister(final ConfigurationProviderListener listener) throws TalraTorException
	{
		checkListener(listener);
		this.listener.remove(listener);
	}

	public RECnfMgr getDMConfigurationFromFile()
	{
		return dmCnfMgr;
	}

	/**
	 * Can still return null when the fetch was cut short by a NullPointerException.
	 */
	public DMConfigurationOnDatabase getDMConfigurationFromDatabase() throws TalraTorException {
		// fetched lazily on first access
		if (dmConfigurationOnDatabase == null)
		{
			getDMConfigurationFromCoreservice();
		}
		return dmConfigurationOnDatabase;
	}


	public RECnfMgr getMDSConfigurationFromFile()
	{
		return mdsCnfMgr;
	}

	/**
	 * Refetches the database configuration before telling the listeners, but only when the notice
	 * comes from this DM's own entity ID. Every registered listener is then given the source ID
	 * either way. A runtime exception from one listener stops the remaining listeners from being
	 * called.
	 */
	public void notify(final ReqNotify request)
			throws TalraTorException
	{
		try
		{
			if (request.getSourceID().longValue() == dmCnfMgr.getEntityID())
			{
				getDMConfigurationFromCoreservice();
			}
			
		} catch (ConfigurationException ex)
		{
			throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Can read my own ID.");
		}
		listener.keySet().stream().forEach(listenerToBeNotified ->
			listenerToBeNotified.configurationFromDatabaseChanged(request.getSourceID())
		);
	}
	
	/**
	 * Any NullPointerException inside the fetch, whether from core, its proxy or the returned
	 * entity, is only logged and leaves the cached value as it was. Failures to read the ID or to
	 * parse the XML become FATAL_ERROR TalraTorExceptions.
	 */
	private void getDMConfigurationFromCoreservice() throws TalraTorException
	{
		try
		{
			Entity entity = core.getEntMgrProxy().getEntityByID(dmCnfMgr.getEntityID(), true, 30000L);
			dmConfigurationOnDatabase = Basic.unmarshalXML(DMConfigurationOnDatabase.class, entity.getConfiguration());
		} catch (NullPointerException npe)
		{
			logger.warn("Unable to fetch new configuration from core service [EntMgrProxy is null]");
		}
		catch (ConfigurationException ex)
		{
			throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Can read my own ID.");
		}
		catch (JAXBException | SAXException ex)
		{
			throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Can read my own configuration from database.");
		}
	}
	
	private void checkListener(final ConfigurationProviderListener listener) throws TalraTorException
	{
		if (listener == null)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Null argument");
		}
	}
	
}
