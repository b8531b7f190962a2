/*
 * Lets the install continue at once when the user has full administrator rights. Otherwise it
 * shows a Yes/No warning dialog. Yes switches off service installation by storing false in
 * app.install.service and continues; any other dialog result returns false.
 */
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JOptionPane;

public class I4jScript_Internal_300 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        if (Util.hasFullAdminRights()) {
            // With admin rights, app.install.service is left as it was.
            return true;
        }
        else {
            // Option 0 is the first button, Yes; the question is shown as a warning.
            int opt = Util.showOptionDialog(context.getMessage("error.no.admin.rights"), new String[] {context.getMessage("message.button.yes"), context.getMessage("message.button.no")}, JOptionPane.WARNING_MESSAGE);
            if (opt == 0) {
                context.setVariable("app.install.service", false);
                return true;
            }
            return false;
        }
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
