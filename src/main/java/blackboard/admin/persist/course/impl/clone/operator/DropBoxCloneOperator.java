/*
 * Copies drop box records for the target course, then renames upload folders whose names carry old
 * group and file ids so they match the newly cloned ids. doDatabaseTranslation picks stored clone
 * procedures by which areas are included. doContentDirectoryTranslation passes the target uploads
 * directory to doDirectoryPathTranslation, then moves group folders first in the local file system
 * and then in the private document store. Both moving methods resolve names through the id maps
 * that getDbBasedIdMap returns for GROUPS and FILES.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Course;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFolder;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.LocationUtil;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DropBoxCloneOperator extends CloneOperator
{

  public DropBoxCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();
    
    // When the drop box area is excluded the method returns before doCallbackSegment, so no
    // DROP_BOX stage is reported.
    if(!_cfg.isAreaIncluded(CloneConfig.Area.DROP_BOX)) 
    {
      return;
    }
    
    // User uploads are copied only when membership is cloned as well. In each pair the files
    // procedure runs before the uploads procedure, and both are limited by the configured maximum
    // transaction count.
    if(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
    {
      executeCloneProcedure("files_cuu_cp", _cfg.getMaximumTransactionCount());      
      executeCloneProcedure("course_user_uploads_cp", _cfg.getMaximumTransactionCount());
    }          
    
    // Group uploads need both the GROUP and the MEMBERSHIP areas.
    if(_cfg.isAreaIncluded(CloneConfig.Area.GROUP) && _cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
    {
      executeCloneProcedure("files_gu_cp", _cfg.getMaximumTransactionCount());      
      executeCloneProcedure("group_uploads_cp", _cfg.getMaximumTransactionCount());
    }

    doCallbackSegment(CloneCallback.Stage.DROP_BOX, 
                      ConfigurationManager.getGlobalLocaleExceptionMessage("clone.dropbox"),
                      (System.currentTimeMillis() - lStart));
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    // Resolves the name through the id map kept under FILES, the same map used below for group
    // sub-folders.
    return getDirectoryTranslation(dir, "FILES");
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if(!_cfg.isAreaIncluded(CloneConfig.Area.DROP_BOX)) 
    {
      return;
    }        
    // Drop box files live in the uploads sub-directory of the target course root.
    File tgtPath = ((CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
    tgtPath = new File(tgtPath, "uploads"); 
    doDirectoryPathTranslation(tgtPath.getAbsolutePath());
    // The local file system is handled before the private document store, and each method loads
    // its own id maps.
    doLocalContentDirectoryTranslation();
    doPrivateDirectoryTranslation();
    
  }
  
  
  
  /**
   * Renames the group directories and their sub-directories in the local file system.
   * 
   * @throws Exception
   */
  public void doLocalContentDirectoryTranslation() throws Exception
  {

    // Folders directly under the groups directory are renamed through the GROUPS map; their
    // sub-folders are then renamed through the FILES map.
    File tgtPath = ((CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());      
    File sourceDir = new File(tgtPath.getAbsolutePath());
    Map<String, String> groupsMap = getDbBasedIdMap("GROUPS");    
    Map<String, String> fileMap = getDbBasedIdMap("FILES");    
    sourceDir = new File(sourceDir, "groups");
    String[] fileListing = FileUtil.getDirectoryListing(sourceDir);
    // A missing or empty groups directory means there is nothing to rename.
    if (fileListing == null || fileListing.length == 0)
    {
      return;
    }
   
    for (String element : fileListing) 
    {
    
      // Listing entries are used as full paths, and plain files are skipped.
      File dir = new File(element);
      if (dir.isDirectory())
      { 
        // The whole path goes through the GROUPS map, so the result is the destination path
        // itself.
        String strDestinationDir = CourseContentCopyUtil.resolveTextBasedMapping(groupsMap, dir.getPath());
        File groupDirectory = new File(strDestinationDir);
        // The move happens first, so the sub-folders are then listed from the new location.
        FileUtil.moveDirectory(dir, groupDirectory);
        // now process the sub-level directories
        String[] subListing = FileUtil.getDirectoryListing(new File(strDestinationDir));
        for(String element2 : subListing)
        {
          File subDir = new File(element2);
          if(subDir.isDirectory())
          {
            String childDirectory = subDir.getName();
            // Only the sub-folder's own name is mapped here, and it is re-created inside the
            // renamed group folder.
            childDirectory = CourseContentCopyUtil.resolveTextBasedMapping(fileMap, childDirectory);
            FileUtil.moveDirectory(subDir, new File(groupDirectory, childDirectory));
          }
        }
      }
    }
  }


  /**
   * Does for the private document store what doLocalContentDirectoryTranslation does on disk. Each
   * entry's full path is mapped, and entries whose mapping leaves them unchanged are not moved.
   */
  public void doPrivateDirectoryTranslation() throws Exception
  { 
    File tgtPath = ((CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());      
    File sourceDir = new File(tgtPath.getAbsolutePath());
    Map<String, String> groupsMap = getDbBasedIdMap("GROUPS");    
    Map<String, String> fileMap = getDbBasedIdMap("FILES");    
    sourceDir = new File(sourceDir, "groups");
    PrivateDocumentManager pMgr =
      ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager();
    
    ResourceFolder folder = null;
    List<String> fileListing = null;
    
    try
    {
      folder = pMgr.loadFolder(_tgtSite, LocationUtil.getRelativeLink(_tgtSite.getCourseId(), sourceDir));
      fileListing = folder.getDirectoryListing();
    }
    catch(KeyNotFoundException knf)
    {
      return; // if pvt folder doesn't exist, no need to convert
    }
    catch(PersistenceException pe)
    {
      // After a load failure the listing stays null, so the check below ends the method.
      LogServiceFactory.getInstance().logDebug("Failed loading resource listing.", pe);
    }
    
    if (fileListing == null || fileListing.isEmpty())
    {
      return;
    }
   
    for (String element : fileListing) 
    {
      String link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(element));
      try
      {
        Resource resource = pMgr.loadResource(_tgtSite, link);        
        // Only folders are renamed; files in the groups folder stay where they are.
        if(resource.getType() == Resource.Type.FILE)
        {          
          continue;                    
        }
        String strDestinationDir = CourseContentCopyUtil.resolveTextBasedMapping(groupsMap, element);
        // An unchanged result means the path held nothing the map could translate, so no move is
        // made.
        if( StringUtil.isEqual(strDestinationDir, element) )
        {
          continue;
        }        
        pMgr.moveResources(_tgtSite, 
            LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(element)),
            LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(strDestinationDir)));
        
        // The destination folder is loaded again after the move so that its children can be listed
        // under their new paths.
        ResourceFolder aFolder = pMgr.loadFolder(_tgtSite, LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(strDestinationDir)));
        List<String> subListing = aFolder.getDirectoryListing();
        if (subListing == null || subListing.isEmpty())
        {
          continue;
        }
        for(String element2 : subListing)
        {
          String link2 = LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(element2));          
          Resource resource2 = pMgr.loadResource(_tgtSite, link2);          
          if(resource2.getType() == Resource.Type.FILE)
          {
            continue;                    
          }
          // Unlike the local version, this maps the child's full path through FILES, not just its
          // name.
          String childDirectory = CourseContentCopyUtil.resolveTextBasedMapping(fileMap, element2);
          if( StringUtil.isEqual(childDirectory, element2) )
          {
            continue;
          }
          pMgr.moveResources(_tgtSite, 
              LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(element2)),
              LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(childDirectory)));          
        }        
      }
      catch(Exception exc)
      {
        // A failure on one group entry is logged and the loop goes on; sub-folders of that entry
        // not yet moved stay as they were.
        LogServiceFactory.getInstance().logWarning("Could not move resource:" + link, exc);
      }
    }      
  }  
  
}
