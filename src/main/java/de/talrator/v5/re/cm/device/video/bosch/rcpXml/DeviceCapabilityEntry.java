/*
 * Decodes one tag-length-value capability record, given as a byte array, into a tag number, a
 * fixed name and at most one typed value. All the work happens in the constructor. It reads the
 * tag and payload length from the 4-byte header and maps tags 1 to 65 through a switch to a name
 * and a DataTypeEnum. It then copies the payload, and a second switch on that type turns it into a
 * Boolean or an Integer with Basic.byteArrayToInt8. The getters only return what the constructor
 * stored, and fields are assigned nowhere else, so an entry does not change after it is built.
 * Callers identify an entry by its tag number or name and read the getter that matches
 * getDataType.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.rcpXml.DeviceCapabilitiesXML.DataTypeEnum;
import de.talrator.v5.shared.Basic;

/**
 * One parsed capability record: a 2-byte tag number, a 2-byte length, and then the payload. The
 * tag decides both the name and how the payload is read.
 */
public class DeviceCapabilityEntry 
{
    /**
     * Set whenever the input has at least four bytes, even if the tag is not recognised.
     */
    private int tagNumber;
    /**
     * Null when the tag has no case or the entry is skipped.
     */
    private String tagName;
    /**
     * Set by the tag switch and consumed by the decode switch right after it. It stays null for
     * tag 41, for tags outside 1 to 65, for zero-length records and for inputs shorter than the
     * header, and in each of these cases no value field is written.
     */
    private DataTypeEnum  dataType;
    
    /**
     * At most one of these is set, matching dataType. All stay null for ByteArray entries, unknown
     * tags and skipped entries.
     */
    private Boolean valueBoolean;
    /**
     * Filled for tags mapped to Integer, for example tag 1 (DEVICE_TYPE) or tag 5 (NBR_VIDEO_IN),
     * after the payload is decoded as a long and cast down.
     */
    private Integer valueInteger;
    private String valueString;
    
    
    
    
    
    
    /**
     * Returns the label picked by the tag switch, for example PLATFORM_TYPE for tag 13. Lookups by
     * name must match these strings exactly, including the hyphens in E-PTZ and C-Mount.
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * Unlike the name, this is kept for unmatched tags such as 41 or 66 and for zero-length
     * records. It is the only way to tell such entries apart once their name is null.
     */
    public int getTagNumber() {
        return tagNumber;
    }

    /**
     * Shows which decode path ran. ByteArray here means the payload was copied but no value field
     * holds it, so all three value getters return null.
     */
    public DataTypeEnum getDataType() {
        return dataType;
    }

    /**
     * Null unless the data type is Boolean.
     */
    public Boolean getValueBoolean() {
        return valueBoolean;
    }

    public String getValueString() {
        return valueString;
    }

    /**
     * Null unless the data type is Integer.
     */
    public Integer getValueInteger() {
        return valueInteger;
    }



    
    
    
    /**
     * Input shorter than four bytes, or null, leaves every field at its default: tag number zero
     * and all other fields null.
     */
    public DeviceCapabilityEntry(byte [] inputData){
        // Four bytes is exactly the header: two for the tag and two for the length. Anything
        // shorter cannot yield either, so the constructor returns with nothing set.
        if (inputData!= null && inputData.length >=4){
            // Bytes 2 and 3 hold the payload length; it excludes the 4-byte header.
            int lengthOfEntry = (int) Basic.byteArrayToInt8(inputData, 2, 2);
            // The tag is read before the range and length check below, which is why it survives
            // even when the record is skipped. For example, an input whose first two bytes decode
            // to 5 and next two to 1 gives tag 5, length 1, and a one-byte payload at offset 4.
            tagNumber  = (int) Basic.byteArrayToInt8(inputData, 0, 2);
                    
            // A zero length, or a tag outside 1 to 65, skips naming and decoding; only the tag
            // number is kept.
            if (lengthOfEntry > 0 && tagNumber >= 1 && tagNumber <=65){
                // The tag number fixes both the name used as the lookup key and the way the
                // payload is decoded.
                switch (tagNumber){
                    // Tag 1 decodes as an integer, so a one-byte payload that decodes to 3 gives
                    // getTagName DEVICE_TYPE and getValueInteger 3, while getValueBoolean stays
                    // null.
                    case 1: {
                        this.tagName = "DEVICE_TYPE";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }       
                    // Tag 2 is a flag: getValueBoolean is true only when the payload decodes to
                    // exactly 1, and any other number, including 2, gives false.
                    case 2: {
                        this.tagName = "PTZ_CAMERA";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 3: {
                        this.tagName = "ROI_CAMERA";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }          
                    case 4: {
                        this.tagName = "AUTOTRACKER";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 5: {
                        this.tagName = "NBR_VIDEO_IN";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 6: {
                        this.tagName = "NBR_TRANSCODER";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 7: {
                        this.tagName = "NBR_AUDIO_IN";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 8: {
                        this.tagName = "NBR_AUDIO_OUT";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 9: {
                        this.tagName = "AUDIO_OPTIONS";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 10: {
                        this.tagName = "E-PTZ";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    // Tags 11 and 31 carry related names but are both ByteArray, so neither keeps
                    // its payload; only the tag and name tell them apart.
                    case 11: {
                        this.tagName = "IMAGE_PIPE_FEATURES_OLD";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    }        
                    case 12: {
                        this.tagName = "BEST_FACE";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 13: {
                        this.tagName = "PLATFORM_TYPE";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 14: {
                        this.tagName = "BICOM_DOME";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 15: {
                        this.tagName = "FPGA";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 16: {
                        this.tagName = "VOUT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 17: {
                        this.tagName = "HEATER";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 18: {
                        this.tagName = "SERIAL_PORT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 19: {
                        this.tagName = "NTCIP";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    // Tag 20 decodes as an integer, not a flag, so callers must read
                    // getValueInteger for it even though its neighbours are Boolean.
                    case 20: {
                        this.tagName = "REPLAY";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 21: {
                        this.tagName = "GB28181";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }        
                    case 22: {
                        this.tagName = "FONT_SUPPORT";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    }       
                    // RECORDER is a ByteArray tag, so its payload is bounds-checked by the copy
                    // below and then dropped.
                    case 23: {
                        this.tagName = "RECORDER";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    }     
                    case 24: {
                        this.tagName = "PTZ_ON_CLIENT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 25: {
                        this.tagName = "VIRTUAL_LINES";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 26: {
                        this.tagName = "DPTZ_STATIC_CAPS";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    }                      
                    case 27: {
                        this.tagName = "MAX_DEC_RESOLUTION";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    }     
                    // MAX_SUBVIEWS is a count, so its value comes through getValueInteger rather
                    // than a flag.
                    case 28: {
                        this.tagName = "MAX_SUBVIEWS";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 29: {
                        this.tagName = "FIRE_DETECTION";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 30: {
                        this.tagName = "FW_UPLOAD_SIGNATURE";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 31: {
                        this.tagName = "IMAGE_PIPE_FEATURES";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    }     
                    case 32: {
                        this.tagName = "CLUSTERED_DEVICE";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    // Tag 33 is an Integer among mostly Boolean tags, so a payload that decodes to
                    // 2 is kept as 2 rather than collapsing to false.
                    case 33: {
                        this.tagName = "PIR";
                        this.dataType = DataTypeEnum.Integer;
                        break;
                    }     
                    case 34: {
                        this.tagName = "AMBIENT_LIGHT_DETECT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 35: {
                        this.tagName = "SUPPORT_SUDO_URL";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }     
                    case 36: {
                        this.tagName = "IS_IN_FORCE_PWD_MODE";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }
                    case 37: {
                        this.tagName = "IS_PTZ_IN_VCD";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    }
                    // From here on the cases drop their braces. The behaviour is unchanged because
                    // every case still ends in break and none declares a local variable.
                    case 38:
                        this.tagName = "CODER_SPEC_ENC_PROF";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 39:
                        // Tag 39 is ByteArray, so only its name and tag number are available after
                        // construction.
                        this.tagName = "POE_BASE_CLASS";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    case 40:
                        this.tagName = "SOD_DETECTION_AVAILABLE";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    // Tag 41 has no case, so it falls to default and its name and type stay null.
                    case 42:
                        this.tagName = "ISCSI_SUPPORT";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    case 43:
                        this.tagName = "INDIVIDUAL_ENCODER_OPERATION_MODE_CONFIG";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 44:
                        this.tagName = "WIFI";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 45:
                        this.tagName = "C-Mount";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 46:
                        this.tagName = "TC_ENC_H265";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 47:
                        this.tagName = "NET_DYNAMIC";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 48:
                        this.tagName = "KINESIS_SUPPORT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 49:
                        this.tagName = "AWS_S3_SUPPORT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 50:
                        this.tagName = "RCP_UDP_PAYLOAD_ENCRYPTION";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                     case 51:
                        this.tagName = "IMU_TAG";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 52:
                        this.tagName = "CLOUD_WATCH_SUPPORT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 53:
                        this.tagName = "CALIBRATION_LINE_DEPENDENCIES";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    // Tags 53 and 54 are ByteArray, so their structured payloads are not decoded
                    // into any field.
                    case 54:
                        this.tagName = "ACCOUNT_TYPE_SUPPORT";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;
                    case 55:
                        this.tagName = "DYN_SCENE_CTRL_OPTIONS_TAG";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 56:
                        this.tagName = "SUPPORT_REFERENCE_ORIENTATION";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 57:
                        this.tagName = "IS_SAST_SYSTEM";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 58:
                        this.tagName = "ENC_BASE_OPERATION_MODE_TYPE"	;
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    // Tags 59 and 60 are separate records, so a device can report whether
                    // developer mode is allowed apart from whether it is enabled. Each gets its
                    // own entry object.
                    case 59:
                        this.tagName = "DEVELOPER_MODE_ALLOWED"	;
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 60:
                        this.tagName = "DEVELOPER_MODE_ENABLED";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 61:
                        this.tagName = "RETAIL_ANALYTICS";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 62:
                        this.tagName = "RAW_FIR_IMAGE";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 63:
                        this.tagName = "TRANS_DATA_OVERIP_AVAIL";
                        this.dataType = DataTypeEnum.Boolean;
                        break;
                    case 64:
                        this.tagName = "UPNP_SUPPORT";
                        this.dataType = DataTypeEnum.Boolean;
                        break;  
                    // Tag 65 must match the upper bound in the range check above. A new tag needs
                    // both a case here and a raised bound, or it is skipped before this switch and
                    // keeps only its number.
                    case 65:
                        this.tagName = "SMART_SEARCH_OPTIONS";
                        this.dataType = DataTypeEnum.ByteArray;
                        break;                        

                        
                    // An unmatched tag leaves dataType null, so the payload is copied but not
                    // decoded.
                    default:
                        break;
                }
                
                // Throws if the input holds fewer than lengthOfEntry bytes after the header.
                byte [] payload = new byte[lengthOfEntry];
                // Offset 4 skips the tag and length fields. Bytes past the header plus
                // lengthOfEntry are ignored, so a buffer holding several records yields only the
                // first one.
                System.arraycopy(inputData, 4, payload, 0, payload.length);
                
                // Switching on a null enum would throw NullPointerException, and tag 41 reaches
                // this point with dataType still null, so the guard is required.
                if (dataType != null){
                    switch (dataType){
                        case Boolean:
                            // The whole payload is decoded as one number; only a result of exactly
                            // 1 gives true, so a 2-byte payload of 0x0001 is true and 0x0100 is
                            // false.
                            this.valueBoolean = (int) Basic.byteArrayToInt8(payload) == 1;
                            break;
                        // Example: a payload that decodes to 4 gives valueInteger 4 and leaves
                        // valueBoolean null.
                        case Integer:
                            // Decoded as a long and narrowed to int, so only the low 32 bits
                            // survive.
                            this.valueInteger = (int) Basic.byteArrayToInt8(payload);
                            break;
                        case String:
                            this.valueString = new String(payload);
                            break;
                        // ByteArray payloads are not stored in any field.
                        default:
                            // Reached for ByteArray, so such an entry ends with a name and a type
                            // but no stored value.
                            break;
                    }
                }
            }                
        }
    }
}
