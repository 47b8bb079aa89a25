/*
 * Groups the body-level capabilities of a detected person into four nested capability objects:
 * body metrics, clothing, belongings and behaviour. When initialize is true, the constructor
 * passes that flag down so each child builds its own Parameters. Otherwise the children stay null
 * until set. listParameters walks the children that exist and concatenates their flattened lists,
 * followed by this object's own extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class HumanBodyCapabilities extends Capability{


    private BodyMetricCapabilities bodyMetricCapabilities;
    private ClothingCapabilities clothingCapabilities;
    private BelongingCapabilities belongingCapabilities;
    private BehaviourCapabilities behaviourCapabilities;

    public HumanBodyCapabilities(boolean initialize){

        // The same initialize value is passed on to every child, so one constructor call builds
        // the whole tree beneath it.
        if(initialize == true){
            bodyMetricCapabilities = new BodyMetricCapabilities(initialize);
            clothingCapabilities = new ClothingCapabilities(initialize);
            belongingCapabilities = new BelongingCapabilities(initialize);
            behaviourCapabilities = new BehaviourCapabilities(initialize);
        }
    }

    public BodyMetricCapabilities getBodyMetricCapabilities() {
        return bodyMetricCapabilities;
    }




    public void setBodyMetricCapabilities(BodyMetricCapabilities bodyMetricCapabilities) {
        this.bodyMetricCapabilities = bodyMetricCapabilities;
    }

    public ClothingCapabilities getClothingCapabilities() {
        return clothingCapabilities;
    }

    public void setClothingCapabilities(ClothingCapabilities clothingCapabilities) {
        this.clothingCapabilities = clothingCapabilities;
    }

    public BelongingCapabilities getBelongingCapabilities() {
        return belongingCapabilities;
    }

    public void setBelongingCapabilities(BelongingCapabilities belongingCapabilities) {
        this.belongingCapabilities = belongingCapabilities;
    }

    public BehaviourCapabilities getBehaviourCapabilities() {
        return behaviourCapabilities;
    }


    public void setBehaviourCapabilities(BehaviourCapabilities behaviourCapabilities) {
        this.behaviourCapabilities = behaviourCapabilities;
    }


    /**
     * Children are visited in a fixed order: behaviour, belonging, body metric, clothing. Each
     * child's list already includes that child's own extensions, and this object's extensions come
     * last.
     */
    public List<Parameter> listParameters(){
        List<Parameter> allParameters = new ArrayList<Parameter>();

        // Null children are skipped rather than dereferenced. An instance built with initialize
        // false therefore returns only its extensions.
        if(behaviourCapabilities != null){
            allParameters.addAll(behaviourCapabilities.listParameters());
        }


        if(belongingCapabilities != null){
            allParameters.addAll(belongingCapabilities.listParameters());
        }


        if(bodyMetricCapabilities != null){
            allParameters.addAll(bodyMetricCapabilities.listParameters());
        }


        if(clothingCapabilities != null){
            allParameters.addAll(clothingCapabilities.listParameters());
        }


        allParameters.addAll(this.getExtensions());
        return allParameters;

    }


}
