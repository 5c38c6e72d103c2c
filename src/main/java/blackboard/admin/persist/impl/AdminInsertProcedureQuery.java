/*
 * Builds and runs a call to a stored procedure named after the map's alias table, binds an
 * object's mapped values as inputs and copies the procedure's outputs back into the same object.
 * The constructor strips three task and status mappings from the shared map. It then registers one
 * parameter per column for each mapping whose insert use is INPUT or OUTPUT. marshallParams binds
 * inputs and registers out parameters at the positions those names received. One of the two
 * processResults overloads then writes the outputs back, chosen by whether the database returns
 * procedure output as a result set.
 */
package blackboard.admin.persist.impl;

import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.BbObject;
import blackboard.db.BbDatabase;
import blackboard.db.DbTypeFunctions;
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

/**
 * A class to insert a given object into a database using a stored procedure.
 * 
 */
public class AdminInsertProcedureQuery extends GenericProcedureQuery
{
  /**
   * Constructor - Creates the insert procedure query from a DbObjectMap object
   * 
   * @param map
   * @param obj
   */
  public AdminInsertProcedureQuery(DbObjectMap map, 
                                  BbObject     obj)
  {
    // The procedure name is insert_ + alias table + _proc, so an alias of users gives
    // insert_users_proc.
    super("insert_" + map.getAliasTableName() + "_proc");

    Mapping          mapping  = null;
    Mapping.Use      use      = null;
    String []        aColumns = null;

    // The removals change the map that was passed in, so every later user of that map no longer
    // sees these mappings. Locking on the map keeps them from interleaving with other code that
    // synchronizes on it.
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
      mapping = i.next();
      use     = mapping.getInsertUse();

      if(use != Use.NONE)
      {
        aColumns = mapping.getColumns();
        
        for(String column : aColumns)
        {
          if(use == Use.INPUT)
          {
            // data_src_pk1 gets no parameter here, and marshallParams skips it as well, so the
            // registered parameters and the bound values stay in step.
            if(!column.equals("data_src_pk1"))
            {
              // Input names carry a single p_ prefix: column title registers p_title, while a
              // column already named p_title is registered unchanged.
              if(column.startsWith("p_"))
              {
                addInputParameter(column);
              }
              else
              {
                addInputParameter("p_" + column);
              }
            } 
          }
          else if(use == Use.OUTPUT)
          {
            // When output comes back as a result set, the bare column name is registered;
            // otherwise the out parameter takes the same p_ form as the inputs.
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
             // Any insert use other than NONE, INPUT or OUTPUT aborts construction with the
             // localized message followed by the use's name.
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
     // A null cache means the value has not been looked up yet. The answer comes from the default
     // database's type functions and is kept for later calls, including the calls made from the
     // constructor.
     if (_bUseResultSet == null)
     {
       BbDatabase db = BbDatabase.getDefaultInstance();

       DbTypeFunctions dbTypeFunctions = db.getType().getFunctions();
       
       _bUseResultSet = dbTypeFunctions.requiresResultSetForProcedureOutput();
     }
     
     return _bUseResultSet;
   }    
  

  /**
   * Only the first column of each mapping is used to find its position. Input values are read from
   * the object through the map by mapping name. Out parameters are registered only when the
   * database does not return output as a result set, because in that case
   * processResults(ResultSet) reads the output instead.
   */
  @Override
  protected void marshallParams(CallableStatement stmt) throws SQLException, 
                                                               SQLException, 
                                                               PersistenceException
  {
    Mapping                  mapping;
    Use                      use;
    String                   mapName;
    int                      nStartPos = 0;

    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      mapping = i.next();
      use     = mapping.getInsertUse();
      mapName = mapping.getColumns()[0];

      // This position, looked up by the bare name, is used only when the name already starts with
      // p_; otherwise the p_ form is looked up.
      nStartPos = getColumnPosition(mapName);

      if(use == Use.INPUT)
      {
        if(mapName.equals("data_src_pk1"))
        {
          // data_src_pk1 is not passed to the insert procedure
          continue;
        }

        if(mapName.startsWith("p_"))
        {
          mapping.marshall(getContainer(), 
                           stmt, 
                           nStartPos, 
                           _dbBbObjMap.getTargetValue(_obj, mapping.getName()));
        }
        else
        {
          mapping.marshall(getContainer(), 
              stmt, 
              getColumnPosition("p_" + mapName), 
              _dbBbObjMap.getTargetValue(_obj, mapping.getName()));
        }
      }
      else if(use == Use.OUTPUT)
      {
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
   * Reads each OUTPUT mapping's out parameter at its p_ position and stores the value on the
   * object under the mapping's name.
   */
  @Override
  public void processResults(CallableStatement stmt) throws SQLException, PersistenceException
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
 
        _dbBbObjMap.setTargetValue(_obj, 
                                   mapping.getName(), 
                                   obj);
      }
    }
  }

  /**
   * Result-set variant: each OUTPUT mapping reads its own value from the result set with no
   * parameter position, and the value is stored on the object.
   */
  @Override
  public void processResults(ResultSet rst) throws SQLException, PersistenceException
  {
    Mapping                 mapping;
    Object                  obj;

    List<Mapping> list = _dbBbObjMap.getMappingList();
    Iterator<Mapping> i = list.iterator();

    while(i.hasNext())
    {
      mapping = i.next();

      if(mapping.getInsertUse() == Use.OUTPUT)
      {
        obj = mapping.unmarshall(getContainer(), rst, null);
  
        _dbBbObjMap.setTargetValue(_obj, 
                                   mapping.getName(), 
                                   obj);
      }
    }
  }

}
