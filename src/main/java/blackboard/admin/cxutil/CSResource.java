package blackboard.admin.cxutil;

import blackboard.persist.Id;
import blackboard.platform.contentsystem.data.CSResourceLink;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.util.StringUtil;

/**
 * This  object holds the xythosId for a CS resource along with some additional information about the resource to use
 * when displaying status messages of operations performed on the resource by the import process.
 */
public class CSResource {
    public static final String GENERIC_PARENT_TYPE_KEY = "cx.import.copy.link.component.name.course.item";

    /** Course Id the resource belongs to */
    private final Id _courseId;
    private final String _xythosId;
    private final String _parentTitle;
    private final String _parentTypeKey;
    private final String _attachedResourceName;
    private final CSStatus _status;
    private final CSResourceLink.StorageType _storageType;

    // mutable
    private Id _parentId;

    
    /**
     * Constructor
     * 
     * @param courseId
     * @param parentId
     * @param parentTitle
     * @param parentTypeKey
     * @param xythosId
     * @param attachedResourceName
     * @param status
     * @param storageType
     */
    protected CSResource(Id courseId, Id parentId, String parentTitle, String parentTypeKey, String xythosId, String attachedResourceName, 
            CSStatus status, CSResourceLink.StorageType storageType) {
        
        // Course id and status are required. Parent id, title, type key, xythos id and storage
        // type may be null here, though CSResultSet always supplies a type key and a storage type.
        if (!Id.isValid(courseId) || status == null) {
            throw new IllegalArgumentException("Invalid course id and status passed in to CSResource.");
        }
        
        _courseId = courseId;
        _parentId = parentId;
        _xythosId = xythosId;
        _parentTitle = parentTitle;
        _parentTypeKey = parentTypeKey;
        _storageType = storageType;
        _attachedResourceName = attachedResourceName;
        _status = status;
    }

    /**
     * CS Link status. Associate a status with a status-specific title and 
     * report status message
     */
    public static enum CSStatus {
        /**
         * Each status carries three bundle keys, in this order: heading, report for attached
         * items, report for embedded items.
         */
        Succeeded ("cx.import.copy.link.success.heading",
                        "cx.import.copy.link.success.attached.item.report",
                        "cx.import.copy.link.success.embedded.item.report"),
        FileNotFound ("cx.import.copy.link.broken.file.not.exist.heading",
                        "cx.import.copy.link.broken.file.not.exist.attached.item.report",
                        "cx.import.copy.link.broken.file.not.exist.embedded.item.report"),
        InsufficientPermission ("cx.import.copy.link.broken.invalid.permission.heading",
                        "cx.import.copy.link.broken.invalid.permission.attached.item.report",
                        "cx.import.copy.link.broken.invalid.permission.embedded.item.report"),
        OtherException ("copy.link.broken.other.exceptions.heading",
                        "cx.import.copy.link.broken.other.exceptions.attached.item.report",
                        "cx.import.copy.link.broken.other.exceptions.embedded.item.report");
        
        private String _titleResourceKey;
        private String _attachedItemStatusResourceKey;
        private String _embeddedItemStatusResourceKey;
        
        CSStatus(String titleResourceKey, String attachedItemStatusResourceKey, String embeddedItemStatusResourceKey) {
            _titleResourceKey = titleResourceKey;
            _attachedItemStatusResourceKey = attachedItemStatusResourceKey;
            _embeddedItemStatusResourceKey = embeddedItemStatusResourceKey;
        }
        
        public String getTitleResourceKey() {
            return _titleResourceKey;
        }

        public String getAttachedItemStatusResourceKey() {
            return _attachedItemStatusResourceKey;
        }

        public String getEmbeddedItemStatusResourceKey() {
            return _embeddedItemStatusResourceKey;
        }
    }
    
    /**
     * Create a report status message for the CS resource with the specified bundle
     * 
     * @param bundle
     * @return
     */
    public String getStatusMessage(BbResourceBundle bundle) {
        // If no bundle passed in, get one ourselves
        if (bundle == null) {
            // A null bundle falls back to the content exchange bundle, the same one
            // CSResourceStatusMap passes in.
            bundle = BundleManagerFactory.getInstance().getBundle("content_exchange");
        }

        // Create an individual status message for the bad link
        // using the status and the parent (where the link came from)
        String messageKey = _status.getEmbeddedItemStatusResourceKey();
        // A non-empty attached resource name switches both the report key and the id shown.
        // Attached items are reported by name, embedded ones by xythos id.
        String csResourceId = _xythosId;
        if (StringUtil.notEmpty(_attachedResourceName)) {
            messageKey = _status.getAttachedItemStatusResourceKey();
            csResourceId = _attachedResourceName;
        }
        
        // The parent is shown by its title, else by its external id, else as an empty string, so
        // the parent argument is never null.
        String parentName = _parentTitle;
        if (StringUtil.isEmpty(parentName)) {
            // If no title defined for parent, just use the id string
            if (Id.isValid(_parentId)) {
                parentName = _parentId.toExternalString();
            } else {
                parentName = "";
            }
        }

        String parentTypeName = bundle.getString(_parentTypeKey);

        // The message arguments are, in order, the parent type name, the parent name, and the
        // resource name or id. Bundle entries must use them in that order.
        String message = bundle.getString(messageKey,
                new String[] { parentTypeName, parentName, csResourceId });
        
        return message;
    }

    // Some getters
    
    /**
     * Get id of course this resource belongs to
     * 
     * @return Course Id
     */
    public Id getCourseId() {
        return _courseId;
    }

    /**
     * Get Id of parent
     * 
     * @return
     */
    public Id getParentId() {
        return _parentId;
    }

    /**
     * Get Xythos id string of the resource
     * 
     * @return
     */
    public String getXythosId() {
        return _xythosId;
    }

    /**
     * Get storage type
     * 
     * @return
     */
    public CSResourceLink.StorageType getStorageType() {
        return _storageType;
    }

    /**
     * Set the parent of the CSResource
     * 
     * @param parentId
     */
    public void setParentId(Id parentId) {
        // Lets the owning result set rebind the resource once the parent item has its final id.
        // registerLinks uses whatever id is set at that time.
        _parentId = parentId;
    }
}
