package com.garvevo.mobilesdk.commons.statemachine;

public abstract class FiniteStateMachineAction<State extends Enum<State>, Event extends Enum<Event>> {
    public interface ActionCallback<State extends Enum<State>, Event extends Enum<Event>> {
        /**
         * Called when the action is finished and there is no need to trigger another action.
         */
        void notifyActionFinished();

        /**
         * Called when the action has finished and there is a need to trigger a different event.
         */
        void notifyActionFinishedWithNewEvent(Event newEvent, State viaState);
    }

    public enum ActionType {
        /**
         * SYNC continues the chain at once, ASYNC waits for a callback, and BREAK stops the chain
         * with no final state change.
         */
        SYNC, ASYNC, BREAK
    }

    /**
     * Performs an action.
     *
     * @param chain used to notify the chain when the action is executed when ActionType is ASYNC
     * @return ActionType to determine how the chain continues
     */
    protected abstract ActionType doAction(ActionCallback<State, Event> chain);

}
