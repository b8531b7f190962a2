/*
 * Creates the Windows Start menu entries for the installed application: a browser shortcut, a
 * start and stop pair, and an uninstall entry. Installer variables supply the program group, the
 * all-users flag, the HTTP port and the service flag. The service flag chooses between the service
 * batch files and the bundled-JRE startup and shutdown batch files. evaluate unpacks the context
 * and action from its argument array and wraps eval's boolean result.
 */
import java.io.File;

public class I4jScript_Internal_401 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		String programGroupName=(String) context.getVariable("sys.programGroupName");
		boolean programGroupAllUsers=context.getBooleanVariable("sys.programGroupAllUsers");
		// The port is read as an object and turned into text for the menu titles; toString throws
		// NullPointerException if the variable holds null, and then no entry has been made yet.
		String port=context.getVariable("httpPort").toString();
		String productShortName = context.getCompilerVariable("sys.shortName");
		boolean isServiceInstall=context.getBooleanVariable("app.install.service");

		// Each path is resolved against the installation destination, so every shortcut points at
		// the installed copy of its file.
		File atlUrl=context.getDestinationFile(new File("Launch JIRA in browser.url"));
		File browserIcon=context.getDestinationFile(new File("JIRA.ico"));
		com.install4j.api.windows.WinFileSystem.createStartMenuEntry(programGroupName, context.getMessage("menu.access.jira"), atlUrl, programGroupAllUsers, browserIcon);

		if (isServiceInstall) {
			File startServiceFile = context.getDestinationFile(new File("start_service.bat"));
			File startIcon=context.getDestinationFile(new File("JIRAplay.ico"));
			String startAppMenuTitle = context.getMessage("menu.start.service");
			// The port goes in brackets after the message text: a message of "Start" with port
			// 8080 gives "Start [8080]".
			com.install4j.api.windows.WinFileSystem.createStartMenuEntry(programGroupName, startAppMenuTitle + " [" + port + "]", startServiceFile, programGroupAllUsers, startIcon, null, true);

			File stopServiceFile = context.getDestinationFile(new File("stop_service.bat"));
			File stopIcon=context.getDestinationFile(new File("JIRAstop.ico"));
			String stopAppMenuTitle = context.getMessage("menu.stop.service");
			com.install4j.api.windows.WinFileSystem.createStartMenuEntry(programGroupName, stopAppMenuTitle + " [" + port + "]", stopServiceFile, programGroupAllUsers, stopIcon, null, true);
		} else {
			// Without a service, the entries run the bundled-JRE startup and shutdown batch files
			// instead, and use the shorter overload without the two extra arguments.
			File startFile = context.getDestinationFile(new File("startup_bundled_jre.bat"));
			File startIcon=context.getDestinationFile(new File("JIRAplay.ico"));
			String startAppMenuTitle = context.getMessage("menu.start.server");
			com.install4j.api.windows.WinFileSystem.createStartMenuEntry(programGroupName, startAppMenuTitle + " [" + port + "]", startFile, programGroupAllUsers, startIcon);

			File stopFile = context.getDestinationFile(new File("shutdown_bundled_jre.bat"));
			File stopIcon=context.getDestinationFile(new File("JIRAstop.ico"));
			String stopAppMenuTitle = context.getMessage("menu.stop.server");
			com.install4j.api.windows.WinFileSystem.createStartMenuEntry(programGroupName, stopAppMenuTitle + " [" + port + "]", stopFile, programGroupAllUsers, stopIcon);
		}

		File uninstaller = context.getDestinationFile(new File("uninstall.exe"));
		// No icon file is given for the uninstall entry.
		File uninstallerIcon = null;
		String uninstallAppMenuTitle = context.getMessage("menu.uninstall");
		// Unlike the other titles, this one adds a space and the product short name, not the port.
		com.install4j.api.windows.WinFileSystem.createStartMenuEntry(programGroupName, uninstallAppMenuTitle + " " + productShortName, uninstaller, programGroupAllUsers, uninstallerIcon);

		// Every path returns true; a failing call surfaces as an exception thrown out of eval.
		return true;
	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		// The runtime passes the context in args[0] and the action in args[1]; wrap boxes the
		// boolean result.
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
