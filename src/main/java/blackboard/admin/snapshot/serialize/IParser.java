package blackboard.admin.snapshot.serialize;

import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.authority.Authority;

import java.io.Reader;

/**
 * A parser turns the text of a snapshot feed into admin objects and hands each to its authority.
 */
public interface IParser
{
    /**
     * Sets the authority that receives the records and the reader holding the feed.
     */
    public void init(Authority authority, Reader reader);

    /**
     * Reads the whole feed.
     *
     * @throws SnapshotException if the feed cannot be read or the error limit is passed
     */
    public void execute() throws SnapshotException;
}
