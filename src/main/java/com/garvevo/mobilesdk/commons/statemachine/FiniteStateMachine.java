/*
 * Drives a state machine whose rules map a current state and an event to an action chain and a
 * target state. processEvent looks up the chain, moves to the reserved processing state, and runs
 * the actions. When the chain ends it moves to the target state, or to the via state and then
 * re-dispatches the new event from there. The listener sees every state change, including moves
 * into the processing state, and every event that has no rule.
 */
package com.garvevo.mobilesdk.commons.statemachine;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class FiniteStateMachine<State extends Enum<State>, Event extends Enum<Event>> {

    /**
     * The outer key is the source state and the inner key is the event; adding a rule for an
     * existing pair replaces the earlier chain.
     */
    private Map<State, HashMap<Event, ActionChain<State, Event>>> eventActions = new HashMap<State, HashMap<Event, ActionChain<State, Event>>>();
    private State currentState;
    private FiniteStateMachineListener<State, Event> fsmListener;
    /**
     * Reserved, so no rule can start or end in it.
     */
    private final State processingState;

    public FiniteStateMachine(State initialState, State processingState) {
        this.currentState = initialState;
        this.processingState = processingState;
    }

    public void setCallback(FiniteStateMachineListener<State, Event> callback) {
        this.fsmListener = callback;
    }

    public void setState(State newState) {
        if (newState == processingState) {
            String message = "The " + processingState.name() + " state is used as the processing state. You can not use it.";
            throw new IllegalArgumentException(message);
        }
        // Manual changes are reported to the listener with a null trigger.
        setState(newState, null);
    }

    private void setState(State newState, Event trigger) {
        State oldState = currentState;
        currentState = newState;
        if (fsmListener != null) {
            fsmListener.onStateChanged(oldState, currentState, trigger);
        }
    }

    public State getCurrentState() {
        return currentState;
    }

    public void addRule(final State state, final Event event, final State newState, FiniteStateMachineAction<State, Event>... actions) {
        if (state == processingState || newState == processingState) {
            String message = "The " + processingState.name() + " state is used as the processing state. You can not use it in rules.";
            throw new IllegalArgumentException(message);
        }

        HashMap<Event, ActionChain<State, Event>> stateRules = eventActions.get(state);
        if (stateRules == null) {
            stateRules = new HashMap<Event, ActionChain<State, Event>>();
            eventActions.put(state, stateRules);
        }

        // The chain captures newState and event, so its end moves to the rule's target state and
        // reports the original event as the trigger.
        ActionChain<State, Event> chain = new ActionChain<State, Event>(actions) {
            @Override
            protected void onChainFinished() {
                setState(newState, event);
            }

            @Override
            protected void onChainFinished(Event newEvent, State viaState) {
                // The original event is reported as the trigger for reaching viaState; newEvent is
                // then looked up against rules for viaState.
                setState(viaState, event);
                processEvent(newEvent);
            }
        };
        stateRules.put(event, chain);
    }

    public void processEvent(Event event) {
        HashMap<Event, ActionChain<State, Event>> transitionRules = eventActions.get(currentState);
        if (transitionRules != null) {
            ActionChain<State, Event> action = transitionRules.get(event);
            if (action != null) {
                // Rules never use the processing state as source, so events arriving while actions
                // run find no rule and go to onNoRuleForEvent.
                setState(processingState, event);
                action.triggerActions();
                return;
            }
        }

        if (fsmListener != null) {
            // Without a listener, unmatched events are dropped silently.
            fsmListener.onNoRuleForEvent(currentState, event, MessageFormat.format("No action defined for event {0} in state {1}. Ignoring event.", event, currentState));
        }

    }
}
