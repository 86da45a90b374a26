// Stand-in for the host platform: the example host that loads the adapters administration module and calls it.
package com.lorlevik.example;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.core.components.forms.DefaultObjectFormProcessor;
import com.lorlevik.core.components.forms.FormProcessingStatus;
import com.lorlevik.core.components.forms.FormResult;
import com.lorlevik.core.components.visualization.AbstractVisualizationDelegate;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.core.ui.validation.UIValidationCriteria;
import com.lorlevik.core.ui.validation.UIValidationKey;
import com.lorlevik.core.ui.validation.UIValidationResult;
import com.lorlevik.core.ui.validation.UIValidationResultSet;
import com.lorlevik.core.ui.validation.UIValidationStatus;
import com.lorlevik.jca.mvc.components.JcaAttributePanelConfig;
import com.lorlevik.jca.mvc.components.JcaComponentParams;
import com.lorlevik.jca.mvc.components.JcaTableConfig;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.AttributeConfig;
import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.InfoConfig;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.netmarkets.util.beans.NmHelperBean;
import com.lorlevik.swlink.scm.ScmData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;

import wt.fc.IconDelegate;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.identity.DisplayIdentificationStandardDelegate;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.library.WTLibrary;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.PhaseTemplate;
import wt.org.WTUser;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.session.SessionHelper;
import wt.ufid.FederatableInfo;
import wt.ufid.Ufid;
import wt.util.LocalizableMessage;
import wt.util.WTException;

/**
 * Reads request lines and calls the module as the host would. A line names the class (or
 * Class.method for a public call) and the request's parameters as key=value; "-> name" keeps the
 * result, and ${name} puts a kept value (or site, org, product, project, library, template) into a
 * later line. Host keys: dataUtility, validator, component, mode, user. Host lines: mkdir PATH,
 * write PATH TEXT, checkout NAME STATE... (a checked-out life cycle template in the site).
 */
public final class ExampleHost {

	private static final String[] PACKAGES = { "", "com.lorlevik.swlink.adaptersAdminUI.",
			"com.lorlevik.swlink.adaptersAdminUI.createWizard.", "com.lorlevik.swlink.adaptersAdminUI.definitionTable.",
			"com.lorlevik.swlink.adaptersAdminUI.associateTable.", "com.lorlevik.swlink.adaptersAdminUI.configureViews.",
			"com.lorlevik.swlink.adaptersAdminUI.configSpecs.", "com.lorlevik.swlink.adaptersAdminUI.lcMapping.",
			"com.lorlevik.swlink.adaptersAdminUI.tags.", "com.lorlevik.swlink.adaptersAdminUI.infoBuilder.",
			"com.lorlevik.swlink.scm.", "com.lorlevik.swlink.scm.client." };

	private static final List<String> HOST_KEYS = List.of("dataUtility", "validator", "component", "mode", "user");

	private final PrintStream out;
	private final Map<String, String> values = new HashMap<>();
	private final Map<String, WTUser> users = new HashMap<>();
	private final MockHttpSession session = new MockHttpSession();

	public ExampleHost(PrintStream out) throws Exception {
		this.out = out;
		ExchangeContainer site = save(new ExchangeContainer("Site"));
		OrgContainer org = save(new OrgContainer("Lorlevik", site));
		WTUser admin = new WTUser("admin");
		site.addAdministrator(admin);
		save(site);
		users.put("admin", admin);
		users.put("guest", new WTUser("guest"));
		SessionHelper.setPrincipal(admin);
		keep("site", site);
		keep("org", org);
		keep("product", save(new PDMLinkProduct("Drive", org)));
		keep("project", save(new Project2("Launch", org)));
		keep("library", save(new WTLibrary("Parts", org)));
		LifeCycleTemplate template = LifeCycleTemplate.newLifeCycleTemplate("Basic", site, "INWORK", "UNDERREVIEW", "RELEASED");
		keep("template", template);
		for (Object phase : LifeCycleHelper.service.getPhaseTemplates(template)) {
			keep(((PhaseTemplate) phase).getPhaseState().getDisplay(Locale.ROOT), (PhaseTemplate) phase);
		}
	}

	public static void main(String[] args) throws Exception {
		ExampleHost host = new ExampleHost(System.out);
		try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
				: new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				host.run(line);
			}
		}
		System.exit(0);
	}

	/** Runs one request line and returns what it printed. */
	public String run(String line) throws Exception {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return "";
		}
		List<String> tokens = tokens(substitute(line));
		String keepAs = null;
		if (tokens.size() > 2 && "->".equals(tokens.get(tokens.size() - 2))) {
			keepAs = tokens.remove(tokens.size() - 1);
			tokens.remove(tokens.size() - 1);
		}
		out.println("> " + line);
		Object result;
		String head = tokens.remove(0);
		try {
			if ("mkdir".equals(head)) {
				result = Files.createDirectories(Path.of(tokens.get(0)));
			} else if ("checkout".equals(head)) {
				result = LifeCycleTemplate.newLifeCycleTemplate(tokens.get(0), WTContainerHelper.service.getExchangeContainer(),
						tokens.subList(1, tokens.size()).toArray(new String[0]));
				((LifeCycleTemplate) result).checkOut();
			} else if ("write".equals(head)) {
				Files.createDirectories(Path.of(tokens.get(0)).toAbsolutePath().getParent());
				result = Files.writeString(Path.of(tokens.get(0)), tokens.get(1));
			} else if (head.contains(".") && findClass(head) == null) {
				result = call(head, tokens);
			} else {
				result = request(findClass(head), tokens);
			}
		} catch (InvocationTargetException e) {
			result = e.getCause();
		} catch (Exception e) {
			result = e;
		}
		String text = describe(result);
		if (keepAs != null) {
			values.put(keepAs, text);
		}
		out.println(text);
		return text;
	}

	private Object request(Class<?> type, List<String> tokens) throws Exception {
		Map<String, String> host = new HashMap<>();
		MockHttpServletRequest request = new MockHttpServletRequest(session.getServletContext(), "POST", "/");
		request.setSession(session);
		for (String token : tokens) {
			int eq = token.indexOf('=');
			String key = token.substring(0, eq);
			String value = token.substring(eq + 1);
			if (HOST_KEYS.contains(key)) {
				host.put(key, value);
			} else {
				request.addParameter(key, value);
			}
			if ("containerOid".equals(key)) {
				session.setAttribute("containerOid", value);
			}
		}
		WTUser signedIn = SessionHelper.getPrincipal();
		SessionHelper.setPrincipal(users.getOrDefault(host.get("user"), signedIn));
		try {
			if (type.isAnnotationPresent(Controller.class)) {
				return controller(type, request);
			}
			Object target = type.getDeclaredConstructor().newInstance();
			NmCommandBean cb = new NmCommandBean(request);
			if (target instanceof AbstractComponentBuilder) {
				return build((AbstractComponentBuilder) target, request, host);
			} else if (target instanceof DefaultObjectFormProcessor) {
				return process((DefaultObjectFormProcessor) target, cb);
			} else if (target instanceof SimpleTagSupport) {
				MockHttpServletResponse response = new MockHttpServletResponse();
				MockPageContext page = new MockPageContext(session.getServletContext(), request, response);
				((SimpleTagSupport) target).setJspContext(page);
				((SimpleTagSupport) target).doTag();
				page.getOut().flush();
				return response.getContentAsString();
			} else if (target instanceof AbstractDataUtility) {
				// a row oid that names no object (a new table row) is the row's datum itself
				NmOid row = NmOid.newNmOid(request.getParameter("oid"));
				return cell((AbstractDataUtility) target, host.get("component"), row == null || row.getOidObject() == null ? row : row.getRefObject(), cb, host);
			} else if (target instanceof IconDelegate) {
				return ((IconDelegate) target).getStandardIconSelector();
			} else if (target instanceof AbstractVisualizationDelegate) {
				return ((AbstractVisualizationDelegate) target).getVisualizationComponent(object(request), request);
			} else if (target instanceof DisplayIdentificationStandardDelegate) {
				DisplayIdentificationStandardDelegate delegate = (DisplayIdentificationStandardDelegate) target;
				delegate.initialize(object(request));
				return describe(delegate.getDisplayIdentifier()) + " (" + describe(delegate.getDisplayType()) + ")";
			}
			return validate(target, host.get("component"), cb);
		} finally {
			SessionHelper.setPrincipal(signedIn);
		}
	}

	private String build(AbstractComponentBuilder builder, MockHttpServletRequest request, Map<String, String> host) throws Exception {
		JcaComponentParams params = new JcaComponentParams(new NmHelperBean(request));
		NmCommandBean cb = params.getHelperBean().getNmCommandBean();
		ComponentConfig config = builder.buildComponentConfig(params);
		StringBuilder text = new StringBuilder();
		if (config instanceof JcaTableConfig) {
			JcaTableConfig table = (JcaTableConfig) config;
			text.append("table ").append(table.getId()).append(": ").append(table.getLabel());
			text.append("\ncolumns:");
			for (ColumnConfig column : table.getColumns()) {
				text.append(' ').append(column.getId()).append('=').append(column.getLabel()).append(';');
			}
			text.append("\naction model: ").append(table.getActionModel()).append(", help: ").append(table.getHelpContext());
			AbstractDataUtility utility = host.containsKey("dataUtility")
					? (AbstractDataUtility) findClass(host.get("dataUtility")).getDeclaredConstructor().newInstance() : null;
			int row = 0;
			for (Object datum : rows(builder.buildComponentData(config, params))) {
				text.append("\nrow ").append(++row).append(':');
				for (ColumnConfig column : table.getColumns()) {
					text.append(' ').append(column.getId()).append('=');
					text.append(utility == null ? describe(datum) : cell(utility, column.getId(), datum, cb, host)).append(';');
				}
			}
		} else if (config instanceof JcaAttributePanelConfig) {
			JcaAttributePanelConfig panel = (JcaAttributePanelConfig) config;
			Object validator = host.containsKey("validator") ? findClass(host.get("validator")).getDeclaredConstructor().newInstance() : null;
			AbstractDataUtility utility = (AbstractDataUtility) findClass(host.get("dataUtility")).getDeclaredConstructor().newInstance();
			ModelContext model = new ModelContext(cb, SessionHelper.getLocale(), panel.getComponentMode());
			text.append("panel ").append(panel.getView()).append(" (").append(panel.getComponentMode()).append(')');
			for (ComponentConfig component : panel.getComponents()) {
				AttributeConfig attribute = (AttributeConfig) component;
				if (validator == null || !String.valueOf(validate(validator, attribute.getId(), cb)).contains(UIValidationStatus.HIDDEN.name())) {
					text.append('\n').append(attribute.getLabel()).append(": ");
					text.append(describe(utility.getDataValue(attribute.getId(), null, model)));
				}
			}
		} else if (config instanceof InfoConfig) {
			InfoConfig info = (InfoConfig) config;
			text.append("info ").append(info.getType()).append(": view ").append(info.getView()).append(", tabs ").append(info.getTabSet())
					.append(", nav bar ").append(info.getNavBarName()).append(", help ").append(info.getHelpContext());
		} else {
			text.append(describe(config));
		}
		return text.toString();
	}

	private String cell(AbstractDataUtility utility, String column, Object datum, NmCommandBean cb, Map<String, String> host) throws Exception {
		ComponentMode mode = ComponentMode.valueOf(host.getOrDefault("mode", "VIEW"));
		return describe(utility.getDataValue(column, datum, new ModelContext(cb, SessionHelper.getLocale(), mode)));
	}

	private String process(DefaultObjectFormProcessor processor, NmCommandBean cb) throws Exception {
		FormResult result = processor.doOperation(cb, new ArrayList<>());
		StringBuilder text = new StringBuilder("status ").append(result.getStatus());
		result.getFeedbackMessages().forEach(message -> text.append("\nfeedback: ").append(message));
		result.getExceptions().forEach(e -> text.append("\nexception: ").append(describe(e)));
		if (result.getStatus() == FormProcessingStatus.SUCCESS) {
			try {
				Object message = processor.getClass().getMethod("getSuccessMessageBody").invoke(processor);
				text.append("\nsuccess: ").append(describe(message));
			} catch (NoSuchMethodException e) {
				// this processor gives no success message of its own
			}
		}
		return text.toString();
	}

	private Object validate(Object validator, String component, NmCommandBean cb) throws Exception {
		UIValidationKey key = new UIValidationKey(component);
		UIValidationCriteria criteria = new UIValidationCriteria(cb);
		for (Method method : validator.getClass().getDeclaredMethods()) {
			if (method.getName().startsWith("validate") || method.getName().startsWith("perform")) {
				Object result = method.invoke(validator, key, criteria, SessionHelper.getLocale());
				if (result instanceof UIValidationResult || result instanceof UIValidationResultSet) {
					return result;
				}
			}
		}
		throw new IllegalArgumentException("not a validator: " + validator.getClass().getName());
	}

	private String controller(Class<?> type, MockHttpServletRequest request) throws Exception {
		MockMvc mvc = MockMvcBuilders.standaloneSetup(type.getDeclaredConstructor().newInstance()).build();
		MockHttpServletRequestBuilder post = MockMvcRequestBuilders.post(type.getAnnotation(RequestMapping.class).value()[0]).session(session);
		request.getParameterMap().forEach(post::param);
		return mvc.perform(post).andReturn().getResponse().getContentAsString();
	}

	/** A public call: Class.method with its arguments; a content class gets its federated id first. */
	private Object call(String head, List<String> args) throws Exception {
		int dot = head.lastIndexOf('.');
		Class<?> type = findClass(head.substring(0, dot));
		String name = head.substring(dot + 1);
		if (ScmData.class.isAssignableFrom(type)) {
			ScmData content = (ScmData) type.getMethod("new" + type.getSimpleName()).invoke(null);
			Map<String, String> fields = new HashMap<>();
			args.forEach(arg -> fields.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)));
			content.setFederatableInfo(new FederatableInfo(new Ufid(fields.get("objectId"), fields.get("guid"))));
			if (fields.containsKey("viewName")) {
				type.getMethod("setViewName", String.class).invoke(content, fields.get("viewName"));
			}
			Object stream = type.getMethod(name).invoke(content);
			return describe(stream) + (fields.containsKey("viewName") ? " (size " + content.getFileSize() + ")" : "");
		}
		// the form whose parameters take the arguments as converted here; one taking a stored object before one taking text
		Method[] methods = type.getMethods();
		Arrays.sort(methods, Comparator.comparing(method -> List.of(method.getParameterTypes()).contains(String.class)));
		for (Method method : methods) {
			if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
				Object[] values = new Object[args.size()];
				boolean fits = true;
				for (int i = 0; i < values.length; i++) {
					String arg = args.get(i);
					Class<?> param = method.getParameterTypes()[i];
					values[i] = "null".equals(arg) ? null : param == boolean.class ? Boolean.valueOf(arg)
							: Persistable.class.isAssignableFrom(param) ? stored(arg)
							: Collection.class.isAssignableFrom(param) ? new ArrayList<>(List.of(arg.isEmpty() ? new String[0] : arg.split(",")))
							: Map.class.isAssignableFrom(param) ? pairs(arg) : arg;
					fits &= "null".equals(arg) || param.isPrimitive() || param.isInstance(values[i]);
				}
				if (fits) {
					return method.invoke(null, values);
				}
			}
		}
		throw new NoSuchMethodException(head + " taking " + args);
	}

	/** The stored object an oid names, or null. */
	private static Object stored(String oid) {
		try {
			return NmOid.newNmOid(oid).getRefObject();
		} catch (WTException e) {
			return null;
		}
	}

	/** A Map argument written as k=v,k=v. */
	private static HashMap<String, String> pairs(String arg) {
		HashMap<String, String> map = new HashMap<>();
		for (String pair : arg.isEmpty() ? new String[0] : arg.split(",")) {
			map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return map;
	}

	private Persistable object(MockHttpServletRequest request) throws Exception {
		String oid = request.getParameter("oid");
		return oid == null ? null : (Persistable) NmOid.newNmOid(oid).getRefObject();
	}

	/** A class of the module by its simple or full name; "Outer.Inner" names a nested class. */
	private static Class<?> findClass(String name) {
		for (String pkg : PACKAGES) {
			for (String candidate : new String[] { pkg + name, pkg + name.replaceAll("\\.([A-Z]\\w*)$", "\\$$1") }) {
				try {
					return Class.forName(candidate);
				} catch (ClassNotFoundException e) {
					// try the next name
				}
			}
		}
		return null;
	}

	private static Iterable<?> rows(Object data) {
		List<Object> rows = new ArrayList<>();
		if (data instanceof QueryResult) {
			for (QueryResult result = (QueryResult) data; result.hasMoreElements();) {
				rows.add(result.nextElement());
			}
		} else if (data instanceof Collection) {
			rows.addAll((Collection<?>) data);
		} else if (data instanceof Object[]) {
			rows.addAll(List.of((Object[]) data));
		} else if (data != null) {
			rows.add(data);
		}
		return rows;
	}

	private String describe(Object value) {
		try {
			if (value instanceof Persistable) {
				return new NmOid(PersistenceHelper.getObjectIdentifier((Persistable) value)).toString();
			} else if (value instanceof LocalizableMessage) {
				return ((LocalizableMessage) value).getLocalizedMessage(SessionHelper.getLocale());
			} else if (value instanceof Throwable) {
				Throwable e = (Throwable) value;
				String text = e.getClass().getSimpleName() + ": " + e.getLocalizedMessage();
				return e.getCause() == null || e.getCause() == e ? text : text + " / cause " + describe(e.getCause());
			} else if (value instanceof InputStream) {
				return new String(((InputStream) value).readAllBytes(), StandardCharsets.UTF_8);
			} else if (value instanceof Map) {
				Map<Object, String> map = new LinkedHashMap<>();
				((Map<?, ?>) value).forEach((k, v) -> map.put(k, describe(v)));
				return map.toString();
			} else if (value instanceof Collection || value instanceof QueryResult) {
				List<String> list = new ArrayList<>();
				rows(value).forEach(v -> list.add(describe(v)));
				return list.toString();
			}
			return String.valueOf(value);
		} catch (Exception e) {
			return describe(e);
		}
	}

	private String substitute(String line) {
		Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(line);
		StringBuilder text = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(text, Matcher.quoteReplacement(values.getOrDefault(m.group(1), m.group())));
		}
		return m.appendTail(text).toString();
	}

	private static List<String> tokens(String line) {
		List<String> tokens = new ArrayList<>();
		Matcher m = Pattern.compile("([^\\s\"]*)\"([^\"]*)\"|\\S+").matcher(line);
		while (m.find()) {
			tokens.add(m.group(2) != null ? m.group(1) + m.group(2) : m.group());
		}
		return tokens;
	}

	private void keep(String name, Persistable object) {
		values.put(name, describe(object));
	}

	private static <T extends WTContainer> T save(T container) throws Exception {
		PersistenceHelper.manager.save(container);
		return container;
	}
}
