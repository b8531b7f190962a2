/*
 * Answers true only when the installer is not running unattended, by negating the context's
 * unattended flag. Evaluate boxes that boolean through PrimitiveWrapper so it can be returned as
 * an Object.
 */
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_298 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context) throws Exception
    {
        return !context.isUnattended();
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0]));
    }

}
