/*
 * Reads a rule whose region has three coordinate points, marshals it again and extracts the points
 * from the output text, checking that all three are written in their original order.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.shared.Basic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * A behaviour rule's region is read and written back with every point of its polygon.
 */
class RuleInfoTest {

    @Test
    void keepsEveryPointOfTheRuleRegion() throws Exception {
        RuleInfo rule = Basic.unmarshalXML(RuleInfo.class,
                "<RuleInfo xmlns=\"http://www.isapi.org/ver20/XMLSchema\"><ruleId>1</ruleId><RuleRegion><RegionCoordinatesList>"
                        + "<RegionCoordinates><positionX>10</positionX><positionY>20</positionY></RegionCoordinates>"
                        + "<RegionCoordinates><positionX>300</positionX><positionY>20</positionY></RegionCoordinates>"
                        + "<RegionCoordinates><positionX>300</positionX><positionY>400</positionY></RegionCoordinates>"
                        + "</RegionCoordinatesList></RuleRegion></RuleInfo>", false);

        // A regex finds each positionX followed by its positionY, with any whitespace between
        // them, so the check covers the written XML and not only the object in memory.
        Matcher point = Pattern.compile("<positionX>(\\d+)</positionX>\\s*<positionY>(\\d+)</positionY>").matcher(Basic.marshalXML(rule));
        StringBuilder points = new StringBuilder();
        while (point.find()) {
            points.append(point.group(1)).append(',').append(point.group(2)).append(' ');
        }
        // Each match adds "x,y" and a space, so three points give this string with a trailing
        // space; a lost, extra or reordered point changes it.
        assertEquals("10,20 300,20 300,400 ", points.toString());
    }
}
