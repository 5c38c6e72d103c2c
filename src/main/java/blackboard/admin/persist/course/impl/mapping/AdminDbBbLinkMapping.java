/*
 * Maps one BbLink to name, URL and description columns, to and from JDBC and to and from XML DOM.
 * The three column names given to the constructor serve as SQL column names when reading a
 * ResultSet and as attribute or child element names in XML. Writing a PreparedStatement binds by
 * position instead. MembershipDbMappingFactory puts three of these in a list for membership
 * favorite links.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.BbLink;
import blackboard.db.BbDatabase;
import blackboard.db.ConstraintViolationException;
import blackboard.db.DbUtil;
import blackboard.persist.Container;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.AbstractMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.xml.XmlUtil;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AdminDbBbLinkMapping extends AbstractMapping
{
  /**
   * Also used as the XML attribute name for the link name, not as a child element.
   */
  private String  _strNameColumnName     = null;
  private String  _strUrlColumnName      = null;
  private String  _strDescColumnName     = null;

  public AdminDbBbLinkMapping(String       strName,            
      String       strNameColumnName,
      String       strUrlColumnName, 
      String       strDescColumnName,
      Mapping.Use  eInsertUse, 
      Mapping.Use  eUpdateUse,
      boolean      bPrimaryKey)
  {
    super(strName, eInsertUse, eUpdateUse, bPrimaryKey);

    _strNameColumnName = strNameColumnName;
    _strUrlColumnName = strUrlColumnName;
    _strDescColumnName = strDescColumnName;
  }

  /**
   * Lists the three data columns only; marshall binds six parameters, adding a dirty flag after
   * each value.
   */
  public String[] getColumns()
  {
    String aColumns[] = {_strNameColumnName, _strUrlColumnName, _strDescColumnName};
    return aColumns;
  }

  /**
   * Reads the three columns, each qualified with the table alias by buildColumnName, and builds
   * the link in name, URL, description order.
   */
  public Object unmarshall(Container        container, 
                           ResultSet        rst, 
                           String           strTableAlias)  throws SQLException
  {
    try
    {
      return new BbLink(DbUtil.getString(rst, buildColumnName(strTableAlias, _strNameColumnName)), //name
          DbUtil.getString(rst, buildColumnName(strTableAlias, _strUrlColumnName)),  //url
          DbUtil.getString(rst, buildColumnName(strTableAlias, _strDescColumnName)));  //desc
    }
    catch (ConstraintViolationException cve)
    {
      // A ConstraintViolationException during the read yields null instead of a link, so callers
      // must handle null.
      return null;
    }
  }

  public Object unmarshall(Container        container, 
                           CallableStatement stmt, 
                           int               nStartPos) throws SQLException, PersistenceException
  {
    throw new RuntimeException("Unmarshalling from a CallableStatement is not implemented yet");
  }

  /**
   * Binds six consecutive parameters from nStartPos and returns 6 so the caller can advance; for
   * nStartPos 4 it fills 4 to 9, and the next mapping starts at 10.
   */
  public int marshall(Container        container, 
                      PreparedStatement stmt, 
                      int               nStartPos, 
                      Object            obj)             throws SQLException
  {
    BbLink bLink = (BbLink)obj;
    BbDatabase bbDatabase = BbDatabase.getDefaultInstance();
    if (bLink != null)
    {
      DbUtil.setNString(bbDatabase, stmt, nStartPos,  bLink.getName());
      // Each value is followed by the dirty flag of the BbAttribute named Name, Url or
      // Description, converted to an int.
      DbUtil.setInteger(stmt, nStartPos + 1, ConversionUtility.booleanToInt(bLink.getBbAttributes().getBbAttribute("Name").getIsDirty()));
      // The URL is bound with setString, while name and description go through setNString with the
      // default database.
      DbUtil.setString(stmt, nStartPos + 2,  bLink.getUrl());
      DbUtil.setInteger(stmt, nStartPos + 3, ConversionUtility.booleanToInt(bLink.getBbAttributes().getBbAttribute("Url").getIsDirty()));
      DbUtil.setNString(bbDatabase, stmt, nStartPos + 4,  bLink.getDescription());
      DbUtil.setInteger(stmt, nStartPos + 5, ConversionUtility.booleanToInt(bLink.getBbAttributes().getBbAttribute("Description").getIsDirty()));
    }
    else
    {
      // A null link still binds all six positions, with null values and false flags, so later
      // parameter positions do not shift.
      DbUtil.setNString(bbDatabase, stmt, nStartPos,  null);
      DbUtil.setInteger(stmt, nStartPos + 1, ConversionUtility.booleanToInt(false));
      DbUtil.setString(stmt,  nStartPos + 2,  null);
      DbUtil.setInteger(stmt, nStartPos + 3, ConversionUtility.booleanToInt(false));
      DbUtil.setNString(bbDatabase, stmt, nStartPos + 4,  null);
      DbUtil.setInteger(stmt, nStartPos + 5, ConversionUtility.booleanToInt(false));
    }

    return 6;
  }

  public void registerOutParameter(CallableStatement stmt, int nStartPos) throws SQLException
  {
    throw new RuntimeException("Output parameter handling for a CallableStatement is not implemented yet");
  }

  //XML marshalling
  @Override
  public Object unmarshall(Element e) throws PersistenceException
  {
    Element target = getRootElement(e);
    
    // The name comes from an attribute and the URL and description from child elements; marshall
    // writes the same layout, so the two must change together. Dirty flags are not carried in XML.
    BbLink link = new BbLink();
    link.setName(target.getAttribute(_strNameColumnName));     
    link.setUrl(XmlUtil.getElementValue(target, _strUrlColumnName));
    link.setDescription(XmlUtil.getElementValue(target, _strDescColumnName));

    return link;
  }
  
  @Override
  public Element marshall(Document doc, Object obj) throws PersistenceException
  {
    BbLink link = (BbLink)obj;
    // The element is named after the mapping name from getName, not after any column.
    Element e = doc.createElement(getName());
    e.setAttribute(_strNameColumnName, link.getName());
    XmlUtil.buildChildElement(doc, e, _strUrlColumnName, link.getUrl());
    XmlUtil.buildChildElement(doc, e, _strDescColumnName, link.getDescription());
    
    return e;
  }
}
