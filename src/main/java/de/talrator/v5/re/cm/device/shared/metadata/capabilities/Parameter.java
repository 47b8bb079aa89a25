/*
 * Describes one reportable metadata attribute: its display name, dotted path, data type and,
 * depending on the type, an allowed string list, integer or float bounds, or a color descriptor.
 * The constructors set the core fields, and the add methods grow the allowed-values list without
 * duplicates. Jackson annotations on the getters drop an empty value list and unset bounds or
 * color type from the JSON.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import com.fasterxml.jackson.annotation.JsonInclude;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Parameter extends JsonObject {

    private DataType dataType;
    private List<String> availableStringValues;
    private String path;
    private String name;

    private Integer minInt;
    private Integer maxInt;

    private Float minFloat;
    private Float maxFloat;

    private ColorDescriptorType colorType;

    /**
     * Starts with an empty, modifiable list so the add methods work right away.
     */
    public Parameter() {
        this.availableStringValues = new ArrayList<>();
    }

    public Parameter(String name, String path, DataType dataType, String... availableStringValues) {
        this.name = name;
        this.path = path;
        this.dataType = dataType;
        // Arrays.asList alone gives a fixed-size list; copying it into an ArrayList keeps later
        // adds and clear working.
        this.availableStringValues = new ArrayList<>(Arrays.asList(availableStringValues));
    }

    public Parameter(String name, String path, DataType dataType, List<String> availableStringValues) {
        this.name = name;
        this.path = path;
        this.dataType = dataType;
        // The caller's list is stored as is, not copied, so later adds and
        // removeAvailableStringValues change that same list; it must be non-null and modifiable
        // for them to work.
        this.availableStringValues = availableStringValues;

    }
    
    public Parameter(String name,String path, String colorType, DataType dataType)
    {
        this.dataType = dataType;
        this.path = path;
        this.name=name;
        availableStringValues = new ArrayList<>();
        
        // Matching ignores case: "RGB" gives RGB, "YCbCr" gives YCbCr, and any other text such as
        // "hsv" falls back to ColorString. A null colorType throws here.
        if(colorType.equalsIgnoreCase("rgb"))
             this.colorType=ColorDescriptorType.RGB;
        else if (colorType.equalsIgnoreCase("ycbcr"))
            this.colorType=ColorDescriptorType.YCbCr;
        else
            this.colorType=ColorDescriptorType.ColorString;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list; the annotation leaves the property out of JSON while the list is
     * empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> getAvailableStringValues() {
        return availableStringValues;
    }

    public void addAvailableStringValues(String[] availableValues) {
        for (String value : availableValues) {
            addAvailableStringValue(value);
        }
    }

    public void addAvailableStringValues(List<String> availableValues) {
        availableValues.forEach(this::addAvailableStringValue);
    }

    /**
     * The linear lookup keeps insertion order and skips repeats: adding Short, Long, Short yields
     * [Short, Long].
     */
    public void addAvailableStringValue(String availableValue) {
        if (!availableStringValues.contains(availableValue)) {
            availableStringValues.add(availableValue);
        }
    }

    public void removeAvailableStringValues() {
        availableStringValues.clear();
    }

    /**
     * Stays null, and so absent from JSON, until setMinInt is called. The setters take primitives,
     * so they cannot clear a bound back to null once it is set.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public Integer getMinInt() {
        return minInt;
    }

    public void setMinInt(int min) {
        this.minInt = min;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public Integer getMaxInt() {
        return maxInt;
    }

    public void setMaxInt(int max) {
        this.maxInt = max;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public Float getMinFloat() {
        return minFloat;
    }

    public void setMinFloat(float min) {
        this.minFloat = min;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public Float getMaxFloat() {
        return maxFloat;
    }

    public void setMaxFloat(float max) {
        this.maxFloat = max;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public ColorDescriptorType getColorType() {
        return colorType;
    }

    public void setColorType(ColorDescriptorType colorType) {
        this.colorType = colorType;
    }
}
