/*
 * Prepares an express installation. It first fills missing defaults for the home directory, HTTP
 * and RMI ports and the service flag, then looks for conflicts. Each conflict found adds a message
 * and sets a matching express variable: an existing installation directory, a non-empty home
 * directory, an existing Windows program group, or failed HTTP or RMI port checks. If any messages
 * were collected, they are shown together in one warning. The action always returns true.
 */
import com.atlassian.inception.JiraValidator;
import com.atlassian.inception.PortChecker;
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;
import java.net.InetAddress;

public class I4jScript_Internal_311 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        // Defaults apply only to null variables, so values set earlier, for example by the upgrade
        // scripts, are kept.
        if (context.getVariable("app.jiraHome") == null) {
            context.setVariable("app.jiraHome", context.getVariable("app.defaultJiraHome"));
        }
        // The path is built with a backslash and is tested only when Util.isWindows() is true.
        String programGroup = context.getVariable("sys.programsDir") + "\\" + context.getCompilerVariable("sys.shortName");
        
        if (context.getVariable("httpPort") == null) {
            context.setVariable("httpPort", Long.parseLong(context.getCompilerVariable("app.httpPort")));
        }
        if (context.getVariable("rmiPort") == null) {
            context.setVariable("rmiPort", Long.parseLong(context.getCompilerVariable("app.rmiPort")));
        }
        if (context.getVariable("app.install.service") == null) {
            // The default for service installation follows admin rights: true for admins, false
            // otherwise.
            context.setVariable("app.install.service", Util.hasFullAdminRights());
        }
        
        File installationDir = context.getInstallationDirectory();
        JiraValidator jv = new JiraValidator(installationDir);

        // Messages are appended with no separator, so each message text must carry its own
        // spacing.
        String conflicts = "";
        
        if (jv.isExistingInstallationDirectory()) {
            context.setVariable("express.installdir.conflict", true);
            conflicts += context.getMessage("express.installdir.conflict");
        }

        if (jv.isExistingHomeDirectory((String) context.getVariable("app.jiraHome"))) {
            context.setVariable("express.homedir.notempty", true);
            conflicts += context.getMessage("express.homedir.notempty");
        }
        
        if (Util.isWindows() && new File(programGroup).exists()) {
            context.setVariable("express.programgroup.conflict", true);
            conflicts += context.getMessage("express.programgroup.conflict");
        }
        
        // The checked ports come from the compiler variables rather than from the httpPort and
        // rmiPort installer variables. Integer.valueOf throws on non-numeric text.
        int httpPort= Integer.valueOf(context.getCompilerVariable("app.httpPort"));
        int rmiPort= Integer.valueOf(context.getCompilerVariable("app.rmiPort"));
        PortChecker portChecker = new PortChecker(httpPort);
        PortChecker rmiPortChecker = new PortChecker(rmiPort);
        byte [] localhostBytes = {127, 0, 0, 1};
        InetAddress localhost = InetAddress.getByAddress(localhostBytes);
        
        if (! portChecker.canConnect(null)) {
            context.setVariable("express.port.conflict", true);
            conflicts += context.getMessage("express.httpport.conflict");
        }
        // The RMI port is checked twice, once with null and once with the loopback address, and
        // either failure counts. HTTP and RMI failures set the same express.port.conflict
        // variable.
        if (! rmiPortChecker.canConnect(null) || ! rmiPortChecker.canConnect(localhost)) {
            context.setVariable("express.port.conflict", true);
            conflicts += context.getMessage("express.rmiport.conflict");
        }
        
        if (! conflicts.isEmpty()) {
            Util.showWarningMessage(context.getMessage("express.conflict.warning") + conflicts);
        }

        return true;
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
