// Stand-in for the host platform's SOAP client service: only the members that blackboard.admin calls.
package blackboard.platform.soap.service;

import blackboard.base.NestedException;
import blackboard.platform.soap.ClientRequest;
import blackboard.platform.soap.ServerResponse;

public interface BbSoapClientService
{
    ServerResponse processRequest(String host, ClientRequest request) throws NestedException;
}
