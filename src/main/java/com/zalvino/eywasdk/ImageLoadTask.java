/*
 * Runnable that passes an image URL and a session row id to SessionManager.loadTempImage on its
 * own thread.
 */
package com.zalvino.eywasdk;

class ImageLoadTask implements Runnable 
{
	private final String imageUrl;
	private final String _id;

	ImageLoadTask(String imageUri,String id) 
	{
		imageUrl = imageUri;
		_id = id;
	}

	@Override
	public void run() 
	{
		SessionManager.loadTempImage(imageUrl,_id);
	}
}
