package blackboard.admin.cxutil;

import blackboard.persist.Id;
import blackboard.platform.contentsystem.data.CSResourceLink;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CSResultSet {
    private final Id _courseId;
    private final String _parentTitle;
    private final String _parentTypeKey;
    private final Map<CSResource.CSStatus, Map<String, CSResource>> _resultMap;
    private final CSResourceLink.StorageType _storageType;
    private boolean _diskQuotaError = false;
    
    // Mutable
    private Id _parentId;

    /**
     * @param courseId
     * @param parentId
     * @param parentTitle
     * @param parentTypeKey
     */
    public CSResultSet(Id courseId, Id parentId, String parentTitle, String parentTypeKey) {
        this(courseId, parentId, parentTitle, parentTypeKey, CSResourceLink.StorageType.PUBLIC);
    }
    
    /**
     * @param courseId
     * @param parentId
     * @param parentTitle
     * @param parentTypeKey
     * @param storageType
     */
    public CSResultSet(Id courseId, Id parentId, String parentTitle, String parentTypeKey, CSResourceLink.StorageType storageType) {
        if (!Id.isValid(courseId)) {
            throw new IllegalArgumentException("Invalid course id passed in to CSResultSet.");
        }
        
        _courseId = courseId;
        _parentId = parentId;
        _parentTitle = parentTitle;
        // An empty type key falls back to the generic course item key, so getStatusMessage always
        // has a key to look up.
        if (StringUtil.isEmpty(parentTypeKey)) {
            _parentTypeKey = CSResource.GENERIC_PARENT_TYPE_KEY;
        } else {
            _parentTypeKey = parentTypeKey;
        }
        // A null storage type falls back to PUBLIC, the same default the four-argument constructor
        // uses.
        if (storageType == null) {
            _storageType = CSResourceLink.StorageType.PUBLIC;
        } else {
            _storageType = storageType;
        }

        _resultMap = new HashMap<CSResource.CSStatus, Map<String, CSResource>>();
    }

    /**
     * Create and add a new xythos status resource to the result set
     * 
     * @param xythosId
     * @param attachedResourceName
     * @param status
     * @return the new resource, or null if neither xythos id nor resource name was given
     */
    public CSResource addCSResource(String xythosId, String attachedResourceName, CSResource.CSStatus status) {
    	CSResource resource = null;
        // At least one of xythos id or attached name is required. Otherwise nothing is stored and
        // null is returned, so callers must handle null.
        if (StringUtil.notEmpty(xythosId) || StringUtil.notEmpty(attachedResourceName)) {
            // TODO: make sure xythosId in valid format XXXXXXXXXXXXXXXXXXXX-rest-of-xythos-id??
            resource = new CSResource(_courseId, _parentId, _parentTitle, _parentTypeKey, xythosId,
                                                                attachedResourceName, status, _storageType);
            // Each resource copies the set's current course, parent id, title, type key and
            // storage type.
            Map<String, CSResource> resourceMap = _resultMap.get(status);
            if (resourceMap == null) {
                // Create new status map for this status, if we don't have one yet
                resourceMap = new HashMap<String, CSResource>();
                _resultMap.put(status, resourceMap);
            }
            // for embedded links, we need to use xythos id as hash key
            // there could be multiple embedded file references within a embedded link. For example,
            // in an announcent text area, the html can contain an img tag including a link pointing to
            // a xythos file and another img tag with another link pointing to the same xythos file
            // with attached link, we can use both xythos id and attached resource name to generate hash key
            // in the case that a resource may be referenced by two attached links.
            String key = StringUtil.notEmpty(xythosId) ? xythosId : attachedResourceName;
            resourceMap.put(key, resource);
        } else {
            // This should never occur
            LogServiceFactory.getInstance().log("Invalid xythos id and resource name passed in to add Course Files resource.", 
            		LogService.Verbosity.WARNING);
        } 
        
        return resource;
    }

    /**
     * Get the raw report for the result set
     * 
     * @return
     */
    public Map<CSResource.CSStatus, Map<String, CSResource>> getResultMap() {
        // Returns the map itself, not a copy. CSResourceStatusMap reads it directly.
        return _resultMap;
    }

    /**
     * Get a map of resources with a given status (to avoid requiring the code needing to view contents
     * of the map to take a dependency on the actual data structure used by it)
     * 
     *  @param   status
     *  @return  XythosId to resource map of all xythos ids that had the requested status
     */
    public Map<String, CSResource> getCSResourceByStatus(CSResource.CSStatus status) {
    	return _resultMap.get(status);
    }
    
    /**
     * Update the parent id of the result set and of all CSResources already in it,
     * so that they stay linked with the pk id the parent is eventually created with.
     * Invalid ids are ignored.
     * 
     * @param   parentId
     */
    public void setParentId(Id parentId) {
        // Invalid ids are ignored. A valid id is pushed to every resource already added, and
        // resources added later take it from _parentId through the constructor.
        if (Id.isValid(parentId)) {
            _parentId = parentId;
		
            // And if there are any resources already, update them with the new id
            if (!_resultMap.isEmpty()) {
                for (Map<String, CSResource> resourceMap : _resultMap.values()) {
                    for (CSResource resource : resourceMap.values()) {
                        resource.setParentId(parentId);
                    }
                }
            }
        }
    }
    

    /**
     * return if the result set has any link status data
     * 
     * @return
     */
    public boolean hasLinkStatusData() {
        return !_resultMap.isEmpty();
    }
    
    /**
     * return if a "disk quota exceeded" failure has ever been thrown during tracing process of referenced files
     * 
     * @return
     */
    public boolean wasDiskQuotaErrorThrown() {
        return _diskQuotaError;
    }
    
    /**
     * set disk quota failure source flag 
     */
    public void setDiskQuotaErrorThrown() {
        // One-way flag; nothing here clears it.
        _diskQuotaError = true;
    }
}
