/*
 * Handles the choice that stores false in express.install and shows the layout group with id
 * 67120. Among these three choice scripts it is the only one that makes the group visible; the
 * other two hide it.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_315 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent formComponent, com.install4j.api.formcomponents.FormEnvironment formEnvironment) throws Exception
    {
        context.setVariable("express.install", false);
        formEnvironment.getLayoutGroupById("67120").setVisible(true);
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        // Arguments are read by position: context at 0, the form component at 1, the form
        // environment at 2. The script returns null because there is no result.
        eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.formcomponents.FormComponent) paramsObj[1], (com.install4j.api.formcomponents.FormEnvironment) paramsObj[2]);
        return null;
    }

}
