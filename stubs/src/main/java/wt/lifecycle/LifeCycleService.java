// Stand-in for the host platform: phases of a template and the templates a container can use.
package wt.lifecycle;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.query.QuerySpec;
import wt.util.WTException;

public class LifeCycleService {
    public Vector<Object> getPhaseTemplates(LifeCycleTemplate template) throws WTException {
        Vector<Object> phases = new Vector<>();
        for (ObjectReference phase : template.phases) {
            phases.add(phase.getObject());
        }
        return phases;
    }

    public Vector<Object> findAllTemplates(WTContainerRef container) throws WTException {
        Set<Object> containers = new HashSet<>();
        for (WTContainer c = (WTContainer) container.getObject(); c != null; c = c.getContainer()) {
            containers.add(c.getPersistInfo().getObjectIdentifier());
        }
        Vector<Object> templates = new Vector<>();
        QueryResult all = PersistenceHelper.manager.find(new QuerySpec(LifeCycleTemplate.class));
        while (all.hasMoreElements()) {
            LifeCycleTemplate t = (LifeCycleTemplate) all.nextElement();
            if (t.isLatestIteration() && containers.contains(t.getContainerReference().getKey())) {
                templates.add(t);
            }
        }
        return templates;
    }
}
