/**
 * File filter that accepts a file by its name alone, using the connector-jar pattern. evaluate
 * unboxes args[3] into isDirectory, which eval ignores, so a directory with a matching name also
 * passes.
 */
public class I4jScript_Internal_413 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action, java.io.File file, boolean isDirectory) throws java.lang.Exception {

		String filename = file.getName();
		// String.matches needs the whole name to fit the pattern, so a name ending in ".jar.bak"
		// fails.
		return filename.matches("mysql-connector-java-.*\\.jar");

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1], (java.io.File)args[2], ((Boolean)args[3]).booleanValue()));
	}
}
