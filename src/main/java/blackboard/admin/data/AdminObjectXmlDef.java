package blackboard.admin.data;

/**
 * The XML definition for {@link AdminObject} and children of {@link AdminObject}
 *
 */
public interface AdminObjectXmlDef
{
  /**
   * Source name for records that come from the platform itself.
   */
  public static final String BB_SOURCE   = "Bb Platform";
  
  /**
   * The namespace for reading/writing data for Blackboard objects into XML.
   */
  public static final String BLACKBOARD_SCHEME     = "Blackboard, Inc."; 
  
  /**
   * The XML node tag name of the system id.
   */
  public static final String BATCH_UID             = "id";
  
  /**
   * The XML node tag name of the data source batch uid.
   */
  public static final String DATA_SOURCE_BATCH_UID      = "x_bb_datasource_key";
  
  /**
   * The XML node tag name of the rec status.
   */
  public static final String REC_STATUS            = "recstatus";
  
  /**
   * The XML node tag name of the row status.
   */
  public static final String ROW_STATUS            = "x_bb_row_status";

  /**
   * The XML node tag name of the export error info.
   */
  public static final String ERROR           = "x_bb_error";
  
  /**
   * XML tag for the internal id of the record.
   */
  public static final String INTERNAL_ID     = "x_bb_internal_id";
  
  /**
   * The XML node tag name of the data source id.
   */
  public static final String INTERNAL_DATA_SOURCE  = "x_bb_data_source_id";
  
  /**
   * XML tag for an embedded source.
   */
  public static final String EMBEDDED_SOURCE = "x_bb_embedded_source";

  /**
   * The XML attribute tag name of the source.
   */
  public static final String SOURCE                = "source";
  
  /**
   * The XML attribute tag name of the source id.
   */
  public static final String SOURCE_ID             = "sourcedid";

  /**
   * The XML attribute tag name of the replacement batch uid.
   */
  public static final String REPLACEMENT_BATCH_UID   = "x_bb_replacementkey";

  /**
   * The XML attribute tag name of the available indicator.
   */
  public static final String AVAILABLE             = "x_bb_available";
  
  /**
   * The XML attribute tag name of the extension.
   */
  public static final String EXTENSION       = "extension";
  
  /**
   * The XML attribute tag name of the properties.
   */
  public static final String PROPERTIES      = "properties";
  
  /**
   * The XML attribute tag name of the enterprise source.
   */
  public static final String ENTERPRISE      = "enterprise";
}
