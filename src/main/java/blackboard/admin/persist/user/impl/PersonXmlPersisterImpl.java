/*
 * Builds one person element. The source id is always written; userid, password and email appear
 * only for dirty attributes. The name parts and extension fields go through persistFields and
 * persistExtensionNode, using the two Field tables.
 */
package blackboard.admin.persist.user.impl;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.admin.persist.user.PersonXmlPersister;
import blackboard.data.BbAttributes;
import blackboard.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Person persister for XML snapshot: a person element in the IMS style.
 * 
 * @deprecated
 */
@Deprecated
public class PersonXmlPersisterImpl extends AdminXmlPersister implements PersonXmlPersister
{
  public static final String PERSON = "person";
  public static final String USER_ID = "userid";
  public static final String PASSWORD = "password";
  public static final String NAME = "name";
  public static final String N = "n";
  public static final String EMAIL = "email";

  /**
   * Each Field pairs an element name with a Person attribute name and its value type; these fill
   * the n element.
   */
  public static final Field[] NAME_FIELDS = { new Field("family", "FamilyName", String.class),
                                              new Field("given", "GivenName", String.class) };
  /**
   * The extension node is written from these entries in the same form.
   */
  public static final Field[] EXTENSION_FIELDS = { new Field("x_bb_student_id", "StudentId", String.class),
                                                   new Field(AVAILABLE, "IsAvailable", Boolean.class),
                                                   new Field(REPLACEMENT_BATCH_UID, "ReplacementBatchUid", String.class) };

  /**
   * Converts a person into its XML element.
   */
  @Override
  public Element persist(Person obj, Document doc)
  {
    Element rootElement = createRootElement(obj, PERSON, doc);
    BbAttributes attribs = obj.getBbAttributes();

    persistSourceIdNode(obj.getBatchUid(), rootElement, doc);
    if (attribs.getBbAttribute("UserName").getIsDirty())
    {
      Element element = XmlUtil.buildChildElement(doc, rootElement, USER_ID, obj.getUserName());
      // The password is an attribute of userid. With UserName clean and Password dirty, no userid
      // is written, and so no password either.
      if (attribs.getBbAttribute("Password").getIsDirty())
      {
        element.setAttribute(PASSWORD, obj.getPassword());
      }
    }
    Element nameElement = doc.createElement(N);
    persistFields(attribs, nameElement, doc, NAME_FIELDS);
    // An n left empty by persistFields is dropped, so a person with no name field written gets no
    // name element.
    if (nameElement.hasChildNodes())
    {
      // The name element has no text of its own; it wraps n, which holds the family and given
      // children.
      XmlUtil.buildChildElement(doc, rootElement, NAME, null).appendChild(nameElement);
    }
    if (attribs.getBbAttribute("EmailAddress").getIsDirty())
    {
      XmlUtil.buildChildElement(doc, rootElement, EMAIL, obj.getEmailAddress());
    }
    persistExtensionNode(obj, rootElement, doc, EXTENSION_FIELDS);

    return rootElement;
  }
}
