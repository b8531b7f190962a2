/*
 * Computes the default installation directory as a String from admin rights and operating system.
 * With admin rights it uses Program Files on Windows, /Applications on macOS, or /opt on other
 * systems, each with a fixed vendor folder and the short name below it. Without admin rights it
 * uses the user's home directory. Outside Windows and macOS, the short name has whitespace turned
 * into hyphens and is lowercased.
 */
import com.install4j.api.Util;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_305 extends Script {

    private static final long serialVersionUID = 1L;

    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        if (Util.hasFullAdminRights()) {
            if (Util.isWindows()) {
                return context.getVariable("sys.programFilesDir") + File.separator + "Atlassian" + File.separator + context.getCompilerVariable("sys.shortName");
            } else {
                if (Util.isMacOS()) {
                    return  File.separator + "Applications" + File.separator + "Atlassian" + File.separator + context.getCompilerVariable("sys.shortName");
                } else {
                    if (new File("/opt").exists()) {
                        // For example, a short name "My App" becomes "my-app", which gives
                        // /opt/<vendor folder>/my-app.
                        return File.separator + "opt" + File.separator + "atlassian" + File.separator +  context.getCompilerVariable("sys.shortName").replaceAll("\\s", "-").toLowerCase();
                    } else {
                        // When /opt does not exist, an empty string is returned instead of a path.
                        return "";
                    }
                }
            }
        }
        else {
            // For non-admin users, only the case of the names differs by system: capitalised on
            // Windows and macOS, lowercase elsewhere.
            String userHome = (String) context.getVariable("sys.userHome");
            if (Util.isWindows() || Util.isMacOS()) {
                return userHome + File.separator + "Atlassian" + File.separator + context.getCompilerVariable("sys.shortName");
            } else {
                return userHome + File.separator + "atlassian" + File.separator +  context.getCompilerVariable("sys.shortName").replaceAll("\\s", "-").toLowerCase();
            }
        }
    }
    
    
    protected Object evaluate(Object[] paramsObj) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) paramsObj[0], (com.install4j.api.actions.InstallAction) paramsObj[1]));
    }

}
