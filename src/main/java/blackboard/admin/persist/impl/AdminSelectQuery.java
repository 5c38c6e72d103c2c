package blackboard.admin.persist.impl;

import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.impl.mapping.ClobMapping;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IDbLobMapping;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A select query over an admin table joined with the data_source table, so that the data source
 * batch uid comes back as data_src_batch_uid. Subclasses may change the select clause and the SQL
 * of a criterion column (getCustomParameter: the text up to the comparison and the text after it).
 * A custom column that no criterion names is still joined, with "IS NOT NULL".
 */
public class AdminSelectQuery extends SimpleSelectQuery
{
  /** SQL after the column, by Where type: 1 '=', 2 LIKE, 3 IS NULL, 4 IS NOT NULL, 5 '<=', 6 '>='. */
  private static final String[] OPERATORS = { "", " = ?", " LIKE ?", " IS NULL", " IS NOT NULL", " <= ?", " >= ?" };

  protected String _tableName;

  public AdminSelectQuery(DbObjectMap map, String tableName)
  {
    super(map);
    _tableName = tableName;
  }

  public void addLikeWhere(String name, Object value)
  {
    _whereList.add(new Where(name, 2, value));
  }

  public void addNullWhere(String name)
  {
    _whereList.add(new Where(name, 3, null));
  }

  public void addDateAfterWhere(String name, Calendar date)
  {
    _whereList.add(new Where(name, 6, date));
  }

  protected String getSelectClause(String tableName)
  {
    return "SELECT " + tableName + ".*, data_source.batch_uid as data_src_batch_uid FROM " + tableName + ", data_source ";
  }

  protected List<String> getCustomParameter(String colName)
  {
    return defaultParameter(colName);
  }

  private List<String> defaultParameter(String colName)
  {
    String column = colName.equals("data_src_batch_uid") ? "data_source.batch_uid" : _tableName + "." + colName;
    return Arrays.asList(column, "");
  }

  @Override
  protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException
  {
    // Each criterion appends " AND " after itself, and the join condition always closes the
    // clause, so the SQL never ends in a dangling AND. With no criteria only the join remains.
    StringBuilder sql = new StringBuilder(getSelectClause(_tableName)).append(" WHERE ");
    Set<String> used = new HashSet<String>();
    List<Where> bound = new ArrayList<Where>();

    for (Object o : _whereList)
    {
      Where where = (Where) o;
      Mapping mapping = _map.getMapping(where._strName);
      // criteria on names the map does not know are left out
      if (mapping == null)
        continue;
      for (String column : mapping.getColumns())
      {
        List<String> custom = getCustomParameter(column);
        // Every column of a mapping gets the same operator, so a two-column mapping yields two
        // comparisons joined by AND.
        sql.append(custom.get(0)).append(OPERATORS[where._type]).append(custom.get(1)).append(" AND ");
        used.add(column);
      }
      // Only criteria that reached the SQL are kept, in the same order, so the binding loop below
      // fills the "?" marks in sequence.
      bound.add(where);
    }

    for (Mapping mapping : _map.getMappingList())
      for (String column : mapping.getColumns())
      {
        List<String> custom = getCustomParameter(column);
        // A column whose custom parameter equals the default one gets no IS NOT NULL test.
        if (!used.contains(column) && !custom.equals(defaultParameter(column)))
          sql.append(custom.get(0)).append(" IS NOT NULL").append(custom.get(1)).append(" AND ");
      }

    // getSelectClause overrides must keep data_source and a table or alias named _tableName with
    // data_src_pk1 in FROM, or this join fails.
    sql.append("data_source.pk1 = ").append(_tableName).append(".data_src_pk1");

    PreparedStatement stmt = con.prepareStatement(sql.toString());
    int pos = 1;
    for (Where where : bound)
    {
      Mapping mapping = _map.getMapping(where._strName);
      // Date criteria bind the same calendar once per column, one per " <= ?" or " >= ?". IS NULL
      // and IS NOT NULL bind nothing.
      if (where._type == 5 || where._type == 6)
        for (int i = 0; i < mapping.getColumns().length; i++)
          DbUtil.setCalendar(stmt, pos++, (Calendar) where._obj);
      else if (where._type == 1 || where._type == 2)
      {
        // An IDbLobMapping named in an '=' or LIKE criterion must be a ClobMapping, or the cast
        // throws ClassCastException.
        if (mapping instanceof IDbLobMapping)
          pos += ((ClobMapping) mapping).marshallAsString(getContainer(), stmt, pos, where._obj);
        else
          pos += mapping.marshall(getContainer(), stmt, pos, where._obj);
      }
    }
    return stmt;
  }
}
