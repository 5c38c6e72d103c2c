/*
 * Holds the property key names under which snapshot settings are looked up in the configuration,
 * so that callers such as AuthorityLogger fetch each setting through one shared constant rather
 * than a literal string. Every member is a compile-time String constant, which Java copies into
 * each class that references it, so changing a value takes effect only once those callers are
 * rebuilt.
 */
package blackboard.admin.snapshot.config;

public interface ConfigConstants {
	
	public static final String CFG_DATA_PROPERTY_KEY = "data.source.key";
    public static final String CFG_DELIMITER_PROPERTY_KEY = "data.delimeter";
    public static final String CFG_ENCRYPTION_PROPERTY_KEY = "encrypt.password";
    public static final String CFG_ESCAPE_PROPERTY_KEY = "escape.character";
    /**
     * AuthorityLogger compares this setting case-insensitively with "y": "Y" or "y" echoes
     * warnings and errors to standard output, and any other value leaves them only in the error
     * stream and the log service.
     */
    public static final String CFG_STDOUT_PROPERTY_KEY = "log.stdout";
    public static final String CFG_ASSESSMENT_COPY_PROPERTY_KEY = "assessment.copy";
    public static final String CFG_ASSESSMENT_CARTRIDGE_COPY_PROPERTY_KEY = "assessment.cartridge.copy";
    public static final String CFG_ANNOUNCEMENTS_COPY_PROPERTY_KEY = "announcements.copy";
    public static final String CFG_CALENDAR_COPY_PROPERTY_KEY = "calendar.copy";
    public static final String CFG_GLOSSARY_COPY_PROPERTY_KEY = "glossary.copy";
    public static final String CFG_GRADEBOOK_COPY_PROPERTY_KEY = "gradebook.copy";
    public static final String CFG_GRADEBOOK_CLEAR_PROPERTY_KEY = "gradebook.clear";
    public static final String CFG_GRADES_COPY_PROPERTY_KEY = "grades.copy";
    public static final String CFG_CATEGORIES_COPY_PROPERTY_KEY = "categories.copy";
    public static final String CFG_STAFF_INFORMATION_COPY_PROPERTY_KEY = "staff.information.copy";
    public static final String CFG_DISCUSSION_BOARD_COPY_PROPERTY_KEY = "discussion.board.copy";
    public static final String CFG_COURSE_CONTENT_COPY_PROPERTY_KEY = "course.content.copy";
    public static final String CFG_COURSE_CARTRIDGE_COPY_PROPERTY_KEY = "course.content.cartridge.copy";
    public static final String CFG_COURSE_STATISTICS_COPY_PROPERTY_KEY = "course.statistics.copy";
    public static final String CFG_AVAILABILITY_RULE_COPY_PROPERTY_KEY = "availability.rule.copy";
    public static final String CFG_SETTINGS_COPY_PROPERTY_KEY = "course.settings.copy";
    public static final String CFG_SETTINGS_LIMITED_COPY_PROPERTY_KEY = "course.settings.limited.copy";
    public static final String CFG_SUB_GROUPS_COPY_PROPERTY_KEY = "groups.copy";
    public static final String CFG_MEMBERSHIP_COPY_PROPERTY_KEY = "membership.copy";
    public static final String CFG_MEMBERSHIP_EXACT_COPY_PROPERTY_KEY = "membership.exact.copy";
    public static final String CFG_RUBRIC_COPY_PROPERTY_KEY = "rubric.copy";
    public static final String CFG_BLOG_COPY_PROPERTY_KEY = "blog.copy";
    public static final String CFG_JOURNAL_COPY_PROPERTY_KEY = "journal.copy";
    public static final String CFG_CHAT_ARCHIVE_COPY_PROPERTY_KEY = "chat.archive.copy";
    public static final String CFG_CHAT_SESSION_COPY_PROPERTY_KEY = "chat.session.copy";
    public static final String CFG_DISCUSSION_BOARD_ARCHIVE_COPY_PROPERTY_KEY = "discussion.board.archive.copy";
    public static final String CFG_DISCUSSION_CARTRIDGE_COPY_PROPERTY_KEY = "discussion.board.cartridge.copy";
    public static final String CFG_DROP_BOX_COPY_PROPERTY_KEY = "drop.box.copy";
    public static final String CFG_TASK_COPY_PROPERTY_KEY = "tasks.copy";

    public static final String CFG_HEADER_VALIDATION_PROPERTY_KEY = "header.validation";
    /**
     * Read as a numeric setting when AuthorityLogger is built. A negative value disables the
     * limit; otherwise the error that pushes the count past it throws SnapshotException. With 5,
     * the fifth error still passes, and the sixth makes the count 6 > 5 and throws before its
     * message is written.
     */
    public static final String CFG_MAXIMUM_ERROR_KEY = "max.error.count";
    
    public static final String CFG_WAIT_LENGTH = "wait.length";
    public static final String CFG_SNAPSHOT_BATCHSIZE= "snapshot.batch.size";

    /**
     * Its value is placed between an error message and the exception texts in each error-stream
     * line. With message "Bad row", delimiter "|" and one exception whose message is "x", the line
     * is "Bad row|x " followed by CRLF. The key string is matched exactly as spelled here, so a
     * configuration must use the same spelling.
     */
    public static final String CFG_ERROR_DELIMITER_KEY = "error.delimeter";

    public static final String CFG_MEMBERSHIP_DATASOURCE = "membership.datasource.key";
    public static final String CFG_PARSE_DEFAULT = "parse.allow.default";
    public static final String CFG_RECONCILE_COPY = "reconcile";
    public static final String CFG_ENCRYPT_CARDNUMBER = "encrypt.card.number";
    public static final String HOST_NAME = "host.name";
    public static final String CFG_CS_PATH = "cs.path";
    public static final String CFG_ARCHIVE_CS_ITEMS = "archive.cs.items";
    
    public static final String CFG_COURSE_EXACT_COPY = "course.exact.copy";
    public static final String CFG_BB_WIKI_PROPERTY_KEY = "bb-wiki.copy";
    public static final String CFG_BB_RETENTION_PROPERTY_KEY = "bb-retention.copy";
    public static final String CFG_ALIGNMENTS_COPY = "course.alignments.copy";
    
    public static final String CFG_DELETE_CONTENT = "course.delete.content";
	public static final String CFG_EXCLUDE_DISCUSSION_STARTER_POSTS = "discussion.board.topics.exclude";

}
