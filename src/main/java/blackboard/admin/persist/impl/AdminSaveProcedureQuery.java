/*
 * Builds and runs a call to the save stored procedure for the map's alias table, sending each
 * mapped value together with an integer flag built from that attribute's dirty state. The
 * constructor strips three task and status mappings from the shared map and registers the
 * parameters. marshallParams binds the values and the flags. Output values come back through the
 * processResults overload that matches whether the database returns procedure output as a result
 * set.
 */
package blackboard.admin.persist.impl;

import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.BbAttributes;
import blackboard.data.BbObject;
import blackboard.data.IBbObject;
import blackboard.db.BbDatabase;
import blackboard.db.DbTypeFunctions;
import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.GenericProcedureQuery;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.Mapping.Use;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class AdminSaveProcedureQuery extends GenericProcedureQuery
{
  /**
   * Constructor - Creates the save procedure query from a DbObjectMap object
   * 
   * @param map
   * @param obj
   */
  public AdminSaveProcedureQuery(DbObjectMap map, 
                                 BbObject obj)
  {
    // The procedure name is save_ + alias table + _proc.
    super("save_" + map.getAliasTableName() + "_proc");

    // Removing these mappings changes the caller's map for every later user of it. The lock on the
    // map serializes the removals with other code that synchronizes on it.
    synchronized(map)
    {
      map.removeMapping("RecStatus");
      map.removeMapping("ImportTaskId");
      map.removeMapping("ConvertTaskId");
    }

    List<Mapping> list = map.getMappingList();
    Iterator<Mapping> i = list.iterator();
    
    while(i.hasNext())
    {
      Mapping mapping = i.next();
      Use use = mapping.getInsertUse();

      if(use != Use.NONE)
      {
        String[] columns = mapping.getColumns();

        for(String column : columns)
        {
          if(use == Use.INPUT)
          {
            // A column already named with p_ gets only that one parameter and no flag. Column
            // title instead registers p_title and then f_title, in that order.
            if(column.startsWith("p_"))
            {
              addInputParameter(column);
            }
            else
            {
              // value parameter plus a flag telling whether the attribute is dirty
              addInputParameter("p_" + column);
              addInputParameter("f_" + column);
            }
          }
          else if(use == Use.OUTPUT)
          {
            // In result-set mode the bare column name is registered; otherwise outputs take the p_
            // form.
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
    _obj        = obj;
  }
  
  /**
   * Whether the database returns procedure output as a result set; looked up once and cached.
   *
   */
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
    // The flags come from the object's BbAttributes, so an object that is not an IBbObject is
    // rejected before any parameter is bound.
    if(!(_obj instanceof IBbObject))
    {
      throw new PersistenceException("CMS-Admin objects must implement IBbObject");
    }
    
    BbAttributes attribs = ((IBbObject)_obj).getBbAttributes();

    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      Mapping mapping = i.next();
      Use use = mapping.getInsertUse();
      String mapName = mapping.getColumns()[0];

      // This position, looked up by the bare name, is used only for p_-named outputs; inputs look
      // up their p_ name directly.
      int nStartPos = getColumnPosition(mapName);

      if(use == Use.INPUT)
      {
        if(mapName.startsWith("p_"))
        {
          mapping.marshall(getContainer(), 
                           stmt, 
                           getColumnPosition(mapName), 
                           _dbBbObjMap.getTargetValue(_obj, mapping.getName()));
        }
        else
        {
          mapping.marshall(getContainer(), 
              stmt, 
              getColumnPosition("p_" + mapName), 
              _dbBbObjMap.getTargetValue(_obj, mapping.getName()));
          
          // The flag is the dirty state of the attribute with the mapping's name, turned into an
          // integer by ConversionUtility. For a changed title, p_title gets the new value and
          // f_title gets the converted true.
          DbUtil.setInteger(stmt, 
              getColumnPosition("f_" + mapName), 
                  ConversionUtility.booleanToInt(attribs.getBbAttribute(mapping.getName()).
                                                 getIsDirty()));
        }
      }
      else if(use == Use.OUTPUT)
      {
        // Out parameters are registered only outside result-set mode; in result-set mode
        // processResults(ResultSet) reads the output.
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
   * Reads each OUTPUT mapping's value at its p_ position and sets it on the object under the
   * mapping's name.
   */
  @Override
  public void processResults(CallableStatement stmt) throws SQLException, PersistenceException
  {
    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      Mapping mapping = i.next();
      String mapName = mapping.getColumns()[0];

      if(mapping.getInsertUse() == Use.OUTPUT)
      {
        if(!mapName.startsWith("p_"))
        {
          mapName = "p_" + mapName;
        }
        
        Object obj = mapping.unmarshall(getContainer(), stmt, getColumnPosition(mapName));
 
        _dbBbObjMap.setTargetValue(_obj, 
                                   mapping.getName(), 
                                   obj);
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
    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      Mapping mapping = i.next();

      if(mapping.getInsertUse() == Use.OUTPUT)
      {
        Object obj = mapping.unmarshall(getContainer(), rst, null);
  
        _dbBbObjMap.setTargetValue(_obj, 
                                   mapping.getName(), 
                                   obj);
      }
    }
  }

}
