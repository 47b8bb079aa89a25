/*
 * Turns a camera's JSON metadata-capability description into capability objects for vehicle, face,
 * body and object class. Each getter calls extractValidMetadata to select the Capabilities array
 * for one video source. It then walks the entries, compares each entry's "xpath" text
 * case-insensitively with SamsungMetadataCapabilitiesXpath values, and builds Parameter objects
 * with fixed paths. Where the code requests them, the allowed values come from the entry's "enum"
 * array. Entries with an unrecognised xpath are ignored. When no matching channel or Capabilities
 * array is found, the getters return null rather than an empty object. The class only offers
 * static methods and cannot be instantiated.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.device.shared.metadata.capabilities.AccessoryCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BelongingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BottomsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClothingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ColorDescriptorType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanBodyCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanFaceCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.TopsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SamsungMetadataHelper {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private SamsungMetadataHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns object with the actual capabilities of the Samsung Camera
     *
     * @param capabilities capabilities response of the camera
     * @return VehicleInfoCapabilities object
     */
    static VehicleInfoCapabilities getWiseAiVehicleInfoCapabilities(String capabilities, int videoSource) throws IOException, JsonParseException {
        // Each entry must carry an "xpath" field. Without one, get returns null and asText throws
        // a NullPointerException. Every color entry adds a further extension, while a second type
        // entry replaces the first through setVehicleType. Color and type entries must also have
        // an "enum" array for getJsonEnumValues.
        Iterator<JsonNode> capabilityDetails = extractValidMetadata(capabilities, videoSource);
        VehicleInfoCapabilities vehicleInfoCapabilities = null;
        if (capabilityDetails != null) {
            vehicleInfoCapabilities = new VehicleInfoCapabilities(false);
            while (capabilityDetails.hasNext()) {
                JsonNode capabilityDetail = capabilityDetails.next();
                JsonNode capability = capabilityDetail.get("xpath");
                if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.VEHICLE_INFO_COLOR.getValue())) {
                    Parameter color = new Parameter("Vehicle color", "Object.Appearance.VehicleInfo.Color.ColorCluster", ColorDescriptorType.ColorString.name(), DataType.COLOR);
                    color.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    vehicleInfoCapabilities.addExtension(color);
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.VEHICLE_INFO_TYPE.getValue())) {
                    Parameter vehicleType = new Parameter("Vehicle type", "Object.Appearance.VehicleInfo.Type.Value", DataType.STRING_LIKELIHOOD);
                    vehicleType.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    vehicleInfoCapabilities.setVehicleType(vehicleType);
                }
            }
        }
        return vehicleInfoCapabilities;
    }

    /**
     * Returns object with the actual capabilities of the Samsung Camera
     *
     * @param capabilities capabilities response of the camera
     * @return HumanFaceCapabilities object
     */
    static HumanFaceCapabilities getWiseAiHumanFaceCapabilities(String capabilities, int videoSource) throws IOException, JsonParseException {
        Iterator<JsonNode> capabilityDetails = extractValidMetadata(capabilities, videoSource);
        HumanFaceCapabilities humanFaceCapabilities = null;
        if (capabilityDetails != null) {
            humanFaceCapabilities = new HumanFaceCapabilities(false);
            // Face and body entries may describe the same attribute. These flags let only the
            // first gender entry and the first hat entry create a Parameter or accessory. Later
            // ones fall through every branch and are ignored. Glasses and Mask have no flag, so a
            // repeated entry adds that accessory again.
            boolean hatAlreadyIncluded = false;
            boolean genderAlreadyIncluded = false;
            while (capabilityDetails.hasNext()) {
                JsonNode capabilityDetail = capabilityDetails.next();
                JsonNode capability = capabilityDetail.get("xpath");
                if ((capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANFACE_GENDER.getValue()) ||
                        capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_GENDER.getValue())) && !genderAlreadyIncluded) {
                    // The gender values are fixed to Male and Female instead of being read from
                    // the entry's enum, so no "enum" field is needed here.
                    Parameter gender = new Parameter("Gender", "Object.Appearance.HumanFace.Gender", DataType.STRING, "Male", "Female");
                    humanFaceCapabilities.setGender(gender);
                    genderAlreadyIncluded = true;
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANFACE_AGE.getValue())) {
                    Parameter age = new Parameter("Age", "Object.Appearance.HumanFace.AgeType", DataType.STRING);
                    age.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    humanFaceCapabilities.setAge(age);
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANFACE_OPTICALS.getValue())) {
                    String accessoryName = "Glasses";
                    AccessoryCapabilities accessoryCapability = new AccessoryCapabilities(accessoryName);
                    accessoryCapability.setPath("Object.Appearance.HumanFace.Accesories." + accessoryName);
                    humanFaceCapabilities.addAccessoryCapabilitie(accessoryCapability);
                } else if ((capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANFACE_HAT.getValue()) ||
                        capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_CLOTHING_HAT.getValue())) && !hatAlreadyIncluded) {
                    String accessoryName = "Hat";
                    AccessoryCapabilities accessoryCapability = new AccessoryCapabilities(accessoryName);
                    accessoryCapability.setPath("Object.Appearance.HumanFace.Accesories." + accessoryName);
                    humanFaceCapabilities.addAccessoryCapabilitie(accessoryCapability);
                    hatAlreadyIncluded = true;
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANFACE_MASK.getValue())) {
                    String accessoryName = "Mask";
                    AccessoryCapabilities accessoryCapability = new AccessoryCapabilities(accessoryName);
                    accessoryCapability.setPath("Object.Appearance.HumanFace.Accesories." + accessoryName);
                    humanFaceCapabilities.addAccessoryCapabilitie(accessoryCapability);
                }
            }
        }
        return humanFaceCapabilities;
    }

    /**
     * Returns object with the actual capabilities of the Samsung Camera
     *
     * @param capabilities capabilities response of the camera
     * @return HumanBodyCapabilities object
     */
    static HumanBodyCapabilities getWiseAiHumanBodyCapabilities(String capabilities, int videoSource) throws IOException, JsonParseException {
        Iterator<JsonNode> capabilityDetails = extractValidMetadata(capabilities, videoSource);
        HumanBodyCapabilities humanBodyCapabilities = null;
        if (capabilityDetails != null) {
            // Tops and bottoms holders are created up front and attached after the loop even if
            // nothing matched. So whenever a Capabilities array was found, the result always has
            // clothing capabilities, possibly with empty tops and bottoms.
            humanBodyCapabilities = new HumanBodyCapabilities(false);
            ClothingCapabilities clothingCapabilities = new ClothingCapabilities(false);
            TopsCapabilities topsCapabilities = new TopsCapabilities(false);
            BottomsCapabilities bottomsCapabilities = new BottomsCapabilities(false);
            while (capabilityDetails.hasNext()) {
                JsonNode capabilityDetail = capabilityDetails.next();
                JsonNode capability = capabilityDetail.get("xpath");
                if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_CLOTHING_TOPS_COLOR.getValue())) {
                    Parameter topsColor = new Parameter("Tops color", "Object.Appearance.HumanBody.Clothing.Tops.Color.ColorCluster", ColorDescriptorType.ColorString.name(), DataType.COLOR);
                    topsColor.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    topsCapabilities.setColor(topsColor);
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_CLOTHING_TOPS_LENGTH.getValue())) {
                    Parameter category = new Parameter("Tops category", "Object.Appearance.HumanBody.Clothing.Tops.Category", DataType.STRING);
                    category.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    topsCapabilities.setCategory(category);
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_CLOTHING_BOTTOMS_COLOR.getValue())) {
                    Parameter bottomsColor = new Parameter("Bottoms color", "Object.Appearance.HumanBody.Clothing.Bottoms.Color.ColorCluster", ColorDescriptorType.ColorString.name(), DataType.COLOR);
                    bottomsColor.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    bottomsCapabilities.setColor(bottomsColor);
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_CLOTHING_BOTTOMS_LENGTH.getValue())) {
                    Parameter category = new Parameter("Bottoms category", "Object.Appearance.HumanBody.Clothing.Bottoms.Category", DataType.STRING);
                    category.addAvailableStringValues(getJsonEnumValues(capabilityDetail));
                    bottomsCapabilities.setCategory(category);
                } else if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.HUMANBODY_CLOTHING_BELONGING_BAG.getValue())) {
                    // Each bag entry builds a new BelongingCapabilities and replaces any earlier
                    // one.
                    BelongingCapabilities belongingCapabilities = new BelongingCapabilities(false);
                    Parameter bag = new Parameter("Bag", "Object.Appearance.HumanBody.Belonging.Bag", DataType.BOOLEAN);
                    belongingCapabilities.setBag(bag);
                    humanBodyCapabilities.setBelongingCapabilities(belongingCapabilities);
                }
            }
            clothingCapabilities.setBottomsCapabilities(bottomsCapabilities);
            clothingCapabilities.setTopsCapabilities(topsCapabilities);
            humanBodyCapabilities.setClothingCapabilities(clothingCapabilities);
        }
        return humanBodyCapabilities;
    }

    /**
     * Returns object with the actual capabilities of the Samsung Camera
     *
     * @param capabilities capabilities response of the camera
     * @return ClassCapabilities object
     */
    static ClassCapabilities getWiseAiClassCapabilities(String capabilities, int videoSource) throws IOException, JsonParseException {
        Iterator<JsonNode> capabilityDetails = extractValidMetadata(capabilities, videoSource);
        ClassCapabilities classCapabilities = null;
        if (capabilityDetails != null) {
            classCapabilities = new ClassCapabilities(false);
            while (capabilityDetails.hasNext()) {
                JsonNode capabilityDetail = capabilityDetails.next();
                JsonNode capability = capabilityDetail.get("xpath");
                if (capability.asText().equalsIgnoreCase(SamsungMetadataCapabilitiesXpath.CLASS_TYPE.getValue())) {
                    Parameter classType = new Parameter("Type", "Object.Appearance.ClassDescriptor.Type", DataType.STRING_LIKELIHOOD);
                    // The enum values are copied in order, except the exact, case-sensitive text
                    // "LicensePlate". Example: ["Person","Vehicle","LicensePlate"] gives Person
                    // and Vehicle. An entry without "enum" makes get return null, and elements()
                    // then throws.
                    Iterator<JsonNode> types = capabilityDetail.get("enum").elements();
                    while (types.hasNext()) {
                        JsonNode type = types.next();
                        String metadataType = type.asText();
                        if (!metadataType.equals("LicensePlate")) {
                            classType.getAvailableStringValues().add(metadataType);
                        }
                    }
                    classCapabilities.setType(classType);
                }
            }
        }
        return classCapabilities;
    }


    /**
     * Parses the JSON and scans MetaFrameCapability for the entry whose Channel equals videoSource
     * - 1. Example: video source 1 matches Channel 0. Within that channel it returns the element
     * iterator of the first AppCapabilities item that has a Capabilities field, so capabilities of
     * later apps are not seen. It returns null if no channel matches or no app has Capabilities.
     * The iterator can be used only once, which is why each getter parses afresh.
     */
    protected static Iterator<JsonNode> extractValidMetadata(String capabilities, int videoSource) throws IOException, JsonParseException {

        //Creating Object Mapper
        ObjectMapper objectMapper = new ObjectMapper();
        JsonFactory factory = objectMapper.getFactory();
        JsonParser jsonParser = factory.createParser(capabilities);

        // Malformed JSON raises JsonParseException, which is an IOException and reaches the caller
        // unchanged.
        JsonNode capabilitiesNode = objectMapper.readTree(jsonParser);
        JsonNode channelList = capabilitiesNode.get("MetaFrameCapability");

        // MetaFrameCapability, each entry's Channel and the matching entry's AppCapabilities must
        // be present. A missing one yields null from get and a NullPointerException here or below.
        for (JsonNode jsonNode : channelList) {
            if (jsonNode.get("Channel").asInt() == videoSource - 1) {
                JsonNode appCapabilities = jsonNode.get("AppCapabilities");
                for (JsonNode node : appCapabilities) {
                    JsonNode caps = node.get("Capabilities");
                    if (caps != null) {
                        Iterator<JsonNode> capabilityDetails = caps.elements();
                        return capabilityDetails;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the asText form of each element of the entry's "enum" array in order, keeping
     * duplicates. An empty array gives an empty list, and a missing "enum" throws a
     * NullPointerException.
     */
    private static List<String> getJsonEnumValues(JsonNode capabilityDetail) {
        List<String> enumList = new ArrayList<>();
        Iterator<JsonNode> types = capabilityDetail.get("enum").elements();
        while (types.hasNext()) {
            JsonNode type = types.next();
            enumList.add(type.asText());
        }
        return enumList;
    }
}
