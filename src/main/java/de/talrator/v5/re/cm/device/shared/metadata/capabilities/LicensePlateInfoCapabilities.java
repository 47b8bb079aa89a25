/*
 * Describes the license plate attributes a device can report: plate number, plate type, country
 * code and issuing entity. All four are STRING_LIKELIHOOD Parameters under
 * Object.Appearance.LicensePlateInfo. With initialize true, the constructor creates them. With
 * false, they stay null until the setters supply them. listParameters returns the four plus the
 * inherited extensions as one flat list.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class LicensePlateInfoCapabilities extends Capability{

    private Parameter plateNumber;
    private Parameter plateType;
    private Parameter countryCode;
    private Parameter issuingEntity;

    /**
     * Only the initialize true branch creates the Parameters; with false all four fields remain
     * null.
     */
    public LicensePlateInfoCapabilities(boolean initialize){
        if(initialize == true){
          plateNumber = new Parameter();
          plateType = new Parameter();
          countryCode = new Parameter();
          issuingEntity = new Parameter();

          plateNumber.setName("License plate number");
          plateNumber.setDataType(DataType.STRING_LIKELIHOOD);
          plateNumber.setPath("Object.Appearance.LicensePlateInfo.PlateNumber");

          plateType.setName("License plate type");
          plateType.setDataType(DataType.STRING_LIKELIHOOD);
          // Plate type is the only attribute here with a fixed value set. Number, country code and
          // issuing entity are left open, with no allowed values.
          String[] availablePlateTypeValues = {"Normal", "Police" , "Diplomat", "Temporary"};
          plateType.addAvailableStringValues(availablePlateTypeValues);
          plateType.setPath("Object.Appearance.LicensePlateInfo.PlateType");

          countryCode.setName("License plate country code");
          countryCode.setDataType(DataType.STRING_LIKELIHOOD);
          countryCode.setPath("Object.Appearance.LicensePlateInfo.CountryCode");

          issuingEntity.setName("License plate issuing entity");
          issuingEntity.setDataType(DataType.STRING_LIKELIHOOD);
          issuingEntity.setPath("Object.Appearance.LicensePlateInfo.IssuingEntity");

        }
    }

    public Parameter getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(Parameter plateNumber) {
        this.plateNumber = plateNumber;
    }

    public Parameter getPlateType() {
        return plateType;
    }

    public void setPlateType(Parameter plateType) {
        this.plateType = plateType;
    }

    public Parameter getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Parameter countryCode) {
        this.countryCode = countryCode;
    }

    public Parameter getIssuingEntity() {
        return issuingEntity;
    }

    public void setIssuingEntity(Parameter issuingEntity) {
        this.issuingEntity = issuingEntity;
    }


    /**
     * Order is plate number, country code, issuing entity, plate type, which differs from the
     * field order. Extensions follow. Null fields are added as null entries.
     */
    public List<Parameter> listParameters(){
        List<Parameter> allParameters = new ArrayList<Parameter>();
        allParameters.add(plateNumber);
        allParameters.add(countryCode);
        allParameters.add(issuingEntity);
        allParameters.add(plateType);
        allParameters.addAll(this.getExtensions());
        return allParameters;

    }




}
