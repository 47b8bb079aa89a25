package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;

/**
 * This is the interface that has to be implemented to receive the new data publishing events.
 * 
 */
public interface NetworkClientReaderSubscriber
{

	/**
	 * This new data event notifies the subscribers that new data is available.
	 * 
	 * @param data - the data available now
	 */
	public void notify(ContentFrame data);
}
