/*
 * Copies course groups, and their members when membership is cloned, through stored procedures. It
 * then tells external proxy tools about each copied group linked to them. handleProxyToolCopies
 * reads this session's old-to-new GROUPS key pairs, joins them to active and available proxy tools
 * that have a group-copied link, and makes one call per row. A failed call marks the clone config
 * as having warnings instead of stopping the clone.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Group;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.proxytool.ProxyToolManagerFactory;
import blackboard.platform.proxytool.ProxyToolUtil;
import blackboard.platform.proxytool.dao.ProxyTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class GroupCloneOperator extends CloneOperator
{
  public GroupCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }
  
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();
    if(!_cfg.isAreaIncluded(CloneConfig.Area.GROUP)) 
    {
      return;
    }
    // Groups are copied before their memberships.
    executeCloneProcedure("groups_cp", _cfg.getMaximumTransactionCount());    
    if(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
    {
      executeCloneProcedure("group_users_cp", _cfg.getMaximumTransactionCount());
    }
    // The MEMBERSHIP_EXACT area becomes the exact flag passed to each proxy call.
    boolean hadWarnings = handleProxyToolCopies(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT));
    // The flag is only ever set to true here, never cleared, so a warning recorded by an earlier
    // step stays.
    if(hadWarnings)
    {
      _cfg.setHadWarnings(hadWarnings);
    }
    
    doCallbackSegment(CloneCallback.Stage.GROUP, 
                      ConfigurationManager.getGlobalLocaleExceptionMessage("clone.group"),
                      (System.currentTimeMillis() - lStart));
  }
  
  //return whether there was warnings
  private boolean handleProxyToolCopies(boolean exact) throws Exception
  {
    PreparedStatement stmt = null;
    Connection con = null;
    ResultSet rst = null;
    
    boolean hadWarnings = false;
    
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      
      //getting and comparing data and sending copy proxy calls
      stmt = con.prepareStatement("select tk.old_pk1, tk.new_pk1, pt.pk1, pl.url from "
          + "tmp_key_maps tk, groups gr, group_application ga, application ap, proxy_tools pt, proxy_links pl "
          + "where session_id = ? and table_name = ?  "
          + "and tk.old_pk1 = gr.pk1 and gr.pk1 = ga.groups_pk1 and ga.application = ap.application "
          + "and ap.proxy_tools_pk1 = pt.pk1 and pt.active_ind = 'Y' and pt.available_ind = 'Y' "
          + "and pt.pk1 = pl.proxy_tools_pk1 and pl.link_type = 'group-copied' ");
      stmt.setString(1, _sessionId);
      stmt.setString(2, "GROUPS");
      
      rst = stmt.executeQuery();
      
      while(rst.next())
      {
        Id oldId = Bb5Util.unmarshallId(rst, "old_pk1", Group.DATA_TYPE, _pm.getContainer());
        Id newId = Bb5Util.unmarshallId(rst, "new_pk1", Group.DATA_TYPE, _pm.getContainer());
        Id ptId = Bb5Util.unmarshallId(rst, "pk1", ProxyTool.DATA_TYPE, _pm.getContainer());
        String url = rst.getString("url");
            
        // Rows with a missing id or a blank URL are skipped without counting as a warning.
        if(oldId == null || newId == null || ptId == null || 
            url == null || url.trim().length() == 0) 
        {
          continue;
        }
        
        ProxyTool proxyTool = ProxyToolManagerFactory.getInstance().loadToolById(ptId);
        
        boolean res = ProxyToolUtil.getInstance().sendGroupCopiedEx(proxyTool, oldId, _srcSite.getId(), newId, _tgtSite.getId(), url, exact);
        // A false result is logged and flagged, and the loop goes on to the next tool.
        if(!res)
        {
          LogServiceFactory.getInstance().logError("Failed to copy proxy tool group for Tool:" + ptId.toExternalString() + 
              " at " + proxyTool.getBaseurl() + " for " + proxyTool.getOurGuid() + ", Original Group Id: " + oldId.toExternalString());
          
          hadWarnings = true;
        }
      }
          
      return hadWarnings;
    }
    finally
    {
      // These run even when a proxy call throws, so the connection always goes back to the
      // manager.
      DbUtil.close(rst);
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }
  
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  public String getDirectoryTranslation(String dir)
  {
    // File links do not need to be resolved in xid links
    return dir;
  }

  public void doContentDirectoryTranslation() throws Exception
  {
  }
}
