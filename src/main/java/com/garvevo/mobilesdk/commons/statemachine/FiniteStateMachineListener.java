package com.garvevo.mobilesdk.commons.statemachine;

public interface FiniteStateMachineListener <State extends Enum<State>, Event extends Enum<Event>> {

    /**
     * Called when there isn't a rule for a particular state and event.
     * @param state the state
     * @param event the event
     * @param reason the reason there is no rule
     */
    void onNoRuleForEvent(State state, Event event, String reason);

    /**
     *  Called when the state of the state machine has changed.
     * @param oldState the old state
     * @param newState the new state
     * @param trigger  the event that triggered the change or null if no event.
     */
    void onStateChanged(State oldState, State newState, Event trigger);


    /**
     * Called when an action received a failure.
     * @param action the action that failed
     * @param oldState the old state
     * @param newState the new state
     * @param exception the exception that was thrown
     */
    void onActionFailed(State action, State oldState, Event newState, Throwable exception);
}
