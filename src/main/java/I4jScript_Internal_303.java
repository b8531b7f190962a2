/*
 * Registers app.install.service as a response-file variable, so its value is saved to the response
 * file and can be supplied on later runs. The action always returns true.
 */
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_303 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        context.registerResponseFileVariable("app.install.service");
        return true;
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
