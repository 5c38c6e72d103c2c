package blackboard.admin.data.properties;

import blackboard.admin.data.AdminObjectXmlDef;

/**
 * XML definition for properties object.
 */
public interface PropertiesXmlDef extends AdminObjectXmlDef
  {
  /**
   * Tag indicating a properties object.
   */
  public static final String PROPERTIES = "properties";

  /**
   * Tag indicating the default locale for the system.
   */
  public static final String GLCID = "dsm.glcid";
  }
