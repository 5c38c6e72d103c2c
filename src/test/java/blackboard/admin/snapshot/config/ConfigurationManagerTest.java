/*
 * Checks how ConfigurationManager reads settings and messages from a Properties object, and how
 * getCloneConfiguration maps properties to copy areas. Settings are read as text or numbers, with
 * fallbacks for missing keys. For copy areas, allAreasOff sets every clone setting key ending in
 * .copy, plus gradebook.clear, to N. The tests then switch single areas back on to show which
 * dependent areas come with them.
 */
package blackboard.admin.snapshot.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CloneConfig.Area;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Snapshot settings and the copy configuration built from them.
 */
class ConfigurationManagerTest
{
  @Test
  void settingsDelimiterNumbersAndMessages()
  {
    Properties props = new Properties();
    props.setProperty("data.delimeter", "|");
    props.setProperty("max.error.count", "25");
    ConfigurationManager cm = ConfigurationManager.getInstance(props);
    // The delimiter is changed after getInstance, and cm must still report the pipe it read first.
    props.setProperty("data.delimeter", ",");

    assertEquals('|', cm.getDelimiter());
    assertEquals("25", cm.getSetting("max.error.count"));
    // A numeric setting parses the text 25 to the number 25.
    assertEquals(25, cm.getNumericSetting("max.error.count"));
    // A missing numeric setting reads as -1, while getSetting with a second argument returns that
    // fallback text.
    assertEquals(-1, cm.getNumericSetting("no.such.key"));
    assertEquals("fallback", cm.getSetting("no.such.key", "fallback"));
    // The message for MSG_PARSER_LABEL has its placeholder filled with foo.
    assertEquals("Unknown header label: foo", cm.getMessage(MsgConstants.MSG_PARSER_LABEL, "foo"));
    assertEquals("The maximum number of errors was exceeded.", cm.getMessage("parser.maxerr.exceeded"));
    // With no delimiter setting at all, the delimiter is a space.
    assertEquals(' ', ConfigurationManager.getInstance(new Properties()).getDelimiter());
  }

  private static Properties allAreasOff()
  {
    Properties props = new Properties();
    // The keys come from getAllCloneSettings, so the set of areas turned off follows whatever
    // settings it returns.
    for (String key : ConfigurationManager.getAllCloneSettings().keySet())
    {
      if (key.endsWith(".copy") || key.equals("gradebook.clear"))
      {
        props.setProperty(key, "N");
      }
    }
    return props;
  }

  @Test
  void defaultPropertiesCopyEveryArea()
  {
    // Empty properties give a config that includes ALL and every single area, with copy type
    // COPY_EXACT_COURSE.
    CloneConfig cfg = ConfigurationManager.getCloneConfiguration(new Properties());
    assertTrue(cfg.isAreaIncluded(Area.ALL));
    assertEquals(CloneConfig.CopyType.COPY_EXACT_COURSE, cfg.getCopyType());
    for (Area area : Area.getValues())
    {
      assertTrue(cfg.isAreaIncluded(area), area.toExternalString());
    }
  }

  @Test
  void chosenAreasBringTheirDependentAreas()
  {
    Properties props = allAreasOff();
    props.setProperty("grades.copy", "Y");
    props.setProperty("chat.archive.copy", "Y");
    // A lower-case y also turns an area on.
    props.setProperty("blog.copy", "y");
    CloneConfig cfg = ConfigurationManager.getCloneConfiguration(props);
    assertTrue(cfg.isAreaIncluded(Area.GRADES));
    // Grades brings membership with it, and chat archive brings chat session.
    assertTrue(cfg.isAreaIncluded(Area.MEMBERSHIP));
    assertTrue(cfg.isAreaIncluded(Area.CHAT_ARCHIVE));
    assertTrue(cfg.isAreaIncluded(Area.CHAT_SESSION));
    assertTrue(cfg.isAreaIncluded(Area.BLOG));
    // Areas left at N stay off, and ALL is not included once any area is off.
    assertFalse(cfg.isAreaIncluded(Area.CONTENT));
    assertFalse(cfg.isAreaIncluded(Area.ALL));

    props = allAreasOff();
    props.setProperty("membership.exact.copy", "Y");
    cfg = ConfigurationManager.getCloneConfiguration(props);
    // membership.exact.copy brings MEMBERSHIP with it but not GRADES.
    assertTrue(cfg.isAreaIncluded(Area.MEMBERSHIP_EXACT));
    assertTrue(cfg.isAreaIncluded(Area.MEMBERSHIP));
    assertFalse(cfg.isAreaIncluded(Area.GRADES));
  }
}
