/**
 * Shows a launch status line in the installer's progress display and always returns true. The line
 * joins the launching.word message, a space, the product short name and " ...".
 */
public class I4jScript_Internal_417 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		// With a message of "Launching" and a short name of "X", the status reads "Launching X
		// ...".
		context.getProgressInterface().setStatusMessage(context.getMessage("launching.word") + " " + context.getCompilerVariable("sys.shortName") + " ...");
		return true;

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
