/*
 * Declares the callback contract for course cloning: an implementation receives a Stage value, the
 * primary key string of a piece of content and a running failure count on each call. Stage is a
 * BbEnum subclass whose values are the static constants declared inside it, each built once when
 * the class is initialized. The interface holds no state and prescribes no call order of its own.
 */
package blackboard.admin.persist.course;

import blackboard.base.BbEnum;
import blackboard.platform.api.PublicAPI;

/**
 * The clone course callback
 *
 */
@PublicAPI
public interface CloneCallback
{
  /**
   * The callback of the clone course callback.
   *
   * @param contentId
   *          the Pk string of the content
   * @param cloneStage
   *          the current cloning stage
   * @param failureCount
   *          the failure count
   */
  public void callback(CloneCallback.Stage cloneStage, String contentId, long failureCount);

  /**
   * The {@link BbEnum} for the clone course stage.
   * 
   */
  public static class Stage extends BbEnum
  {
    /**
     * The constructor is protected, so only this class, its subclasses and classes in the same
     * package can create Stage values; callers outside those are limited to the constants below.
     */
    protected Stage(String value)
    {
      // The string passed here, not the Java field name, is the value stored by BbEnum. Any code
      // that compares or looks up stages by that string has to use it exactly as written.
      super(value);
    }
    /**
     * Each constant is a single shared instance, so identity comparison between a received stage
     * and these fields works as long as no other instance carries the same string.
     */
    public static final CloneCallback.Stage ASSESSMENT              = new CloneCallback.Stage("ASSESSMENT");
    public static final CloneCallback.Stage CATEGORY_MEMBERSHIP     = new CloneCallback.Stage("CATEGORY_MEMBERSHIP");
    public static final CloneCallback.Stage ANNOUNCEMENT            = new CloneCallback.Stage("ANNOUNCEMENT");
    public static final CloneCallback.Stage CALENDAR                = new CloneCallback.Stage("CALENDAR");
    public static final CloneCallback.Stage RUBRIC                  = new CloneCallback.Stage("RUBRIC");
    public static final CloneCallback.Stage SETTING                 = new CloneCallback.Stage("SETTING");
    public static final CloneCallback.Stage STD_ALIGNMENT           = new CloneCallback.Stage("STD_ALIGNMENT");
    public static final CloneCallback.Stage CONTENT                 = new CloneCallback.Stage("CONTENT");
    public static final CloneCallback.Stage CONTENT_TOC             = new CloneCallback.Stage("CONTENT_TOC");
    public static final CloneCallback.Stage COURSE_TOC              = new CloneCallback.Stage("COURSE_TOC");
    public static final CloneCallback.Stage COURSE_TOC_REORDERING   = new CloneCallback.Stage("COURSE_TOC_REORDERING");
    /**
     * The string value drops the underscore, so STAFF_INFORMATION carries STAFFINFORMATION.
     * DISCUSSION_BOARD, the chat constants, DROP_BOX and COURSE_STATISTICS follow the same
     * pattern.
     */
    public static final CloneCallback.Stage STAFF_INFORMATION       = new CloneCallback.Stage("STAFFINFORMATION");
    public static final CloneCallback.Stage DISCUSSION_BOARD        = new CloneCallback.Stage("DISCUSSIONBOARD");
    public static final CloneCallback.Stage EARLY_WARNING_SYSTEM    = new CloneCallback.Stage("EARLY_WARNING_SYSTEM");
    public static final CloneCallback.Stage GLOSSARY                = new CloneCallback.Stage("GLOSSARY");
    public static final CloneCallback.Stage GROUP                   = new CloneCallback.Stage("GROUP");
    public static final CloneCallback.Stage GRADEBOOK               = new CloneCallback.Stage("GRADEBOOK");
    public static final CloneCallback.Stage MEMBERSHIP              = new CloneCallback.Stage("MEMBERSHIP");
    public static final CloneCallback.Stage AVAILABILITY_RULE       = new CloneCallback.Stage("AVAILABILITY_RULE");
    public static final CloneCallback.Stage LINK                    = new CloneCallback.Stage("LINK");
    /**
     * The field name and its value differ more than in spelling: LOAD_ID_MAP carries LOAD_MAP.
     */
    public static final CloneCallback.Stage LOAD_ID_MAP             = new CloneCallback.Stage("LOAD_MAP");
    public static final CloneCallback.Stage CONTENT_TRANSLATION     = new CloneCallback.Stage("CONTENT_TRANSLATION");
    public static final CloneCallback.Stage RECONCILIATION          = new CloneCallback.Stage("RECONCILIATION");
    /**
     * The field is singular while its value is plural: TASK carries TASKS.
     */
    public static final CloneCallback.Stage TASK                    = new CloneCallback.Stage("TASKS");
    public static final CloneCallback.Stage CHAT_ARCHIVE            = new CloneCallback.Stage("CHATARCHIVE");
    public static final CloneCallback.Stage CHAT_SESSION            = new CloneCallback.Stage("CHATSESSION");
    public static final CloneCallback.Stage DISCUSSION_BOARD_ARCHIVE= new CloneCallback.Stage("DISCUSSIONBOARDARCHIVE");
    public static final CloneCallback.Stage DROP_BOX                = new CloneCallback.Stage("DROPBOX");
    public static final CloneCallback.Stage BLOG                    = new CloneCallback.Stage("BLOG");
    public static final CloneCallback.Stage JOURNAL                 = new CloneCallback.Stage("JOURNAL");
    public static final CloneCallback.Stage COURSE_STATISTICS       = new CloneCallback.Stage("COURSESTATISTICS");
    public static final CloneCallback.Stage FILE_COPY               = new CloneCallback.Stage("FILE_COPY");
    public static final CloneCallback.Stage COURSE_CORRECTION       = new CloneCallback.Stage("COURSE_CORRECTION");
    public static final CloneCallback.Stage COURSE_MODULE_PAGE      = new CloneCallback.Stage("COURSE_MODULE_PAGE");
    public static final CloneCallback.Stage COURSE_MESSAGE          = new CloneCallback.Stage("COURSE_MESSAGE");
    public static final CloneCallback.Stage TERMINUS                = new CloneCallback.Stage("TERMINUS");
    /**
     * A fixed serialVersionUID keeps the serialized form of Stage compatible across builds for as
     * long as this number stays unchanged.
     */
    static final long serialVersionUID = 1L;
  }
}
