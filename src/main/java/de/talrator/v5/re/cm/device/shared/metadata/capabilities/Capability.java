package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.talrator.v5.re.cm.device.shared.onvif.metadata.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the capability groups. Each group lists its own parameters, followed by its extensions,
 * in listParameters; the groups reach the JSON output only through that flat list.
 */
public abstract class Capability extends JsonObject {

    private String path;
    private final List<Parameter> extensions = new ArrayList<>();

    /**
     * The group's parameters, then its extensions.
     */
    public abstract List<Parameter> listParameters();

    /**
     * Parameters beyond the fixed ones of the group; empty unless a group adds some.
     */
    @JsonIgnore
    public List<Parameter> getExtensions() {
        return extensions;
    }

    public void addExtension(Parameter extension) {
        this.extensions.add(extension);
    }

    @JsonIgnore
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
