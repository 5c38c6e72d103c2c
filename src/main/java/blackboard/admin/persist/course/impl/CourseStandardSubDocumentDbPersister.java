/*
 * Saves and removes course to standard sub-document links in batch sessions. Every operation is
 * delegated to SnapshotDbPersister with CourseStandardSubDocumentDbMap. Sessions are created and
 * closed under one fixed type code, so a session opened here should be closed through this class's
 * closeSession, which passes the same code.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.persist.course.CourseStandardSubDocumentPersister;
import blackboard.admin.persist.course.impl.mapping.CourseStandardSubDocumentDbMap;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ValidationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Database persister for course to standards sub-document links (lrn_stds_crs_main); sessions are
 * keyed by the map's alias, "std_assoc".
 */
public class CourseStandardSubDocumentDbPersister extends SnapshotDbPersister<CourseStandardSubDocument>
    implements CourseStandardSubDocumentPersister
{
    private static final String SESSION_TYPE = "std_assoc";

    public String createSession(String dataSourceBatchUid) throws PersistenceException
    {
        return super._createSession(dataSourceBatchUid, SESSION_TYPE);
    }

    /**
     * Registers a session under an id the caller chooses, instead of returning a new id as the
     * single-argument form does.
     */
    public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
    {
        super._createSession(dataSourceBatchUid, SESSION_TYPE, sessionId);
    }

    public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
    {
        super.closeSession(strSessionId, SESSION_TYPE);
    }

    public void save(IAdminObject obj, String strSessionId)
        throws PersistenceException, KeyNotFoundException, ValidationException
    {
        super.save(CourseStandardSubDocumentDbMap.MAP, obj, strSessionId);
    }

    /**
     * The list form returns a Results summary for the whole batch. The single-object save above
     * reports failure through its declared exceptions instead.
     */
    public Results save(List<CourseStandardSubDocument> objList, String strSessionId) throws PersistenceException
    {
        return super.save(CourseStandardSubDocumentDbMap.MAP, objList, strSessionId);
    }

    public Results remove(List<CourseStandardSubDocument> objList) throws PersistenceException
    {
        // Unlike save, removal takes no session id and is not tied to any session.
        return super.remove(CourseStandardSubDocumentDbMap.MAP, objList);
    }
}
