// Stand-in for the host platform's background process marker: only the members that blackboard.admin calls.
package blackboard.platform.impl.services.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BackendProcess
{
}
