/*
 * Clones blogs during a course copy. The protected isJournal and getArea hooks let the same flow
 * serve journals. doDatabaseTranslation runs the clone procedures, links grade columns, copies
 * entries and user status only when exact membership is included, and then creates missing group
 * attempts. doContentDirectoryTranslation renames each blog folder and the entry folders under its
 * post subfolder, in either the private content system or the local file system.
 * doEmbeddedDatabaseIdTranslation rewrites file and id references in blog and entry descriptions,
 * then updates content-system links using the BLOGS and XYTHOS_DATAVALUES mappings.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.helper.GradebookColumnCopier;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Course;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.blog.Blog;
import blackboard.platform.blog.BlogEntry;
import blackboard.platform.blog.impl.BlogDAO;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFolder;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.LocationUtil;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GroupAttempt;
import blackboard.platform.gradebook2.GroupAttemptManagerFactory;
import blackboard.platform.gradebook2.impl.GradableItemDAO;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;
import blackboard.util.UuidFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public class BlogCloneOperator extends CloneOperator {
	public BlogCloneOperator(AdminCourseCloneOperator parentOperator) {
		super(parentOperator);
	}
	
	public void doDatabaseTranslation() throws Exception {
		long lStart = System.currentTimeMillis();
		
		if (!_cfg.isAreaIncluded(getArea())) {
			return;
		}

		// The journal flag is passed with each procedure call, so journals share this whole
		// sequence.
		executeCloneProcedureForGb("blog_journal_cp", _cfg.getMaximumTransactionCount(), isJournal());
		// This step must follow the blog copy, because it rewrites grade handles on the target
		// course's blogs.
		createGradeCenterColumns();
		
		if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT)) {
			executeCloneProcedureForGb("blog_journal_entry_cp", _cfg.getMaximumTransactionCount(), isJournal());
			executeCloneProcedureForGb("blog_entry_user_status_cp", _cfg.getMaximumTransactionCount(), isJournal());
		}
		
		// This step runs after the grade columns exist, because it finds each gradable item
		// through the blog's grade handle.
		createGroupAttempt();
		
		doCallbackSegment(CloneCallback.Stage.BLOG, 
				ConfigurationManager.getGlobalLocaleExceptionMessage(isJournal()? "clone.journal" : "clone.blog"),
				System.currentTimeMillis() - lStart);
	}
	
	private void createGroupAttempt() {
		// The work happens only when grades or membership are left out of the clone. With both
		// included, this method does nothing.
		if (!_cfg.isAreaIncluded(CloneConfig.Area.GRADES) || !_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP)) {
			List<Blog> blogs = BlogDAO.get().loadByCourseId(_tgtSite.getId(), false, isJournal(), false);
			for (Blog blog : blogs) {
				// A blog is left unchanged if it already has an attempt, has an empty grade
				// handle, or its handle matches no gradable item in the target course.
				if (blog.isGroupBlog() && (null == blog.getGroupAttemptId())) {
					String gradeHandle = blog.getGradeHandle();
					if (StringUtil.notEmpty(gradeHandle)) {
						GradableItem gradableItem = GradableItemDAO.get().getGradableItemByCourseIdAndLinkRefId(_tgtSite.getId(), gradeHandle);
						if (null != gradableItem) {
							GroupAttempt groupAttempt = GroupAttemptManagerFactory.getInstanceNoTransaction()
								.createGroupAttempt(blog.getGroupId(), gradableItem.getId());
							blog.setGroupAttemptId(groupAttempt.getId());
							BlogDAO.get().persist(blog);
						}
					}				
				}
			}
		}
	}
	
	private void createGradeCenterColumns() {
		// Link ref ids are read from the source course and then applied to the target's copies.
		List<String> linkRefIds = BlogDAO.get().getLinkRefIds(_srcSite.getId(), isJournal(), false);
		// With the gradebook cloned, the target columns already exist and only need fresh link
		// ids. Otherwise each column is copied, and afterCopy points the target blog's grade
		// handle at the copy's link id.
		if (_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK)) {
			updateGradeHandlerAndLinkRefIds(linkRefIds);
		} else {
			GradebookColumnCopier.OnCopyHandler handler = new GradebookColumnCopier.BaseOnCopyHandler() {
				@Override
				public void afterCopy(GradableItem originalItem, GradableItem copiedItem) {
					BlogDAO.get().updateGradeHandler(originalItem.getLinkId(), copiedItem.getLinkId(), _tgtSite.getId());
				}
			};
			GradebookColumnCopier copier = new GradebookColumnCopier(_srcSite.getId(), _tgtSite.getId(), linkRefIds);
			copier.copy(handler, true);
		}
	}
	
	private void updateGradeHandlerAndLinkRefIds(List<String> linkRefIds) {
		for (String linkRefId : linkRefIds) {
			// The same new UUID goes to both the target blog's grade handle and the gradable item
			// with the old link id, so the pair stays linked. For example, a source handle A
			// becomes a new value B in the target blog and in its column alike.
			String newlinkId = UuidFactory.createFormattedUuid();
			BlogDAO.get().updateGradeHandler(linkRefId, newlinkId, _tgtSite.getId());
			GradableItemDAO.get().updateLinkIdByCourseIdAndLinkId(_tgtSite.getId(), linkRefId, newlinkId);
		}
	}

	public String getDirectoryTranslation(String dir) {
		// This delegates to the inherited two-argument form, using the BLOGS table name.
		return getDirectoryTranslation(dir, "BLOGS");
	}

	public void doContentDirectoryTranslation() throws Exception {
		if (!_cfg.isAreaIncluded(getArea())) {
			return;
		}

		// The path handed on is the blog subdirectory under the target course's root directory.
		File tgtPath = ((CourseFileManager)FileSystemServiceFactory.getInstance().
				getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
		tgtPath = new File(tgtPath, "blog");
		doDirectoryPathTranslation(tgtPath.getAbsolutePath());
	}

	@Override
	protected void doPrivateDirectoryPathTranslation ( String strDirectory ) {
		File sourceDir = new File(strDirectory);
		String link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  sourceDir);
		PrivateDocumentManager pMgr = ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager();
		ResourceFolder folder = null;
		List<String> strAllFiles = null;
		try
		{
			folder = pMgr.loadFolder(_tgtSite, link);
			strAllFiles = folder.getDirectoryListing();
		} catch ( KeyNotFoundException knf ) {
			// A missing folder means there is nothing to move. For other persistence errors, the
			// listing stays null, so the check below also returns.
			return;
		} catch ( PersistenceException pe ) {
			LogServiceFactory.getInstance().logDebug("Failed loading resource listing.", pe);
		}
		if (strAllFiles == null || strAllFiles.isEmpty())
			return;
		
		for (String strResource: strAllFiles) {
			link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strResource));

			try
			{
				Resource resource = pMgr.loadResource(_tgtSite,  link);

				// Only folders are renamed. Plain files at this level stay where they are.
				if (resource.getType() != Resource.Type.FILE){
					
					String strDestinationDir = getDirectoryTranslation( strResource );
					// If translation leaves the name unchanged, the folder and its posts are
					// skipped.
					if ( StringUtil.isEqual(strDestinationDir, strResource) ) {
						continue;
					}
					
					
					pMgr.moveResources(_tgtSite,
								    LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strResource)),
							        LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strDestinationDir))
							      );
					
					
					// The entry folders are looked up under the post subfolder at the blog's new
					// location, because the move has already happened.
					StringBuilder postLink = new StringBuilder(LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strDestinationDir)));
					postLink.append("/").append("post");
					List<String> strChildFiles = null;
					
					
					try
					{
						folder = pMgr.loadFolder(_tgtSite, postLink.toString());
						
					} catch ( KeyNotFoundException knf ) {
						// A blog without a post folder has no entry folders to rename.
						continue;
					} 
			       
					strChildFiles = folder.getDirectoryListing();
					if (strChildFiles == null || strChildFiles.isEmpty()) {
						continue;
					}
					for (String strChildResource: strChildFiles) {
						link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strChildResource));

						try {
							resource = pMgr.loadResource(_tgtSite,  link);

							if (resource.getType() != Resource.Type.FILE){
								
								// Entry folders are translated with the BLOG_ENTRY table name
								// rather than BLOGS.
								String strChildDestinationDir = getDirectoryTranslation( strChildResource, "BLOG_ENTRY" );
								if ( StringUtil.isEqual(strChildDestinationDir, strChildResource) ) {
									continue;
								}								
								
								pMgr.moveResources(_tgtSite,
											    LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strChildResource)),
											    LocationUtil.getRelativeLink(_tgtSite.getCourseId(),  new File(strChildDestinationDir))
											  );

							}
						} catch (Exception exc) {
							LogServiceFactory.getInstance().logWarning("Could not move resource:"+link, exc);
						}
					}
				}
			} catch (Exception exc) {
				// A failure on one resource is logged as a warning, and the loop continues with
				// the next resource.
				LogServiceFactory.getInstance().logWarning("Could not move resource:"+link, exc);
			}
		}	
	
	}
	
	@Override
	protected void doLocalDirectoryPathTranslation ( String strDirectory ) throws Exception
	{
		File sourceDir = new File(strDirectory);
		String[] straAllFiles = FileUtil.getDirectoryListing(sourceDir);
		if (straAllFiles == null || straAllFiles.length == 0)
			return;
		for (int i = 0; i < straAllFiles.length; i++)
		{
			// Listing entries rejected by existsInTarget are skipped, and so are plain files.
			if (!existsInTarget(straAllFiles[i])) {
				continue;
			}
			File dir = new File(straAllFiles[i]);
			if ( !dir.isDirectory() )
				continue;
			String strDestinationFile = getDirectoryTranslation( dir.getPath() );
			File destinationDir = new File(strDestinationFile);			
			// Unlike the private branch, this move happens even when the translated path equals
			// the original.
			FileUtil.moveDirectory(dir, destinationDir);
			
			
			// Entry directories are read from the blog's new location, under its post
			// subdirectory.
			File sourceBlogEntryDir =  new File(destinationDir,"post");
			String[] strAllBlogEntryFiles = FileUtil.getDirectoryListing(sourceBlogEntryDir);
			if (strAllBlogEntryFiles == null || strAllBlogEntryFiles.length == 0)
				continue;
			
			for (String strAllBlogEntryFile : strAllBlogEntryFiles) {
				File sourceEntryDir = new File(strAllBlogEntryFile);
				if ( !sourceEntryDir.isDirectory() )
					continue;

				String strEntryDestinationFile = getDirectoryTranslation( sourceEntryDir.getPath(), "BLOG_ENTRY" );
				File entryDestinationDir = new File(strEntryDestinationFile);			
				FileUtil.moveDirectory(sourceEntryDir, entryDestinationDir);
			
		}
	}
	}	


	public void doEmbeddedDatabaseIdTranslation() throws Exception {
		if (!_cfg.isAreaIncluded(getArea())) {
			return;
		}
		
		// Blogs are handled before entries, and both before the content-system link update.
		updateEmbeddedDatabaseIdForBlogs();
		updateEmbeddedDatabaseIdForBlogEntries();
		
		CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
	    csFileHandler.updateCSLinks (_srcSite.getId(), _tgtSite.getId(),Blog.DATA_TYPE, getDbBasedIdMap("BLOGS"), getDbBasedIdMap("XYTHOS_DATAVALUES"));
	}	

	protected boolean isJournal() {
		return false;
	}
	
	protected CloneConfig.Area getArea() {
		return CloneConfig.Area.BLOG;
	}
	
	/**
	 * update the id in embedded db links for blog
	 * @throws Exception
	 */
	private void updateEmbeddedDatabaseIdForBlogs() throws Exception {
		PreparedStatement select = null;
		PreparedStatement update = null;
		Connection con = null;

		// Blogs are selected by the target course id, so every blog in the target course is
		// scanned, not only those in the id map.
		String qrySelect = "select pk1, description, title from BLOGS where crsmain_pk1 = ?";
		String qryUpdate = "update BLOGS set description = ? where pk1 = ?";
		
		try {
			con = _bbDatabase.getConnectionManager().getConnection();
			select = con.prepareStatement(qrySelect);
			update = con.prepareStatement(qryUpdate);
			
			Bb5Util.setId(select, 1, _tgtSite.getId());
			ResultSet rst = select.executeQuery();
			
			Map<String, String> blogIdMap = getDbBasedIdMap("BLOGS");
			Map<String, String> filesMap = getDbBasedIdMap("FILES");
			
			// Nothing in this loop catches exceptions. A failure on one row ends the whole method
			// after the finally block releases the statements and the connection.
			while (rst.next()) {
				Id cId = Bb5Util.unmarshallId(rst, 1, Blog.DATA_TYPE, _pm.getContainer());
				String text = DbUtil.getClob(_bbDatabase, rst, "description", null);
				String title = DbUtil.getString(rst, "title", null);				
				if (text != null && text.length() != 0)	{
					// File references are mapped in every non-empty description. parseVTBEText
					// also runs when the blog's external id is among the BLOGS map's values.
					String replace = CourseContentCopyUtil.resolveTextBasedMapping (filesMap, text);
					if(blogIdMap.containsValue(cId.toExternalString())) {
						CSResultSet resultSet = new CSResultSet(_tgtSite.getId(), cId, title, "cx.import.copy.link.component.name.blog");
						try {
							replace = parseVTBEText(replace, resultSet);
						} catch (Exception e) {
							LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the instruction of Blog with name: " + title + ", instruction:" + text, e);
						}
						addCsLinkStatus(resultSet);
					}
				    
					// The update is skipped when neither mapping changed the text.
					if (text.equals(replace))
						continue;
					
				    DbUtil.setNClob(_bbDatabase, update, 1, replace);
					Bb5Util.setId(update, 2, cId);
					update.execute();
				}
			}
			DbUtil.close(rst);	
		} finally {
			DbUtil.close(select);
			DbUtil.close(update);
			_bbDatabase.getConnectionManager().releaseConnection(con);
		}
		
	}
	
	/**
	 * update the id in embedded db links for blog entry.
	 * @throws Exception
	 */
	private void updateEmbeddedDatabaseIdForBlogEntries() throws Exception {
		Map<String, String> blogEntryIdMap = getDbBasedIdMap("BLOG_ENTRY");
		// An empty entry map means there are no entries to rewrite, so no connection is opened.
		if (blogEntryIdMap.isEmpty()) 
			return;
		
		List<PreparedStatement> selectStmtList = null;
		PreparedStatement update = null;
		Connection con = null;

		String qrySelect = "select pk1, description, title from BLOG_ENTRY ";
		String qryUpdate = "update BLOG_ENTRY set description = ? where pk1 = ?";

		try {
			con = _bbDatabase.getConnectionManager().getConnection();
			update = con.prepareStatement(qryUpdate);
			
			// The entry ids may be spread across several select statements. A failure in one
			// statement or one row is logged without stopping the rest.
			selectStmtList = prepareStatement(qrySelect, blogEntryIdMap.values(), BlogEntry.DATA_TYPE, con, _cfg); 
			for (PreparedStatement select : selectStmtList) {
				try {
					ResultSet rst = select.executeQuery();
					while (rst.next()) {
						CSResultSet resultSet = null;
						String text = null;
						String title = null;
						try {
							Id cId = Bb5Util.unmarshallId(rst, 1, BlogEntry.DATA_TYPE, _pm.getContainer());
							text = DbUtil.getClob(_bbDatabase, rst, "description", null);
							title = DbUtil.getString(rst, "title", null);			
							if (StringUtil.notEmpty(text)) {
				                // A status is created only for non-empty descriptions, so the
				                // finally block records only those rows.
				                resultSet = new CSResultSet(_tgtSite.getId(), cId, title, "cx.import.copy.link.component.name.blog.entry");
								String replace = parseVTBEText(text, resultSet);
								if (!StringUtil.isEqual(text, replace)) {
									DbUtil.setNClob(_bbDatabase, update, 1, replace);
									Bb5Util.setId(update, 2, cId);
									// Only changed descriptions are written back, and each row
									// reuses the one update statement.
									update.execute();
								}
							}
						} catch (Exception e) {
							LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Blog Entry with title: " + title + ", description:" + text, e);
						} finally {
			                if (resultSet != null)
			                	addCsLinkStatus(resultSet);
						}
					}
					DbUtil.close(rst);
				} catch (Exception e) {
					LogServiceFactory.getInstance().logError("Failed to load Blog Entries for updating embedded links in VTBE.", e);
				} finally {
					DbUtil.close(select);
				}
			}
		} finally {
			DbUtil.close(update);
			// The connection is released only after every select statement has run and been
			// closed.
			_bbDatabase.getConnectionManager().releaseConnection(con);
		}
	}

}
