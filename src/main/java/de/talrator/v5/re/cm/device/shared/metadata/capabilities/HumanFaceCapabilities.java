/*
 * Describes every face attribute a device can report for a detected person. Direct Parameters
 * (age, gender, temperature, complexion, facial shape, ear, lip, chin, expression, additional
 * features) sit beside nested capability objects for hair, eyebrows, eyes, nose, facial hair and
 * pose angle, plus a list of accessory capabilities. With initialize true, the constructor builds
 * everything, fills in types, ranges, allowed values and paths under Object.Appearance.HumanFace,
 * and passes the flag to the nested objects. listParameters flattens the whole tree into one list,
 * and a parent capability can merge that list into its own.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class HumanFaceCapabilities extends Capability{


    private Parameter age;
    private Parameter gender;
    private Parameter temperature;
    private Parameter complexion;
    private Parameter facialShape;
    private HairCapabilities hairCapabilities;
    private EyebrowCapabilities eyebrowCapabilities;
    private EyeCapabilities eyeCapabilities;
    private Parameter ear;
    private NoseCapabilities noseCapabilities;
    private FacialHairCapabilities facialHairCapabilities;
    private Parameter lip;
    private Parameter chin;
    private Parameter expression;
    private PoseAngleCapabilities poseAngleCapabilities;
    /**
     * Created with the object, whatever initialize is. The list is therefore never null, and is
     * simply empty when initialize is false.
     */
    private List<AccessoryCapabilities> accessoryCapabilities   = new ArrayList<AccessoryCapabilities>();
    private Parameter additionalFeatures;

    /**
     * With initialize false, every Parameter and nested capability stays null and only the empty
     * accessory list exists.
     */
    public HumanFaceCapabilities(boolean initialize){
        if(initialize == true){
            age = new Parameter();
            gender = new Parameter();
            temperature = new Parameter();
            complexion = new Parameter();
            facialShape = new Parameter();
            hairCapabilities = new HairCapabilities(initialize);
            eyebrowCapabilities = new EyebrowCapabilities(initialize);
            eyeCapabilities = new EyeCapabilities(initialize);
            ear = new Parameter();
            noseCapabilities = new NoseCapabilities(initialize);
            facialHairCapabilities = new FacialHairCapabilities(initialize);
            lip = new Parameter();
            chin = new Parameter();
            expression = new Parameter();
            poseAngleCapabilities = new PoseAngleCapabilities(initialize);
            additionalFeatures = new Parameter();


            age.setName("Age");
            // INTEGER_RANGE uses the int bounds, so age is limited to 0 through 200.
            age.setDataType(DataType.INTEGER_RANGE);
            age.setMinInt(0);
            age.setMaxInt(200);
            age.setPath("Object.Appearance.HumanFace.Age");

            gender.setName("Gender");
            gender.setDataType(DataType.STRING);
            String[] genderAvailableValues = {"Male", "Female"};
            gender.addAvailableStringValues(genderAvailableValues);
            gender.setPath("Object.Appearance.HumanFace.Gender");

            temperature.setName("Temperature");
            // FLOAT uses the float bounds, so temperature runs from 278 to 378.
            temperature.setDataType(DataType.FLOAT);
            temperature.setMinFloat(278);
            temperature.setMaxFloat(378);
            temperature.setPath("Object.Appearance.HumanFace.Temperature");

            complexion.setName("Complexion");
            complexion.setDataType(DataType.STRING);
            String[] complexionAvailableValues = {"White", "Black", "Asian", "Other"};
            complexion.addAvailableStringValues(complexionAvailableValues);
            complexion.setPath("Object.Appearance.HumanFace.Complexion");

            facialShape.setName("Facialshape");
            facialShape.setDataType(DataType.STRING);
            // "Other" covers any face shape not listed. The same catch-all appears in the
            // complexion, ear and expression value lists.
            String[] facialShapeAvailableValues = {"Long", "Round", "Square", "Oval", "Other"};
            facialShape.addAvailableStringValues(facialShapeAvailableValues);
            facialShape.setPath("Object.Appearance.HumanFace.FacialShape");

            ear.setName("Ear");
            ear.setDataType(DataType.STRING);
            String[] earAvailableValues = {"Round", "Pointed", "Narrow", "BroadLobe", "Other"};
            ear.addAvailableStringValues(earAvailableValues);
            ear.setPath("Object.Appearance.HumanFace.Ear");

            lip.setName("Lip");
            lip.setDataType(DataType.STRING);
            String[] lipAvailableValues = {"Full", "Medium", "Thin"};
            lip.addAvailableStringValues(lipAvailableValues);
            lip.setPath("Object.Appearance.HumanFace.Lip");

            chin.setName("Chin");
            chin.setDataType(DataType.STRING);
            String[] chinAvailableValues = {"Double", "Pointed", "Round"};
            chin.addAvailableStringValues(chinAvailableValues);
            chin.setPath("Object.Appearance.HumanFace.Chin");

            expression.setName("Expression");
            expression.setDataType(DataType.STRING);
            String[] expressionAvailableValues = {"Natural", "Smile", "RaisedEyebrows", "Squint", "Frown", "Other"};
            expression.addAvailableStringValues(expressionAvailableValues);
            expression.setPath("Object.Appearance.HumanFace.Expression");


            // Each name becomes its own AccessoryCapabilities entry, eight in all, added in the
            // order listed.
            String[] accessories = {"Glasses", "Hat", "Mask", "Hijab", "Helmet", "Kerchief",
                                    "RightEyePatch", "LeftEyePatch"};
            for( String accessoryName: accessories){
                AccessoryCapabilities accessoryCapability = new AccessoryCapabilities(accessoryName);
                // glasses are published under the "Opticals" path
                if(accessoryName.equalsIgnoreCase("glasses")){
                    accessoryCapability.setPath("Object.Appearance.HumanFace.Accesories.Opticals");
                }else {
                    // Every name except glasses is appended to the path as written. For example,
                    // "Hat" gives Object.Appearance.HumanFace.Accesories.Hat. The check ignores
                    // case, so "GLASSES" would also map to Opticals.
                    accessoryCapability.setPath("Object.Appearance.HumanFace.Accesories." + accessoryName);
                }
                this.accessoryCapabilities.add(accessoryCapability);
            }

            // A STRING Parameter restricted to four feature values, with no "Other" option.
            additionalFeatures.setDataType(DataType.STRING);
            additionalFeatures.setName("Additional features");
            String[] additionalFeaturesAvailableValues = {"Scar", "Mole", "Tattoo", "Freckles"};
            additionalFeatures.addAvailableStringValues(additionalFeaturesAvailableValues);
            additionalFeatures.setPath("Object.Appearance.HumanFace.AdditionalFeatures");
        }
    }




    public Parameter getAge() {
        return age;
    }

    public void setAge(Parameter age) {
        this.age = age;
    }

    public Parameter getGender() {
        return gender;
    }

    public void setGender(Parameter gender) {
        this.gender = gender;
    }

    public Parameter getTemperature() {
        return temperature;
    }

    public void setTemperature(Parameter temperature) {
        this.temperature = temperature;
    }

    public Parameter getComplexion() {
        return complexion;
    }

    public void setComplexion(Parameter complexion) {
        this.complexion = complexion;
    }

    public Parameter getFacialShape() {
        return facialShape;
    }

    public void setFacialShape(Parameter facialShape) {
        this.facialShape = facialShape;
    }

    public HairCapabilities getHairCapabilities() {
        return hairCapabilities;
    }

    public void setHairCapabilities(HairCapabilities hairCapabilities) {
        this.hairCapabilities = hairCapabilities;
    }

    public EyebrowCapabilities getEyebrowCapabilities() {
        return eyebrowCapabilities;
    }

    public void setEyebrowCapabilities(EyebrowCapabilities eyebrowCapabilities) {
        this.eyebrowCapabilities = eyebrowCapabilities;
    }

    public EyeCapabilities getEyeCapabilities() {
        return eyeCapabilities;
    }

    public void setEyeCapabilities(EyeCapabilities eyeCapabilities) {
        this.eyeCapabilities = eyeCapabilities;
    }

    public Parameter getEar() {
        return ear;
    }

    public void setEar(Parameter ear) {
        this.ear = ear;
    }

    public NoseCapabilities getNoseCapabilities() {
        return noseCapabilities;
    }

    public void setNoseCapabilities(NoseCapabilities noseCapabilities) {
        this.noseCapabilities = noseCapabilities;
    }

    public FacialHairCapabilities getFacialHairCapabilities() {
        return facialHairCapabilities;
    }

    public void setFacialHairCapabilities(FacialHairCapabilities facialHairCapabilities) {
        this.facialHairCapabilities = facialHairCapabilities;
    }

    public Parameter getLip() {
        return lip;
    }

    public void setLip(Parameter lip) {
        this.lip = lip;
    }

    public Parameter getChin() {
        return chin;
    }

    public void setChin(Parameter chin) {
        this.chin = chin;
    }

    public Parameter getExpression() {
        return expression;
    }

    public void setExpression(Parameter expression) {
        this.expression = expression;
    }

    public PoseAngleCapabilities getPoseAngleCapabilities() {
        return poseAngleCapabilities;
    }

    public void setPoseAngleCapabilities(PoseAngleCapabilities poseAngleCapabilities) {
        this.poseAngleCapabilities = poseAngleCapabilities;
    }


    public Parameter getAdditionalFeatures() {
        return additionalFeatures;
    }

    public void setAdditionalFeatures(Parameter additionalFeatures) {
        this.additionalFeatures = additionalFeatures;
    }

    /**
     * Returns the live list rather than a copy, so entries added through it also show up in
     * listParameters.
     */
    public List<AccessoryCapabilities> getAccessoryCapabilities() {
        return accessoryCapabilities;
    }

    /**
     * Appends without checking for duplicates. A null argument is stored, but listParameters later
     * skips it.
     */
    public void addAccessoryCapabilitie(AccessoryCapabilities accessoryCapability) {
        this.accessoryCapabilities.add(accessoryCapability);
    }

    /**
     * Order: the ten direct Parameters, then every non-null accessory's list, then the eye,
     * eyebrow, facial hair, hair, nose and pose angle lists, then this object's extensions. The
     * direct Parameters are added without a null check. An instance built with initialize false
     * therefore yields ten null entries followed by its extensions, because the accessory list is
     * empty and every nested object is skipped.
     */
    public List<Parameter> listParameters(){
        List<Parameter> allParameters = new ArrayList<Parameter>();
        allParameters.add(additionalFeatures);
        allParameters.add(age);
        allParameters.add(chin);
        allParameters.add(complexion);
        allParameters.add(ear);
        allParameters.add(expression);
        allParameters.add(facialShape);
        allParameters.add(gender);
        allParameters.add(lip);
        allParameters.add(temperature);


        if(accessoryCapabilities != null){
            for(AccessoryCapabilities accessoryCapability : accessoryCapabilities) {
                if(accessoryCapability != null){
                    allParameters.addAll(accessoryCapability.listParameters());
                }
            }
        }



        if(eyeCapabilities != null){
            allParameters.addAll(eyeCapabilities.listParameters());
        }


        if(eyebrowCapabilities != null){
            allParameters.addAll(eyebrowCapabilities.listParameters());
        }


        // Contributes beard, mustache and sideburn plus that object's own extensions.
        if(facialHairCapabilities != null){
            allParameters.addAll(facialHairCapabilities.listParameters());

        }

        // Contributes bangs, color, length and style plus that object's own extensions.
        if(hairCapabilities != null){
            allParameters.addAll(hairCapabilities.listParameters());

        }


        if(noseCapabilities != null){
            allParameters.addAll(noseCapabilities.listParameters());
        }


        if(poseAngleCapabilities != null){
            allParameters.addAll(poseAngleCapabilities.listParameters());
        }


        allParameters.addAll(this.getExtensions());
        return allParameters;

    }


}
