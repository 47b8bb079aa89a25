package de.talrator.v5.re.cm.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ToolsTest {

  @Test
  void aLongIFrameDistanceAtAHighFramerateGivesTheUpperLimit() {
    // 60 fps (in millifps) and an I-frame every 40 s are 2400 frames, clamped to 255.
    assertEquals(255, Tools.convertIFrameDistMStoFrameCount(60000, 40000, 1, 255));
  }
}
