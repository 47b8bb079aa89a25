/*
 * Turns an object's classification XML into a list of ClassType entries, each a recognized Type
 * with an optional likelihood. Two layouts are accepted. The first is Type children that carry a
 * Likelihood attribute. The second, used only when the first pass keeps no entry, is
 * ClassCandidate children with nested Type and Likelihood elements.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ClassDescriptor extends JsonObject {
    private List<ClassType> classTypes;

    ClassDescriptor(Element xmlNode) {
        classTypes = new ArrayList<>();
        List typeElementList = xmlNode.getChildren("Type", getNamespaceOnvifVersion1());
        for (Object typeElementObject : typeElementList) {
            Element typeElement = (Element) typeElementObject;
            // Text that Type.getByValue does not map to a Type is skipped. So if every Type child
            // is unrecognized, the list stays empty and the fallback below runs.
            Type type = Type.getByValue(typeElement.getText());
            if (type != null) {
                ClassType classType = new ClassType();
                classType.setType(type);
                try {
                    // A missing Likelihood attribute makes getAttribute return null, so the call
                    // throws, and an unparsable value makes getFloatValue throw. Either way the
                    // catch keeps the entry without a likelihood: for example, Likelihood="0.8"
                    // sets 0.8, while no attribute sets nothing.
                    float likelihood = typeElement.getAttribute("Likelihood").getFloatValue();
                    classType.setLikelihood(likelihood);
                } catch (Exception exc) {
                    // ignore.
                }
                classTypes.add(classType);
            }
        }
        // no direct Type elements found: fall back to the ClassCandidate elements
        if (classTypes.isEmpty()) {
            List classCandidateList = xmlNode.getChildren("ClassCandidate", getNamespaceOnvifVersion1());
            for (Object classCandidateObject : classCandidateList) {
                Element classCandidateElement = (Element) classCandidateObject;
                Element typeElement = classCandidateElement.getChild("Type", getNamespaceOnvifVersion1());
                if (typeElement != null) {
                    Type type = Type.getByValue(typeElement.getText());
                    if (type != null) {
                        ClassType classType = new ClassType();
                        classType.setType(type);
                        Element likelihoodElement = classCandidateElement.getChild("Likelihood", getNamespaceOnvifVersion1());
                        if (likelihoodElement != null) {
                            try {
                                float likelihood = Float.parseFloat(likelihoodElement.getText());
                                classType.setLikelihood(likelihood);
                            } catch (Exception exc) {
                                // ignore.
                            }
                        }
                        classTypes.add(classType);
                    }
                }
            }
        }
    }

    /**
     * Stores the given list itself, so later changes to that list show up here.
     */
    public ClassDescriptor(List<ClassType> classTypes) {
        this.classTypes = classTypes;
    }

    @JsonProperty("ClassTypes")
    public List<ClassType> getClassTypes() {
        return classTypes;
    }

    public void setClassTypes(List<ClassType> classTypes) {
        this.classTypes = classTypes;
    }
}
