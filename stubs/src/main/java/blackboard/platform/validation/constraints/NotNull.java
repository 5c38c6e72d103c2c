// Stand-in for the host platform's not-null constraint: only the members that blackboard.admin calls.
package blackboard.platform.validation.constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface NotNull
{
    String bundle();

    String message();
}
