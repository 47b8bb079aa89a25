/*
 * Maps the TimeTaskBlock root element to a required dayOfWeek, an optional TimeTaskRange and an
 * optional Extention, written in that order, plus a required version attribute. TimeTaskRange
 * nests a TaskID, a begin and an end TimeCap, and a Task, which in turn holds a TaskType and an
 * optional TaskNum. The nested classes are anonymous types, so they appear only inside this
 * element and are reached through their parent's getters and setters. JAXB fills the fields
 * directly on unmarshalling, and the accessors are plain reads and writes with no checks.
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
    "dayOfWeek",
    "timeTaskRange",
    "extention"
})
@XmlRootElement(name = "TimeTaskBlock")
public class TimeTaskBlock {

    // The element name defaults to the field name dayOfWeek. Required only shapes a generated
    // schema: JAXB unmarshalling still leaves the field null when the element is missing.
    @XmlElement(required = true)
    protected TimeTaskBlock.DayOfWeek dayOfWeek;
    // An absent TimeTaskRange element leaves this field null, and a null value is omitted when
    // marshalling.
    @XmlElement(name = "TimeTaskRange")
    protected TimeTaskBlock.TimeTaskRange timeTaskRange;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // This is bound as an attribute on the TimeTaskBlock start tag rather than as a child element.
    // A null value writes no attribute.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    public TimeTaskBlock.DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(TimeTaskBlock.DayOfWeek value) {
        this.dayOfWeek = value;
    }

    public TimeTaskBlock.TimeTaskRange getTimeTaskRange() {
        return timeTaskRange;
    }

    public void setTimeTaskRange(TimeTaskBlock.TimeTaskRange value) {
        this.timeTaskRange = value;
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


    // An anonymous subclass of IntegerCap with no members. It gives dayOfWeek its own type while
    // reusing IntegerCap's content unchanged.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DayOfWeek
        extends IntegerCap
    {


    }


    // Elements are read and written in the order TaskID, beginTime, endTime, Task, as fixed by
    // propOrder. Reordering the field declarations does not change the XML order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "taskID",
        "beginTime",
        "endTime",
        "task"
    })
    public static class TimeTaskRange {

        @XmlElement(name = "TaskID", required = true)
        protected IdCap taskID;
        // beginTime and endTime give no explicit name, so their element names are the field names,
        // lowercase. TaskID and Task are renamed with capitals instead.
        @XmlElement(required = true)
        protected TimeCap beginTime;
        @XmlElement(required = true)
        protected TimeCap endTime;
        @XmlElement(name = "Task", required = true)
        protected TimeTaskBlock.TimeTaskRange.Task task;

        public IdCap getTaskID() {
            return taskID;
        }

        public void setTaskID(IdCap value) {
            this.taskID = value;
        }

        public TimeCap getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(TimeCap value) {
            this.beginTime = value;
        }

        public TimeCap getEndTime() {
            return endTime;
        }

        public void setEndTime(TimeCap value) {
            this.endTime = value;
        }

        public TimeTaskBlock.TimeTaskRange.Task getTask() {
            return task;
        }

        public void setTask(TimeTaskBlock.TimeTaskRange.Task value) {
            this.task = value;
        }


        // Holds the required TaskType and the optional TaskNum of one range. Both are member-less
        // subclasses, so their values live in StringCap and IntegerCap.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "taskType",
            "taskNum"
        })
        public static class Task {

            @XmlElement(name = "TaskType", required = true)
            protected TimeTaskBlock.TimeTaskRange.Task.TaskType taskType;
            @XmlElement(name = "TaskNum")
            protected TimeTaskBlock.TimeTaskRange.Task.TaskNum taskNum;

            public TimeTaskBlock.TimeTaskRange.Task.TaskType getTaskType() {
                return taskType;
            }

            public void setTaskType(TimeTaskBlock.TimeTaskRange.Task.TaskType value) {
                this.taskType = value;
            }

            public TimeTaskBlock.TimeTaskRange.Task.TaskNum getTaskNum() {
                return taskNum;
            }

            public void setTaskNum(TimeTaskBlock.TimeTaskRange.Task.TaskNum value) {
                this.taskNum = value;
            }


            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class TaskNum
                extends IntegerCap
            {


            }


            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class TaskType
                extends StringCap
            {


            }

        }

    }

}
