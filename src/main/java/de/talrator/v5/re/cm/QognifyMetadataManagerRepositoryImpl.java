package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.configuration.qognifymetadatamanager.MetadataManager;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.events.entity.EntityEvent;
import de.talrator.v5.shared.net.srpc.ReqNotify;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The QognifyMetadataManagerRepositoryImpl keeps the MetadataManager's configuration.
 * 
 */
public class QognifyMetadataManagerRepositoryImpl implements QognifyMetadataManagerRepository {

	/**
	 * Instance of the logger.
	 */
	private final Logger logger = LogManager.getLogger(getClass().getName());

	/**
	 * Instance of the {@link Core}.
	 */
	private final Core core;

	/**
	 * Instance of the {@link MetadataManager}, contains the MetadataManager's configuration.
	 */
	private MetadataManager metadataManager = null;

	/**
	 * Instance of the {@link ReentrantReadWriteLock}.
	 * Guards the listener list: adding and removing listeners takes the write lock,
	 * notifying the listeners takes the read lock.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * List of the {@link QognifyMetadataManagerRepositoryListener}.
	 */
	private final List<QognifyMetadataManagerRepositoryListener> listeners = new ArrayList<>();

	/**
	 * Creates an instance of {@link QognifyMetadataManagerRepositoryImpl}.
	 * 
	 * @param core Core instance.
	 * @throws TalraTorException Thrown if core is null.
	 */
	public QognifyMetadataManagerRepositoryImpl(Core core) throws TalraTorException {
		super();
		this.core = core;
		if (null == core)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Argument for QognifyMetadataManagerRepositoryImpl is null");
		}
		// The configuration is read eagerly, so a read failure prevents construction. If no entity
		// exists, metadataManager stays null.
		readMetadataManagerConfiguration();
	}

	/**
	 * Add {@link QognifyMetadataManagerRepositoryListener}.
	 * It will be notified when the MetadataManager's configuration is changed.
	 * 
	 * @param listener The listener.
	 */
	@Override
	public void addListener(QognifyMetadataManagerRepositoryListener listener)
	{
		if (null != listener)
		{
			lock.writeLock().lock();
			try
			{
				// Duplicates are ignored, so each listener is called once per change.
				if (!listeners.contains(listener))
				{
					listeners.add(listener);
				}
			}
			finally
			{
				lock.writeLock().unlock();
			}
		}
	}

	/**
	 * Remove {@link QognifyMetadataManagerRepositoryListener}.
	 * 
	 * @param listener The listener.
	 */
	@Override
	public void removeListener(QognifyMetadataManagerRepositoryListener listener)
	{
		if (null != listener)
		{
			lock.writeLock().lock();
			try
			{
				listeners.remove(listener);
			}
			finally
			{
				lock.writeLock().unlock();
			}
		}
	}

	/**
	 * Read the {@link MetadataManager}'s configuration from the database.
	 * 
	 * @throws TalraTorException Thrown if reading failed.
	 */
	private void readMetadataManagerConfiguration() throws TalraTorException
	{
		// Fetches the entities of type 122 with a 60 second timeout, and only the first is used.
		// An empty result keeps the previous configuration rather than clearing it.
		Entity[] metadataManagers = this.core.getEntMgrProxy().getEntitiesAsList(Arrays.asList(new Long[] {122L}), Boolean.TRUE, TimeUnit.SECONDS.toMillis(60L));
		if (metadataManagers.length > 0)
		{
			try
			{
				// On a parse error the old configuration stays in place; only the message is kept,
				// not the cause.
				this.metadataManager = Basic.unmarshalXML(MetadataManager.class, metadataManagers[0].getConfiguration());
			}
			catch (JAXBException | SAXException ex)
			{
				throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Exception parsing MetadataManager's configuration: " + ex.getMessage());
			}
		}
	}

	/**
	 * Get the configuration of the {@link MetadataManager}.
	 * 
	 * @return The {@link MetadataManager} or null if not available in the database yet.
	 */
	@Override
	public MetadataManager getMetadataManager()
	{
		// Null until a configuration has been read. A reload replaces the object rather than
		// changing it.
		return this.metadataManager;
	}

	/**
	 * Notification for changes of the {@link MetadataManager}'s configuration in the database.
	 * 
	 * @param notify Notify request
	 */
	@Override
	public void notify(ReqNotify notify)
	{
		// Only entity-changed notifications can affect the configuration; all others are ignored.
		if ((long)notify.getEventType() != EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType())
		{
			return;
		}
		// Todo: There might be a better way to check for the correct subscription without using a root tag!
		EntityEvent event = null;
		try
		{
			event = Basic.unmarshalXML(EntityEvent.class, Basic.addRootTag(notify.getData()), true);
			if (event.getEntityType() != 122L)
			{
				return; // other configuration - jump out.
			}
			// Reloaded before listeners run, so they see the new configuration. If the reload
			// fails they are not called, and the error is logged without a stack trace.
			readMetadataManagerConfiguration();
			lock.readLock().lock();
			try
			{
				// Listeners run under the read lock. A listener that adds or removes listeners
				// from inside the callback would block, because the write lock cannot be taken
				// while the read lock is held.
				this.listeners.forEach(listener -> listener.configurationChanged());
			}
			finally
			{
				lock.readLock().unlock();
			}
		}
		catch (TalraTorException | SAXException | JAXBException exception)
		{
			logger.error("Error reading MetadataManager's configuration: " + exception.getMessage());
		}
	}
}
