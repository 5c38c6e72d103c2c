package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.data.course.Course;
import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.gradebook.impl.OutcomeDefinitionDbLoader;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.IOUtil;
import blackboard.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScormCloneOperator extends CloneOperator
{

  public ScormCloneOperator(AdminCourseCloneOperator parentOperator)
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

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
    return getDirectoryTranslation(dir, null);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if (!_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK)) {
      return;
    }

    updateScormGradebookItems();
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doEmbeddedDatabaseIdTranslation()
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {

  }

  /**
   * For SCORM content items, rewrites the "@X@" entries of the gradebookItems.txt file
   * in the target course content directory so they refer to the target outcome definition id.
   * Note : Only Physical file !! Not in DB!!
   *
   * @throws Exception
   */
  private void updateScormGradebookItems() throws Exception
  {

    // fetch the outcome definitions from DB for SCORM content items on the target course.
    List<OutcomeDefinition> scormOutcomeDefinitions = getScormOutcomeDefinitions(); // No file system calls here

    // now iterate over the SCORM outcome definitions
    for (OutcomeDefinition od : scormOutcomeDefinitions)
    {
      // we need to update 2 fields on the "gradebookItems" file on the physical file system.
      // 1- od id
      // 2- grade column object ID of the content item in the SCORM content.

      String courseIdStr = _tgtSite.getCourseId();
      Id contentId = od.getContentId();
      // Columns without content have no directory to rewrite and are skipped after logging.
      if (null == contentId) {
        LogServiceFactory.getInstance().logError("There is no course content set for the scorm grade column " + od.getTitle() + ". This cloumn is skipped.");
        continue;
      }
      String scormContentId = od.getContentId().getExternalString();
      String odIdStr = od.getId().getExternalString();
      String scormItemId = od.getLinkId();

      // the content directory, the gradebookItems file and its rewritten copy.
      File contentDir, gradebookItems, gradebookItemsNew;

      CourseFileManager fileMgr = (CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(
              Course.DATA_TYPE);

      // now open the gradebook items file on cloned physical directory
      try {
        // File path is root/content/contentId/gradebookItems.txt, with the rewritten copy beside
        // it.
        contentDir = new File(new File(fileMgr.getRootDirectory(courseIdStr), "content"), scormContentId);
        gradebookItems = new File(contentDir, "gradebookItems.txt");
        gradebookItemsNew = new File(contentDir, "newgradebookItems.txt");
      } catch (FileSystemException fse) {
        //Log and just throw it. Anomaly case
        LogServiceFactory.getInstance().logError("Failed to update Scorm gradebookItems due to FileSystemException : courseIdStr is " + courseIdStr + ", scormContentId is" + scormContentId + ", OutcomeDefinitionId is" + odIdStr + ", scormItemId is " + scormItemId, fse);
        throw fse;
      }

      if (gradebookItems.exists()) {

        FileReader fr = null;
        BufferedReader br = null;
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
          fr = new FileReader(gradebookItems);
          br = new BufferedReader(fr);
          fw = new FileWriter(gradebookItemsNew);
          bw = new BufferedWriter(fw);

          String line = br.readLine();
          while (line != null)
          {
            // Only lines that start with @X@ and contain the item id are replaced; e.g. id _12_1
            // and item A give "@X@_12_1:A".
            if (line.contains(scormItemId) && line.startsWith("@X@"))
            {
              // Every line, replaced or not, is written with a newline,
              // since readLine strips line ends.
              line = "@X@" + odIdStr + ":" + scormItemId;
            }

            bw.append(line).append("\n");
            bw.flush();
            fw.flush();
            line = br.readLine();
          }

        } catch (Exception e) {
          LogServiceFactory.getInstance().logError("Failed to update Scorm gradebookItems: "
                  + "courseIdStr is " + courseIdStr
                  + ", scormContentId is" + scormContentId
                  + ", OutcomeDefinitionId is" + odIdStr
                  + ", scormItemId is " + scormItemId, e);
          throw e;
        } finally {
          // Readers and writers are closed before the delete and rename below, which can fail on
          // open files.
          IOUtil.silentClose(br);
          IOUtil.silentClose(fr);

          IOUtil.silentClose(bw);
          IOUtil.silentClose(fw);
        }

        // The original is deleted before the rename; if rename then fails, only
        // newgradebookItems.txt remains.
        if (!gradebookItems.delete()) {
          LogServiceFactory.getInstance().logError("Couldn't delete old gradebookItems file.");
          throw new IOException("Couldn't delete old gradebookItems file.");
        }
        if (!gradebookItemsNew.renameTo(gradebookItems)) {
          LogServiceFactory.getInstance().logError("Couldn't rename new file to gradebookItems file.");
          throw new IOException("Couldn't rename new file to gradebookItems file.");
        }

      } // noop if file does not exist

    } // done going through all SCORM related grade columns 

  }

  /**
   * This hits the DB and retrieves the Scorm Outcome Definitions in the target course. 
   *
   * @return List of OutCome Definitions that are related to SCORM
   */
  private List<OutcomeDefinition> getScormOutcomeDefinitions() throws PersistenceException, KeyNotFoundException
  {

    ArrayList<OutcomeDefinition> scormOutcomeDefinitions = new ArrayList<OutcomeDefinition>();

    // get core DB Object first
    OutcomeDefinitionDbLoader ocLoader = (OutcomeDefinitionDbLoader) OutcomeDefinitionDbLoader.Default.getInstance();

    // fetch the outcome definitions for the given target course id
    List<OutcomeDefinition> odList = ocLoader.loadByCourseId(_tgtSite.getId());

    // now only add the ones which have handler url referring to /webapps/bb-cntplayer.
    for (OutcomeDefinition od : odList)
    {
      // SCORM columns are recognised solely by a handler URL under /webapps/bb-cntplayer; empty or
      // null URLs are excluded.
      if (StringUtil.notEmpty(od.getHandlerUrl()) && od.getHandlerUrl().startsWith("/webapps/bb-cntplayer"))
      {
        scormOutcomeDefinitions.add(od);
      }
    }

    return scormOutcomeDefinitions;

  }

}
