/*
 * Turns admin records into the elements of the snapshot XML and reads plain fields back into a
 * record's attributes. A subclass builds the root with createRootElement, then adds the source id
 * and the extension, and lists its own fields as Field entries. persistFields writes those entries
 * and readFields reads them, using the same tag-to-attribute pairs. Values become text through
 * toText and are parsed back by the type each Field declares.
 */
package blackboard.admin.persist.impl;

import blackboard.admin.data.AdminObjectDef;
import blackboard.admin.data.AdminObjectXmlDef;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.admin.snapshot.util.TimeFormat;
import blackboard.base.BbEnum;
import blackboard.data.BbAttribute;
import blackboard.data.BbAttributes;
import blackboard.persist.Id;
import blackboard.xml.XmlUtil;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the XML persisters: the parts every record element shares (recstatus, sourcedid, the
 * admin fields of the extension) and the record fields written as tags of plain text. Only dirty
 * fields are written. blackboard.admin.snapshot.serialize.XmlParser reads the same tags back.
 */
@Deprecated
public abstract class AdminXmlPersister extends AdminPersister implements AdminObjectXmlDef
{
  /**
   * Calendars are written with this pattern, down to the second and without a zone part.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
  /**
   * The presence of an attribute with this name, not its dirtiness, puts an embedded source tag
   * into the extension.
   */
  public static final String EMBED = "embed";

  /**
   * One record field: its tag, its attribute and the type of the attribute's value (the enum
   * class for a BbEnum).
   */
  public static final class Field
  {
    private final String _tag;
    private final String _attribute;
    private final Class<?> _type;

    public Field(String tag, String attribute, Class<?> type)
    {
      _tag = tag;
      _attribute = attribute;
      _type = type;
    }
  }

  /**
   * False for records without rec status, row status and data source batch uid.
   */
  protected boolean hasStatus()
  {
    return true;
  }

  protected Element createRootElement(IAdminObject obj, String name, Document doc)
  {
    Element rootElement = doc.createElement(name);
    BbAttribute recStatus = obj.getBbAttributes().getBbAttribute(AdminObjectDef.REC_STATUS);
    // Rec status is written only when it was changed and has a value, so an unchanged record
    // carries no recstatus attribute.
    if (hasStatus() && recStatus != null && recStatus.getIsDirty() && recStatus.getValue() != null)
    {
      rootElement.setAttribute(REC_STATUS, toText(recStatus.getValue()));
    }
    return rootElement;
  }

  /**
   * Nothing for an unset (empty) batch uid.
   */
  protected void persistSourceIdNode(String batchUid, Element parent, Document doc)
  {
    // A null batch uid counts as unset too.
    if (batchUid == null || batchUid.length() == 0)
      return;
    Element childElement = doc.createElement(SOURCE_ID);
    XmlUtil.buildChildElement(doc, childElement, SOURCE, BB_SOURCE);
    XmlUtil.buildChildElement(doc, childElement, BATCH_UID, batchUid);
    parent.appendChild(childElement);
  }

  /**
   * The extension holds the given fields, then the admin fields as PortalRoleMembershipXmlPersisterImpl
   * writes them.
   */
  protected void persistExtensionNode(IAdminObject obj, Element rootElement, Document doc, Field... fields)
  {
    BbAttributes attribs = obj.getBbAttributes();
    Element childElement = doc.createElement(EXTENSION);
    // The subclass's own fields come first in the extension, before the admin fields below.
    persistFields(attribs, childElement, doc, fields);

    BbAttribute attr = attribs.getBbAttribute(AdminObjectDef.DATA_SOURCE_BATCH_UID);
    // Unlike the other attributes, the data source batch uid is written whenever it has a value,
    // whether or not it is dirty.
    if (hasStatus() && attr != null && attr.getValue() != null)
    {
      XmlUtil.buildChildElement(doc, childElement, DATA_SOURCE_BATCH_UID, (String) attr.getValue());
    }
    attr = attribs.getBbAttribute(AdminObjectDef.ROW_STATUS);
    if (hasStatus() && attr != null && attr.getIsDirty())
    {
      // The row status is written as its integer code from ConversionUtility.
      XmlUtil.buildChildElement(doc, childElement, ROW_STATUS,
        String.valueOf(ConversionUtility.rowStatusToInt((IAdminObject.RowStatus) attr.getValue())));
    }
    Id dataSourceId = attribs.getSafeId(AdminObjectDef.DATA_SOURCE_ID);
    if (dataSourceId.isSet())
    {
      XmlUtil.buildChildElement(doc, childElement, INTERNAL_DATA_SOURCE, dataSourceId.toExternalString());
    }
    attr = attribs.getBbAttribute("id");
    // The dirty flag of the id attribute decides whether the tag is written, but the value comes
    // from obj.getId().
    if (attr != null && attr.getIsDirty())
    {
      XmlUtil.buildChildElement(doc, childElement, INTERNAL_ID, obj.getId().toExternalString());
    }
    if (attribs.getBbAttribute(EMBED) != null)
    {
      XmlUtil.buildChildElement(doc, childElement, EMBEDDED_SOURCE, attribs.getSafeString(EMBED));
    }
    rootElement.appendChild(childElement);
  }

  public static void persistFields(BbAttributes attribs, Element parent, Document doc, Field... fields)
  {
    for (Field field : fields)
    {
      BbAttribute attr = attribs.getBbAttribute(field._attribute);
      // Fields whose attribute is missing, clean or null are left out of the element.
      if (attr != null && attr.getIsDirty() && attr.getValue() != null)
      {
        XmlUtil.buildChildElement(doc, parent, field._tag, toText(attr.getValue()));
      }
    }
  }

  /**
   * Sets each field whose tag is a child of parent (none for a null parent).
   */
  @SuppressWarnings("unchecked")
  public static void readFields(BbAttributes attribs, Element parent, Field... fields)
  {
    if (parent == null)
      return;
    for (Field field : fields)
    {
      String text = XmlUtil.getElementValue(parent, field._tag);
      // A missing tag gives null text and leaves the attribute untouched.
      if (text == null)
        continue;
      String name = field._attribute;
      // Types are matched by exact class, so a Field must declare wrapper classes such as
      // Integer.class; int.class would fall through to setString. Any BbEnum subclass is read with
      // fromExternalString, mirroring toText.
      if (field._type == Boolean.class)
        attribs.setBoolean(name, ConversionUtility.getBoolean(text));
      else if (field._type == Integer.class)
        attribs.setInteger(name, XmlUtil.parseInteger(text));
      else if (field._type == Long.class)
        attribs.setLong(name, XmlUtil.parseLong(text));
      else if (field._type == Float.class)
        attribs.setFloat(name, XmlUtil.parseFloat(text));
      else if (field._type == Calendar.class)
        attribs.setCalendar(name, TimeFormat.stringToCalendar(text));
      else if (BbEnum.class.isAssignableFrom(field._type))
        attribs.setBbEnum(name, BbEnum.fromExternalString(text, (Class<? extends BbEnum>) field._type));
      else
        attribs.setString(name, text);
    }
  }

  public static String toText(Object value)
  {
    // For example, Boolean.TRUE becomes "Y" and false becomes "N"; other unhandled values use
    // String.valueOf, so null would give "null", which is why callers filter nulls first.
    if (value instanceof Boolean)
      return ((Boolean) value).booleanValue() ? "Y" : "N";
    if (value instanceof Calendar)
      return TimeFormat.calendarToString((Calendar) value, DATE_FORMAT);
    if (value instanceof BbEnum)
      return ((BbEnum) value).toExternalString();
    return String.valueOf(value);
  }
}
