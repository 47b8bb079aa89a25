// Stand-in for the generated web-service API (ONVIF ver10 schema types); only the members the project calls.
package org.onvif.ver10.schema;

import javax.xml.bind.annotation.*;

/**
 * Both list getters create and keep an empty list on first call; each ClassCandidate pairs a
 * ClassType with a float likelihood.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassDescriptor")
public class ClassDescriptor {
    @XmlElement(name = "Type")
    protected java.util.List<StringLikelihood> type;
    @XmlElement(name = "ClassCandidate")
    protected java.util.List<ClassDescriptor.ClassCandidate> classCandidate;

    public java.util.List<StringLikelihood> getType() { if (type == null) type = new java.util.ArrayList<>(); return type; }
    public java.util.List<ClassDescriptor.ClassCandidate> getClassCandidate() { if (classCandidate == null) classCandidate = new java.util.ArrayList<>(); return classCandidate; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ClassCandidate {
        @XmlElement(name = "Type")
        protected ClassType type;
        @XmlElement(name = "Likelihood")
        protected float likelihood;
    
        public ClassType getType() { return type; }
        public void setType(ClassType value) { this.type = value; }
        public float getLikelihood() { return likelihood; }
        public void setLikelihood(float value) { this.likelihood = value; }
    }
}
