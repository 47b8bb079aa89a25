/*
 * Reads the device capability list and indexes each entry both by tag name and by tag number. send
 * refuses writes, performs a read and splits the reply into length-prefixed entries, handing each
 * one to DeviceCapabilityEntry. The two getters then look up entries and return null for unknown
 * keys.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;

import java.util.HashMap;

public class DeviceCapabilitiesXML extends PacketXML 
{
    public enum DataTypeEnum {
        Integer,
        ByteArray,
        Boolean,
        String
    };
    
    /**
     * When two entries share a name, or share a number in the map below, the later one in the
     * reply replaces the earlier; neither map is cleared between sends.
     */
    private final HashMap<String, DeviceCapabilityEntry> entriesByName =  new HashMap<>();
    private final HashMap<Integer, DeviceCapabilityEntry> entriesByNumber =  new HashMap<>();

    public DeviceCapabilitiesXML(){
        this.type = Type.TYPE_P_OCTET;
        this.command = Command.CMD_DEVICE_CAPABILITIES;
        
    }
    
    @Override
    public void send(BoschDevice device, Direction direction) throws Exception
    {
        if (direction == Direction.WRITE){
            throw new Exception("Writing Capabilities is not allowed");
        }
        else{
            super.send(device, direction);
            
            byte[] data = this.getResultAsByteArray();
            // A reply of exactly 4 bytes holds only the header and yields no entries.
            if (data != null && data.length >= 4){     
                int pointer = 4; //skip the 4-byte header
                while ( pointer < data.length){
                    // Each entry starts with a 4-byte header whose bytes 2–3 give the body length.
                    int lengthOfEntry = (int) Basic.byteArrayToInt8(data, pointer + 2, 2);
                    // The copy includes the entry's header, e.g. a body length of 6 copies 10
                    // bytes, and the pointer then moves on by 10.
                    byte[] entryData = new byte[lengthOfEntry+4];
                    System.arraycopy(data, pointer, entryData, 0, entryData.length);
                    DeviceCapabilityEntry entry = new DeviceCapabilityEntry(entryData);
                    entriesByName.put(entry.getTagName(), entry);
                    entriesByNumber.put(entry.getTagNumber(), entry);
                    pointer +=4+lengthOfEntry;
                }
            }
        }
    }
    
    public DeviceCapabilityEntry getEntryByTagName(String tagName){
        return entriesByName.get(tagName);
    }

    public DeviceCapabilityEntry getEntryByNumber(int tagNumber){
        return entriesByNumber.get(tagNumber);
    }
}
