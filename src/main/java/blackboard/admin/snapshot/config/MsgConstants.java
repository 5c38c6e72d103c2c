package blackboard.admin.snapshot.config;

import blackboard.util.PlatformUtil;

/**
 * Internally used Message keys.
 *
 */
public interface MsgConstants
	{

		/**
		 * Message when IOException is thrown.
		 */
		public final static String MSG_IO_ERROR = "stream.err.io";
		/**
		 * Message when FileNotFoundException is thrown.
		 */
		public final static String MSG_FILE_NOTFOUND = "stream.msg.io";
		/**
		 * the app failed.
		 */
		public final static String MSG_APP_FAILURE = "general.app.failure";
		/**
		 * Persister connection failed.
		 */
		public final static String MSG_DB_CONNECTION = "db.connection.na";
		/**
		 * can't set commit.
		 */
		public final static String MSG_DB_COMMIT_SETTING = "db.commit.setting";
		/**
		 * DB call failed with a DB exception.
		 */
		public final static String MSG_DB_GENERAL_FAILURE = "db.general.failure";
		/**
		 * Error loading default portal Role
		 */
		public final static String MSG_LOAD_DEFAULT_PORTAL_ROLE_FAILURE = "db.load_default_portal_role.failure";
		/**
		 * Controller init failed.
		 */
		public final static String MSG_CONTROLLER_INIT = "controller.init.failure";
		/**
		 * A datasource provided did not exist in the file system.
		 */
		public final static String MSG_NONEXISTENT_DATASOURCE = "nonexistent.datasource.msg";
		/**
		 * Parser init failed
		 */
		public final static String MSG_PARSER_INIT = "parser.init.failure";
		/**
		 * A non-optional field was not specified in the parser file.
		 */
		public final static String MSG_PARSER_REQUIRED = "parser.header.required";
		/**
		 * Validate number of errors with the maximum allowed.
		 */
		public final static String MSG_PARSER_MAXERR = "parser.maxerr.exceeded";
		/**
		 * Validate header fields.
		 */
		public final static String MSG_PARSER_LABEL = "parser.header.label";
		/**
		 * Parse failed with a general exception that was caught.
		 */
		public static final String MSG_PARSER_GENERAL = "parser.general.failure";
		/**
		 * Status entity count
		 */
		public static final String MSG_ENTITY_COUNT = "status.entity.processed";
		/**
		 * Warning report message.
		 */
		public static final String MSG_WARNING_REPORT = "warning.report.msg";
		/**
		 * Warning log header.
		 */
		public static final String MSG_WARNING_LOG = "warning.log.header";
		/**
		 * Entity processing failure.
		 */
		public static final String MSG_ENTITY_PROCESSING = "entity.processing.failure";
		/**
		 * Status report message.
		 */
		public static final String MSG_STATUS_REPORT = "status.report.msg";
		/**
		 * Summary report header.
		 */
		public static final String MSG_SUMMARY_HEADER_CMP = "summary.header.complete";
		/**
		 * Summary report details.
		 */
		public static final String MSG_SUMMARY_DETAILS = "summary.report.details";
		/**
		 * Course elapsed time.
		 */
		public static final String MSG_COURSE_ELAPSED = "course.elapsed.time";
		/**
		 * Summary report header.
		 */
		public static final String MSG_SUMMARY_HEADER_STP = "summary.header.stopped";
		/**
		 * Encryption failure.
		 */
		public static final String MSG_ENCRYPTION_FAILURE = "general.encryption.failure";
		/**
		 * Persister stopped abruptly.
		 */
		public static final String MSG_PERSISTER_STOP = "snapshot.persister.stop";
		/**
		 * Field validation.
		 */
		public static final String MSG_ENTITY_VALIDATE = "data.validation.field";
		/**
		 * Entity Constraint failure.
		 */
		public static final String MSG_ENTITY_CONSTRAINT = "data.validation.constraint";
		/**
		 * Platform line separator for files and console to use.
		 */
        public static final String MSG_CRLF = PlatformUtil.EOL();
		/**
		 * Clone operation success message
		 */
		public static final String MSG_CLONESUCCESS = "clone.operation.success";
		/**
		 * Clone operation generic failure message
		 */
		public static final String MSG_CLONEERROR = "clone.operation.error";
		/**
		 * Invalid target: the source is a child course.
		 */
		public static final String MSG_INVALID_SOURCE_IS_CHILD = "clone.invalidtarget.ischild";
		/**
		 * Invalid target course used for copy staff and student information
		 */
		public static final String MSG_INVALIDTARGET = "clone.invalidtarget";
		/**
		 * Category map failed to load
		 */
		public static final String MSG_MAP = "clone.map.load";
		/**
		 * File operation failed
		 */
		public static final String MSG_FILE = "clone.file";
		/**
		 * copy operation failed
		 */
		public static final String MSG_GENERAL_FAILURE = "clone.general.failure";
		/**
		 * Exit message
		 */
		public static final String MSG_EXIT = "clone.exit";
		/**
		 * Staff information copy operation failed
		 */
		public static final String MSG_STAFF = "clone.staff";
		/**
		 * Settings copy operation failed
		 */
		public static final String MSG_SETTING = "clone.settings";
		/**
		 * Membership copy operation failed
		 */
		public static final String MSG_MEMBERSHIP = "clone.membership";
		/**
		 * Group copy operation failed
		 */
		public static final String MSG_GROUP = "clone.group";
		/**
		 * gradebook copy failed.
		 */
		public static final String MSG_GRADEBOOK = "clone.gradebook";
		/**
		 * Course message copy operation failed
		 */
		public static final String MSG_COURSE_MESSAGE = "clone.course_message";
		/**
		 * Discussion board message copy failed
		 */
		public static final String MSG_DISCUSSIONBOARD = "clone.discussionboard";
		/**
		 * blog copy operation failed
		 */
		public static final String MSG_BLOG = "clone.blog";
		/**
		 * Journal copy operation failed
		 */
		public static final String MSG_JOURNAL = "clone.journal";
		/**
		 * EWS copy operation failed
		 */
		public static final String MSG_EWS = "clone.ews";
		/**
		 * Calendar copy failed
		 */
		public static final String MSG_CALENDAR = "clone.calendar";
		/**
		 * Rubric copy failed
		 */
		public static final String MSG_RUBRIC = "clone.rubric";
		/**
		 * Content copy failed
		 */
		public static final String MSG_CONTENT = "clone.content";
		/**
		 * Category Membership copy failed
		 */
		public static final String MSG_CATEGORYMEMBERSHIP = "clone.categorymembership";
		/**
		 * Assessment copy failed
		 */
		public static final String MSG_ASSESSMENT = "clone.assessment";
		/**
		 * Announcement copy failed
		 */
		public static final String MSG_ANNOUNCEMENT = "clone.announcement";
		/**
		 * Availability rule copy failed
		 */
		public static final String MSG_AVAILABILITY_RULE = "clone.availabilityrule";
		/**
		 * Task copy failed
		 */
		public static final String MSG_TASK = "clone.task";
		/**
		 * Chat log copy failed
		 */
		public static final String MSG_CHAT_LOG = "clone.chat.log";
		/**
		 * Chat session copy failed
		 */
		public static final String MSG_CHAT_SESSION = "clone.chat.session";
		/**
		 * Link copy failed
		 */
		public static final String MSG_LINK = "clone.link";
		/**
		 * Course statistics copy failed
		 */
		public static final String MSG_COURSE_STATISTICS = "clone.course.statistics";
		/**
		 * Discussion board archive copy failed
		 */
		public static final String MSG_DISCUSSIONBOARD_ARCHIVE = "clone.discussionboard.archive";
		/**
		 * Glossary copy failed
		 */
		public static final String MSG_GLOSSARY = "clone.glossary";
		/**
		 * DropBox copy failed
		 */
		public static final String MSG_DROPBOX = "clone.dropbox";
		/**
		 * Course TOC copy failed
		 */
		public static final String MSG_COURSETOC = "clone.coursetoc";
		/**
		 * Content TOC copy failed.
		 */
		public static final String MSG_CONTENTTOC = "clone.contenttoc";
		/**
		 * Reconciliation copy failed.
		 */
		public static final String MSG_RECONCILIATION = "clone.reconciliation";
		/**
		 * Course module page copy failed.
		 */
		public static final String MSG_COURSE_MODULE_PAGE = "clone.course.module.page";
		/**
		 * Correction operation failed.
		 */
		public static final String MSG_COURSE_CORRECTION = "clone.course.correction";
		/**
		* Course Toc reordering failed.
		*/
		public static final String MSG_COURSE_TOC_REORDERING = "clone.coursetoc.reordering";
		/**
		 * Indicates that an object could not be resolved via the internal
		 * mapper when trying to clone a Course TOC item.
		 */
		public static final String MSG_COURSETOC_NORESOLVE = "clone.coursetoc.noresolve";
		/**
		 * Label for source course
		 */
		public static final String MSG_CLONE_INTEGRATED_SOURCE = "clone.integrated.source";
		/**
		 * Label for target course
		 */
		public static final String MSG_CLONE_INTEGRATED_TARGET = "clone.integrated.target";
		/**
		 * Snapshot of course standard alignments failed.
		 */
		public static final String MSG_STD_ALIGNMENT = "clone.std_alignment";
		/**
		 * Snapshot of course standard associations failed.
		 */
		public static final String MSG_STD_SUB_DOC_ASSOCIATION = "clone.std_sub_doc_association";
		/**
		 * Snapshot session initialization has started.
		 */
		public static final String MSG_SNAPSHOT_SESSION_INITIALIZATION_START = "snapshot.session.initialization.start";
		/**
		 * Snapshot session initialization has ended.
		 */
		public static final String MSG_SNAPSHOT_SESSION_INITIALIZATION_END = "snapshot.session.initialization.end";
		/**
		 * Snapshot session finalization has started.
		 */
		public static final String MSG_SNAPSHOT_SESSION_FINALIZATION_START = "snapshot.session.finalization.start";
		/**
		 * Snapshot session finalization has ended.
		 */
		public static final String MSG_SNAPSHOT_SESSION_FINALIZATION_END = "snapshot.session.finalization.end";
		/**
		 * Enrollment role set has been modified.
		 */
		public static final String MSG_SNAPSHOT_DATA_VALIDATION_ENROLLMENT = "data.validation.enrollment.setrole";

		/**
		 * Indicates that the course copy cannot go in as no source file to target
		 * course mapping has been declared.
		 */
		public static final String MSG_INVALID_MAPPING = "db.mapping.invalid";
		/**
		 * Indicates that there is no output type chosen for the copy.
		 */
		public static final String MSG_NO_OUTPUT_TYPE = "db.no.output.type";
		/**
		 * Indicates that a permissions update failed because the home directory
		 * could not be found.
		 */
		public static final String MSG_PERMISSIONS_HOME_DIR_NOT_FOUND = "permissions.update.failed.home.dir.invalid";
		/**
		 * The logfile used to store warnings during snapshot tasks.
		 */
		public static final String MSG_SNAPSHOT_WARNINGS_LOG = "snapshot.warnings.log.file";
		/**
		* Indicates that not all files for a given course could be deleted.
		*/
		public static final String MSG_COURSE_FILES_DIR_NOT_DELETED = "snapshot.delete.coursefiles.failed";
	}
