// Stand-in for the host platform: task runner; each task URI maps to a handler kept here.
package com.infoengine.SAK;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.infoengine.util.LdapStore;

public class Task {
    interface Handler {
        void run(Task task) throws IEException, IOException;
    }

    private static final String SW = "com/lorlevik/swlink/";
    private static final String IES = "com/lorlevik/ies/integrity/";
    private static final Map<String, Handler> HANDLERS = Map.ofEntries(
            Map.entry(SW + "adapterAdmin/QueryLinks.xml", AdminTasks::queryLinks),
            Map.entry(SW + "adapterAdmin/CreateLinks.xml", AdminTasks::createLinks),
            Map.entry(SW + "adapterAdmin/Delete.xml", AdminTasks::delete),
            Map.entry(SW + "adapterAdmin/Query.xml", AdminTasks::query),
            Map.entry(SW + "scm/CcInit.xml", AdapterTasks::ccInit),
            Map.entry(SW + "svn/SvnAdapterStatus.xml", t -> AdapterTasks.status(t, "SVNAdapter", "SVNAdapterStatus")),
            Map.entry(SW + "defect/DTSSystemAuthentication.xml", t -> AdapterTasks.status(t, "DTSAdapter", "Status")),
            Map.entry(IES + "si/SIAdapterStatus.xml", t -> AdapterTasks.status(t, "SIAdapter", "Status")),
            Map.entry(IES + "im/IMAdapterStatus.xml", t -> AdapterTasks.status(t, "RMAdapter", "Status")),
            Map.entry(SW + "svn/IsSVNClientInstalled.xml", AdapterTasks::svnClient),
            Map.entry(SW + "scm/GetScmFile.xml", AdapterTasks::getFile),
            Map.entry(SW + "scm/GetViews.xml", AdapterTasks::getViews),
            Map.entry(SW + "scm/Get-ScmClientTags.xml", AdapterTasks::getTags),
            Map.entry(IES + "si/GetProjects.xml", AdapterTasks::projects),
            Map.entry(IES + "im/GetProjects.xml", AdapterTasks::projects),
            Map.entry(SW + "defect/GetProducts.xml", AdapterTasks::projects));

    final String uri;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private OutputStream out;

    public Task(String taskUri) {
        uri = taskUri;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * The user name is ignored in this stub, so each task runs the same whoever is named;
     * Info*Engine's Task runs the task as that user.
     */
    public void setUsername(String user) {
    }

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }

    public void invoke() throws IEException, IOException {
        Handler handler = HANDLERS.get(uri);
        if (handler == null) {
            throw fail("TASK_NOT_FOUND", uri);
        }
        groups.clear();
        handler.run(this);
    }

    public Group getGroup(String name) {
        return groups.get(name);
    }

    String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    Group group(String name) {
        Group group = new Group(name);
        groups.put(name, group);
        return group;
    }

    OutputStream out() {
        return out;
    }

    static IEException fail(String key, Object... args) {
        return new IEException(LdapStore.RESOURCE, key, args);
    }
}
