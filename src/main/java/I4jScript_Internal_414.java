/**
 * Condition that reads the windows.installer.64bit compiler variable. Boolean.parseBoolean gives
 * true only for "true" in any letter case; null or any other text gives false.
 */
public class I4jScript_Internal_414 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context) throws java.lang.Exception {

		return Boolean.parseBoolean(context.getCompilerVariable("windows.installer.64bit"));

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0]));
	}
}
