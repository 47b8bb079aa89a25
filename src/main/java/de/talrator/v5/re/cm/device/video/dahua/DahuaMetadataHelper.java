package de.talrator.v5.re.cm.device.video.dahua;

import com.fasterxml.jackson.databind.JsonNode;

import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.metadata.Metadata;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BelongingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClothingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ColorDescriptorType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.FacialHairCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanBodyCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanFaceCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.TopsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.UmbrellaCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Appearance;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ClassDescriptor;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ClassType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Rectangle;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ShapeDescriptor;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Provides a set of helper methods used by the Dahua metadata classes.
 */
public final class DahuaMetadataHelper {

    /**
     * Throwing here also blocks creating an instance through reflection, so the class is only ever
     * used through its static methods.
     */
    private DahuaMetadataHelper() {
        // This is intended to be a helper class
        throw new UnsupportedOperationException();
    }

    /**
     * Extracts the camera timestamp from a given dahua metadata json message. The original Dahua event timestamp is expressed in seconds and
     * milliseconds and then converted to a String that matches the format required for {@link Metadata} objects.
     *
     * @param metadata the json metadata.
     * @return A String-based timestamp representation.
     */
    protected static String getMetadataTimestamp(final JsonNode metadata) {
        // findValue searches the whole tree and returns the first "UTC" field found at any depth,
        // not only a top-level one.
        JsonNode utcTimestampSeconds = metadata.findValue("UTC");
        JsonNode utcTimestampMilliseconds = metadata.findValue("UTCMS");
        // Both fields must be present and numeric. Otherwise the timestamp is the empty string,
        // and createGeneralMetadata stores that unchanged.
        if (utcTimestampSeconds == null || !utcTimestampSeconds.isNumber() || utcTimestampMilliseconds == null
                || !utcTimestampMilliseconds.isNumber()) {
            return "";
        }
        // Example: UTC 90 and UTCMS 500 give 90 * 1000 + 500 = 90500 ms.
        long timestamp = ((utcTimestampSeconds.asLong() * 1000) + utcTimestampMilliseconds.asLong());
        // Integer division goes back to whole seconds (90500 / 1000 = 90), so the string keeps no
        // milliseconds. The seconds field is always written, so the text is always
        // "yyyy-MM-dd HH:mm:ss".
        String dahuaTime = LocalDateTime.ofEpochSecond(timestamp / 1000, 0, ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return dahuaTime;
    }

    /**
     * Creates an intermediary {@link Metadata} object. This package-private method is used by {@link DahuaMetadataReader} to
     * create and fill the structure that will be delivered to {@link QognifyMetadataManagerRepository}. This is required because the Dahua metadata
     * may contain three or four types of elements, which means several different filled {@link MetadataObject} may be contained in the
     * {@link Metadata} produced by the camera.
     *
     * @param metadata        the json metadata.
     * @param videoSourceName the video source name.
     * @param cameraId        the video source id.
     * @param resolution      the event resolution information.
     * @return An initialized {@link Metadata} with all common elements already configured and ready to be filled out with the actual re
     * messages.
     */
    static Metadata createGeneralMetadata(final JsonNode metadata, final String videoSourceName, final long cameraId,
                                          final Resolution resolution) {
        // Every message gets a new UUID, and the likelihood is fixed at 1.0. The camera id is used
        // for both the internal and the external camera id.
        Metadata m = new Metadata();
        m.setSource("Qognify VMS");
        m.setPlace(videoSourceName);
        m.setMessageId(UUID.randomUUID());
        m.setCameraId(cameraId);
        m.setExternalCameraId(cameraId);
        // The resolution must not be null. The reader sets it in init before the event stream is
        // started.
        m.setResolutionWidth(resolution.getWidth());
        m.setResolutionHeight(resolution.getHeight());
        m.setVmsAssumedLikelihood(1.0f);
        MetadataObject o = new MetadataObject();
        var appearance = new Appearance();
        // This list must stay mutable. DahuaMetadataReader.deliverContent adds one ClassType per
        // valid category after this method returns.
        List<ClassType> types = new ArrayList<>();
        var clazz = new ClassDescriptor(types);
        // This is null when the message has no usable four-value BoundingBox, and it is still
        // attached to the appearance as-is.
        var shapeDescriptor = createShapeDescriptor(metadata, resolution);

        appearance.setShape(shapeDescriptor);
        appearance.setClassDescriptor(clazz);

        var objectId = metadata.findValue("ObjectID");
        // A missing or non-numeric ObjectID leaves the object id at its default.
        if (objectId != null && objectId.isNumber()) {
            o.setObjectId(objectId.asInt());
        }
        o.setAppearance(appearance);
        m.setMetadataObject(o);
        m.setTimestamp(getMetadataTimestamp(metadata));
        return m;
    }

    /**
     * Based off the detected data for the Dahua human face metadata, this will populate the metadata capabilities object with applicable
     * parameters. If the type of information was captured from the capabilities data from the Dahua device, it will be included in the
     * returned {@link HumanFaceCapabilities}.
     *
     * @param humanFaceTraits an updated representation of a data type extracted from the current capabilities json model.
     * @return an updated {@link HumanFaceCapabilities}.
     */
    public static HumanFaceCapabilities getHumanFaceCapabilities(final List<String> humanFaceTraits) {
        // Only traits named in the list get a parameter; all others stay unset. Matching is exact
        // and case-sensitive, and the list must not be null.
        HumanFaceCapabilities humanFaceCapabilities = new HumanFaceCapabilities(false);
        // The device trait "Sex" is published as the parameter "Gender".
        if (humanFaceTraits.contains("Sex")) {
            Parameter gender = new Parameter();
            gender.setName("Gender");
            gender.setDataType(DataType.STRING);
            String[] genderAvailableValues = {"Male", "Female"};
            gender.addAvailableStringValues(genderAvailableValues);
            gender.setPath("Object.Appearance.HumanFace.Gender");
            humanFaceCapabilities.setGender(gender);
        }
        if (humanFaceTraits.contains("Age")) {
            Parameter age = new Parameter();
            age.setName("Age");
            age.setDataType(DataType.INTEGER_RANGE);
            // Age is offered as an integer range from 0 to 200 inclusive.
            age.setMinInt(0);
            age.setMaxInt(200);
            age.setPath("Object.Appearance.HumanFace.Age");
            humanFaceCapabilities.setAge(age);
        }
        // The device trait "Emotion" is published as the parameter "Expression".
        if (humanFaceTraits.contains("Emotion")) {
            Parameter expression = new Parameter();
            expression.setName("Expression");
            expression.setDataType(DataType.STRING);
            String[] expressionAvailableValues = {"Natural", "Smile", "RaisedEyebrows", "Squint", "Frown", "Other"};
            expression.addAvailableStringValues(expressionAvailableValues);
            expression.setPath("Object.Appearance.HumanFace.Expression");
            humanFaceCapabilities.setExpression(expression);
        }
        if (humanFaceTraits.contains("Beard")) {
            // Facial hair capabilities are attached only when "Beard" is listed, so they are
            // absent rather than empty otherwise.
            FacialHairCapabilities facialHairCapabilities = new FacialHairCapabilities(false);
            Parameter beard = new Parameter();
            beard.setName("Beard");
            beard.setDataType(DataType.BOOLEAN);
            beard.setPath("Object.Appearance.HumanFace.FacialHair.Beard");
            facialHairCapabilities.setBeard(beard);
            humanFaceCapabilities.setFacialHairCapabilities(facialHairCapabilities);
        }
        return humanFaceCapabilities;
    }

    /**
     * Based off the detected data for the Dahua human body metadata, this will populate the metadata capabilities object with applicable
     * parameters. If the type of information was captured from the capabilities data from the Dahua device, it will be included in the
     * returned {@link HumanBodyCapabilities}.
     *
     * @param humanBodyTraitList an updated representation of a data type extracted from the current capabilities json model.
     * @param upBodyDetectList   another updated representation of a data type extracted from the current capabilities json model.
     * @return an updated {@link HumanBodyCapabilities}.
     */
    public static HumanBodyCapabilities getHumanBodyCapabilities(final List<String> humanBodyTraitList,
                                                                 final List<String> upBodyDetectList) {
        // Belonging and clothing capabilities are always attached, even when no trait matched.
        HumanBodyCapabilities humanBodyCapabilities = new HumanBodyCapabilities(false);
        BelongingCapabilities belongingCapabilities = new BelongingCapabilities(false);
        ClothingCapabilities clothingCapabilities = new ClothingCapabilities(false);
        if (humanBodyTraitList.contains("Umbrella")) {
            UmbrellaCapabilities umbrellaCapabilities = new UmbrellaCapabilities(false);
            Parameter open = new Parameter();
            open.setDataType(DataType.BOOLEAN);
            open.setName("Umbrella open");
            open.setPath("Object.Appearance.HumanBody.Belonging.Umbrella.Open");
            belongingCapabilities.setUmbrellaCapabilities(umbrellaCapabilities);//TODO: set open parameter
        }
        if (humanBodyTraitList.contains("HasBag")) {
            Parameter bag = new Parameter();
            bag.setDataType(DataType.BOOLEAN);
            bag.setName("Bag");
            bag.setPath("Object.Appearance.HumanBody.Belonging.Bag");
            belongingCapabilities.setBag(bag);
        }
        // Tops colour comes from the second list, not from the human trait list.
        if (upBodyDetectList.contains("UpClothes")) {
            TopsCapabilities topsCapabilities = new TopsCapabilities(false);
            // The colour is reported as a colour string under the ColorCluster path.
            Parameter topsColor = new Parameter("Tops color", "Object.Appearance.HumanBody.Clothing.Tops.Color.ColorCluster", DataType.COLOR);
            topsColor.setColorType(ColorDescriptorType.ColorString);
            topsCapabilities.setColor(topsColor);
            clothingCapabilities.setTopsCapabilities(topsCapabilities);
        }
        humanBodyCapabilities.setBelongingCapabilities(belongingCapabilities);
        humanBodyCapabilities.setClothingCapabilities(clothingCapabilities);
        return humanBodyCapabilities;
    }

    /**
     * Based off the detected data for the Dahua vehicle metadata, this will populate the metadata capabilities object with applicable
     * parameters. If the type of information was captured from the capabilities data from the Dahua device, it will be included in the
     * returned {@link VehicleInfoCapabilities}.
     *
     * @param detectableVehicleInformation a given list with one or more String values representing the vehicle traits available to be detected
     *                                     by the dahua brand camera.
     * @return an updated {@link VehicleInfoCapabilities}.
     */
    protected static VehicleInfoCapabilities getVehicleInfoCapabilities(List<String> detectableVehicleInformation) {
        VehicleInfoCapabilities vehicleInfoCapabilities = new VehicleInfoCapabilities(false);
        // The device trait "Category" is published as a vehicle type with a likelihood per value.
        if (detectableVehicleInformation.contains("Category")) {
            Parameter vehicleType = new Parameter();
            vehicleType.setName("Vehicle type");
            vehicleType.setDataType(DataType.STRING_LIKELIHOOD);
            String[] vehicleTypes = {"Car", "Truck", "Bicycle", "Motorcycle"};
            vehicleType.addAvailableStringValues(vehicleTypes);
            vehicleType.setPath("Object.Appearance.VehicleInfo.Type.Value");
            vehicleInfoCapabilities.setVehicleType(vehicleType);
        }
        return vehicleInfoCapabilities;
    }

    /**
     * Verifies if the dahua-based json data string given as a parameter, contains data regarding the type of clothing worn by an human in an
     * image. This is done by finding relevant values from the array containing the clothing data in the capabilities model.
     *
     * @param metadataJson a dahua-based json data string.
     * @return Whether the given json data string contains data regarding the type of clothing worn by an human in an image.
     */
    public static boolean containsClothingData(String metadataJson) {
        // This is a plain substring test on the raw text. A match anywhere in the message counts,
        // whether it is a key or a value.
        return metadataJson.contains("CoatColor") || metadataJson.contains("CoatType") || metadataJson.contains("TrousersColor")
                || metadataJson.contains("TrousersType") || metadataJson.contains("UpperPattern");
    }

    /**
     * Verifies if the dahua-based json data string given as a parameter, contains data regarding the belongings a human in an image carries
     * with them. This is done by finding relevant values from the array containing the belongings data in the capabilities model.
     *
     * @param metadataJson a dahua-based json data string.
     * @return Whether the given json data string contains data regarding the belongings a human carries.
     */
    public static boolean containsBelongingData(final String metadataJson) {
        // "Bag" also matches longer names that contain it, such as "HasBag".
        return metadataJson.contains("Bag") || metadataJson.contains("HasUmbrella");
    }

    /**
     * Extracts a json-formatted metadata segment from a given dahua metadata message string.
     *
     * @param dahuaMetadata the raw dahua metadata string.
     * @return a json string with the resulting isolated metadata.
     */
    protected static String extractJsonData(final String dahuaMetadata) {
        // Everything from the first "{" to the end is returned, including any text after the JSON.
        // Without a brace the result is empty, and deliverContent drops such messages.
        int indexOfData = dahuaMetadata.indexOf("{");
        if (indexOfData != -1) {
            return dahuaMetadata.substring(indexOfData);
        }
        return "";
    }

    /**
     * Converts data from the given Dahua bounding box valued-array to a {@link Rectangle} containing the top, left, right and bottom values for
     * the bounding box.
     *
     * @param boundingBoxValues the original values in the BoundingBox array in each metadata event contained in an event received from the
     *                          Dahua CGI server.
     * @return a {@link Rectangle} with four values detailing the positioning of the detection bounding box.
     */
    protected static Rectangle convertDahuaBoundingBoxToRectangle(final List<Integer> boundingBoxValues, final Resolution resolution) {
        // The list must hold at least four entries in the order left, top, right, bottom. Fewer
        // throws IndexOutOfBoundsException.
        float videoWidth = resolution.getWidth().intValue();
        float videoHeight = resolution.getHeight().intValue();
        // Coordinates arrive on an 8192-unit grid per axis. Example: width 1920 and left 4096 give
        // 1920 / 8192 * 4096 = 960.
        float dahuaImagePositioningStandard = 8192f;
        float convertedLeft = (videoWidth / dahuaImagePositioningStandard) * boundingBoxValues.get(0);
        float convertedTop = (videoHeight / dahuaImagePositioningStandard) * boundingBoxValues.get(1);
        float convertedRight = (videoWidth / dahuaImagePositioningStandard) * boundingBoxValues.get(2);
        float convertedBottom = (videoHeight / dahuaImagePositioningStandard) * boundingBoxValues.get(3);
        Rectangle convertedBoundingBox = new Rectangle();
        convertedBoundingBox.setLeft(convertedLeft);
        convertedBoundingBox.setTop(convertedTop);
        convertedBoundingBox.setRight(convertedRight);
        convertedBoundingBox.setBottom(convertedBottom);
        return convertedBoundingBox;
    }

    /**
     * To ensure that the event data is parsed correctly and only relevant events are delivered to the metadata manager repository, this will
     * create a non null {@link ShapeDescriptor} if and only if the event contained a BoundingBox entry, and said bounding box has the adequate
     * size.<br/>
     *
     * @param metadata   the Dahua event metadata.
     * @param resolution the event resolution information.
     * @return A {@link ShapeDescriptor} object that will be used later on to determine if an specific event type will be delivered to the
     * MetadataManagerRepository.
     */
    protected static ShapeDescriptor createShapeDescriptor(final JsonNode metadata, final Resolution resolution) {
        // The first "BoundingBox" field at any depth is used.
        var boundingBox = metadata.findValue("BoundingBox");
        if (boundingBox != null && boundingBox.isArray()) {
            Iterator<JsonNode> boundingBoxValues = boundingBox.elements();
            List<Integer> boundingBoxValuesList = new ArrayList<>();
            while (boundingBoxValues.hasNext()) {
                var boxValues = boundingBoxValues.next();
                // asInt turns non-numeric elements into 0 instead of failing.
                int boxValue = boxValues.asInt();
                boundingBoxValuesList.add(boxValue);
            }
            // Only exactly four values produce a shape. Any other count, or a missing or non-array
            // box, returns null.
            if (boundingBoxValuesList.size() == 4) {
                var convertedBoundingBox = convertDahuaBoundingBoxToRectangle(boundingBoxValuesList, resolution);
                ShapeDescriptor shapeDescriptor = new ShapeDescriptor();
                shapeDescriptor.setBoundingBox(convertedBoundingBox);
                return shapeDescriptor;
            }
        }
        return null;
    }
}
