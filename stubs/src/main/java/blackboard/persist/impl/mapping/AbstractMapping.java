// Stand-in for the host platform's column mapping base: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.BbAttribute;
import blackboard.persist.Container;
import blackboard.persist.PersistenceException;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the single-column mappings: subclasses give the SQL type, how to bind a value and how to
 * read one back. (The update use and the primary key flag make no difference in the stand-in.)
 */
public abstract class AbstractMapping implements Mapping
{
    private final String _strName;
    private final Use _insertUse;
    protected String _strColumnName;

    protected AbstractMapping(String strName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        _strName = strName;
        _insertUse = insertUse;
    }

    protected AbstractMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        this(strName, insertUse, updateUse, bPrimaryKey);
        _strColumnName = strColumnName;
    }

    @Override
    public String getName()
    {
        return _strName;
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { _strColumnName };
    }

    @Override
    public Use getInsertUse()
    {
        return _insertUse;
    }

    /** The attribute type a record stores this mapping's value under. */
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.OBJECT;
    }

    /** The java.sql.Types code of the column (for out parameters). */
    protected int getSqlType()
    {
        return java.sql.Types.VARCHAR;
    }

    /** Converts the value as read by getObject (null for SQL NULL) to the attribute's value. */
    protected Object fromDb(Object value) throws SQLException, PersistenceException
    {
        return value;
    }

    /** Converts the attribute's value to what is bound (null binds SQL NULL). */
    protected Object toDb(Object value) throws PersistenceException
    {
        return value;
    }

    @Override
    public int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj)
        throws SQLException, PersistenceException
    {
        Object value = toDb(obj);
        if (value == null)
            stmt.setNull(nStartPos, getSqlType());
        else
            stmt.setObject(nStartPos, value);
        return 1;
    }

    @Override
    public void registerOutParameter(CallableStatement stmt, int nStartPos) throws SQLException
    {
        stmt.registerOutParameter(nStartPos, getSqlType());
    }

    @Override
    public Object unmarshall(Container container, CallableStatement stmt, int nStartPos)
        throws SQLException, PersistenceException
    {
        return fromDb(stmt.getObject(nStartPos));
    }

    @Override
    public Object unmarshall(Container container, ResultSet rst, String strTableAlias)
        throws SQLException, PersistenceException
    {
        return fromDb(rst.getObject(buildColumnName(strTableAlias, _strColumnName)));
    }

    protected String buildColumnName(String strTableAlias, String strColumnName)
    {
        return strTableAlias == null || strTableAlias.isEmpty() ? strColumnName : strTableAlias + "." + strColumnName;
    }

    /** The element named after this mapping: e itself or its first child of that name. */
    protected Element getRootElement(Element e)
    {
        if (e.getTagName().equals(getName()))
            return e;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(getName()))
                return (Element) n;
        return e;
    }

    /** XML form: the text of the element named after this mapping. */
    public Object unmarshall(Element e) throws PersistenceException
    {
        return getRootElement(e).getTextContent();
    }

    public Element marshall(Document doc, Object obj) throws PersistenceException
    {
        Element e = doc.createElement(getName());
        if (obj != null)
            e.setTextContent(obj.toString());
        return e;
    }
}
