/*
 * Provides a device's ONVIF event service: on the first pull it creates a pull-point subscription
 * and builds two proxies for it, one for pull points and one for the subscription manager. The
 * subscription reference gives the endpoint address and a SubscriptionId, and both proxies send
 * these as SOAP headers. Each pull fetches notifications and then pushes the termination time 60
 * seconds past the device's current time. A failed synchronization point or a reset clears the
 * proxies, so the next pull subscribes again. Separately, the device's topic set is walked
 * recursively into a map from slash-joined topic paths to message descriptions.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.apache.cxf.headers.Header;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.jdom.transform.JDOMResult;
import org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType;
import org.oasis_open.docs.wsn.b_2.Renew;
import org.oasis_open.docs.wsn.b_2.TopicExpressionType;
import org.oasis_open.docs.wsn.b_2.UnableToDestroySubscriptionFaultType;
import org.oasis_open.docs.wsn.b_2.UnacceptableTerminationTimeFaultType;
import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;
import org.oasis_open.docs.wsn.bw_2.UnableToDestroySubscriptionFault;
import org.oasis_open.docs.wsn.bw_2.UnacceptableTerminationTimeFault;
import org.oasis_open.docs.wsrf.r_2.ResourceUnknownFaultType;
import org.oasis_open.docs.wsrf.rw_2.ResourceUnknownFault;
import org.onvif.ver10.events.wsdl.CreatePullPointSubscription;
import org.onvif.ver10.events.wsdl.CreatePullPointSubscriptionResponse;
import org.onvif.ver10.events.wsdl.EventPortType;
import org.onvif.ver10.events.wsdl.GetEventProperties;
import org.onvif.ver10.events.wsdl.GetEventPropertiesResponse;
import org.onvif.ver10.events.wsdl.PullMessages;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse_Exception;
import org.onvif.ver10.events.wsdl.PullMessagesResponse;
import org.onvif.ver10.events.wsdl.PullPointSubscription;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class EventService extends OnvifService {

	/**
	 * The same 60 seconds serves two uses: as the ISO 8601 string "PT60S" for the initial
	 * termination time, and as a Duration for every renewal.
	 */
	private static final int TIMEOUTINSECONDS = 60;
	private static final String TIMEOUT = "PT" + TIMEOUTINSECONDS + "S";
	/**
	 * Static, so it is shared by all instances; each constructor assigns it again with the same
	 * constant value.
	 */
	private static Duration timeOutSubscription = null;

	private final EventPortType onvifEventService;
	private final String eventServiceAddress;

	/**
	 * Both proxies stay null until the first pull and are created together in
	 * createSubscriptionServices; setSynchronizationPoint failures and resetEventService set them
	 * back to null.
	 */
	private PullPointSubscription pullPointSubscriptionService = null;
	private SubscriptionManager subscriptionManagerService = null;

	/**
	 * Only the event port proxy is built here; no subscription exists until pullMessages or
	 * setSynchronizationPoint asks for the pull-point proxy.
	 */
	public EventService(JaxWsProxyFactoryBean factory, OnvifDevice onvifDevice,
			String eventServiceAddress) throws Exception {
		super(factory, onvifDevice);
		this.eventServiceAddress = eventServiceAddress;

		this.onvifEventService = createService(EventPortType.class,
				this.eventServiceAddress);
		
		EventService.timeOutSubscription = OnvifHelper
				.intToDuration(TIMEOUTINSECONDS);
	}

	public EventPortType getOnvifEventService() {
		return onvifEventService;
	}

	public String getEventServiceAddress() {
		return this.eventServiceAddress;
	}

	/**
	 * Returns an empty list when the device delivers no notifications; notifications without a
	 * topic, or with empty topic content, are skipped rather than returned.
	 */
	public List<EventMessage> pullMessages(Duration timeoutPullMessages,
			int messageLimit) throws PullMessagesFaultResponse_Exception,
			Exception {

		List<EventMessage> eventMessages = new ArrayList<EventMessage>();

		PullMessages pullMessages = new PullMessages();
		pullMessages.setTimeout(timeoutPullMessages);
		pullMessages.setMessageLimit(messageLimit);

		// The first call creates the subscription, and with it the subscription manager proxy that
		// the renewal below depends on.
		PullMessagesResponse pullMessagesResponse = this
				.getPullPointSubscriptionService()
				.pullMessages(pullMessages);

		// The renewal runs before the loop, so the termination time is pushed out on every pull,
		// whether or not any notifications arrived.
		List<NotificationMessageHolderType> notificationMessages = pullMessagesResponse
				.getNotificationMessage();

		// Timeout wieder verschieben
		this.renewSubscription(pullMessagesResponse,
				EventService.timeOutSubscription);
		
		

		// Durchsuche die Notification-Message-List
		for (NotificationMessageHolderType notificationMessage : notificationMessages) {
			// Event-Topic holen
			TopicExpressionType topicExpressionType = notificationMessage
					.getTopic();
			
			if (topicExpressionType != null) {
				List<Object> topicExpressionTypeContent = topicExpressionType
						.getContent();

				// The first content item is taken as the topic text, so a topic must arrive as a
				// plain string for the cast below to work.
				if (topicExpressionTypeContent != null
						&& topicExpressionTypeContent.size() > 0) {
					// Event-Topic-String extrahieren
					String topic = (String) topicExpressionTypeContent.get(0);

					// Erzeuge Objekt
					EventMessage eventMessageType = new EventMessage(topic,
							(Element) notificationMessage.getMessage().getAny());
					// Events keep the order in which the device listed them.
					eventMessages.add(eventMessageType);
				}
			}

		}

		return eventMessages;
	}
	
	/**
	 * Runs only while one of the proxies is missing; the request sends no filter and no
	 * subscription policy, only the relative initial termination time.
	 */
	private void createSubscriptionServices() throws Exception { 
		if (this.pullPointSubscriptionService == null
				|| this.subscriptionManagerService == null) {
			CreatePullPointSubscription createPullPointSubscription = new CreatePullPointSubscription();
			createPullPointSubscription.setFilter(null);
			// The element is built by hand in the ONVIF events namespace, so the device receives
			// the relative duration "PT60S" rather than an absolute time.
			JAXBElement<String> initialTerminationTime = new JAXBElement<String>(
					new QName("http://www.onvif.org/ver10/events/wsdl",
							"InitialTerminationTime"),
					java.lang.String.class, EventService.TIMEOUT);
			createPullPointSubscription
					.setInitialTerminationTime(initialTerminationTime);
			createPullPointSubscription.setSubscriptionPolicy(null);

			CreatePullPointSubscriptionResponse createPullPointSubscriptionResponse = this
					.getOnvifEventService().createPullPointSubscription(
							createPullPointSubscription);

			// Read the pull point address (sent as wsa:To) and the SubscriptionId
			// from the subscription reference; both are passed as SOAP headers
			// to the pull point and subscription manager requests
			org.jdom.transform.JDOMResult result = new org.jdom.transform.JDOMResult();
			// Serializing the endpoint reference into JDOM lets its children be walked by local
			// name below.
			createPullPointSubscriptionResponse.getSubscriptionReference()
					.writeTo(result);
			org.jdom.Element root = result.getDocument().getRootElement();

			if (this.getLogger().isDebugEnabled()) {
				this.getLogger().debug(
						"SubscriptionReference: "
								+ createPullPointSubscriptionResponse
										.getSubscriptionReference().toString());
			}

			// HeaderList for WS-Addressing via SOAPHeader for the next Requests
			String serviceAddress = null;
			List<Header> headers = new ArrayList<Header>();

			// Children are matched by local name, ignoring case and namespace; if no Address child
			// exists, serviceAddress stays null for both proxies.
			for (Object rootChild : root.getChildren()) {
				org.jdom.Element element = (org.jdom.Element) rootChild;
				
				if (element.getName().equalsIgnoreCase("Address")) {
					Header toHeader = new Header(new QName(element
							.getNamespaceURI(), "To", "wsa5"), element
							.getText(), new JAXBDataBinding(
							new Class[] { String.class }));
					headers.add(toHeader);
					serviceAddress = element.getText(); 
					if (this.getLogger().isDebugEnabled()) {
						this.getLogger().debug(
								"SubscriptionReference->Address: " + toHeader);
					}
				}

				// Only SubscriptionId children become headers, and each keeps its own namespace,
				// name and prefix; any other reference parameters are dropped.
				if (element.getName().equalsIgnoreCase("ReferenceParameters")) {
					for (Object child : element.getChildren()) {
						org.jdom.Element subscriptionId = (org.jdom.Element) child;

						if (subscriptionId.getName().equalsIgnoreCase(
								"SubscriptionId") ) {
							Header subscriptionIdHeader = new Header(new QName(
									subscriptionId.getNamespaceURI(),
									subscriptionId.getName(), subscriptionId
											.getNamespacePrefix()),
									subscriptionId.getText(),
									new JAXBDataBinding(
											new Class[] { String.class }));
							headers.add(subscriptionIdHeader);
							
							if (this.getLogger().isDebugEnabled()) {
								this.getLogger().debug(
										"SubscriptionReference->dom0: "
												+ subscriptionId);
							}
						}

					}
				}

			}

			if (this.getLogger().isDebugEnabled()) {
				this.getLogger().debug(
						"CurrentTime: "
								+ createPullPointSubscriptionResponse
										.getCurrentTime().toString());
				this.getLogger().debug(
						"TerminationTime: "
								+ createPullPointSubscriptionResponse
										.getTerminationTime().toString());
			}

			// A proxy that already exists is kept, and the missing one is built with the same
			// address and header list.
			if (this.pullPointSubscriptionService == null) {
				this.pullPointSubscriptionService = createService(PullPointSubscription.class, serviceAddress, headers); 
				
			}

			if (this.subscriptionManagerService == null) {
				this.subscriptionManagerService = createService(SubscriptionManager.class, serviceAddress, headers);
			}
		}
	}

	/**
	 * Only the pull-point proxy is checked here, but creation fills in whichever of the two
	 * proxies is missing.
	 */
	private PullPointSubscription getPullPointSubscriptionService() throws Exception {
		if (this.pullPointSubscriptionService == null) {
			this.createSubscriptionServices();
		}
		return this.pullPointSubscriptionService;
	}

	/**
	 * On any failure both proxies are dropped, so the next pull creates a new subscription
	 * instead of reusing one the device may have expired.
	 */
	public void setSynchronizationPoint() {

		// Subscription creation also happens inside this try block, so a failure to subscribe
		// takes the same recovery path as a failed call.
		try {
			this.getPullPointSubscriptionService().setSynchronizationPoint();

		} catch (Exception exc1) {
			this.getLogger()
					.warn("Could not set synchronizaation point. Maybe there is a timeout?");
			this.pullPointSubscriptionService = null;
			this.subscriptionManagerService = null;
		}

	}

	/**
	 * Faults are logged as warnings and not thrown. If no subscription was ever created, the call
	 * on the null proxy is caught by the general Exception branch. The finally block always clears
	 * the manager proxy.
	 */
	private void unsubscribe() {

		try {
			// wsnt:Unsubscribe
			this.subscriptionManagerService.unsubscribe(null);
		}

		catch (org.oasis_open.docs.wsrf.rw_2.ResourceUnknownFault ex) {
			org.oasis_open.docs.wsrf.r_2.ResourceUnknownFaultType faultInfo = ex
					.getFaultInfo();
			this.getLogger()
					.warn("ONVIF Fault : "
							+ faultInfo.getFaultCause() + " ["
							+ this.getOnvifDevice().getIp() + "]");
		}

		catch (org.oasis_open.docs.wsn.bw_2.UnableToDestroySubscriptionFault ex) {
			org.oasis_open.docs.wsn.b_2.UnableToDestroySubscriptionFaultType faultInfo = ex
					.getFaultInfo();
			this.getLogger()
					.warn("ONVIF Fault : "
							+ faultInfo.getFaultCause() + " ["
							+ this.getOnvifDevice().getIp() + "]");
		}

		catch (Exception exc) {
			this.getLogger()
					.warn("Unable to unsubscribe. No subscription created or cancelled by camera  ["
							+ this.getOnvifDevice().getIp() + "]");
		} finally {
			this.subscriptionManagerService = null;
		}

	}

	/**
	 * No subscription is needed because the request goes to the event port directly. Each
	 * top-level topic element starts a path with its local name, and the recursion extends that
	 * path.
	 */
	public Map<String, EventMessageDescription> getEventProperties() {
		org.onvif.ver10.events.wsdl.GetEventProperties getEventProperties = new org.onvif.ver10.events.wsdl.GetEventProperties();
		org.onvif.ver10.events.wsdl.GetEventPropertiesResponse getEventPropertiesResponse = this.onvifEventService
				.getEventProperties(getEventProperties);

		List<Object> objects = getEventPropertiesResponse.getTopicSet()
				.getAny();
		Map<String, EventMessageDescription> eventTypesMap = new HashMap<String, EventMessageDescription>();

		// Null entries are skipped, and every other entry is treated as a DOM element.
		if (objects != null) {
			for (Object object : objects) {
				if (object != null) {
					Element topic = (Element) object;
					getMessageDescription(topic, topic.getLocalName(),
							eventTypesMap);
				}
			}
		}

		if (this.getLogger().isDebugEnabled()) {
			for (Map.Entry<String, EventMessageDescription> entry : eventTypesMap
					.entrySet()) {
				this.getLogger().debug(entry.getKey() + " ---> " + entry.getValue());
			}
		}

		return eventTypesMap;
	}

	/**
	 * Nodes without a local name, such as whitespace text, are skipped. For example, A containing
	 * B containing MessageDescription stores the description under "A/B", and descent stops at
	 * that description. A second description on the same path replaces the first in the map.
	 */
	private void getMessageDescription(Node node, String name,
			Map<String, EventMessageDescription> foundNodes) {
		if (node != null && node.getChildNodes() != null) {
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); ++i) {
				Node child = children.item(i);

				if (child != null && child.getLocalName() != null) {
					if (!child.getLocalName().equalsIgnoreCase(
							"MessageDescription")) {
						getMessageDescription(child,
								name + "/" + child.getLocalName(), foundNodes);
					} else {
						EventMessageDescription eventMessageDescription = getEventMessageDescriptionFromNode(child);
						if (eventMessageDescription != null) {

							foundNodes.put(name, eventMessageDescription);
						}
					}
				}
			}
		}
	}

	/**
	 * If the Source or Data section is missing, the matching field stays an empty string or an
	 * empty array. The method returns null only when an item node has no attribute map. Section
	 * names are matched exactly, unlike the case-insensitive MessageDescription match above.
	 */
	private EventMessageDescription getEventMessageDescriptionFromNode(
			Node messageDescription) {
		String sourceName = "";
		String sourceType = "";
		String[] dataName = new String[0];
		String[] dataType = new String[0];

		NodeList nodeList = messageDescription.getChildNodes();
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); ++i) {
				Node child = nodeList.item(i);

				if (child != null && child.getLocalName() != null) {

					// If several Source children appear, the last one read sets the values.
					if (child.getLocalName().equals("Source")) {
						// Only the first element child is read.
						Node simpleItemDescription = child.getFirstChild();
						while (simpleItemDescription != null && simpleItemDescription.getNodeType() != Node.ELEMENT_NODE)
							simpleItemDescription = simpleItemDescription.getNextSibling();
						if (simpleItemDescription != null) {
							NamedNodeMap attributes = simpleItemDescription
									.getAttributes();
							if (attributes == null)
								return null;
							Node nameNode = attributes.getNamedItem("Name");
							sourceName = nameNode.getNodeValue();
							Node typeNode = attributes.getNamedItem("Type");
							sourceType = typeNode.getNodeValue();
						}
					} else if (child.getLocalName().equals("Data")) {
						NodeList simpleItemDescriptions = child
								.getChildNodes();
						// The arrays hold one entry per element child; whitespace text nodes are
						// skipped.
						int count = 0;
						// For example, two SimpleItemDescription elements separated by whitespace
						// give getLength() 5 but count 2, so both arrays get length 2.
						for (int j = 0; j < simpleItemDescriptions.getLength(); ++j) {
							if (simpleItemDescriptions.item(j) != null
									&& simpleItemDescriptions.item(j).getNodeType() == Node.ELEMENT_NODE)
								++count;
						}
						dataName = new String[count];
						dataType = new String[count];
						// k advances only on element children, which keeps each name paired with
						// its type at the same index.
						int k = 0;
						for (int j = 0; j < simpleItemDescriptions.getLength(); ++j) {
							Node simpleItemDescription = simpleItemDescriptions
									.item(j);

							if (simpleItemDescription != null
									&& simpleItemDescription.getNodeType() == Node.ELEMENT_NODE) {
								NamedNodeMap attributes = simpleItemDescription
										.getAttributes();
								if (attributes == null)
									return null;
								Node nameNode = attributes
										.getNamedItem("Name");
								dataName[k] = nameNode.getNodeValue();
								Node typeNode = attributes.getNamedItem("Type");
								dataType[k++] = typeNode.getNodeValue();
							}
						}
					}
				}
			}
		}

		return new EventMessageDescription(sourceName, sourceType, dataName,
				dataType);

	}

	


	/**
	 * The new termination time is the device's own CurrentTime plus the timeout, so the local
	 * clock plays no part. For example, a CurrentTime of 10:00:00 renews to 10:01:00.
	 */
	private void renewSubscription(PullMessagesResponse pullMessagesResponse,
			javax.xml.datatype.Duration timeout) {

		// add() changes this calendar object in place, and the object belongs to the pull
		// response.
		XMLGregorianCalendar newTimeoutXml = pullMessagesResponse
				.getCurrentTime();

		// Neuen Timeout setzen
		newTimeoutXml.add(timeout);

		org.oasis_open.docs.wsn.b_2.Renew renew = new Renew();
		// toString() gives the calendar's XML lexical form, which is sent as the termination time
		// string.
		renew.setTerminationTime(newTimeoutXml.toString());

		
		
		
		// Every failure here is logged and swallowed, so the pulled messages are still returned
		// even when the renewal fails.
		try {
			this.subscriptionManagerService.renew(renew);
		}

		catch (org.oasis_open.docs.wsrf.rw_2.ResourceUnknownFault ex) {
			org.oasis_open.docs.wsrf.r_2.ResourceUnknownFaultType faulType = ex
					.getFaultInfo();
			this.getLogger()
					.warn("ONVIF Fault : "
							+ faulType.getFaultCause() + " ["
							+ this.getOnvifDevice().getIp() + "]");
		} catch (org.oasis_open.docs.wsn.bw_2.UnacceptableTerminationTimeFault ex) {
			org.oasis_open.docs.wsn.b_2.UnacceptableTerminationTimeFaultType faultType = ex
					.getFaultInfo();
			this.getLogger().warn("ONVIF Fault : " + faultType.getFaultCause() + " ["
					+ this.getOnvifDevice().getIp() + "]");
		}
		catch (Exception exc){
			this.getLogger().error("Error renewing PullPoint-Subscription for [" + this.getOnvifDevice().getIp() + "]");
		}
		

	}
	/**
	 * unsubscribe clears the manager proxy and this method clears the pull-point proxy, so the
	 * next pull creates a fresh subscription.
	 */
	public void resetEventService() {
		this.unsubscribe();
		this.pullPointSubscriptionService = null;
		this.getLogger().info("Subscription Service Resetted for  [" + getOnvifDevice().getIp() + "]");
	}
}
