import com.atlassian.inception.TomcatChecker;

/**
 * Waits a fixed fifteen seconds, then checks through TomcatChecker whether the server answers on
 * the RMI port. The outcome is stored inverted in app.launch.error and returned.
 */
public class I4jScript_Internal_421 extends com.install4j.runtime.installer.helper.Script {
	private final static long serialVersionUID = 1;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws java.lang.Exception {

		// The variable must hold a Long; the narrowing cast keeps only the low 32 bits, so a value
		// beyond int range wraps around.
		int rmiPort = (int) ((Long) context.getVariable("rmiPort")).longValue();

		// wait a while to give the server time to start
		Thread.sleep(15000L);

		boolean hasStartedUp = TomcatChecker.isTomcatRunning(rmiPort);

		// The error flag is always the opposite of the returned value.
		context.setVariable("app.launch.error", !hasStartedUp);

		return hasStartedUp;

	}

	protected Object evaluate(Object[] args) throws java.lang.Exception {
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
