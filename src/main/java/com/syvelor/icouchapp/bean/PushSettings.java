/*
 * Holds three push notification flags that UserHomeApi.setPushSettings sends as iu, iq and ia. All
 * three default to true, so a settings object built with the no-argument constructor enables every
 * kind.
 */
package com.syvelor.icouchapp.bean;

public class PushSettings {

	private boolean notifyUpdates = true;
	private boolean notifyQuestions = true;
	private boolean notifyAnswers = true;
	
	public PushSettings() {
		// do nothing
	}
	
	public PushSettings(boolean notifyUpdates, boolean notifyQuestions, boolean notifyAnswers) {
		this.notifyUpdates = notifyUpdates;
		this.notifyQuestions = notifyQuestions;
		this.notifyAnswers = notifyAnswers;
	}
	
	public void setNotifyUpdates(boolean notifyUpdates) {
		this.notifyUpdates = notifyUpdates;
	}
	
	public boolean isUpdateEnabled() {
		return notifyUpdates;
	}
	
	public void setNotifyQuestions(boolean notifyQuestions) {
		this.notifyQuestions = notifyQuestions;
	}
	
	/**
	 * Returns notifyQuestions, which is sent as the iq parameter.
	 */
	public boolean isTimelineEnabled() {
		return notifyQuestions;
	}
	
	public void setNotifyAnswers(boolean notifyAnswers) {
		this.notifyAnswers = notifyAnswers;
	}
	
	/**
	 * Returns notifyAnswers, which is sent as the ia parameter.
	 */
	public boolean isAllEnabled() {
		return notifyAnswers;
	}
	
}
