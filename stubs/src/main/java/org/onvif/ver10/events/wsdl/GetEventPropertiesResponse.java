// Stand-in for the generated web-service API (ONVIF ver10 event service); only the members the project calls.
package org.onvif.ver10.events.wsdl;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "GetEventPropertiesResponse")
public class GetEventPropertiesResponse {
    @XmlElement(name = "TopicSet")
    protected org.oasis_open.docs.wsn.t_1.TopicSetType topicSet;

    public org.oasis_open.docs.wsn.t_1.TopicSetType getTopicSet() { return topicSet; }
    public void setTopicSet(org.oasis_open.docs.wsn.t_1.TopicSetType value) { this.topicSet = value; }
}
