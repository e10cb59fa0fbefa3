/*
 * Runs a fixed list of state machine actions one after another and reports when the list is done.
 * Each action receives the shared callback. An action returning SYNC makes the chain start the
 * next action at once. Any other return value leaves the chain waiting until that action calls the
 * callback. notifyActionFinished resumes the chain, while notifyActionFinishedWithNewEvent ends it
 * early through the two-argument onChainFinished. triggerActions must run before nextAction
 * because it creates the iterator that both share.
 */
package com.garvevo.mobilesdk.commons.statemachine;

import com.garvevo.mobilesdk.commons.log.SDKLogger;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Helper class for executing synchronous and asynchronous actions in the specified order.
 */

abstract class ActionChain<State extends Enum<State>, Event extends Enum<Event>> {

    private final static SDKLogger LOGGER = SDKLogger.getInstance(ActionChain.class);

    private Iterator<FiniteStateMachineAction<State, Event>> actionIterator;
    /**
     * Holds the actions in array order; a null array leaves the list empty, so the chain finishes
     * as soon as it is triggered.
     */
    private LinkedList<FiniteStateMachineAction<State, Event>> actions = new LinkedList<FiniteStateMachineAction<State, Event>>();


    ActionChain(FiniteStateMachineAction<State, Event>[] actions) {

        if (actions != null) {
            for (FiniteStateMachineAction<State, Event> action : actions) {
                this.actions.add(action);
            }
        }
    }

    final void triggerActions() {
        // A fresh iterator on each trigger lets the same chain run again from the first action.
        actionIterator = actions.iterator();
        nextAction();
    }

    /**
     * One callback instance is shared by all actions; it only advances or ends the chain, so an
     * action should call it at most once.
     */
    private FiniteStateMachineAction.ActionCallback<State, Event> callback = new FiniteStateMachineAction.ActionCallback<State, Event>() {

        @Override
        public void notifyActionFinishedWithNewEvent(Event newEvent, State viaState) {
            onChainFinished(newEvent, viaState);
        }

        @Override
        public void notifyActionFinished() {
            nextAction();
        }
    };

    final void nextAction() {
        if (actionIterator.hasNext()) {
            // SYNC recurses straight into the next action, while any other type returns and waits
            // for the callback.
            if (actionIterator.next().doAction(callback) == FiniteStateMachineAction.ActionType.SYNC) {
                nextAction();
            }
        } else {
            onChainFinished();
        }
    }

    protected abstract void onChainFinished(Event newEvent, State viaState);

    protected abstract void onChainFinished();

}
