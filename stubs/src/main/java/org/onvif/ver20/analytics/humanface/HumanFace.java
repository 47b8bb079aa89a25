// Stand-in for the generated web-service API (ONVIF ver20 human face analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanface;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HumanFace")
public class HumanFace {
    @XmlElement(name = "Gender")
    protected String gender;
    @XmlElement(name = "Age")
    protected org.onvif.ver10.schema.IntRange age;
    @XmlElement(name = "FacialShape")
    protected String facialShape;
    @XmlElement(name = "Hair")
    protected Hair hair;
    @XmlElement(name = "Eyebrow")
    protected Eyebrow eyebrow;
    @XmlElement(name = "Eye")
    protected Eye eye;
    @XmlElement(name = "Nose")
    protected Nose nose;
    @XmlElement(name = "FacialHair")
    protected FacialHair facialHair;
    @XmlElement(name = "Complexion")
    protected String complexion;
    @XmlElement(name = "Lip")
    protected String lip;
    @XmlElement(name = "Chin")
    protected String chin;
    @XmlElement(name = "Ear")
    protected Ear ear;
    @XmlElement(name = "Expression")
    protected String expression;
    @XmlElement(name = "PoseAngle")
    protected PoseAngle poseAngle;
    @XmlElement(name = "Temperature")
    protected Float temperature;

    public String getGender() { return gender; }
    public void setGender(String value) { this.gender = value; }
    public org.onvif.ver10.schema.IntRange getAge() { return age; }
    public void setAge(org.onvif.ver10.schema.IntRange value) { this.age = value; }
    public String getFacialShape() { return facialShape; }
    public void setFacialShape(String value) { this.facialShape = value; }
    public Hair getHair() { return hair; }
    public void setHair(Hair value) { this.hair = value; }
    public Eyebrow getEyebrow() { return eyebrow; }
    public void setEyebrow(Eyebrow value) { this.eyebrow = value; }
    public Eye getEye() { return eye; }
    public void setEye(Eye value) { this.eye = value; }
    public Nose getNose() { return nose; }
    public void setNose(Nose value) { this.nose = value; }
    public FacialHair getFacialHair() { return facialHair; }
    public void setFacialHair(FacialHair value) { this.facialHair = value; }
    public String getComplexion() { return complexion; }
    public void setComplexion(String value) { this.complexion = value; }
    public String getLip() { return lip; }
    public void setLip(String value) { this.lip = value; }
    public String getChin() { return chin; }
    public void setChin(String value) { this.chin = value; }
    public Ear getEar() { return ear; }
    public void setEar(Ear value) { this.ear = value; }
    public String getExpression() { return expression; }
    public void setExpression(String value) { this.expression = value; }
    public PoseAngle getPoseAngle() { return poseAngle; }
    public void setPoseAngle(PoseAngle value) { this.poseAngle = value; }
    public Float getTemperature() { return temperature; }
    public void setTemperature(Float value) { this.temperature = value; }
}
