/*
 * Marker type for admin client requests that declares nothing beyond ClientRequest.
 */
package blackboard.admin.persist.impl.soap;

import blackboard.platform.soap.ClientRequest;

public interface IClientUtility extends ClientRequest
{
}
