import com.install4j.api.Util;

/**
 * Form visibility condition that holds only on Windows when app.install.service is false. evaluate
 * unpacks the context, form component, form environment and text pane from args[0] to args[3], but
 * eval reads only the context.
 */
public class I4jScript_Internal_425 extends com.install4j.runtime.installer.helper.Script {

	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent formComponent, com.install4j.api.formcomponents.FormEnvironment formEnvironment, javax.swing.JTextPane accessTextPane) throws java.lang.Exception {

		// && short-circuits, so the service variable is read only on Windows.
		if (Util.isWindows() && !context.getBooleanVariable("app.install.service"))
			return true;

		return false;
	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.formcomponents.FormComponent)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2], (javax.swing.JTextPane)args[3]));
	}
}
