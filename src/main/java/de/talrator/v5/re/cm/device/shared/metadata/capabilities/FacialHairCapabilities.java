/*
 * Describes the facial hair attributes a device can report: mustache, beard and sideburn, each a
 * BOOLEAN Parameter with a display name and a dotted path under
 * Object.Appearance.HumanFace.FacialHair. Constructing with initialize true builds all three. With
 * false, they stay null until the setters supply them. listParameters flattens the three
 * attributes plus the inherited extensions into one list.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all capabilities for facial hair
 */
public class FacialHairCapabilities extends Capability{

    private Parameter mustache;
    private Parameter beard;
    private Parameter sideburn;

    /**
     * With initialize false no Parameter is created, so a later listParameters call adds three
     * null entries unless the setters have been used first.
     */
    public FacialHairCapabilities(boolean initialize){
        if(initialize == true){
            mustache = new Parameter();
            beard = new Parameter();
            sideburn = new Parameter();


            mustache.setName("Mustache");
            mustache.setDataType(DataType.BOOLEAN);
            mustache.setPath("Object.Appearance.HumanFace.FacialHair.Mustache");

            beard.setName("Beard");
            beard.setDataType(DataType.BOOLEAN);
            beard.setPath("Object.Appearance.HumanFace.FacialHair.Beard");

            sideburn.setName("Sideburn");
            sideburn.setDataType(DataType.BOOLEAN);
            sideburn.setPath("Object.Appearance.HumanFace.FacialHair.Sideburn");
        }
    }

    public Parameter getMustache() {
        return mustache;
    }

    public void setMustache(Parameter mustache) {
        this.mustache = mustache;
    }

    public Parameter getBeard() {
        return beard;
    }

    public void setBeard(Parameter beard) {
        this.beard = beard;
    }

    public Parameter getSideburn() {
        return sideburn;
    }

    public void setSideburn(Parameter sideburn) {
        this.sideburn = sideburn;
    }


    /**
     * Builds a new list on each call, in the order beard, mustache, sideburn, then the inherited
     * extensions. The Parameter objects themselves are shared with this instance, so changing one
     * through the list changes this capability. When initialized, the result holds three entries
     * plus however many extensions exist.
     */
    public List<Parameter> listParameters(){
        List<Parameter> allParameters = new ArrayList<Parameter>();
        allParameters.add(beard);
        allParameters.add(mustache);
        allParameters.add(sideburn);
        allParameters.addAll(this.getExtensions());
        return allParameters;

    }





}
