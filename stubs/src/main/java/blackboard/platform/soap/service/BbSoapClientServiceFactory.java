// Stand-in for the host platform's SOAP client: delivers a request in process to the registry's [soap] class for its URN.
package blackboard.platform.soap.service;

import blackboard.base.NestedException;
import blackboard.platform.impl.ModuleRegistry;
import blackboard.platform.soap.ClientRequest;
import blackboard.platform.soap.ServerResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

public final class BbSoapClientServiceFactory
{
    private static final BbSoapClientService INSTANCE = BbSoapClientServiceFactory::deliver;

    private BbSoapClientServiceFactory()
    {
    }

    public static BbSoapClientService getInstance()
    {
        return INSTANCE;
    }

    /**
     * Calls the public method named by the request, taking as many String arguments as it sends, of
     * the URN's class (an instance method on a new instance of it).
     */
    private static ServerResponse deliver(String host, ClientRequest request) throws NestedException
    {
        String cls = ModuleRegistry.get("soap", request.getObjectNameSpace());
        if (cls == null)
            throw new NestedException("No service for " + request.getObjectNameSpace());
        List<String> args = request.getArguments();
        try
        {
            Class<?> c = Class.forName(cls);
            for (Method m : c.getMethods())
                if (m.getName().equals(request.getMethodName()) && m.getParameterCount() == args.size())
                    return new ServerResponse(m.invoke(Modifier.isStatic(m.getModifiers()) ? null
                        : c.getDeclaredConstructor().newInstance(), args.toArray()));
        }
        catch (InvocationTargetException e)
        {
            throw new NestedException(String.valueOf(e.getCause().getMessage()), e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new NestedException(e);
        }
        throw new NestedException("No method " + request.getMethodName() + " in " + cls);
    }
}
