// Stand-in for the host platform: a stored phase of a life cycle template, with its state.
package wt.lifecycle;

import wt.fc.WTObject;

public class PhaseTemplate extends WTObject {
    private final State phaseState;

    PhaseTemplate(State phaseState) {
        this.phaseState = phaseState;
    }

    public State getPhaseState() {
        return phaseState;
    }
}
