/*
 * Preselects exactly one of three radio buttons on the install-type form (express, custom,
 * cancel). The choice depends on whether the installation directory already exists and on the
 * express.install variable. An existing directory forces cancel; otherwise express is chosen
 * unless the variable holds false, which selects custom.
 */
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import java.io.File;

import javax.swing.JRadioButton;

public class I4jScript_Internal_301 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, FormEnvironment formEnvironment) throws Exception
    {
        // The cast assumes sys.installationDir holds a String; a null value makes the File
        // constructor throw NullPointerException.
        File dir = new File((String) context.getVariable("sys.installationDir"));
        // A missing express.install counts as express, and only a present value is read as a
        // boolean. So unset gives true, stored true gives true and stored false gives false.
        boolean isExpressInstall = (context.getVariable("express.install") == null);
        if (! isExpressInstall) {
            isExpressInstall = context.getBooleanVariable("express.install");
        }
        
        // Each form component with these ids must hold a JRadioButton as its configuration object,
        // otherwise the cast throws.
        JRadioButton expressRadioButton = (JRadioButton) formEnvironment.getFormComponentById("69790").getConfigurationObject();
        JRadioButton customRadioButton = (JRadioButton) formEnvironment.getFormComponentById("66886").getConfigurationObject();
        JRadioButton cancelRadioButton = (JRadioButton) formEnvironment.getFormComponentById("66887").getConfigurationObject();
        // An existing directory takes priority over the express setting, and express.install is
        // not written in that branch.
        if (dir.exists()) {
            cancelRadioButton.setSelected(true);
            expressRadioButton.setSelected(false);
            customRadioButton.setSelected(false);
        } else {
            if (isExpressInstall) {
                expressRadioButton.setSelected(true);
                customRadioButton.setSelected(false);
                cancelRadioButton.setSelected(false);
                // Writing true back turns the "unset means express" default into a stored value
                // for later readers of the variable.
                context.setVariable("express.install", true);
            } else {
                customRadioButton.setSelected(true);
                expressRadioButton.setSelected(false);
                cancelRadioButton.setSelected(false);
            }
        }

    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.screens.InstallerScreen) paramsObj[1], (FormEnvironment) paramsObj[2]);
        return null;
    }

}
