/*
 * Wraps a sequence of MatchElement results as repeated searchMatchItem children; it has no root
 * element, so it appears only inside another document.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "matchList", propOrder = {
    "searchMatchItem"
})
public class MatchList {

    protected List<MatchElement> searchMatchItem;

    // Creates the list lazily, so it never returns null and callers add items to the returned
    // list.
    public List<MatchElement> getSearchMatchItem() {
        if (searchMatchItem == null) {
            searchMatchItem = new ArrayList<MatchElement>();
        }
        return this.searchMatchItem;
    }

}
