package de.talrator.v5.re.cm.shared.timerange;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *	Datenstruktur für eine Zeitreihe
 *
 *	Serialisierte Felder:
 *	Datum (5 Byte)
 *	int Länge (ms)
 *	byte Track
 *
 */

public class TimeRangeInfo implements Comparable<TimeRangeInfo>{

	private long timestamp;
	/**
	 * This value remains when the byte constructor gets an array whose length is not exactly 10.
	 */
	private int length = Integer.MIN_VALUE;
	private byte track = (byte)0;
	/**
	 * This flag is not in the serialized form, so a round trip through serialize and the byte
	 * constructor always gives false.
	 */
	private boolean isFailover = false;


	public TimeRangeInfo(long timestamp, int length, byte track, boolean isFailover){
		this.timestamp = timestamp;
		this.length = length;
		this.track = track;
		this.isFailover = isFailover;
	}

	public TimeRangeInfo(TimeRangeInfo timeRangeInfo){
		this.timestamp = timeRangeInfo.getTimestamp();
		this.length = timeRangeInfo.getLength();
		this.track = timeRangeInfo.getTrack();
		this.isFailover = timeRangeInfo.isFailover();
	}

	public TimeRangeInfo(byte[] timeRangeInfo) throws TalraTorException{

		// Byte layout is timestamp in bytes 0–4, length in bytes 5–8 and track in byte 9. Any
		// other array length leaves every field at its default: timestamp 0, length
		// Integer.MIN_VALUE, track 0.
		if( timeRangeInfo.length == 10 ){
			this.timestamp = Basic.byteArrayToInt8(Arrays.copyOfRange(timeRangeInfo, 0,5));
			this.length = Basic.byteArrayToInt4(Arrays.copyOfRange(timeRangeInfo, 5,9));
			this.track = timeRangeInfo[9];
		}

	}

	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}

	public long getTimestamp(){
		return timestamp;
	}

	/** Gibt an, ob eine Länge generell Zulässig ist
	 *
	 * Es sind nur Werte >= 0 und <= Integer.MAX_VALUE zugelassen.
	 *
	 * @param length Länge die geprüft werden soll.
	 *
	 * @return boolean Gibt true zurück, wenn Länge gültig ist
	 */
	public static final boolean isValidLength(long length){
		// For long input the upper limit matters: 2^31 is rejected.
		return (length >= 0 && length <= Integer.MAX_VALUE);
	}


	public void setLength(int length){
		this.length = length;
	}

	public int getLength(){
		return this.length;
	}

	public void setIsFailover(boolean isFailover){
		this.isFailover = isFailover;
	}

	public boolean isFailover(){
		return this.isFailover;
	}

	public void setTrack(byte track){
		this.track = track;
	}

	public byte getTrack(){
		return this.track;
	}

	public boolean isAlarmTrack(){
		// Track 0 is also the default value.
		return track == 0;
	}

	public byte[] serialize() throws IOException{

		// This writes the same 10-byte layout that the byte constructor reads, so both sides must
		// change together.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(10);
		byteArrayOutputStream.write(Basic.int8ToByteArray(getTimestamp(), 5));
		byteArrayOutputStream.write(Basic.int4ToByteArray(getLength()));
		byteArrayOutputStream.write(this.track);

		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Gibt an, ob TimeRangeInfo den übergebenen Zeitstempel enthält.
	 *
	 * @param timestamp Zu prüfender Zeitpunkt
	 *
	 * @return boolean True wenn Zeitpunkt enthalten, false im anderen Fall
	 */
	public boolean containsTimestamp(long timestamp){

		// Both ends are inclusive. Start 1000 with length 500 contains both 1000 and 1500.
		return (this.getTimestamp() <= timestamp) && (this.getTimestamp() + this.getLength() >= timestamp);
	}

	@Override
	public boolean equals(Object object){
		if (!(object instanceof TimeRangeInfo)) {
			return false;
		}

		final TimeRangeInfo timeRangeInfo = (TimeRangeInfo) object;

		return timeRangeInfo.getTimestamp() == timestamp && timeRangeInfo.getLength() == length && timeRangeInfo.getTrack()== track && timeRangeInfo.isFailover() == isFailover;

	}

	@Override
	public int hashCode(){
		int hash = 7;
		// Uses the same four fields that equals compares.
		hash = 97 * hash + (int) (this.timestamp ^ (this.timestamp >>> 32));
		hash = 97 * hash + this.length;
		hash = 97 * hash + this.track;
		hash = 97 * hash + (this.isFailover ? 1 : 0);
		return hash;
	}

	/**
	 * Vergleicht Zeiträume über den Startzeitpunkt.
	 *
	 */
	@Override
	public int compareTo(TimeRangeInfo timeRangeInfo){
		// Ordering uses the start only, so infos with the same start but a different length or
		// track compare as 0.
		return Long.signum(this.getTimestamp() - timeRangeInfo.getTimestamp());
	}

	@Override
	public String toString(){
		return "Start: " + this.timestamp + ". Length: " + this.length + ". Track: " + this.track + ". isFailover: " + this.isFailover;
	}



}
