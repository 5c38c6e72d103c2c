package blackboard.admin.persist.user.impl;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.data.user.ObserverAssociationXmlDef;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.admin.persist.user.ObserverAssociationXmlPersister;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Observer association persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class ObserverAssociationXmlPersisterImpl extends AdminXmlPersister
    implements ObserverAssociationXmlDef, ObserverAssociationXmlPersister
{
  /**
   * The observer is the record's source id; the observed user is the observer_user element.
   */
  @Override
  public Element persist(final ObserverAssociation obj, Document doc)
  {
    Element rootElement = createRootElement(obj, OBSERVER_MEMBERSHIP, doc);
    // An observer with a null or empty batch uid writes no source id, and the record has none.
    persistSourceIdNode(obj.getObserverBatchUid(), rootElement, doc);

    Element userElement = doc.createElement(USER_ELEMENT);
    // A missing observed batch uid leaves the user element empty.
    persistSourceIdNode(obj.getUsersBatchUid(), userElement, doc);
    rootElement.appendChild(userElement);

    // No fields are passed, so the extension holds only the admin fields.
    persistExtensionNode(obj, rootElement, doc);
    return rootElement;
  }

  /**
   * One enterprise element holding an element per association.
   */
  @Override
  public Element persist(final List<ObserverAssociation> list, final Document doc)
  {
    // An empty list gives an empty enterprise element.
    Element rootElement = doc.createElement(ENTERPRISE);
    for (ObserverAssociation obj : list)
    {
      rootElement.appendChild(persist(obj, doc));
    }
    return rootElement;
  }
}
