/*
 * Notifies group-related code about groups produced by a course copy; the database and embedded-id
 * passes do nothing, and directory translation returns its input. In the content directory pass,
 * when the GROUP area is included, it reads the new group ids recorded for this copy session,
 * loads each group and sends its group-created notifications. It then passes every registered
 * group membership listener to syncAttendance. That method, only when membership is copied as
 * well, calls the listener once for each group now in the target course.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.data.course.Group;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.course.GroupMembershipListener;
import blackboard.persist.course.impl.GroupDAO;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.course.CourseGroupManagerFactory;
import blackboard.platform.extension.service.ExtensionRegistryFactory;
import blackboard.util.CollectionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class for notifying the group-based applications about the groups
 * created by a course copy.
 *
 */
public class SyncGroupAppsCloneOperator extends CloneOperator
{
  /**
   * Constructor for the course copy operator.
   * @param parentOperator
   */
  public SyncGroupAppsCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
  }
  
  
  @Override
  public String getDirectoryTranslation(String dir)
  {
          return dir;
  }
  
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if (!_cfg.isAreaIncluded(CloneConfig.Area.GROUP))
      return;

    // The ids come from tmp_key_maps for this session, so groups that already existed in the
    // target get no created notification.
    Set<Id> groupIds = loadNewGroupIds();
    for (Id groupId : groupIds)
    {
      Group group = (Group) GroupDAO.get().loadById(groupId);
      CourseGroupManagerFactory.getInstance().sendGroupCreatedByCXNotifications(group);
    }
    
    // Listeners are looked up by the "blackboard.platform.groupMembershipListener" extension
    // point.
    Collection<GroupMembershipListener> groupMembershipListeners = ExtensionRegistryFactory.getInstance()
            .getExtensions("blackboard.platform.groupMembershipListener");
    for (GroupMembershipListener groupMembershipListener: groupMembershipListeners)
    {
      syncAttendance(groupMembershipListener);
    }
  }
  
  private void syncAttendance(GroupMembershipListener groupMembershipListener)
  {
    if (_cfg.isAreaIncluded(CloneConfig.Area.GROUP) && 
            _cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
    {
      // All groups in the target course are reloaded for each listener, including groups that
      // existed before the copy.
      List<Group> tgtGroups = GroupDAO.get().loadByCourseId(_tgtSite.getId());
      if (CollectionUtils.notEmpty(tgtGroups))
      {
        for (Group tgtGroup : tgtGroups)
        {
          groupMembershipListener.onCourseCopyNewOrExisting(tgtGroup.getId());
        }  
      }        
    }
  }

  
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception {}

  /**
   * This method reads the tmp_key_maps table and gets the new Group ids for this session
   * @return the new Group ids
   * @throws Exception
   */
  private Set<Id> loadNewGroupIds() throws Exception
  {
    Set<Id> groupIds = new HashSet<Id>();
    PreparedStatement stmt = null;
    Connection con = null;
    ResultSet rst = null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      // Only rows recorded under the GROUPS table name for the current session id are read; the
      // set collapses any duplicate ids.
      stmt = con.prepareStatement("select new_pk1 from tmp_key_maps where session_id = ? and table_name ='GROUPS' ");
      DbUtil.setString(stmt, 1, _sessionId);
      rst = stmt.executeQuery();
      while (rst.next())
      {
        Id newId = Bb5Util.unmarshallId(rst, "new_pk1", Group.DATA_TYPE, _pm.getContainer());
        groupIds.add(newId);
      }
    }
    finally 
    {
       DbUtil.close(rst);
       DbUtil.close(stmt);
       _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    return groupIds;
  }
}
