/*
 * Writes a course or organization category as a category element of an XML snapshot. The root
 * element carries the record type, the batch uid is written as the source id, and the fields
 * listed in EXTENSION_FIELDS go into an extension node. Subclasses pick the type number and call
 * persistCategory.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.AdminCategory;
import blackboard.admin.data.category.CategoryXmlDef;
import blackboard.admin.persist.impl.AdminXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the course and organization category persisters for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public abstract class AdminCategoryXmlPersisterImpl extends AdminXmlPersister implements CategoryXmlDef
{
  /**
   * Each entry pairs an XML name constant with the attribute name and value type that
   * persistExtensionNode reads from the record. ReplacementBatchUid is included so that a key
   * change can also be written out.
   */
  public static final Field[] EXTENSION_FIELDS = { new Field(TITLE, "Title", String.class),
                                                   new Field(DESCRIPTION, "Description", String.class),
                                                   new Field(AVAILABLE_IND, "IsAvailable", Boolean.class),
                                                   new Field(RESTRICT_IND, "IsRestricted", Boolean.class),
                                                   new Field(FRONTPAGE_IND, "FrontPageInd", Boolean.class),
                                                   new Field(PARENT_BATCH_UID, "ParentBatchUid", String.class),
                                                   new Field(CategoryXmlDef.REPLACEMENT_BATCH_UID, "ReplacementBatchUid", String.class) };

  /**
   * A category element; its type attribute tells course (0) from organization (1) categories.
   */
  protected Element persistCategory(AdminCategory obj, int type, Document doc)
  {
    // The element is built in a fixed order: root, type attribute, source id, then extension
    // fields.
    Element rootElement = createRootElement(obj, CATEGORY, doc);
    rootElement.setAttribute(NODE_TYPE, String.valueOf(type));
    persistSourceIdNode(obj.getBatchUid(), rootElement, doc);
    persistExtensionNode(obj, rootElement, doc, EXTENSION_FIELDS);
    return rootElement;
  }
}
