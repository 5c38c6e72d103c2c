// Stand-in for the host platform's validator: checks the @NotNull getters of an object and reports to the listener.
package blackboard.platform.validation.service;

import blackboard.data.ValidationExceptionViolationListener;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.validation.constraints.NotNull;

import java.lang.reflect.Method;

public final class ValidatorFactory
{
    private final ValidationExceptionViolationListener _listener;

    private ValidatorFactory(ValidationExceptionViolationListener listener)
    {
        _listener = listener;
    }

    public static ValidatorFactory getInstance(ValidationExceptionViolationListener listener)
    {
        return new ValidatorFactory(listener);
    }

    public void validate(Object obj)
    {
        for (Method m : obj.getClass().getMethods())
        {
            NotNull nn = m.getAnnotation(NotNull.class);
            if (nn == null || m.getParameterCount() != 0)
                continue;
            Object value;
            try
            {
                value = m.invoke(obj);
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
            if (value == null)
                _listener.violation(m.getName(),
                                    BundleManagerFactory.getInstance().getBundle(nn.bundle()).getString(nn.message()));
        }
    }
}
