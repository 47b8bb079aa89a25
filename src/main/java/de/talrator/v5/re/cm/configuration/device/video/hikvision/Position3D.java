/*
 * Binds a Position3D XML element with JAXB as a start point and an end point, each made of an X
 * and a Y element, plus an optional Extention element and a version attribute. The two point
 * classes are identical in shape but separate types, so a StartPoint instance cannot be set as the
 * end point. Coordinates are held as IntegerCap objects, and no range or ordering check is made
 * between the two points.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "startPoint",
        "endPoint",
        "extention"
})
@XmlRootElement(name = "Position3D")
public class Position3D {

    // These element names are capitalized, while the coordinates inside take their lowercase field
    // names, positionX and positionY.
    @XmlElement(name = "StartPoint", required = true)
    protected Position3D.StartPoint startPoint;
    @XmlElement(name = "EndPoint", required = true)
    protected Position3D.EndPoint endPoint;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required in the schema sense only; unmarshalling without validation can leave it null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public Position3D.StartPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Position3D.StartPoint value) {
        this.startPoint = value;
    }

    public Position3D.EndPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Position3D.EndPoint value) {
        this.endPoint = value;
    }

    public Extention getExtention() {
        return extention;
    }

    public void setExtention(Extention value) {
        this.extention = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    // Declared before StartPoint, but the outer propOrder fixes element order, so StartPoint is
    // still written first.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "positionX",
            "positionY"
    })
    public static class EndPoint {

        // X is written before Y, as propOrder lists them; both are required only in the schema
        // sense.
        @XmlElement(required = true)
        protected IntegerCap positionX;
        @XmlElement(required = true)
        protected IntegerCap positionY;

        public IntegerCap getPositionX() {
            return positionX;
        }

        public void setPositionX(IntegerCap value) {
            this.positionX = value;
        }

        public IntegerCap getPositionY() {
            return positionY;
        }

        public void setPositionY(IntegerCap value) {
            this.positionY = value;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "positionX",
            "positionY"
    })
    public static class StartPoint {

        @XmlElement(required = true)
        protected IntegerCap positionX;
        @XmlElement(required = true)
        protected IntegerCap positionY;

        public IntegerCap getPositionX() {
            return positionX;
        }

        public void setPositionX(IntegerCap value) {
            this.positionX = value;
        }

        public IntegerCap getPositionY() {
            return positionY;
        }

        public void setPositionY(IntegerCap value) {
            this.positionY = value;
        }

    }

}
