/*
 * Runs every registered copy component during the content directory phase of a clone; the database
 * and embedded id phases do nothing, because the components handle that work themselves. A
 * component runs when the configuration includes its handle or when its usage is ALWAYS, and it
 * gets a fresh CopyControlImpl. A failing component is logged and recorded as a clone warning, and
 * the remaining components still run. After the loop, alignments to external references on the
 * target site are cleaned.
 */
package blackboard.admin.persist.course.impl.clone.operator.extension;

import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.platform.alignments.AlignableContentLifecycleManagerFactory;
import blackboard.platform.cx.component.CopyControl;
import blackboard.platform.cx.component.CxComponent;
import blackboard.platform.cx.component.CxComponentFactory;
import blackboard.platform.log.LogServiceFactory;

import java.util.Collection;

public class ExtensionPointCloneOperator extends CloneOperator
{
  public ExtensionPointCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  public void doDatabaseTranslation() throws Exception
  {
  }

  public String getDirectoryTranslation(String dir)
  {
    // Do nothing because the individual extension points will do this where necessary.
    return dir;
  }

  public void doContentDirectoryTranslation() throws Exception
  {
    Collection<CxComponent> components = CxComponentFactory.getCxComponents();
    for(CxComponent component : components)
    {
      try
      {
        // Either condition is enough: ALWAYS components run even when the configuration leaves
        // their handle out.
        if (_cfg.isCxComponentIncluded(component.getComponentHandle()) || component.getUsage() == CxComponent.Usage.ALWAYS)
        {
          // Each component gets its own control, built from this operator's current config and
          // courses.
          CopyControl copyControl = new CopyControlImpl(this);
          component.doCopy(copyControl);
        }
      }
      catch (Throwable t)
      {
        final String errorMessage = "Error during copy of:  " + component.getComponentHandle();
        LogServiceFactory.getInstance().logError(errorMessage, t);

        _cfg.setHadWarnings(true);
        // The warning flag and message let the clone finish and still report that a component
        // failed.
        _cfg.addWarningMessage(null, errorMessage, null);
      }
    }

    // Runs once after every component has been tried, whether or not any of them failed.
    AlignableContentLifecycleManagerFactory.getInstance().cleanAlignmentsToExtRef(_tgtSite.getId());
  }

  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // Do nothing because the individual extension points will do this where necessary.
  }
}
