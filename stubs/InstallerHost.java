/*
 * Stand-in installer host. The installer program that install4j generates from its project file
 * can't be had here; this class does its part for the scripts and no more. It keeps the installer
 * variables, hands out the compiler variables and messages of src/main/resources, puts the
 * install4j runtime into console or unattended mode and runs each named script through its
 * evaluate, with the parameters its eval method takes. Everything else comes from the real
 * install4j runtime: its console, Util's messages and questions, WinFileSystem.
 *
 * Usage: InstallerHost [--unattended] [--file PATH] [NAME=VALUE]... SCRIPT...
 */

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.runtime.installer.helper.InstallerUtil;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.installer.helper.console.ConsoleImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JRadioButton;

/**
 * Runs each script class named on the command line: it finds the class's eval method, builds one
 * argument per parameter type from the InstallerContext and FormEnvironment proxies, the --file
 * path or the console, passes them to evaluate, then prints each result and the variables,
 * radio-button states, layout-group visibility, registered files and finish code left behind. Both
 * proxies route calls by method name into maps on the single host, so later scripts see what
 * earlier ones set.
 */
public class InstallerHost {

    private final boolean unattended;
    private final File file;
    private final Properties compilerVariables = new Properties();
    private final ResourceBundle messages = ResourceBundle.getBundle("messages");
    private final Map<String, Object> variables = new HashMap<>();
    private final Map<String, JRadioButton> radioButtons = new TreeMap<>();
    private final Map<String, Boolean> layoutGroups = new TreeMap<>();
    private final List<File> uninstallFiles = new ArrayList<>();
    private final List<String> responseFileVariables = new ArrayList<>();
    private Integer finishCode;

    private final InstallerContext context = proxy(InstallerContext.class, this::contextCall);
    private final FormEnvironment formEnvironment = proxy(FormEnvironment.class, this::formCall);

    InstallerHost(boolean unattended, File file) throws IOException {
        this.unattended = unattended;
        this.file = file;
        try (InputStream in = InstallerHost.class.getResourceAsStream("/compiler.properties")) {
            compilerVariables.load(in);
        }
        variables.put("sys.userHome", System.getProperty("user.home"));
        variables.put("sys.version", compilerVariables.getProperty("sys.version"));
        variables.put("sys.programGroupName", compilerVariables.getProperty("sys.programGroupName"));
    }

    public static void main(String[] args) throws Exception {
        boolean unattended = false;
        File file = null;
        Map<String, Object> settings = new LinkedHashMap<>();
        List<String> scripts = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--unattended")) {
                unattended = true;
            } else if (args[i].equals("--file")) {
                file = new File(args[++i]);
            } else if (args[i].contains("=")) {
                String[] setting = args[i].split("=", 2);
                settings.put(setting[0], setting[1].matches("\\d+") ? (Object) Long.valueOf(setting[1]) : setting[1]);
            } else {
                scripts.add(args[i]);
            }
        }
        InstallerUtil.setUnattended(unattended);
        InstallerUtil.setConsole(!unattended);
        InstallerHost host = new InstallerHost(unattended, file);
        host.variables.putAll(settings);
        List<String> results = new ArrayList<>();
        for (String script : scripts) {
            results.add("result " + script + ": " + host.run(script));
        }
        host.report(results);
    }

    private Object run(String scriptName) throws Exception {
        Class<?> scriptClass = Class.forName(scriptName);
        Method eval = Arrays.stream(scriptClass.getDeclaredMethods()).filter(m -> m.getName().equals("eval")).findFirst().orElseThrow();
        Object[] params = Arrays.stream(eval.getParameterTypes()).map(this::parameter).toArray();
        Method evaluate = scriptClass.getDeclaredMethod("evaluate", Object[].class);
        try {
            return evaluate.invoke(scriptClass.asSubclass(Script.class).getDeclaredConstructor().newInstance(), (Object) params);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    private Object parameter(Class<?> type) {
        if (type == boolean.class) {
            return file != null && file.isDirectory();
        }
        for (Object candidate : new Object[] {context, formEnvironment, file}) {
            if (type.isInstance(candidate)) {
                return candidate;
            }
        }
        return type.isAssignableFrom(ConsoleImpl.class) ? ConsoleImpl.getInstance() : null;
    }

    private Object contextCall(String name, Object[] args) {
        switch (name) {
            case "getVariable": return variables.get(args[0]);
            case "setVariable": variables.put((String) args[0], args[1]); return null;
            case "getBooleanVariable": return Boolean.TRUE.equals(variables.get(args[0])) || "true".equals(variables.get(args[0]));
            case "getCompilerVariable": return compilerVariables.getProperty((String) args[0]);
            case "getMessage":
                String message = messages.getString((String) args[0]);
                return args.length > 1 ? MessageFormat.format(message, (Object[]) args[1]) : message;
            case "isConsole": return !unattended;
            case "isUnattended": return unattended;
            case "getInstallationDirectory": return installationDirectory();
            case "setInstallationDirectory": variables.put("sys.installationDir", ((File) args[0]).getPath()); return null;
            case "getDestinationFile": return new File(installationDirectory(), args[0].toString());
            case "getProgressInterface": return ConsoleImpl.getInstance();
            case "registerResponseFileVariable": responseFileVariables.add((String) args[0]); return null;
            case "registerUninstallFile": uninstallFiles.add((File) args[0]); return null;
            case "finish": finishCode = (Integer) args[0]; return null;
            // Any InstallerContext method not listed here throws UnsupportedOperationException in
            // this stub, unlike install4j, whose context implements the whole interface.
            default: throw new UnsupportedOperationException(name);
        }
    }

    private File installationDirectory() {
        Object dir = variables.get("sys.installationDir");
        return dir == null ? null : new File(dir.toString());
    }

    private Object formCall(String name, Object[] args) {
        String id = (String) args[0];
        if (name.equals("getFormComponentById")) {
            JRadioButton radioButton = radioButtons.computeIfAbsent(id, key -> new JRadioButton());
            // The component returned answers only getConfigurationObject, with a new unconfigured
            // JRadioButton kept per id, whereas install4j returns the form component defined in
            // the project, which answers its other methods too.
            return proxy(FormComponent.class, (method, ignored) -> {
                if (!method.equals("getConfigurationObject")) {
                    throw new UnsupportedOperationException(method);
                }
                return radioButton;
            });
        }
        if (name.equals("getLayoutGroupById")) {
            layoutGroups.putIfAbsent(id, true);
            return proxy(LayoutGroup.class, (method, visible) -> method.equals("setVisible") ? layoutGroups.put(id, (Boolean) visible[0]) : layoutGroups.get(id));
        }
        throw new UnsupportedOperationException(name);
    }

    private void report(List<String> results) {
        StringBuilder out = new StringBuilder(String.join("\n", results)).append('\n');
        new TreeMap<>(variables).forEach((name, value) -> out.append("variable ").append(name).append(" = ").append(value).append('\n'));
        radioButtons.forEach((id, button) -> out.append("radio button ").append(id).append(button.isSelected() ? ": selected" : ": not selected").append('\n'));
        layoutGroups.forEach((id, visible) -> out.append("layout group ").append(id).append(visible ? ": visible" : ": hidden").append('\n'));
        uninstallFiles.forEach(uninstallFile -> out.append("uninstall file ").append(uninstallFile).append('\n'));
        responseFileVariables.forEach(variable -> out.append("response-file variable ").append(variable).append('\n'));
        if (finishCode != null) {
            out.append("finish ").append(finishCode).append('\n');
        }
        System.out.print(out);
        System.out.flush();
    }

    private interface Call {
        Object call(String method, Object[] args) throws Exception;
    }

    private static <T> T proxy(Class<T> type, Call call) {
        return type.cast(Proxy.newProxyInstance(InstallerHost.class.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> call.call(method.getName(), args == null ? new Object[0] : args)));
    }
}
