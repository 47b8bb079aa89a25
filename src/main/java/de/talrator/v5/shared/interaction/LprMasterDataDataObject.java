/*
 * Holds one vehicle's master data as a mutable bean for license-plate handling. An instance is
 * filled and read only through paired getters and setters, with no validation, defaults or
 * cross-field checks. Every field is an object type, so each starts as null, and null stays
 * distinct from zero or false. Setters store the given reference and getters return it unchanged,
 * so no call order is needed and the last value set wins.
 */
package de.talrator.v5.shared.interaction;

import java.util.ArrayList;

/**
 * The class LprMasterDataDataObject contains a LPR related
 * representation of the vehicle master data.
 *
 */
public class LprMasterDataDataObject extends DataObject {

	/**
	 * Fixed version id used by Java serialization when instances are serialized; changing it stops
	 * previously streamed instances from being read back.
	 */
	private static final long serialVersionUID = -6353293488106151821L;
	
	private String licensePlateText;

	/**
	 * The list is kept by reference, not copied. A caller that edits the list after passing it to
	 * setGroupIds, or edits the list returned by getGroupIds, changes this object's contents. Null
	 * means no list was ever set.
	 */
	private ArrayList<Long> groupIds;
	
	/**
	 * Boxed, so an unset code reads as null rather than 0. Unboxing it into an int without a null
	 * check throws NullPointerException.
	 */
	private Integer countryCode;
	
	private String countryName;
	
	/**
	 * Like enabled, this Boolean may be null. Callers that test it directly in a condition must
	 * check for null first, since unboxing null throws NullPointerException.
	 */
	private Boolean alwaysValid;
	
	/**
	 * Start of validity as java long
	 */
	private Long validFromAsLong;
	
	/**
	 * End of validity as java long
	 */
	private Long validTillAsLong;
	
	private Boolean enabled;
	
	/**
	 * One of ten free-text slots, genericField0 to genericField9. Each is stored and returned
	 * exactly as given, with no length or format check.
	 */
	private String genericField0;
	
	private String genericField1;
	
	private String genericField2;
	
	private String genericField3;
	
	private String genericField4;
	
	private String genericField5;
	
	private String genericField6;
	
	private String genericField7;
	
	private String genericField8;
	
	private String genericField9;
	
	private String emailAction;
	
	private String emailText;
	
	/**
	 * Boxed like the validity bounds, so a missing id stays null instead of defaulting to 0.
	 */
	private Long timeID;

	public String getLicensePlateText() {
		return this.licensePlateText;
	}
	public void setLicensePlateText(String licensePlateText) {
		this.licensePlateText = licensePlateText;
	}
	
	public ArrayList<Long> getGroupIds() {
		return this.groupIds;
	}
	public void setGroupIds(ArrayList<Long> groupIds) {
		this.groupIds = groupIds;
	}
	
	public Integer getCountryCode() {
		return this.countryCode;
	}
	public void setCountryCode(Integer countryCode) {
		this.countryCode = countryCode;
	}
	
	public String getCountryName() {
		return this.countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	public Boolean getAlwaysValid() {
		return this.alwaysValid;
	}
	public void setAlwaysValid(Boolean alwaysValid) {
		this.alwaysValid = alwaysValid;
	}
	
	public Long getValidFromAsLong() {
		return this.validFromAsLong;
	}
	public void setValidFromAsLong(Long validFromAsLong) {
		this.validFromAsLong = validFromAsLong;
	}
	
	public Long getValidTillAsLong() {
		return this.validTillAsLong;
	}
	public void setValidTillAsLong(Long validTillAsLong) {
		this.validTillAsLong = validTillAsLong;
	}
	
	public Boolean getEnabled() {
		return this.enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getGenericField0() {
		return this.genericField0;
	}
	public void setGenericField0(String genericField0) {
		this.genericField0 = genericField0;
	}
	
	public String getGenericField1() {
		return this.genericField1;
	}
	public void setGenericField1(String genericField1) {
		this.genericField1 = genericField1;
	}
	
	public String getGenericField2() {
		return this.genericField2;
	}
	public void setGenericField2(String genericField2) {
		this.genericField2 = genericField2;
	}
	
	public String getGenericField3() {
		return this.genericField3;
	}
	public void setGenericField3(String genericField3) {
		this.genericField3 = genericField3;
	}
	
	public String getGenericField4() {
		return this.genericField4;
	}
	public void setGenericField4(String genericField4) {
		this.genericField4 = genericField4;
	}
	
	public String getGenericField5() {
		return this.genericField5;
	}
	public void setGenericField5(String genericField5) {
		this.genericField5 = genericField5;
	}
	
	public String getGenericField6() {
		return this.genericField6;
	}
	public void setGenericField6(String genericField6) {
		this.genericField6 = genericField6;
	}
	
	public String getGenericField7() {
		return this.genericField7;
	}
	public void setGenericField7(String genericField7) {
		this.genericField7 = genericField7;
	}
	
	public String getGenericField8() {
		return this.genericField8;
	}
	public void setGenericField8(String genericField8) {
		this.genericField8 = genericField8;
	}
	
	public String getGenericField9() {
		return this.genericField9;
	}
	public void setGenericField9(String genericField9) {
		this.genericField9 = genericField9;
	}
	
	public String getEmailAction() {
		return this.emailAction;
	}
	public void setEmailAction(String emailAction) {
		this.emailAction = emailAction;
	}
	
	public String getEmailText() {
		return this.emailText;
	}
	public void setEmailText(String emailText) {
		this.emailText = emailText;
	}
	
	public Long getTimeID() {
		return this.timeID;
	}
	public void setTimeID(Long timeID) {
		this.timeID = timeID;
	}
}//LprMasterDataDataObject CLASS - ENDE
