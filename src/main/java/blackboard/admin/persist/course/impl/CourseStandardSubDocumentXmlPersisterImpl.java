package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.AdminCourseXmlDef;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.persist.course.CourseStandardSubDocumentXmlPersister;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.data.ValidationException;
import blackboard.xml.XmlUtil;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Course to standard sub-document persister for XML snapshot: one association element per record,
 * the course being its source id.
 * 
 * @deprecated
 */
@Deprecated
public class CourseStandardSubDocumentXmlPersisterImpl extends AdminXmlPersister
    implements AdminCourseXmlDef, CourseStandardSubDocumentXmlPersister
{
  /**
   * The record has neither rec status, row status nor data source batch uid.
   */
  @Override
  protected boolean hasStatus()
  {
    return false;
  }

  /**
   * Validates each record and appends its element to the document element, which is an
   * enterprise element made here if the document has none.
   */
  @Override
  public void persist(List<CourseStandardSubDocument> subDocuments, Document doc) throws ValidationException
  {
    // An existing document element is reused, so repeated calls append to the same root.
    Element parent = doc.getDocumentElement();
    if (parent == null)
    {
      parent = doc.createElement(ENTERPRISE);
      doc.appendChild(parent);
    }
    for (CourseStandardSubDocument obj : subDocuments)
    {
      // Validation runs before each element is built; a ValidationException stops the loop, and
      // records already appended stay in the document.
      obj.validate();
      Element rootElement = createRootElement(obj, ASSOCIATIONS, doc);
      // The course batch uid is the source id; the sub-document uid follows as a plain child
      // element.
      persistSourceIdNode(obj.getCourseBatchUid(), rootElement, doc);
      XmlUtil.buildChildElement(doc, rootElement, SUB_DOC_UID, obj.getSubDocBatchUid());
      persistExtensionNode(obj, rootElement, doc);
      parent.appendChild(rootElement);
    }
  }
}
