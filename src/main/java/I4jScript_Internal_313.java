/*
 * Handles the choice that marks the install as express: it stores true in express.install and
 * hides the layout group with id 67120. One of the other two choice scripts also hides that group;
 * only the script that stores false and shows it makes it visible.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_313 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent formComponent, com.install4j.api.formcomponents.FormEnvironment formEnvironment) throws Exception
    {
        context.setVariable("express.install", true);
        formEnvironment.getLayoutGroupById("67120").setVisible(false);
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        // Arguments are read by position: context at 0, the form component at 1, the form
        // environment at 2. The script returns null because there is no result.
        eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.formcomponents.FormComponent) paramsObj[1], (com.install4j.api.formcomponents.FormEnvironment) paramsObj[2]);
        return null;
    }

}
