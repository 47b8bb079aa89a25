package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;
import java.util.Vector;

/**
 * Response to "GetFailedBackups". Each backup is a six-element Vector: entity ID Long, entity name
 * String, export timestamp Long, backup-day timestamp Long, path String, error code Integer.
 */
public class RspGetFailedBackups extends ResponseWrapper {
	
	static final String MethodName		= "GetFailedBackups";
	
	Vector vBackupList	= null;
	Integer nResultCode	= null;
	
	private RspGetFailedBackups(){}
	
	
//	=======================================================
	
	public RspGetFailedBackups(Integer nResultCode, Vector vBackupList) {
		this.nResultCode = nResultCode;
		this.vBackupList = vBackupList;
    }
	
	
	public static RspGetFailedBackups parseGObject(GObject goResponse){
		Integer nResultCode = goResponse.getChildAt(0).getAsInt();
		Vector vBackupList = new Vector();
		
		GObject goBackups = goResponse.getChildAt(1);
		List lBackups = goBackups.getChildren();
		
		for (int i = 0 ; i < lBackups.size(); i++){
			Vector vBackup = new Vector();
			vBackupList.addElement(vBackup);
			
			GObject goBackup = (GObject)lBackups.get(i);
			
			// Starts at -1 and is incremented before each read, so the reads hit 0 to 5. A new
			// field needs its own increment and read at the right position.
			int index = -1;
			
			index++;
			Long entityID = goBackup.getChildAt(index).getAsLong();  // EntityID
			
			index++;
			String entityName = goBackup.getChildAt(index).getAsString();  // EntityName
			
			index++;
			Long tsExport = goBackup.getChildAt(index).getAsLong();  // Timestamp of export
			
			index++;
			Long tsBackupDay = goBackup.getChildAt(index).getAsLong();  // Timestamp of backupday
			
			index++;
			String backupPath = goBackup.getChildAt(index).getAsString();  // Path to backup
			
			index++;
			Integer errorCode = goBackup.getChildAt(index).getAsInt();  // Errorcode
			
			// The addElement order must match the cast order in createGObject.
			vBackup.addElement(entityID);
			vBackup.addElement(entityName);
			vBackup.addElement(tsExport);
			vBackup.addElement(tsBackupDay);
			vBackup.addElement(backupPath);
			vBackup.addElement(errorCode);
		}
		
		return new RspGetFailedBackups(nResultCode, vBackupList);
	}
	
	
	public GObject createGObject() {
		GObject goResponse = GObject.createList();		
		
		// First add the result code
		goResponse.addChild(nResultCode);
		
		// Add the list of backups
		GObject goBackupList = GObject.createList();
		for (int i = 0; i < vBackupList.size(); i++) {
			
			// Create a new GObject for a single backup
			GObject goBackup = GObject.createList();
			
			// Same scheme as parseGObject: index is both the Vector position and the child order.
			int index = -1;
			
			// Add the single backup data
			Vector vBackup = (Vector) vBackupList.elementAt(i);
			
			// First add ID ...
			index++;
			// Throws ClassCastException if the Vector holds a different type at this position.
			goBackup.addChild((Long) vBackup.elementAt(index));
			
			// ... then the entity name
			index++;
			goBackup.addChild((String) vBackup.elementAt(index));
			
			// ... and the timestamp of export
			index++;
			goBackup.addChild((Long) vBackup.elementAt(index));
			
			// ... and the timestamp of backup day
			index++;
			goBackup.addChild((Long) vBackup.elementAt(index));
			
			// ... and the backup path
			index++;
			goBackup.addChild((String) vBackup.elementAt(index));
			
			// ... and the error code
			index++;
			goBackup.addChild((Integer) vBackup.elementAt(index));
			
			// Put the converted vector into the whole list of backups
			goBackupList.addChild(goBackup);
		}
		goResponse.addChild(goBackupList);
		
		return goResponse;
	}
	
	
	public Integer getResultCode() {
		return nResultCode;
	}
	
	
	/**
	 * Returns the internal Vector itself.
	 */
	public Vector getBackupList() {
		return vBackupList;
	}
}
