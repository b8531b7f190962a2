/*
 * Prints one empty line to the installer console, and evaluate always returns null because this
 * script yields no result.
 */
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_297 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.Console console, java.lang.String input) throws Exception
    {
        console.println();
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        // Arguments are read by position: context at 0, console at 1, input text at 2. Any other
        // order fails the casts with ClassCastException.
        eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.screens.Console) paramsObj[1], (java.lang.String) paramsObj[2]);
        return null;
    }

}
