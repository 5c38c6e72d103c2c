// Stand-in for the host platform's public-API marker: only the members that blackboard.admin calls.
package blackboard.platform.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface PublicAPI
{
}
