package de.talrator.v5.shared.interaction;

import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;

/**
 * Data class containing the information of an LPR event
 * which is sent to the client.
 *
 */
public class GetLprEventDataResponseDataObject extends LprEventDataDataObject {
	
	/**
	 * SUID for object streaming
	 */
	private static final long serialVersionUID = -7691853035762034060L;
	
	/**
	 * The group ids of the vehicle which is associated with this event.
	 */
	private ArrayList<Long> groupIds;
	
	/**
	 * The group names of the vehicle which is associated with this event.
	 */
	private ArrayList<String> groupIdNames;
	

	/**
	 * Creates a Bean conforming data object which serves as wrapper
	 * to transport the data of an LPR event.
	 */
	public GetLprEventDataResponseDataObject() {
		// Both group lists stay null until set.
		super();
	}//Constructor ENDE
	
	/**
	 * Creates a Bean conforming data object which serves as wrapper
	 * to transport the data of an LPR event.
	 */
	public GetLprEventDataResponseDataObject(String licensePlateText, long cameraID, String cameraName,
			long laneID, String laneName,
			ArrayList<Long> groupIds, ArrayList<String> groupIdNames,
			long triggerID, int countryCode, String countryName, long time, int confidence) {
		super(licensePlateText, cameraID, cameraName, laneID, laneName, triggerID, countryCode, countryName, time, confidence);
		// The lists are stored by reference, so later changes made by the caller show through.
		this.groupIds = groupIds;
		this.groupIdNames = groupIdNames;
	}//Constructor ENDE

	/**
	 * @return the groupIds
	 * @see #groupIds
	 */
	public ArrayList<Long> getGroupIds() {
		return this.groupIds;
	}
	public void setGroupIds(ArrayList<Long> groupIds) {
		this.groupIds = groupIds;
	}

	/**
	 * @return the groupIdNames
	 * @see #groupIdNames
	 */
	public ArrayList<String> getGroupIdNames() {
		return this.groupIdNames;
	}
	public void setGroupIdNames(ArrayList<String> groupIdNames) {
		this.groupIdNames = groupIdNames;
	}
	

	/**
	 * Reads a list GObject by fixed index, matching the constructor's argument order. The indices
	 * are 0 plate text, 1 camera ID, 2 camera name, 3 lane ID, 4 lane name, 5 group ID list, 6
	 * group name list, 7 trigger ID, 8 country code, 9 country name, 10 time and 11 confidence.
	 */
	public static GetLprEventDataResponseDataObject fromGObject(GObject gObject) {
		ArrayList<Long> groupIds = new ArrayList<Long>();
		ArrayList<String> groupNames = new ArrayList<String>();
		
		// Group IDs and names come from two separate child lists, and their lengths are not
		// compared. An empty child list yields an empty ArrayList, never null.
		for(GObject singleEvent : gObject.getChildAt(5).getChildren()) {
			groupIds.add(singleEvent.getAsLong()); 
		}
		for(GObject singleEvent : gObject.getChildAt(6).getChildren()) {
			groupNames.add(singleEvent.getAsString());
		}
		
        return new GetLprEventDataResponseDataObject(gObject.getChildAt(0).getAsString(),
        											 gObject.getChildAt(1).getAsLong(),
        											 gObject.getChildAt(2).getAsString(),
        											 gObject.getChildAt(3).getAsLong(),
        											 gObject.getChildAt(4).getAsString(),
													 groupIds,
													 groupNames, 
													 gObject.getChildAt(7).getAsLong(),
													 gObject.getChildAt(8).getAsInt(),
													 gObject.getChildAt(9).getAsString(),
													 gObject.getChildAt(10).getAsLong(),
													 gObject.getChildAt(11).getAsInt());	
    }
	
}//GetLprEventDataResponseDataObject CLASS - ENDE
