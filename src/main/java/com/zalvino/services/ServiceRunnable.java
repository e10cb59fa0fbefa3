/*
 * Runnable that carries a title and message and, when run, shows them in the service's response
 * dialog.
 */
package com.zalvino.services;

class ServiceRunnable implements Runnable
{
	final EywaService	service;
	private final String	title;
	private final String	message;

	ServiceRunnable(EywaService eywaService, String title, String message)
	{
		service = eywaService;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run()
	{
		service.showResponseDialog(title, message);
	}
}
