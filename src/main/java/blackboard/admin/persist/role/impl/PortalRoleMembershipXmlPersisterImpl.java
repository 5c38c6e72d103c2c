package blackboard.admin.persist.role.impl;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.data.role.PortalRoleMembershipXmlDef;
import blackboard.admin.persist.impl.AdminPersister;
import blackboard.admin.persist.role.PortalRoleMembershipXmlPersister;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * PortalRoleMembership persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class PortalRoleMembershipXmlPersisterImpl extends AdminPersister implements PortalRoleMembershipXmlDef, PortalRoleMembershipXmlPersister
{

  /**
   * Converts a portal role membership object into its corresponding XML
   * representation.
   * 
   * @param obj
   *          The object to persist
   * @param doc
   *          The XML document an element is to be persisted into
   * @return The root XML element containing this element's data
   */
  @Override
  public Element persist(PortalRoleMembership obj, Document doc)
  {
    // Create root element
    Element rootElement = doc.createElement("portal_role_membership");

    // Persist info
    persistSourceIdNode(obj, rootElement, doc);
    // The children are appended in call order, so the output is always sourcedid, then role, then
    // extension, with either of the first two possibly missing.
    persistInstitutionRoleNode(obj, rootElement, doc);
    persistExtensionNode(obj, rootElement, doc);

    return rootElement;
  }

  /**
   * Converts the source id of the object being persisted into an XML structure.
   * 
   * @param obj
   *          The object being persisted
   * @param rootElement
   *          The parent element to append children to
   * @param doc
   *          The XML document an element is to be persisted into
   */
  protected void persistSourceIdNode(PortalRoleMembership obj,
      Element rootElement, Document doc)
  {
    Element childElement = null;
    // An empty person batch uid leaves out the whole sourcedid element, and the uid must not be
    // null because length() is called on it.
    if (obj.getPersonBatchUid().length() == 0)
      return;

    childElement = doc.createElement("sourcedid");
    XmlUtil.buildChildElement(doc, childElement, "source", "Bb Platform");
    XmlUtil.buildChildElement(doc, childElement, "id",
        obj.getPersonBatchUid());
    rootElement.appendChild(childElement);
  }

  /**
   * Converts the portal role of the object being persisted into an XML
   * structure, if the role has been changed.
   * 
   * @param obj
   *          The object being persisted
   * @param rootElement
   *          The parent element to append children to
   * @param doc
   *          The XML document an element is to be persisted into
   */
  protected void persistInstitutionRoleNode(PortalRoleMembership obj,
      Element rootElement, Document doc)
  {
    Element element;
    // The role is written only when its batch uid attribute is dirty, so an unchanged role
    // produces no role element.
    if (obj.getBbAttributes().getBbAttribute(
        "PortalRoleBatchUid").getIsDirty())
    {
      element = doc.createElement("role");
      element.setAttribute("roletype", obj.getPortalRoleBatchUid());
      rootElement.appendChild(element);
    }
  }

  /**
   * Converts the extension properties of the object being persisted into an
   * XML structure.
   * 
   * @param obj
   *          The object being persisted
   * @param rootElement
   *          The parent element to append children to
   * @param doc
   *          The XML document an element is to be persisted into
   */
  protected void persistExtensionNode(PortalRoleMembership obj,
      Element rootElement, Document doc)
  {
    Element childElement = null;

    // Create extension element
    childElement = doc.createElement("extension");

    // Add persist properties
    if (obj.getBbAttributes().getBbAttribute(
        "DataSourceBatchUid").getValue() != null)
    {
      // This is written whenever a value is present, unlike the fields below, which need a change
      // or a set id.
      XmlUtil.buildChildElement(doc, childElement, "x_bb_datasource_key",
          obj.getDataSourceBatchUid());
    }
    if (obj.getBbAttributes().getBbAttribute(
        "RowStatus").getIsDirty())
    {
      // The row status goes out as its integer code from ConversionUtility, not as a name.
      XmlUtil.buildChildElement(doc, childElement, "x_bb_row_status",
        String.valueOf(ConversionUtility.rowStatusToInt(obj.getRowStatus())));
    }
    if (obj.getDataSourceId().isSet())
    {
      XmlUtil.buildChildElement(doc, childElement, "x_bb_data_source_id",
          obj.getDataSourceId().toExternalString());
    }
    if (obj.getBbAttributes().getBbAttribute(
        "id").getIsDirty())
    {
      XmlUtil.buildChildElement(doc, childElement, "x_bb_internal_id", obj
          .getId().toExternalString());
    }
    // This tests only that the embed attribute exists; getSafeString supplies the value.
    if (obj.getBbAttributes().getBbAttribute("embed") != null)
    {
      XmlUtil.buildChildElement(doc, childElement, "x_bb_embedded_source", obj
          .getBbAttributes().getSafeString("embed"));
    }
    // The extension element is appended even when no child was added above.
    rootElement.appendChild(childElement);
  }

}
