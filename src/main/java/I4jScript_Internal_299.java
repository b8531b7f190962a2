/*
 * Silences java.util.logging output by switching every handler attached to the root logger to
 * Level.OFF, then reports success to the installer.
 */
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class I4jScript_Internal_299 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        Logger rootLogger = Logger.getLogger("");
        Handler[] handlers = rootLogger.getHandlers();
        for (Handler handler : handlers) {
            // Only the handler levels change, not the logger levels, so records are still created
            // but these handlers drop them. Handlers added after this runs keep their own levels.
            handler.setLevel(Level.OFF);
        }
        // The result is fixed at true, so this action does not report failure.
        return true;
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
