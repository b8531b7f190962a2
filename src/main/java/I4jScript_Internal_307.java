/*
 * Computes the default data directory as a String, following the same rules as the
 * install-directory script but adding an application-data level. Admin users get a folder under
 * Program Files on Windows, /Library/Application Support on macOS, or /var elsewhere. Other users
 * get one under their home directory. Outside Windows and macOS, the short name is lowercased with
 * whitespace turned into hyphens.
 */
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_307 extends Script {

    private static final long serialVersionUID = 1L;

    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        if (Util.hasFullAdminRights()) {
            if (Util.isWindows()) {
                return context.getVariable("sys.programFilesDir") + File.separator + "Atlassian" + File.separator + "Application Data" + File.separator + context.getCompilerVariable("sys.shortName");
            } else {
                if (Util.isMacOS()) {
                    // If this folder is missing on macOS, control falls through to the shared
                    // empty-string return below.
                    if (new File("/Library/Application Support/").exists()) {
                        return File.separator + "Library" + File.separator + "Application Support" + File.separator + "Atlassian" + File.separator + "Application Data" +  File.separator + context.getCompilerVariable("sys.shortName");
                    }
                } else {
                    if (new File("/var").exists()) {
                        // For example, a short name "My App" gives /var/<vendor
                        // folder>/application-data/my-app.
                        return File.separator + "var" + File.separator + "atlassian" + File.separator + "application-data" + File.separator+  context.getCompilerVariable("sys.shortName").replaceAll("\\s", "-").toLowerCase();
                    }
                }
                // Reached only for admin users on non-Windows systems when the checked system
                // folder does not exist.
                return "";
            }
        }
        else {
            // Non-admin paths do not check whether any folder exists; the result depends only on
            // sys.userHome and the system type.
            String userHome = (String) context.getVariable("sys.userHome");
            if (Util.isWindows() || Util.isMacOS()) {
                return userHome + File.separator + "Atlassian" + File.separator + "Application Data" + File.separator + context.getCompilerVariable("sys.shortName");
            } else {
                return userHome + File.separator + "atlassian" + File.separator + "application-data" + File.separator +  context.getCompilerVariable("sys.shortName").replaceAll("\\s", "-").toLowerCase();
            }
        }
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
