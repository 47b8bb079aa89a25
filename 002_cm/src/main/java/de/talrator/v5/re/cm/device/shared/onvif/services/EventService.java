/*
 * Reads events from a camera's ONVIF event service through CXF proxies, and lists the event topics
 * the camera supports. The first pullMessages call creates a pull-point subscription through
 * createSubscriptionServices. That method reads the returned endpoint reference into SOAP headers,
 * rewrites its address to the device's IP and port, builds the pull-point and subscription-manager
 * proxies with those headers, and then posts SetSynchronizationPoint as raw SOAP. Each pull then
 * renews the subscription for another sixty seconds. The serviceAddress and subscriptionId fields
 * are filled during subscription creation and are read by setSynchronizationPoint.
 * resetEventService unsubscribes and drops the proxies, so the next pull subscribes again.
 * getEventProperties walks the camera's topic tree into a map from topic path to message
 * description.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessageDescription;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;

import org.apache.cxf.headers.Header;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.jdom.Element;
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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * OnvifService for the Onvif event service.
 * </p>
 */
public final class EventService extends OnvifService {

    /** Default time out value in seconds for PullPointSubscriptionService. */
    private static final int TIMEOUTINSECONDS = 60;
    
    /** Default time out string for PullPointSubscriptionService. */
    private static final String TIMEOUT = "PT60S";
    
    /** Duration for the timeout to request the camera for messages. */
    private static Duration timeOutSubscription;
    
    /** Service for the Onvif Event API. */
    private final EventPortType onvifEventService;

    /** Address for the Onvif Event Service. */
    private final String eventServiceAddress;
    
    /** Service for the PullPoint Subscription. */
    private PullPointSubscription pullPointSubscriptionService = null;    
    
    /** Service for the SubscriptionManager. */
    private SubscriptionManager subscriptionManagerService = null;
    
    /** Subscription Address of the EventService. */
    private String serviceAddress;
    
    /** Subscription ID of the EventService. */
    private Element subscriptionId;
    
    /**
     * <p>
     * Creates a new service object for the event services of the given device with the given ip.
     * </p>.
     * 
     * @param proxyFactory the Proxy Factory for the webservices
     * @param device the device the service belongs to
     * @param eventServiceAddress the address of the service
     * @throws Exception Excepton
     */
    public EventService(JaxWsProxyFactoryBean proxyFactory, OnvifDevice device, String eventServiceAddress) throws Exception {
        super(proxyFactory, device);

        this.eventServiceAddress = eventServiceAddress;
        // Only the event port proxy is built here. The subscription proxies wait until the first
        // pull, because their address comes from the camera's CreatePullPointSubscription
        // response.
        onvifEventService = createService(EventPortType.class, this.eventServiceAddress);

        // The field is static, so every instance writes the same sixty-second value into it.
        // pullMessages passes it to renewSubscription as the renewal period.
        timeOutSubscription = OnvifHelper.intToDuration(TIMEOUTINSECONDS);
    }

    /**
     * Getter method for 'onvifEvetService'.
     * 
     * @return onvifEventService
     */
    public EventPortType getOnvifEventService() {
        return onvifEventService;
    }

    /**
     * Getter method for 'eventServiceAddress'.
     * 
     * @return eventServiceAddress
     */
    public String getEventServiceAddress() {
        return eventServiceAddress;
    }

    /**
     * <p>
     * Pulls the Messages from the Events of the Camera.
     * </p>
     * 
     * @param timeoutPullMessages time out of the PullMessages Action
     * @param messageLimit limit of Messages in Response
     * @return a list of EventMessageType objects describing new events on the camera
     * @throws PullMessagesFaultResponse_Exception if message can not be retrieved
     * @throws Exception Excepton
     */
    public List<EventMessage> pullMessages(Duration timeoutPullMessages, 
                                                          int messageLimit) throws PullMessagesFaultResponse_Exception, Exception {
        List<EventMessage> eventMessages = new ArrayList<EventMessage>();
        PullMessages pullMessages = new PullMessages();
        pullMessages.setTimeout(timeoutPullMessages);
        pullMessages.setMessageLimit(messageLimit);        
        // On the first call, getPullPointSubscriptionService also runs the
        // CreatePullPointSubscription and SetSynchronizationPoint round trips before this
        // PullMessages request is sent.
        PullMessagesResponse pullMessagesResponse = getPullPointSubscriptionService().pullMessages(pullMessages);
        
        List<NotificationMessageHolderType> notificationMessages = pullMessagesResponse.getNotificationMessage();        
        // Renewal follows every pull that returns, before any message is parsed. renewSubscription
        // logs its failures instead of throwing them, so the pulled messages are still returned.
        // If pullMessages throws, no renewal is attempted.
        renewSubscription(pullMessagesResponse, timeOutSubscription);
        
        for (NotificationMessageHolderType notificationMessage : notificationMessages) { 
            String topic = "";
            TopicExpressionType topicExpressionType = notificationMessage.getTopic();
            // A message is dropped when its topic is null or has no content. Only the first
            // content item is used, cast to String as the topic.
            if (topicExpressionType != null) {
                List<Object> topicExpressionTypeContent = topicExpressionType.getContent();
                if (topicExpressionTypeContent != null && topicExpressionTypeContent.size() > 0) {
                    topic = (String) topicExpressionTypeContent.get(0);                    
                    
                    // The payload from getMessage().getAny() is cast to a DOM element and passed
                    // with the topic into the returned EventMessage.
                    EventMessage eventMessageType = new EventMessage(topic, (org.w3c.dom.Element) notificationMessage.getMessage().getAny());
                    eventMessages.add(eventMessageType);
                }
            }            
        }
        return eventMessages;
    }
    
    /**
     * <p>
     * Create the Subscription Services.
     * </p>
     */
    private void createSubscriptionServices() throws Exception {
        // Either missing proxy triggers a full resubscribe, but each proxy is only replaced
        // further down if it is still null.
        if (pullPointSubscriptionService == null || subscriptionManagerService == null) {            
            
            CreatePullPointSubscription createPullPointSubscription = new CreatePullPointSubscription();
            
            // With no filter and no subscription policy, the subscription is not narrowed to
            // particular topics.
            createPullPointSubscription.setFilter(null);
            // "PT60S" is the ISO 8601 form of sixty seconds, the same period TIMEOUTINSECONDS
            // gives the renewals.
            JAXBElement<String> initialTerminationTime = new JAXBElement<String>(new QName("http://www.onvif.org/ver10/events/wsdl", "InitialTerminationTime"), String.class, TIMEOUT);
            createPullPointSubscription.setInitialTerminationTime(initialTerminationTime);
            createPullPointSubscription.setSubscriptionPolicy(null);            
            CreatePullPointSubscriptionResponse createPullPointSubscriptionResponse = getOnvifEventService().createPullPointSubscription(createPullPointSubscription);
            
            JDOMResult result = new JDOMResult();
            // The endpoint reference is written into a JDOM document so that its Address and
            // ReferenceParameters children can be read as elements.
            createPullPointSubscriptionResponse.getSubscriptionReference().writeTo(result);
            Element root = result.getDocument().getRootElement();
                        
            if (getLogger().isDebugEnabled()) {
                getLogger().debug("SubscriptionReference: " + createPullPointSubscriptionResponse.getSubscriptionReference().toString());
            }
            
            // Both subscription proxies are created with this one list, so each call they make
            // carries the To and SubscriptionId headers gathered below.
            List<Header> headers = new ArrayList<Header>(); 
            
            // Cleared before parsing, so a reference without a SubscriptionId leaves it null.
            // setSynchronizationPoint then omits that header.
            subscriptionId = null;
            for (Object rootChild : root.getChildren()) {
                Element element = ((Element) rootChild);
                
                if (element.getName().equalsIgnoreCase("Address")) {                
                    // The To header keeps the address text exactly as the camera returned it. Only
                    // serviceAddress, which the proxies connect to, is rewritten below.
                    Header toHeader = new Header(new QName(element.getNamespaceURI(), "To", "wsa5"), element.getText(), new JAXBDataBinding(String.class));
                    headers.add(toHeader);
                    
                    serviceAddress = element.getText();
                    // The device's configured IP is passed to
                    // OnvifHelper.changeIPAddressPortOfUrl, with its SSL port when useHttps is
                    // true and its plain port otherwise. The returned URL replaces the one the
                    // camera reported.
                    serviceAddress = OnvifHelper.changeIPAddressPortOfUrl(serviceAddress, getOnvifDevice().getIp(), getOnvifDevice().useHttps()
                            ? getOnvifDevice().getSslPort() : getOnvifDevice().getPort(), getLogger());
                    if (getOnvifDevice().useHttps()) {
                        if (serviceAddress.contains("http://")) {
                            serviceAddress =  serviceAddress.replace("http://", "https://");
                        }
                    }                    
                    
                    if (getLogger().isDebugEnabled()) {
                        getLogger().debug("SubscriptionReference->Address: " + toHeader);
                    }
                }                
                
                if (element.getName().equalsIgnoreCase("ReferenceParameters")) {
                    
                    for (Object child : element.getChildren()) {
                        // This local variable hides the field of the same name. The field is set
                        // through this.subscriptionId below.
                        Element subscriptionId = ((Element) child);
                        if (subscriptionId.getName().equalsIgnoreCase("SubscriptionId")) {                            
                            // The header reuses the element's own namespace, local name and
                            // prefix. If several SubscriptionId children appear, each adds a
                            // header and the field keeps the last one.
                            Header subscriptionIdHeader = new Header(new QName(subscriptionId.getNamespaceURI(), subscriptionId.getName(), 
                                    subscriptionId.getNamespacePrefix()), subscriptionId.getText(), new JAXBDataBinding(String.class));
                            headers.add(subscriptionIdHeader);
                            this.subscriptionId = subscriptionId;
                        }                        
                    }
                    
                }            
                
            }
                        
            if (getLogger().isDebugEnabled()) {
                // The response times are only read when debug logging is on.
                getLogger().debug("CurrentTime: " + createPullPointSubscriptionResponse.getCurrentTime().toString());
                getLogger().debug("TerminationTime: " + createPullPointSubscriptionResponse.getTerminationTime().toString());
            }            
            
            // Both proxies point at the rewritten serviceAddress and share the same header list.
            if (pullPointSubscriptionService == null) {
                pullPointSubscriptionService = createService(PullPointSubscription.class, serviceAddress, headers);
            }
            
            if (subscriptionManagerService == null) {
                subscriptionManagerService = createService(SubscriptionManager.class, serviceAddress, headers);
            }
            // Called only after serviceAddress and subscriptionId have been set from this
            // response, because the raw request is built from those two fields.
            setSynchronizationPoint();
        }
    }
    
    /**
     * Getter method for 'pullPointSubscriptionService'. In case the pullpointsubscription has not been created, this will be done too.
     * 
     * @return pullPointSubscriptionService
     */
    private PullPointSubscription getPullPointSubscriptionService() throws Exception {
        // Only the pull-point proxy is checked here. createSubscriptionServices also rebuilds the
        // manager proxy if that one is missing.
        if (pullPointSubscriptionService == null) {
            createSubscriptionServices();
        }
        return pullPointSubscriptionService;
    }
    
    
    /** 
     * Set Sunchronization point for the Events.
     */    
    public void setSynchronizationPoint() {
        // Any failure, whether a bad URI, an I/O error or a timeout, is caught and logged, so
        // subscription creation still completes.
        try {
            // The envelope is built by string concatenation instead of through a proxy. Its To
            // header holds the rewritten serviceAddress, whereas the proxies send the camera's
            // original address.
            String message = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Header><wsa5:To xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\">" 
                    + serviceAddress + "</wsa5:To>"
            + "<wsa:Action xmlns:wsa=\"http://www.w3.org/2005/08/addressing\">http://www.onvif.org/ver10/events/wsdl/PullPointSubscription/SetSynchronizationPointRequest</wsa:Action>";
            // The SubscriptionId header is written with the prefix and namespace the camera used
            // in the reference.
            if (subscriptionId != null) {                
                message = message
                + "<" + subscriptionId.getNamespacePrefix() + ":SubscriptionId xmlns:" + subscriptionId.getNamespacePrefix() + "=\"" + subscriptionId.getNamespaceURI() + "\">" 
                + subscriptionId.getText() + "</" + subscriptionId.getNamespacePrefix() + ":SubscriptionId>";
            }
            message = message
            + "</soap:Header><soap:Body><SetSynchronizationPoint xmlns=\"http://www.onvif.org/ver10/events/wsdl\" "
            + "xmlns:ns2=\"http://www.w3.org/2005/08/addressing\" xmlns:ns3=\"http://docs.oasis-open.org/wsn/b-2\" xmlns:ns4=\"http://docs.oasis-open.org/wsn/t-1\" "
            + "xmlns:ns5=\"http://docs.oasis-open.org/wsrf/bf-2\" " + "xmlns:ns6=\"http://docs.oasis-open.org/wsrf/r-2\"/></soap:Body></soap:Envelope>";
            
            URI uri = new URI(serviceAddress);
            String host = uri.getHost();
            String url = uri.getPath() + ((uri.getQuery() != null) ? ("?" + uri.getQuery()) : "");
            String[] userPwd = { getOnvifDevice().getUsername(), getOnvifDevice().getPassword() };
            int port = getOnvifDevice().getPort();
            int sslPort = getOnvifDevice().getSslPort();
            boolean useSsl =  getOnvifDevice().useHttps();
            // The host from serviceAddress is combined with the device's ports, HTTPS flag and
            // credentials.
            NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(host, port, useSsl, sslPort, 5000, userPwd);
            
            HttpHandlerImpl httpHandler = new HttpHandlerImpl(networkParameter);
            String contentType = "application/soap+xml";
            // The request is posted with the SOAP 1.2 content type, and the response is not read.
            httpHandler.readPostRequest(url, message, true, contentType);
            
        } catch (Exception ex) {
            getLogger().warn("Could not set synchronization point. Maybe there is a timeout?");
        }
    }    

    
    /**
     * Unsubscribe to stop Event Retrieval.
     */
    private void unsubscribe() {
        try {
            // The unsubscribe request object is null, so only the proxy's stored headers identify
            // the subscription.
            subscriptionManagerService.unsubscribe(null);
        } catch (ResourceUnknownFault ex) {
            ResourceUnknownFaultType faultInfo = ex.getFaultInfo();            
            // For ResourceUnknownFault and UnableToDestroySubscriptionFault, the fault cause from
            // the fault info is logged together with the device IP.
            getLogger().warn("ONVIF Fault : " + faultInfo.getFaultCause() + " [" + getOnvifDevice().getIp() + "]");
        } catch (UnableToDestroySubscriptionFault ex) {
            UnableToDestroySubscriptionFaultType faultInfo = ex.getFaultInfo();            
            getLogger().warn("ONVIF Fault : " + faultInfo.getFaultCause() + " [" + getOnvifDevice().getIp() + "]");
        } catch (Exception ex) {
            // Any other failure, including a manager that was never created, ends up here as a
            // warning.
            getLogger().warn("Unable to unsubscribe. No subscription created or cancelled by camera  [" + getOnvifDevice().getIp() + "]");
        } finally {
            // The manager is cleared however unsubscribing ends, so the next
            // createSubscriptionServices builds a fresh one.
            subscriptionManagerService = null;
        }
    }

     /** Request information about the EventProperties to the camera. */
    public Map<String, EventMessageDescription> getEventProperties() {
        GetEventProperties getEventProperties = new GetEventProperties();
        // Goes straight to the event port, so it works without a pull-point subscription.
        GetEventPropertiesResponse getEventPropertiesResponse = onvifEventService.getEventProperties(getEventProperties);
        List<Object> objects = getEventPropertiesResponse.getTopicSet().getAny();
        Map<String, EventMessageDescription> eventTypesMap = new HashMap<String, EventMessageDescription>();
        if (objects != null) {
            for (Object object : objects) {
                if (object != null) {
                    org.w3c.dom.Element eventElement = (org.w3c.dom.Element) object;

                    // The top-level element's local name starts the topic path, and the recursion
                    // adds "/" plus each nested local name.
                    getMessageDescription(eventElement, eventElement.getLocalName(), eventTypesMap);
                }
            }
        }

        if (getLogger().isDebugEnabled()) {
            for (Map.Entry<String, EventMessageDescription> entry : eventTypesMap.entrySet()) {
                getLogger().debug(entry.getKey() + " ---> " + entry.getValue());
            }
        }

        return eventTypesMap;
    }

    /** Retrieve the MessageDescriptions from an ONVIF-Topic. */
    private void getMessageDescription(Node node, String baseTopic, Map<String, EventMessageDescription> foundNodes) {
        // Each call descends one level of the topic tree, passing down the path built so far and
        // the shared result map.
        if (node == null || node.getChildNodes() == null) {
            return;
        }

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Text and other nodes without a local name, such as whitespace between elements, are
            // skipped.
            if (child == null || child.getLocalName() == null) {
                continue;
            }

            // The match is case-insensitive. Example: VideoSource containing MotionAlarm
            // containing MessageDescription gives the key "VideoSource/MotionAlarm". Prefixes are
            // dropped, since only local names are used.
            if (!child.getLocalName().equalsIgnoreCase("MessageDescription")) {
                getMessageDescription(child, baseTopic + "/" + child.getLocalName(), foundNodes);
            } else {
                EventMessageDescription description = getEventMessageDescriptionFromNode(child);
                if (description != null) {
                    // A later description with the same path overwrites the earlier one in the
                    // map. A null description leaves the topic out.
                    foundNodes.put(baseTopic, description);
                }
            }
        }
    }

    /** Retrieve a EventMessageDescription Object from a given xml-node. */
    private EventMessageDescription getEventMessageDescriptionFromNode(Node messageDescription) {
        // When Source or Data is absent, the description keeps empty strings or zero-length arrays
        // for that part.
        String sourceName = "";
        String sourceType = "";
        String[] dataName = new String[0];
        String[] dataType = new String[0];
        NodeList nodeList = messageDescription.getChildNodes();
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node child = nodeList.item(i);
                if (child == null || child.getLocalName() == null) {
                    continue;
                }
                // "Source" and "Data" are matched case-sensitively, unlike "MessageDescription" in
                // getMessageDescription.
                if (child.getLocalName().equals("Source")) {
                    // Only the first element child of Source is read.
                    Node simpleItemDescription = child.getFirstChild();
                    // Leading text nodes are skipped to reach the first element child.
                    while (simpleItemDescription != null && simpleItemDescription.getNodeType() != Node.ELEMENT_NODE) {
                        simpleItemDescription = simpleItemDescription.getNextSibling();
                    }
                    if (simpleItemDescription != null) {
                        NamedNodeMap attributes = simpleItemDescription.getAttributes();
                        if (attributes == null) {
                            // A missing attribute map rejects the whole description, and the
                            // caller then records nothing for this topic.
                            return null;
                        }
                        Node nameNode = attributes.getNamedItem("Name");

                        // The source name and type come from the Name and Type attributes of that
                        // first element.
                        sourceName = nameNode.getNodeValue();
                        Node typeNode = attributes.getNamedItem("Type");

                        sourceType = typeNode.getNodeValue();
                    }
                } else if (child.getLocalName().equals("Data")) {
                    NodeList simpleItemDescriptions = child.getChildNodes();
                    // The arrays hold one entry per element child. Other child nodes, such as
                    // whitespace text nodes, are skipped.
                    int count = 0;
                    // The first pass counts element children so the arrays can be sized exactly.
                    // Example: whitespace, item, whitespace, item, whitespace is five nodes,
                    // giving count 2.
                    for (int j = 0; j < simpleItemDescriptions.getLength(); j++) {
                        if (simpleItemDescriptions.item(j) != null && simpleItemDescriptions.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            count++;
                        }
                    }
                    dataName = new String[count];
                    dataType = new String[count];
                    int k = 0;
                    for (int j = 0; j < simpleItemDescriptions.getLength(); j++) {
                        Node simpleItemDescription = simpleItemDescriptions.item(j);
                        if (simpleItemDescription == null || simpleItemDescription.getNodeType() != Node.ELEMENT_NODE) {
                            continue;
                        }
                        NamedNodeMap attributes = simpleItemDescription.getAttributes();
                        if (attributes == null) {
                            // One child without attributes discards the whole description,
                            // including any Source data already read.
                            return null;
                        }
                        Node nameNode = attributes.getNamedItem("Name");
                        dataName[k] = nameNode.getNodeValue();
                        Node typeNode = attributes.getNamedItem("Type");
                        dataType[k] = typeNode.getNodeValue();
                        // k only advances for element children, so dataName[i] and dataType[i]
                        // always describe the same item.
                        k++;
                    }
                }
            }
        }
        // If several Source or Data children are present, each one overwrites the values from the
        // previous one, so the last one wins.
        return new EventMessageDescription(sourceName, sourceType, dataName, dataType);
    }
    
    /**
     * <p>
     * Renew Subscription.
     * </p>
     * 
     * @param pullMessagesResponse the full message to be renewed
     * @param timeout for renewal 
     */
    private void renewSubscription(PullMessagesResponse pullMessagesResponse, Duration timeout) {                
        Renew renew = new Renew();
        // The termination time is sent as the string form of a relative Duration, not as an
        // absolute time.
        renew.setTerminationTime(timeout.toString());        
        try {
            // The request goes through the manager proxy, so it carries the subscription's To and
            // SubscriptionId headers.
            subscriptionManagerService.renew(renew);
        } catch (ResourceUnknownFault ex) {
            // Known faults are logged with their cause and the device IP. No exception reaches
            // pullMessages.
            ResourceUnknownFaultType faultInfo = ex.getFaultInfo();            
            getLogger().warn("ONVIF Fault : " + faultInfo.getFaultCause() + " [" + getOnvifDevice().getIp() + "]");            
        } catch (UnacceptableTerminationTimeFault ex) {
            UnacceptableTerminationTimeFaultType faultInfo = ex.getFaultInfo();            
            getLogger().warn("ONVIF Fault : " + faultInfo.getFaultCause() + " [" + getOnvifDevice().getIp() + "]");            
        } catch (Exception ex) {            
            // Any other failure is logged as an error without its exception, and pulling goes on.
            getLogger().error("Error renewing PullPoint-Subscription for [" + getOnvifDevice().getIp() + "]");
        }
    }
    
    /** Unsubscribe from Event service. And set all services to null, in order to obtain new ones on next calls. */
    public void resetEventService() {
        // unsubscribe already clears the manager proxy, and clearing the pull-point proxy as well
        // makes the next pull create a new subscription. serviceAddress and subscriptionId are
        // kept until that new subscription replaces them.
        unsubscribe();
        pullPointSubscriptionService = null;
        getLogger().info("Subscription Service Resetted for  [" + getOnvifDevice().getIp() + "]");
    }
    
}
