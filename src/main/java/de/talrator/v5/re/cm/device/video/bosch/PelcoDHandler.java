package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.ConfigurationException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class PelcoDHandler.
 */
public class PelcoDHandler implements SSLConstantsIntf {
  // --- the type of command
  /** The Constant PAN. */
  public final static int PAN = 0;
  
  /** The Constant PAN plus. */
  public final static int PAN_PLUS = 1;
  
  /** The Constant PAN minus. */
  public final static int PAN_MINUS = 2;
  
  /** The Constant TILT. */
  public final static int TILT = 3;
  
  /** The Constant TILT plus. */
  public final static int TILT_PLUS = 4;
  
  /** The Constant TILT minus. */
  public final static int TILT_MINUS = 5;
  
  /** The Constant ZOOM. */
  public final static int ZOOM = 6;
  
  /** The Constant zoom plus. */
  public final static int ZOOM_PLUS = 7;
  
  /** The Constant zoom minus. */
  public final static int ZOOM_MINUS = 8;
  
  /** The Constant IRIS plus. */
  public final static int IRIS_PLUS = 9;
  
  /** The Constant IRIS minus. */
  public final static int IRIS_MINUS = 10;
  
  /** The Constant AUTO_IRIS. */
  public final static int AUTO_IRIS = 11;
  
  /** The Constant FOCUS_PLUS. */
  public final static int FOCUS_PLUS = 12;
  
  /** The Constant FOCUS_MINUS. */
  public final static int FOCUS_MINUS = 13;
  
  /** The Constant AUTO_FOCUS. */
  public final static int AUTO_FOCUS = 14;
  
  /** The Constant ADD_PRESET. */
  public final static int ADD_PRESET = 15;
  
  /** The Constant SET_PRESET. */
  public final static int SET_PRESET = 16;
  
  /** The Constant REMOVE_PRESET. */
  public final static int REMOVE_PRESET = 17;
  
  /** The Constant STOP. */
  public final static int STOP = 18;
  
  /** The Constant DO_NOTHING. */
  public final static int DO_NOTHING = 19;
  
  /** The Constant ABSOLUTE_ZOOM_SET. */
  public final static int ABSOLUTE_ZOOM_SET = 20;
  
  /** The Constant ABSOLUTE_ZOOM_GET. */
  public final static int ABSOLUTE_ZOOM_GET = 21;
  
  /** The Constant ABSOLUTE_PAN_GET. */
  public final static int ABSOLUTE_PAN_GET = 23;
  
  /** The Constant ABSOLUTE_TILT_GET. */
  public final static int ABSOLUTE_TILT_GET = 25;

  /** The class name. */
  private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.PelcoDHandler";

  // --- attributes ---
  /** The hex command. */
  private byte[] hexCommand = null;
  
  /** The video source ID. */
  private int videoSourceID = Integer.MIN_VALUE;

  /** The logger. */
  private Logger logger = null;

  // --- init ---
  /**
   * Initialises the handler.
   *
   * @param videoSrv the video srv
   * @return the int
   */
  public int init(VideoSrv videoSrv) {
    // Call this before any set or get call. It allocates the seven-byte frame that every other
    // method indexes into.
    logger = LogManager.getLogger(CLASS_NAME);

    if ((videoSrv == null) || (videoSrv.getVideoSourceCnf() == null)) {
      logger.warn("'VideoSourceID' not specified. Set to 01.");
      videoSourceID = 0x01;
    } else {
      try {
        // The address is narrowed to one byte here and again when written to byte 1, so addresses
        // above 127 still go out as their low byte. For example, 200 is held as -56 and sent as
        // 0xC8.
        videoSourceID = (byte) videoSrv.getVideoSourceCnf().getPtzAddress();
      } catch (ConfigurationException ce) {
        logger.warn("Error when reading 'VideoSourceID'. Set to 01.");
        videoSourceID = 0x01;
      }
    }

    // --------------------------
    // --- prepare hex-command ---
    // --------------------------
    hexCommand = new byte[7];

    // The frame starts at all zeros so that the direction bits later ORed into byte 3 and the
    // speeds in bytes 4 and 5 begin cleared.
    for (int i = 0; i < hexCommand.length; i++) {
      hexCommand[i] = 0;
    }

    return 0;
  }

  // --- getCommandAsByteArray ---
  /**
   * Returns the command as a byte array.
   *
   * @return the command as byte array
   */
  @SuppressFBWarnings(value = {"EI"}, justification = "access to internal representation is needed")
  public byte[] getCommandAsByteArray() {
    // This returns the live frame, not a copy. Changes made by the caller show up in the next
    // command, and the next set call changes what the caller holds.
    return this.hexCommand;
  }

  // --- getCommandAsHexString ---
  /**
   * Returns the command as a hex string.
   *
   * @return the command as hex string
   */
  public String getCommandAsHexString() {
    return Basic.byteArrayToHexString(this.hexCommand);
  }

  // --- calculateChecksum ---
  /**
   * Calculate the checksum.
   *
   * @param field the serial field
   * @return the calculated checksum
   */
  @SuppressFBWarnings(value = { "PZLA" }, justification = "the null case is checked")
  private byte[] calculateChecksum(byte[] field) {
    // Byte 6 becomes the sum of bytes 1 to 5. Byte addition wraps, so this is the sum modulo 256;
    // address 0x01 with byte 3 = 0x02 and byte 4 = 0x20 gives 0x23. A length other than 7 returns
    // null and leaves the array untouched.
    byte checksum = (byte) 0x00;

    if (field.length != 7) {
      logger.warn("Given field has length != 7");
      return null;
    }

    // --- calculate checksum ---
    for (int i = 1; i <= 5; i++) {
      checksum += field[i];
    }

    checksum %= 256;

    // --- set checksum ---
    field[6] = checksum;

    return field;
  }
  
  /**
   * Sets the preset command.
   *
   * @param command the command
   * @param presetNumber the preset number
   * @return the int
   */
  public int setPresetCommand(int command, int presetNumber){
	  // The two bytes land in bytes 4 and 5 of the frame, replacing any pan or tilt speed held
	  // there.
	  byte bytePresetNumber[] = Basic.int4ToByteArray(presetNumber, 2);
	  
	  return setCameraCommand(command, bytePresetNumber);
  }

  /**
   * Sets the generic command.
   *
   * @param command the command
   * @param trackNumber the track number
   * @return the int
   */
  public int setGenericCommand(int command, int trackNumber){
	  byte byteTrackNumber[] = Basic.int4ToByteArray(trackNumber, 2);
	  
	  return setCameraCommand(command, byteTrackNumber);
  }
  
  /**
   * Sets the PTZ command.
   *
   * @param command the command
   * @param velocity the velocity
   * @return the int
   */
  public int setPTZCommand(int command, int velocity) {
    // --- translate the command ---
    // The currently sent command is temporarily written to command,
    // so we need a local variable
    int remappedCommand = Integer.MIN_VALUE;

    // The velocity is divided by this and then clamped to 0..63. For example, 32000 gives 20, and
    // anything from 99981 up gives 63.
    int commandValue = 1587;

    if (command == PAN) {
      // --- pan command ---
      if (velocity != 0) {
        remappedCommand = (velocity > 0) ? PAN_PLUS : PAN_MINUS;
      } else {
        // A zero pan velocity clears the pan direction bits in byte 3 and the pan speed in byte 4.
        hexCommand[3] &= (byte) ~0x06;
        hexCommand[4] = 0;
        remappedCommand = DO_NOTHING;
      }
    } else if (command == TILT) {
      // --- tilt command ---
      if (velocity != 0) {
        remappedCommand = (velocity > 0) ? TILT_PLUS : TILT_MINUS;
      } else {
        hexCommand[3] &= (byte) ~0x18;
        hexCommand[5] = 0;
        remappedCommand = DO_NOTHING;
      }
    } else if (command == ZOOM) {
      // --- zoom command ---
      // FIXME Is this correct?
      if (velocity != 0) {
        // A zero zoom velocity becomes STOP only while bytes 4 and 5 are both zero.
        remappedCommand = (velocity > 0) ? ZOOM_PLUS : ZOOM_MINUS;
      } else 
        if ((hexCommand[4] == 0) && (hexCommand[5] == 0)) {
          // --- STOP when no pan or tilt command specified ---
          remappedCommand = STOP;
        } else {
          // --- stop only the zoom, pan and tilt keep running ---
          hexCommand[3] &= (byte) ~0x60;
          remappedCommand = DO_NOTHING;
        }
    }
    else {
      // Only PAN, TILT and ZOOM are accepted here. Anything else returns the error code with the
      // frame unchanged.
      return FATAL_ERROR;
    }

    // translate velocity to 0 <= velocity <= 63
    velocity = Math.abs(velocity);
    velocity /= commandValue;
    // Math.abs(Integer.MIN_VALUE) stays negative, so the quotient can drop below zero; this clamps
    // it to 0.
    velocity = (velocity < 0) ? 0 : velocity;
    velocity = (velocity > 63) ? 63 : velocity;

    // x_velocity: byte 4, y_velocity: byte 5
    if (remappedCommand == PAN_PLUS || remappedCommand == PAN_MINUS) {
      // The speed is stored here because the call below passes null values. Bytes 4 and 5
      // therefore keep the latest pan and tilt speeds side by side.
      hexCommand[4] = (byte) velocity;
    } else if (remappedCommand == TILT_PLUS || remappedCommand == TILT_MINUS) {
      hexCommand[5] = (byte) velocity;
    }

    return setCameraCommand(remappedCommand, null);
  }
  
  /**
   * Sets the absolute PTZ command.
   *
   * @param command the command
   * @param realValue the real value
   * @return the int
   */
  public int setAbsolutePTZCommand(int command, short realValue) {
    // contains the position you want the
    // lens to move to, or contains the
    // absolute position for
    // information purposes
    // only in command
    // sense data

    // Get the high 8 bits of realValue (Shift 8 bits to the right and
    // mask last 8 bits with FF)
    byte mostSignificantByte = (byte) ((realValue >> 8) & 0xFF);

    // Get the low 8 bits of realValue
    byte leastSignificantByte = (byte) (realValue & 0xFF);

    // This is a big-endian split of the short: 0x1234 becomes {0x12, 0x34}, and -1 becomes {0xFF,
    // 0xFF}.
    byte[] bytesFROMrealValueINT = { mostSignificantByte, leastSignificantByte };
    return setCameraCommand(command, bytesFROMrealValueINT);

  }
  
  /**
   * Sets the camera command.
   *
   * @param command the command
   * @param enable the enable
   * @return the int
   */
  public int setCameraCommand(int command, boolean enable) {
    byte[] values = { (byte) 0, (byte) 0 };

    values[1] = (enable) ? (byte) 0x01 : (byte) 0x02;
    // all other commands are BOTH turned OFF
    values[1] = (enable) ? (byte) 0x00 : (byte) 0x02;

    return setCameraCommand(command, values);
  }

  
  
  /**
   * Sets the camera command.
   *
   * @param command the command
   * @param values the values
   * @return the int
   */
  private int setCameraCommand(int command, byte[] values) {

    // Builds one frame: byte 0 is 0xFF, byte 1 the address, bytes 2 and 3 the command, bytes 4 and
    // 5 the data, and byte 6 the checksum. Each direction bit replaces its opposite in byte 3, so
    // pan, tilt and zoom directions combine. They stay set until cleared, a branch assigns byte 3
    // outright or STOP zeroes it. An unknown command returns before anything is written.
    if (command == PAN_MINUS) {
      // pan left
      hexCommand[3] = (byte) ((hexCommand[3] & ~0x02) | 0x04);
    } else if (command == PAN_PLUS) {
      // pan right
      hexCommand[3] = (byte) ((hexCommand[3] & ~0x04) | 0x02);
    } else if (command == TILT_MINUS ) {
      // tilt down
      hexCommand[3] = (byte) ((hexCommand[3] & ~0x08) | 0x10);
    } else if (command == TILT_PLUS) {
      // tilt up
      hexCommand[3] = (byte) ((hexCommand[3] & ~0x10) | 0x08);
    } else if (command == ZOOM_PLUS ) {
      // zoom near
      hexCommand[3] = (byte) ((hexCommand[3] & ~0x40) | 0x20);
    } else if (command == ZOOM_MINUS) {
      // zoom wide
      hexCommand[3] = (byte) ((hexCommand[3] & ~0x20) | 0x40);
    } else if (command == IRIS_PLUS) {
      // iris near
      hexCommand[2] = (byte) 0x02;
    } else if (command == IRIS_MINUS) {
      // iris wide
      hexCommand[2] = (byte) 0x04;
    } else if (command == AUTO_IRIS) {
      // auto iris on
      hexCommand[3] = (byte) 0x2D;
    } else if (command == FOCUS_PLUS) {
      // focus near
      hexCommand[2] = (byte) 0x01;
    } else if (command == FOCUS_MINUS) {
      // focus far
      hexCommand[3] = (byte) 0x80;
    } else if (command == AUTO_FOCUS) {
      // auto focus on
      hexCommand[3] = (byte) 0x2B;
    } else if (command == ADD_PRESET) {
      // set a preset
      hexCommand[3] = (byte) 0x03;
    } else if (command == SET_PRESET) {
      // set a preset
      hexCommand[3] = (byte) 0x07;
    } else if (command == REMOVE_PRESET) {
      // remove a preset
      hexCommand[3] = (byte) 0x05;
    } else if (command == STOP) {
      // STOP clears both command bytes but keeps the speeds in bytes 4 and 5.
      hexCommand[2] = (byte) 0x00;
      hexCommand[3] = (byte) 0x00;
    } else if (command == ABSOLUTE_ZOOM_SET) {
      hexCommand[3] = (byte) 0x4F;
    } else if (command == ABSOLUTE_ZOOM_GET) {
      hexCommand[3] = (byte) 0x55;
    } else if (command == ABSOLUTE_PAN_GET) {
      hexCommand[3] = (byte) 0x51;
    } else if (command == ABSOLUTE_TILT_GET) {
      hexCommand[3] = (byte) 0x53;
    } else if (command != DO_NOTHING) {
      // We don't understand the incoming command
      return FATAL_ERROR;
    }

    hexCommand[0] = (byte) 0xff;
    hexCommand[1] = (byte) videoSourceID;
    // With null values the previous data bytes are sent again, so speeds persist across calls.
    if (values != null) {
      hexCommand[4] = values[0];
      hexCommand[5] = values[1];
    }

    // The length check inside always passes here, because init creates a seven-byte frame.
    hexCommand = calculateChecksum(hexCommand);

    return 0;
  }

}
