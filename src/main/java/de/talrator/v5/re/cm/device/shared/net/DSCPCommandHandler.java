/*
 * Builds fixed six-byte control frames for one receiver address. Each public method turns a signed
 * value, a flag or a preset number into three command bytes. The shared getCompleteCommand then
 * wraps those bytes with the address, a zero byte and an XOR checksum. No state changes after
 * construction, so calls can come in any order.
 */
package de.talrator.v5.re.cm.device.shared.net;

public class DSCPCommandHandler{

	private final byte receiver;
	
	public DSCPCommandHandler(final int destID) {

		// Only the low 8 bits of destID are kept.
		receiver = (byte)destID;

	}

	/**
	 * The command array needs at least three bytes, or arraycopy throws. Bytes beyond the third
	 * are ignored.
	 */
	private byte[] getCompleteCommand( final byte[] command){

		byte[] completeCommand = new byte[6];

		completeCommand[ 0] = receiver;
		completeCommand[ 1] = 0;

		System.arraycopy( command, 0, completeCommand, 2, 3);

		// The checksum is the XOR of the first five bytes. For example, receiver 1 with pan 30000
		// gives {1,0,24,0,2,27}, because 1^24 is 25 and 25^2 is 27.
		completeCommand[ 5] = (byte)( completeCommand[ 0] ^ completeCommand[ 1] ^ completeCommand[ 2] ^ completeCommand[ 3] ^ completeCommand[ 4]);

		return completeCommand;

	}

	public byte[] getPanCommand( final int panValue){

		// A zero value sends a separate command rather than a move at speed zero.
		if ( 0 == panValue) return getCompleteCommand( new byte[ ] {19, 0, 0});

		byte[] command = {24, 0, 0};
		if ( panValue < 0) command[ 1] = 1;

		int speed;
		// Speed is the magnitude divided by 12500, capped at 7. Magnitudes under 12500 still send
		// a move with speed 0, and values of 100000 or more reach the cap.
		speed = Math.abs(panValue) / 12500;
		speed = speed > 7 ? 7 : speed;
		command[ 2] = (byte)speed;

		return getCompleteCommand( command);

	}

	public byte[] getTiltCommand( final int tiltValue){

		if ( 0 == tiltValue) return getCompleteCommand( new byte[ ] {20, 0, 0});

		byte[] command = {24, 2, 0};
		if ( tiltValue < 0) command[ 1] = 3;

		int speed;
		speed = Math.abs(tiltValue) / 12500;
		speed = speed > 7 ? 7 : speed;
		command[ 2] = (byte)speed;

		return getCompleteCommand( command);

	}

	public byte[] getAddPresetCommand( final long presetID){

		// Only the low 8 bits of presetID reach the frame, so 256 and 0 produce the same bytes.
		return getCompleteCommand( new byte[ ] {29, 0, (byte)presetID});

	}

	public byte[] getGetPresetCommand( final long presetID){

		return getCompleteCommand( new byte[ ] {17, 0, (byte)presetID});

	}

	public byte[] getZoomDirectionCommand( final int zoomValue){

		if ( 0 == zoomValue) return getCompleteCommand( new byte[ ] {36, 4, 0});

		byte[] command = {36, 0, 0};

		// A positive value sets the second byte to 1 and a negative one leaves it at 0. Only the
		// sign matters, not the magnitude.
		if ( zoomValue > 0) command[ 1] = 1;

		return getCompleteCommand( command);

	}

	public byte[] getZoomSpeedCommand( final int zoomValue){

		if ( 0 == zoomValue) return getCompleteCommand( new byte[ ] {36, 4, 0});

		byte[] command = {36, 3, 0};

		int speed;
		speed = Math.abs(zoomValue) / 12500;
		speed = speed > 7 ? 7 : speed;
		command[ 2] = (byte)speed;

		return getCompleteCommand( command);

	}

	public byte[] getFocusCommand( final int focusValue){

		if ( 0 == focusValue) return getCompleteCommand( new byte[ ] {37, 4, 0});

		// The third byte is always 3. The second byte is 1 for negative values and 0 for positive
		// ones.
		byte[] command = {37, 4, 3};

		if ( focusValue < 0) command[ 1] = 1;
		else command[ 1] = 0;

		return getCompleteCommand( command);

	}

	public byte[] getAutoFocusCommand( final boolean auto){

		if ( auto) return getCompleteCommand( new byte[ ] {38, 6, 0});

		return getCompleteCommand( new byte[ ] {38, 7, 0});

	}

	public byte[] getIrisCommand( final int direction){

		if ( direction > 0) return getCompleteCommand( new byte[ ] {35, 2, 0});

		if ( direction < 0) return getCompleteCommand( new byte[ ] {35, 3, 0});

		return getCompleteCommand( new byte[ ] {18, 0, 0});

	}

	public byte[] getAutoIrisCommand( final boolean value){

		if ( value) return getCompleteCommand( new byte[ ] {35, 4, 0});

		return getCompleteCommand( new byte[ ] {35, 6, 8});

	}

}
