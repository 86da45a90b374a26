// Stand-in for the host platform: the external adapters (SCM, SVN, DTS, SI, RM), each serving from a folder on this machine.
package com.infoengine.SAK;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.infoengine.au.NamingService;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.infoengine.util.LdapStore;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.SearchScope;

final class AdapterTasks {
    private record Adapter(String type, Path folder) {
    }

    private AdapterTasks() {
    }

    private static Adapter adapter(String name) {
        try {
            List<Entry> found = LdapStore.search(NamingService.getSearchBase(), SearchScope.SUB, Filter.createANDFilter(
                    Filter.createEqualityFilter("objectClass", "ptcInfoEngineAdapter"), Filter.createEqualityFilter("ptcServiceName", name)));
            if (found.isEmpty()) {
                return null;
            }
            Entry entry = found.get(0);
            String type = entry.getAttributeValue("ptcMetaType");
            String key = "SCMAdapter".equalsIgnoreCase(type) ? "viewStore"
                    : "SIAdapter".equalsIgnoreCase(type) || "RMAdapter".equalsIgnoreCase(type) ? "wsdlUrl" : "repositoryUrl";
            String prefix = name + "." + key + "=";
            for (String property : entry.getAttributeValues("ptcProperty")) {
                if (property.regionMatches(true, 0, prefix, 0, prefix.length())) {
                    String location = property.substring(prefix.length()).trim();
                    Path folder = location.startsWith("file:") ? Paths.get(URI.create(location)) : Paths.get(location);
                    return Files.isDirectory(folder) ? new Adapter(type, folder.toAbsolutePath().normalize()) : null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static Adapter running(String name) throws IEException {
        Adapter adapter = adapter(name);
        if (adapter == null) {
            throw Task.fail("ADAPTER_NOT_RUNNING", name);
        }
        return adapter;
    }

    /** An adapter serves only the tasks of its own kind: a task sent to another kind fails. */
    private static Adapter ofType(Adapter adapter, String name, String type) throws IEException {
        if (adapter != null && !type.equalsIgnoreCase(adapter.type())) {
            throw Task.fail("WRONG_ADAPTER_TYPE", name, type);
        }
        return adapter;
    }

    private static List<String> names(Path folder) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(folder)) {
            try (Stream<Path> children = Files.list(folder)) {
                children.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().forEach(names::add);
            }
        }
        return names;
    }

    private static void list(Group group, String attribute, List<String> names) {
        for (String name : names) {
            group.addElement(AdminTasks.element(attribute, name));
        }
    }

    static void ccInit(Task t) throws IEException {
        if (!"checkStatus".equals(t.param("OPERATION"))) {
            throw Task.fail("BAD_PARAMETER", "OPERATION", t.param("OPERATION"));
        }
        ofType(running(t.param("INSTANCE")), t.param("INSTANCE"), "SCMAdapter");
    }

    static void status(Task t, String type, String attribute) throws IEException {
        String status = ofType(adapter(t.param("INSTANCE")), t.param("INSTANCE"), type) != null ? "TRUE" : "FALSE";
        t.group("output").addElement(AdminTasks.element(attribute, status));
    }

    static void svnClient(Task t) {
        boolean installed = false;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            installed |= !dir.isEmpty() && (new File(dir, "svn").canExecute() || new File(dir, "svn.exe").canExecute());
        }
        t.group("output").addElement(AdminTasks.element("SVNClientInstallationStatus", String.valueOf(installed)));
    }

    static void getFile(Task t) throws IEException, IOException {
        Path root = running(t.param("INSTANCE")).folder();
        String view = t.param("VIEW_NAME");
        Path base = view == null ? root : root.resolve("views").resolve(view);
        String ref = t.param("OBJECT_REF", "");
        ref = ref.replaceFirst("@@.*$", "").replaceFirst("^[/\\\\]+", "");
        Path file = base.resolve(ref).normalize();
        if (ref.isEmpty() || !file.startsWith(root) || !Files.isRegularFile(file)) {
            throw Task.fail("FILE_NOT_FOUND", t.param("OBJECT_REF"));
        }
        if (t.out() != null) {
            Files.copy(file, t.out());
        }
        t.group(t.param("GROUP_OUT", "output")).addElement(AdminTasks.element("size", String.valueOf(Files.size(file))));
    }

    static void getViews(Task t) throws IEException, IOException {
        Adapter adapter = running(t.param("INSTANCE"));
        List<String> names = names(adapter.folder().resolve("SVNAdapter".equalsIgnoreCase(adapter.type()) ? "branches" : "views"));
        String defaultView = t.param("DEFAULT_VIEW", "NONE");
        if (!"NONE".equalsIgnoreCase(defaultView)) {
            names.remove(defaultView);
            names.add(0, defaultView);
        }
        list(t.group(t.param("GROUP_OUT", "output")), t.param("NAME_ATTRIBUTE", "view_name"), names);
    }

    static void getTags(Task t) throws IEException, IOException {
        Path folder = running(t.param("adapterName")).folder();
        list(t.group(t.param("group_out", "output")), "NAME", names(folder.resolve("tags")));
    }

    static void projects(Task t) throws IEException, IOException {
        Path folder = running(t.param("INSTANCE")).folder();
        list(t.group("output"), "name", names(folder.resolve("projects")));
    }
}
