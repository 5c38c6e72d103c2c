package blackboard.admin.persist.course.impl.clone.operator.helper;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.contentsystem.data.ResourceFolder;
import blackboard.platform.contentsystem.manager.IDocumentManager;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.GradebookPrivateDocumentStoreUtil;
import blackboard.platform.gradebook2.GroupAttempt;
import blackboard.platform.gradebook2.SubmissionAttemptFileLocationUtil;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class SubmissionAttemptFilesCopier
{

	/** The source course */
	private final Course _sourceCourse;
	/** The target course */
	private final Course _targetCourse;

	/**
	 * Constructor
	 * @param sourceCourse The source course
	 * @param targetCourse The target course
	 */
	public SubmissionAttemptFilesCopier(Course sourceCourse, Course targetCourse)
	{
		this._sourceCourse = sourceCourse;
		this._targetCourse = targetCourse;
	}

	/**
	 * Copy embedded attempt files from the source course to the target course.
   *
   * @param attemptIdMap Map of source course Attempt Id to target course
	 * @param groupAttemptIdMap Map of source course Group Attempt Id to target course
	 * @throws KeyNotFoundException
	 * @throws PersistenceException
	 * @throws FileSystemException
	 */
	public void copyEmbeddedAttemptFiles(Map<String, String> attemptIdMap, Map<String, String> groupAttemptIdMap)
			throws KeyNotFoundException, PersistenceException, FileSystemException
	{
	  // Only the source course's gradebook/submission private folder is scanned.
	  PrivateDocumentManager prvDocMgr = ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager();
		ResourceFolder folder = prvDocMgr.loadFolder(this._sourceCourse, "gradebook/submission");
		// The listing is recursive, so files in nested attempt folders are included.
		List<String> resources = folder.getDirectoryListing(true);

		for(String resource : resources)
		{
		  // Entries without a file extension are taken as folders and skipped.
		  if(StringUtil.notEmpty(FileUtil.getFileExtension(resource)))
		  {
			  copyEmbeddedAttemptFile(resource, attemptIdMap, groupAttemptIdMap);
		  }
		}
	}

	/**
	 * Create a new submission in the target course using a url from the source course.
	 * @param fullPathOfSrcFile url of source course
	 * @param attemptIdMap Map of source course Attempt Id to target course
	 * @param groupAttemptIdMap Map of source course Group Attempt Id to target course
	 * @throws PersistenceException
	 * @throws FileSystemException
	 */
	private void copyEmbeddedAttemptFile(String fullPathOfSrcFile, Map<String, String> attemptIdMap, Map<String, String> groupAttemptIdMap)
			throws PersistenceException, FileSystemException
	{
	  Matcher submissionLinkMatcher = SubmissionAttemptFileLocationUtil.SUBMISSION_URL_PATTERN.matcher(fullPathOfSrcFile);
    // Paths that do not match the submission pattern are ignored without a log entry.
    if (submissionLinkMatcher.find())
    {
      String relativePathToTargetCourse = getEmbeddedAttemptRelativePathToTargetCourse(submissionLinkMatcher, attemptIdMap, groupAttemptIdMap);
      if (StringUtil.notEmpty(relativePathToTargetCourse))
      {
        createEmbeddedAttemptFile(fullPathOfSrcFile, relativePathToTargetCourse);
      }
    }
	}

	/**
	 * Get embedded attempt file to target course.
	 * @param submissionLinkMatcher
	 * @param attemptIdMap
	 * @param groupAttemptIdMap
	 * @return embedded attempt file to target course.
	 * @throws PersistenceException
	 * @throws FileSystemException
	 */
	private String getEmbeddedAttemptRelativePathToTargetCourse(Matcher submissionLinkMatcher,
					Map<String, String> attemptIdMap, Map<String, String> groupAttemptIdMap)
							throws PersistenceException, FileSystemException
	{
		// Group 1 holds the kind of attempt folder and group 2 the source attempt id, the key into
		// the maps.
		String type = submissionLinkMatcher.group(1);
		String sourceAttemptId = submissionLinkMatcher.group(2);
		// An empty result means no target folder, so the caller copies nothing for this file.
		String relativePathToTargetCourse = "";

		if ("attempt".equals(type))
		{
			// An attempt missing from the map is logged and its file is not copied; the loop
			// continues.
			String targetAttemptIdStr = attemptIdMap.get(sourceAttemptId);
			if (StringUtil.isEmpty(targetAttemptIdStr))
			{
				LogServiceFactory.getInstance().logError("Failed to find matching Attempt for id " + sourceAttemptId);
			}
			else
			{
				// The mapped id is typed as an attempt detail id so the target folder path is
				// built for that kind.
				Id targetAttemptId = Id.generateId(AttemptDetail.DATA_TYPE, targetAttemptIdStr);
				relativePathToTargetCourse = SubmissionAttemptFileLocationUtil.getRelativeAttemptDirPath(_targetCourse, targetAttemptId);
			}
		}
		else if ("groupAttempt".equals(type))
		{
			String targetAttemptIdStr = groupAttemptIdMap.get(sourceAttemptId);
			if (StringUtil.isEmpty(targetAttemptIdStr))
			{
				LogServiceFactory.getInstance().logError("Failed to find matching Group Attempt for id " + sourceAttemptId);
			}
			else
			{
				// Group attempts use the group attempt data type, keeping their folders apart from
				// single attempts.
				Id targetAttemptId = Id.generateId(GroupAttempt.DATA_TYPE, targetAttemptIdStr);
				relativePathToTargetCourse = SubmissionAttemptFileLocationUtil.getRelativeAttemptDirPath(_targetCourse, targetAttemptId);
			}
		}
		else
		{
			LogServiceFactory.getInstance().logError("Unrecognized path type: " + type);
		}

		if (StringUtil.notEmpty(relativePathToTargetCourse))
		{
			// The target folder is created before the copy, so the copy has a destination.
			GradebookPrivateDocumentStoreUtil.createPrivateFolder(_targetCourse, relativePathToTargetCourse);
		}

		return relativePathToTargetCourse;
	}

	/**
	 * Copy resources from the source course to the target course.
	 * @param fullPathOfSrcFile : src course location path
	 * @param relativePathToTargetCourse : relative path to the target course
	 * @throws PersistenceException
	 */
	private void createEmbeddedAttemptFile(String fullPathOfSrcFile, String relativePathToTargetCourse)
	      throws PersistenceException
	{
		// The path relative to the source course is rebuilt under the secured location of each
		// course.
		String relativeAttemptFilePath = SubmissionAttemptFileLocationUtil.getRelativeAttemptPath(fullPathOfSrcFile);
		String source = ResourceUtil.normalizeResourceLocation(new String[] {ResourceUtil.getSecuredCourseLocation(this._sourceCourse), relativeAttemptFilePath});
		String target = ResourceUtil.normalizeResourceLocation(new String[] {ResourceUtil.getSecuredCourseLocation(this._targetCourse), relativePathToTargetCourse});

	  // An existing file at the target is replaced, so running the copy again overwrites instead
	  // of duplicating.
	  ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager().copyResources(source, target, IDocumentManager.DuplicateFileHandling.Replace);
	}
}
