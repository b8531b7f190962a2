/*
 * Reports whether the user confirmed upgrading an existing installation, reading the flag stored
 * by the upgrade-directory check. Evaluate unpacks context and action by position and boxes the
 * boolean.
 */
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_309 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        // Returns the flag set on the upgrade screen; a missing variable gives false.
        return context.getBooleanVariable("sys.confirmedUpdateInstallation");
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
