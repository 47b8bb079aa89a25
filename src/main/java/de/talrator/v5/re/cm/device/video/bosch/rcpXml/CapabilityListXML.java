/*
 * Reads a device capability list reply and turns its binary sections into lists, flags and
 * counters. send refuses WRITE, runs the inherited request and passes a non-empty byte result to
 * fillData. fillData walks the sections one after another. Each section starts with a two-byte id,
 * a two-byte length and a two-byte element count, and the id selects video, audio, alarm or
 * serial-port parsing. Results build up in the instance fields, which the getters expose.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.re.cm.device.video.bosch.ResolutionMappingSD_JPG;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.List;

/*
 * Direction is always READ
 * */

public class CapabilityListXML extends PacketXML {
    /**
     * Audio codecs found in section 0/2. An entry is added for each matching element with no
     * duplicate check, so the same codec can appear more than once.
     */
    private final List<Codec> audioCodecList = new ArrayList<>();
    /**
     * Resolutions found in section 0/1. containsResolutionMapping keeps width/height pairs unique,
     * and the order follows first appearance in bit order.
     */
    private final List<ResolutionMappingSD_JPG> resolutionList = new ArrayList<>();
    /**
     * These counters go up once per matching element and are never reset, so running fillData
     * again on the same instance adds to the earlier counts.
     */
    private int numberOfInputs = 0;
    private int numberOfOutputs = 0;
    private int numberOfRS232 = 0;
    private int numberOfRS485 = 0;
    private int numberOfRS422 = 0;
    private boolean supportsAudioOut = false;
    private boolean isH264Supported = false;
    /**
     * This field has no initializer, but it still starts as false, the default for a boolean
     * field.
     */
    private boolean isH265Supported;

    public boolean isH264Supported() {
        return isH264Supported;
    }

    public boolean isH265Supported() {
        return isH265Supported;
    }

    /**
     * Returns the list field itself, so changes the caller makes show up in this object.
     */
    public List<ResolutionMappingSD_JPG> getResolutionList() {
        return resolutionList;
    }

    public List<Codec> getAudioCodecList() {
        return audioCodecList;
    }

    public int getNumberOfInputs() {
        return numberOfInputs;
    }

    public int getNumberOfOutputs() {
        return numberOfOutputs;
    }

    public int getNumberOfRS232() {
        return numberOfRS232;
    }

    public int getNumberOfRS485() {
        return numberOfRS485;
    }

    public int getNumberOfRS422() {
        return numberOfRS422;
    }

    public boolean isSupportsAudioOut() {
        return supportsAudioOut;
    }

    /**
     * Sets the inherited type and command that mark this packet as an octet-typed capability list
     * request.
     */
    public CapabilityListXML() {
        type = Type.TYPE_P_OCTET;
        command = Command.CMD_CAPABILITY_LIST;
    }

    @Override
    public void send(BoschDevice device, Direction direction) throws Exception {
        // WRITE is refused before the inherited send runs, so no request is sent.
        if (direction == Direction.WRITE) {
            throw new Exception("Writing Capabilities is not allowed");
        }
        super.send(device, direction);
        // A null or empty result leaves every field at its previous value.
        byte[] data = getResultAsByteArray();
        if (data != null && data.length > 0) {
            fillData(data);
        }
    }

    // Filling all Data Structures from the sections of the result array.
    public void fillData(byte[] inputData) {
        // We operate with the same array fragment over and over
        // offset + 6 is position where each array fragments start
        // offset + length_of_section + previous offset become the new offset and so forth.
        // We habe to add 6, as we do not parse the Type and Command of the reply and we move the number of sections
        // from the project (reply) data.
        int offset = 6;
        // A reply shorter than six bytes has no section count, so nothing is parsed.
        if (inputData.length < offset) {
            return;
        }
        // from Int array to Int
        int numberOfSections = Basic.byteArrayToInt4(new byte[]{inputData[4], inputData[5]});
        // The section count comes from bytes 4 and 5. The loop can end early if the data runs out
        // or a section length is not positive.
        for (int i = 0; i < numberOfSections; i++) {
            // Stops when fewer than six bytes remain for the next section's id, length and element
            // count header.
            if (offset + 6 > inputData.length) {
                break;
            }
            // The section length is in header bytes 2 and 3 and counts from the section's first
            // byte, because the offset moves forward by exactly this amount. Sections with an
            // unknown id are skipped by this length.
            int lengthOfSection = (int) Basic.byteArrayToInt8(new byte[]{inputData[offset + 2], inputData[offset + 3]});
            // A zero length would read the same section again on every pass, and a negative one
            // would move backwards, so parsing stops instead.
            if (lengthOfSection <= 0) {
                break;
            }
            // check if current element of array refers to the correct bytes
            if (inputData[offset] == 0 && inputData[offset + 1] == 1) {
                // In the video section the element count is in header bytes 4 and 5. The loop
                // condition only admits elements whose full 10 bytes lie inside the array.
                int numberOfElements = Basic.byteArrayToInt4(new byte[]{inputData[offset + 4], inputData[offset + 5]});
                for (int j = 0; j < numberOfElements && offset + 6 + (j + 1) * 10 <= inputData.length; j++) {
                    // each element is 10 bytes long, its type is at byte 1
                    int type = inputData[offset + 6 + (j * 10 + 1)];
                    // Java bytes are signed, so a type byte of 0x80 or more reads as negative and
                    // matches no case. Only type 1 elements are read for codec and resolution
                    // masks.
                    if (type == 1) {
                        // get Codec Type
                        int codec = (int) Basic.byteArrayToInt8(new byte[]{inputData[offset + 6 + (j * 10 + 4)],
                                inputData[offset + 6 + (j * 10 + 5)]});
                        // In the codec mask from element bytes 4 and 5, value 4 marks H.264 and
                        // value 16 marks H.265. For example, 0x0014 (20) sets both flags. The
                        // flags only ever change from false to true.
                        if ((codec & 4) == 4) {
                            isH264Supported = true;
                        }
                        if ((codec & 16) == 16) {
                            isH265Supported = true;
                        }
                        // get Resolution
                        // Bit-0: 176x144
                        // Bit-1: 352x288
                        // Bit-2: 704x288
                        // Bit-3: 704x576
                        // Bit-4: free running
                        // Bit-5: 320x240 (FlexZone)
                        // Bit-6: 640x480 (FlexZone)
                        // Bit-7: 1280x720 (FlexZone)
                        int resolution = (int) Basic.byteArrayToInt8(new byte[]{inputData[offset + 6 + (j * 10 + 8)],
                                inputData[offset + 6 + (j * 10 + 9)]});
                        // Each set bit of the mask in element bytes 8 and 9 adds one resolution.
                        // For example, 0x0009 adds 176x144 and 704x576. Free running is stored as
                        // 0x0.
                        if ((resolution & 1) == 1) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(176, 144);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 2) == 2) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(352, 288);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 4) == 4) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(704, 288);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 8) == 8) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(704, 576);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 16) == 16) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(0, 0);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 32) == 32) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(320, 240);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 64) == 64) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(640, 480);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 128) == 128) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(1280, 720);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        // Bits 8 to 11 (256, 512, 1024 and 2048), which the comment above does not
                        // list, map to 1920x1080, 256x144, 512x288 and 768x432.
                        if ((resolution & 256) == 256) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(1920, 1080);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 512) == 512) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(256, 144);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 1024) == 1024) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(512, 288);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                        if ((resolution & 2048) == 2048) {
                            // add the new supported resolution
                            ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(768, 432);
                            if (!containsResolutionMapping(resolutionList, resolutionMapping)) {
                                resolutionList.add(resolutionMapping);
                            }
                        }
                    }
                }
            // get audioCodec
            } else if (inputData[offset] == 0 && inputData[offset + 1] == 2) {
                // In the audio section elements are 6 bytes long with the type at byte 1, and only
                // whole elements are read.
                int numberOfElements = Basic.byteArrayToInt4(new byte[]{inputData[offset + 4], inputData[offset + 5]});
                for (int j = 0; j < numberOfElements && offset + 6 + (j + 1) * 6 <= inputData.length; j++) {
                    // 0: ADPCM
                    // 1: G.711
                    // 2: m-Law
                    // 3: 16-Bit PCM
                    int type = inputData[offset + 6 + (j * 6 + 1)];
                    if (type == 1) {
                        byte codec = inputData[offset + 6 + (j * 6 + 5)];
                        // Only a low nibble of 2 in element byte 5 adds G711U. The high nibble is
                        // ignored, so 0x12 matches too, and any other low nibble adds nothing.
                        if ((codec & 0x0F) == 0x02) {
                            audioCodecList.add(Codec.G711U);
                        }
                    } else if (type == 2) {
                        // Any type 2 element marks audio output. Nothing here clears the flag
                        // again.
                        supportsAudioOut = true;
                    }
                }
            // get number of Alarm inputs and alarm outputs
            } else if (inputData[offset] == 0 && inputData[offset + 1] == 4) {
                int numberOfElements = Basic.byteArrayToInt4(new byte[]{inputData[offset + 4], inputData[offset + 5]});
                // In the alarm section elements are 4 bytes long, but the bound only needs the
                // first two bytes to be present, which covers the type byte at index 1.
                for (int j = 0; j < numberOfElements && offset + 6 + j * 4 + 2 <= inputData.length; j++) {
                    int type = inputData[offset + 6 + (j * 4 + 1)];
                    // Type 1 counts as an alarm input and type 2 as an alarm output. Other types
                    // are skipped.
                    if (type == 1) {
                        numberOfInputs += 1;
                    } else if (type == 2) {
                        numberOfOutputs += 1;
                    }
                }
            // get the RS232 RS485 and RS422 ports
            } else if (inputData[offset] == 0 && inputData[offset + 1] == 3) {
                int numberOfElements = Basic.byteArrayToInt4(new byte[]{inputData[offset + 4], inputData[offset + 5]});
                // The serial-port section uses the same 4-byte element layout and the same bound
                // as the alarm section.
                for (int j = 0; j < numberOfElements && offset + 6 + j * 4 + 2 <= inputData.length; j++) {
                    // 1: RS232
                    // 2: RS485
                    // 3: RS422
                    int type = inputData[offset + 6 + (j * 4 + 1)];
                    if (type == 1) {
                        numberOfRS232 += 1;
                    } else if (type == 2) {
                        numberOfRS485 += 1;
                    } else if (type == 3) {
                        numberOfRS422 += 1;
                    }
                }
            }
            // moves the positon to the next Data group Cam
            offset += lengthOfSection;
        }
    }

    /**
     * Compares by width and height, not by object identity, so a new mapping with the same size
     * counts as present. It does a linear scan of the list.
     */
    private boolean containsResolutionMapping(List<ResolutionMappingSD_JPG> resolutionList, ResolutionMappingSD_JPG resolutionMapping) {
        for (ResolutionMappingSD_JPG res : resolutionList) {
            if (res.getWidth() == resolutionMapping.getWidth() && res.getHeight() == resolutionMapping.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
