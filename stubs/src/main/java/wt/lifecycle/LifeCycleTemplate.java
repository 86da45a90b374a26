// Stand-in for the host platform: a stored, iterated life cycle template of a container.
package wt.lifecycle;

import java.util.ArrayList;
import java.util.List;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.LocalizableMessage;
import wt.util.WTException;
import wt.vc.IterationIdentifier;
import wt.vc.wip.CheckoutInfo;

public class LifeCycleTemplate extends WTObject {
    private final String name;
    private final WTContainerRef containerReference;
    private final int iteration;
    private boolean latestIteration = true;
    private boolean checkedOut;
    final List<ObjectReference> phases = new ArrayList<>();

    private LifeCycleTemplate(String name, WTContainerRef container, int iteration, List<State> states) throws WTException {
        this.name = name;
        this.containerReference = container;
        this.iteration = iteration;
        for (State state : states) {
            phases.add(ObjectReference.newObjectReference(PersistenceHelper.manager.save(new PhaseTemplate(state))));
        }
        PersistenceHelper.manager.save(this);
    }

    public static LifeCycleTemplate newLifeCycleTemplate(String name, WTContainer container, String... states) throws WTException {
        List<State> phaseStates = new ArrayList<>();
        for (String state : states) {
            phaseStates.add(new State(state));
        }
        return new LifeCycleTemplate(name, WTContainerRef.newWTContainerRef(container), 1, phaseStates);
    }

    public LifeCycleTemplate newIteration() throws WTException {
        List<State> phaseStates = new ArrayList<>();
        for (Object phase : LifeCycleHelper.service.getPhaseTemplates(this)) {
            phaseStates.add(((PhaseTemplate) phase).getPhaseState());
        }
        latestIteration = false;
        PersistenceHelper.manager.save(this);
        return new LifeCycleTemplate(name, containerReference, iteration + 1, phaseStates);
    }

    /**
     * Only flags this template in this stub, so it then shows as "wrk"; on the platform a checkout
     * leaves the original "c/o" and makes a separate working copy.
     */
    public void checkOut() throws WTException {
        checkedOut = true;
        PersistenceHelper.manager.save(this);
    }

    public String getName() {
        return name;
    }

    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    public CheckoutInfo getCheckoutInfo() {
        return new CheckoutInfo(checkedOut ? "wrk" : "c/i");
    }

    public boolean isLatestIteration() {
        return latestIteration;
    }

    public IterationIdentifier getIterationIdentifier() {
        return new IterationIdentifier(String.valueOf(iteration));
    }

    public LocalizableMessage getDisplayIdentifier() {
        return locale -> name;
    }
}
