/*
 * Carries a list of alarm instances and packs them into a single byte array for transport; each
 * instance is a Long array of content id, alarm script id, alarm instance id, start and end.
 * createGObject writes the earliest start as an 8-byte base, then one 33-byte record per instance
 * holding the start as an offset from that base and the end as a duration. parseGObject reverses
 * these steps to rebuild absolute times.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class ReqWriteAlarmInstances extends RequestWrapper {
	static final String MethodName = "WriteAlarmInstances";

	LinkedList<Long[]> alarmInstances = null;
	
	public ReqWriteAlarmInstances( LinkedList<Long[]> alarmInstances ) {
		super( MethodName );
		
		this.alarmInstances = alarmInstances;
	}

	public static ReqWriteAlarmInstances parseGObject(GObject goRequest) {
		LinkedList<Long[]> alarmInstances = new LinkedList<Long[]>();
		
		byte[] byteArray = goRequest.getChildAt(0).getAsArrayOfByte();
		
		int pos = 0;
		// The first 8 bytes hold the base timestamp, and each record after it takes 8+8+8+5+4 = 33
		// bytes; the loop continues while bytes remain.
		long tsAbsolute = Basic.byteArrayToInt8(byteArray, pos, 8);
		pos += 8;
		
		while( pos < byteArray.length ) {
			long contentID = Basic.byteArrayToInt8(byteArray, pos, 8);
			pos += 8;
			long alarmScriptID = Basic.byteArrayToInt8(byteArray, pos, 8);
			pos += 8;
			long alarmInstanceID = Basic.byteArrayToInt8(byteArray, pos, 8);
			pos += 8;
			// Start is the 5-byte offset added to the base, and end is the 4-byte duration added
			// to that start; for example, base 1000, offset 500 and duration 100 give start 1500
			// and end 1600.
			long alarmStart = tsAbsolute + Basic.byteArrayToInt8(byteArray, pos, 5);
			pos += 5;
			long alarmEnd = alarmStart + Basic.byteArrayToInt8(byteArray, pos, 4);
			pos += 4;
			
			alarmInstances.add(new Long[] {contentID, alarmScriptID, alarmInstanceID, alarmStart, alarmEnd});
		}

		return new ReqWriteAlarmInstances( alarmInstances );
	}

	@Override
	public GObject createGObject() {
		GObject goRequest = GObject.createList();
		
		// first calculate the absolute timestamp of all instances
		long tsAbsolute = 1152921504606846976L;  // 2^60
		
		// With an empty list this loop never runs, so the base keeps its initial value.
		for( int i = 0; i < alarmInstances.size(); i++ ) {
			Long[] alarmInstance = alarmInstances.get(i);
			long alarmStart = alarmInstance[3];
			
			if( alarmStart < tsAbsolute ) {
				tsAbsolute = alarmStart;
			}
		}
		
		// Let's pack this things... 
		try {
			// The size is only an initial capacity, and the stream grows as needed.
			ByteArrayOutputStream baos = new ByteArrayOutputStream( alarmInstances.size() * 40 );

			// first the absolute timestamp, the earliest start of all instances
			baos.write(Basic.int8ToByteArray(tsAbsolute, 8));
			for( int i = 0; i < alarmInstances.size(); i++ ) {
				Long[] alarmInstance = alarmInstances.get(i);
				long contentID = alarmInstance[0];
				long alarmScriptID = alarmInstance[1];
				long alarmInstanceID = alarmInstance[2];
				long alarmStart = alarmInstance[3] - tsAbsolute;
				long alarmEnd = (alarmInstance[4] - alarmInstance[3]);
				
				baos.write(Basic.int8ToByteArray(contentID, 8));
				baos.write(Basic.int8ToByteArray(alarmScriptID, 8));
				baos.write(Basic.int8ToByteArray(alarmInstanceID, 8));
				baos.write(Basic.int8ToByteArray(alarmStart, 5));
				baos.write(Basic.int8ToByteArray(alarmEnd, 4));
			}
			
			goRequest.addChild(baos.toByteArray());
		} catch (IOException ioex) {
			throw new RuntimeException(ioex.getMessage());
		}
		
		return goRequest;
	}

	public LinkedList<Long[]> getAlarmInstances() {
		return alarmInstances;
	}
	
	@Override
	public String toString() {
		return
			"["
			+ MethodName

			+ ", AlarmInstances.size=["
			+ (alarmInstances != null ? alarmInstances.size() : 0)
			+ "]"

			+ "]";
	}
}
