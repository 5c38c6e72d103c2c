/*
 * Builds and runs a call to the delete stored procedure for the map's alias table, passes the
 * object's attribute values as inputs and copies any outputs back into the object. The constructor
 * drops the RecStatus mapping from the shared map and registers parameters according to each
 * mapping's insert use. marshallParams binds those parameters. One of the processResults overloads
 * then writes the outputs back, chosen by whether the database returns procedure output as a
 * result set.
 */
package blackboard.admin.persist.impl;

import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.BbAttributes;
import blackboard.data.BbObject;
import blackboard.db.BbDatabase;
import blackboard.db.DbTypeFunctions;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.StoredProcedureQuery;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.Mapping.Use;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * A class to delete a given object from a database using a stored procedure.
 * 
 */
public class AdminRemoveProcedureQuery extends StoredProcedureQuery
{
  /**
   * The mapping set and the target object are saved by the constructor and read by marshallParams
   * and by both processResults overloads.
   */
  private DbObjectMap          _dbBbObjMap = null;
  private BbObject             _bbObj      = null;

  /**
   * Constructor - Creates the delete procedure query from a DbObjectMap object
   * 
   * @param map
   * @param obj
   */
  public AdminRemoveProcedureQuery(DbObjectMap map, 
                                  BbObject     obj)
  {
    // The procedure name is delete_ + alias table + _proc.
    super("delete_" + map.getAliasTableName() + "_proc");

    Mapping                 mapping;
    Use                     use;
    String []               aColumns;

    // Only RecStatus is removed here, and the removal changes the caller's map for every later
    // user of it.
    synchronized(map)
    {
      map.removeMapping("RecStatus");
    }

    List<Mapping> list = map.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      mapping = i.next();
      use     = mapping.getInsertUse();

      if(use != Use.NONE)
      {
        aColumns = mapping.getColumns();
        
        for(String column : aColumns)
        {
          // The insert use decides each parameter's direction, even for delete. Input columns are
          // registered under their bare names with no p_ prefix, while outputs outside result-set
          // mode get the p_ form.
          if(use == Use.INPUT)
          {
            addInputParameter(column);
          }
          else if(use == Use.OUTPUT)
          {
            if(getUseResultSet())
            {
              addOutputParameter(column);
            }
            else
            {
              if(column.startsWith("p_"))
              {
                addOutputParameter(column);
              }
              else
              {
                addOutputParameter("p_" + column);
              }
            }
          }
          else
          {
             // Any other use aborts construction with the localized message followed by the use's
             // name.
             String msg = ConfigurationManager.getGlobalLocaleExceptionMessage("db.mapping.invalid");
             throw new RuntimeException(msg + use.toString());
          }
        }
      }
    }
    _dbBbObjMap = map;
    _bbObj      = obj;
  }
  
  /**
   * Whether the database returns procedure output as a result set; looked up once and cached.
   *
   */
   @Override
   public boolean getUseResultSet()
   {
     // The value is looked up once from the default database's type functions; null means it has
     // not been looked up yet.
     if (_bUseResultSet == null)
     {
       BbDatabase db = BbDatabase.getDefaultInstance();

       DbTypeFunctions dbTypeFunctions = db.getType().getFunctions();
       
       _bUseResultSet = dbTypeFunctions.requiresResultSetForProcedureOutput();
     }
     return _bUseResultSet;
   }  

  
  @Override
  protected void marshallParams(CallableStatement stmt) throws SQLException, SQLException, PersistenceException
  {
    BbAttributes             attribs;
    Mapping                  mapping;
    Use                      use;
    String                   mapName;
    int                      nStartPos = 0;

    attribs = _bbObj.getBbAttributes();
    
    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      mapping = i.next();
      use     = mapping.getInsertUse();
      mapName = mapping.getColumns()[0];

      // Inputs were registered under their bare names, so this is the position that input values
      // are bound to.
      nStartPos = getColumnPosition(mapName);

      if(use == Use.INPUT)
      {
        // The value comes from the object's attribute that has the mapping's name, not through the
        // map's target lookup.
        mapping.marshall(getContainer(), 
                         stmt, 
                         nStartPos, 
                         attribs.getBbAttribute(mapping.getName()).getValue());
      }
      else if(use == Use.OUTPUT)
      {
        // Out parameters are registered only when output is not returned as a result set;
        // otherwise processResults(ResultSet) reads it.
        if (!getUseResultSet())
        {
          if(mapName.startsWith("p_"))
          {
            mapping.registerOutParameter(stmt, nStartPos);
          }
          else
          {
            mapping.registerOutParameter(stmt, getColumnPosition("p_" + mapName));
          }
        }
      }
    }
  }

  /**
   * Each OUTPUT mapping's value is read at its p_ position and written back to the object under
   * the mapping's name.
   */
  @Override
  public void processResults(CallableStatement stmt) throws PersistenceException, SQLException
  {
    Mapping                    mapping;
    Object                     obj;
    String                     mapName;
    
    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      mapping = i.next();
      mapName = mapping.getColumns()[0];

      if(mapping.getInsertUse() == Use.OUTPUT)
      {
        if(!mapName.startsWith("p_"))
        {
          mapName = "p_" + mapName;
        }
        
        obj = mapping.unmarshall(getContainer(), stmt, getColumnPosition(mapName));
  
        _dbBbObjMap.setTargetValue(_bbObj, mapping.getName(), obj);
      }
    }
  }

  /**
   * Result-set variant: each OUTPUT mapping reads its value from the result set with no position
   * and stores it on the object.
   */
  @Override
  public void processResults(ResultSet rst) throws SQLException, PersistenceException
  {
    Mapping                    mapping;
    Object                     obj;    
    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      mapping = i.next();

      if(mapping.getInsertUse() == Use.OUTPUT)
      {
        obj = mapping.unmarshall(getContainer(), rst, null);
        
        _dbBbObjMap.setTargetValue(_bbObj, mapping.getName(), obj);
      }
    }
  }
}
