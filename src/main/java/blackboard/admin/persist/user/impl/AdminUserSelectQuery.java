/*
 * Builds and binds a prepared SELECT over a user table joined to data_source, exposing the data
 * source's batch_uid as data_src_batch_uid. prepareStatement makes two passes over the same
 * _whereList. The first writes the SQL text with ? placeholders; the second binds values for
 * clause types 1 and 2 through the mapping and types 5 and 6 as calendars, so placeholder count
 * and bind order depend on both passes walking the list identically. Criteria whose name has no
 * mapping are skipped in both passes, and auth_id criteria become a subquery against the
 * authentications table.
 */
package blackboard.admin.persist.user.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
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
import java.util.Calendar;

/**
 * A select query for User that account for data_source table.
 */
public class AdminUserSelectQuery extends AdminSelectQuery 
{
  public AdminUserSelectQuery(DbObjectMap map, String sTableName) 
  {
    super(map, sTableName);
  }

  /**
   * Builds the select statement joined with the data_source table and binds
   * the where parameters.
   */
  @Override
  protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException 
  {
    StringBuilder sql = new StringBuilder();

    SimpleSelectQuery.Where where     = null;
    SimpleSelectQuery.OrderBy orderBy = null;
    Mapping mapping     = null;
    int i;
    int j;
    int actualCount = 0;

    sql.append("SELECT " + _tableName + ".*, " + "data_source" + ".batch_uid as data_src_batch_uid " + " FROM " + _tableName + ", " + "data_source" + " ");

    if (_whereList.size() > 0) 
    {
      sql.append(" WHERE ");
      // actualCount counts only criteria that found a mapping, so AND goes between emitted
      // criteria and never after a skipped one.
      actualCount = 0;
      for (i = 0; i < _whereList.size(); i++) 
      {
        where = (SimpleSelectQuery.Where)_whereList.get(i);
        mapping = _map.getMapping(where._strName);

        if (mapping != null) 
        {
          if (actualCount > 0) 
          {
            sql.append(" AND ");
          }

          actualCount++;
  
          String aColumns[] = mapping.getColumns();
  
          boolean bAuthorization = false;
          for (j = 0; j < aColumns.length; j++) 
          {
            // data_src_batch_uid is the alias from the select list, not a column of _tableName, so
            // it is rewritten to the real data_source column.
            String queryPrefix = aColumns[j];
            if (queryPrefix.equals("data_src_batch_uid")) 
            {
              queryPrefix = "data_source" + ".batch_uid";
            }
            else if (queryPrefix.equals("auth_id"))
            {
              // match through the authentications table
              bAuthorization = true;
              // The opening parenthesis is closed once the comparison is appended; for type 1 the
              // result reads users.pk1 in ( select users_pk1 from authentications where auth_id =
              // ? ).
              queryPrefix = " users.pk1 in ( select users_pk1 from authentications where auth_id ";
            }
            else
            {
              queryPrefix = _tableName + "." + aColumns[j];
            }
  
            // A mapping with several columns compares each of them with the same operator and
            // value kind, joined by AND.
            if (j > 0) 
            {
              sql.append(" AND ");
            }

            // date columns are compared with ">=" unless the clause tests for null or is "<="
            if (queryPrefix.contains("date") && where._type != 3 && where._type != 5)
            {
              // Any column whose name contains "date" gets ">=" regardless of the clause type,
              // except for IS NULL tests (type 3) and "<=" tests (type 5).
              sql.append(queryPrefix + " >=  ? ");
            }
            else if (where._type == 2) 
            {
              sql.append(queryPrefix + " LIKE ?");
            } 
            else if ( where._type == 4 ) 
            {
              // IS NULL and IS NOT NULL add no placeholder, and the binding pass binds nothing for
              // types 3 and 4.
              sql.append(queryPrefix + " IS NOT NULL");
            } 
            else if ( where._type == 3 ) 
            {
              sql.append(queryPrefix + " IS NULL");
            } 
            else if ( where._type == 5 ) 
            {
              sql.append(queryPrefix + " <=  ? ");
            } 
            else if ( where._type == 6 ) 
            {
              sql.append(queryPrefix + " >=  ? ");
            } 
            else 
            {
              sql.append(queryPrefix + " = ?");
            }
            
            if(bAuthorization)
            {
              sql.append(" ) ");
            }                
          }              
        }
      }
    }

    // join with the data_source table
    if (_whereList.size() > 0)
    {
      // The data_source join always closes the WHERE clause; if every criterion was unmapped,
      // actualCount is 0 and WHERE is already written, giving WHERE data_source.pk1 =
      // users.data_src_pk1 with no leading AND.
      sql.append((actualCount > 0 ? " AND " : "") + "data_source" + ".pk1 = " + _tableName + ".data_src_pk1 ");
    }
    else
    {
      sql.append(" WHERE " + "data_source" + ".pk1 = " + _tableName + ".data_src_pk1 ");
    }

    if (_orderByList.size() > 0) 
    {
      sql.append(" ORDER BY ");
      for (i = 0; i < _orderByList.size(); i++) 
      {
        if (i > 0) 
        {
          sql.append(", ");
        }

        orderBy = (SimpleSelectQuery.OrderBy)_orderByList.get(i);
        mapping = _map.getMapping(orderBy._strName);
        // Unlike the where pass, there is no null check here, so each order-by name must have a
        // mapping in _map.
        String aColumns[] = mapping.getColumns();
        for (j = 0; j < aColumns.length; j++) 
        {
          if (j > 0) 
          {
            sql.append(", ");
          }
          // Order-by columns are written without the table prefix used in the where pass.
          sql.append(aColumns[j] + " " + (orderBy._bAscending ? "ASC" : "DESC"));
        }
      }
    }

    PreparedStatement stmt = con.prepareStatement( sql.toString());

    // Plug in the parameters.
    if (_whereList.size() > 0) 
    {
      // JDBC parameter positions start at 1; each marshall call advances the position by the count
      // it returns, so a multi-column mapping moves past all of its placeholders.
      int nStartPos = 1;
      for (i = 0; i < _whereList.size(); i++) 
      {
        where = (SimpleSelectQuery.Where)_whereList.get(i);
        mapping = _map.getMapping(where._strName);
        if (mapping != null ) 
        {
          if (where._type == 1 || where._type == 2) 
          {
            if (mapping instanceof IDbLobMapping) 
            {
              // The cast assumes any LOB mapping used as a criterion is a ClobMapping; its value
              // is bound as a string.
              nStartPos += ((ClobMapping)mapping).marshallAsString( getContainer(), stmt, nStartPos, where._obj);
            } 
            else 
            {
              nStartPos += mapping.marshall( getContainer(), stmt, nStartPos, where._obj);
            }
          }
          if ((where._type == 5) || (where._type == 6))
          {
            // Types 5 and 6 require where._obj to be a Calendar and use exactly one position.
            DbUtil.setCalendar(stmt, nStartPos, (Calendar)where._obj);
            nStartPos += 1;
          }
        }
      }
    }

    return stmt;
  }
}
