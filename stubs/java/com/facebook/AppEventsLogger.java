package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's app-events service (Facebook SDK 3.x), which needs Google-only
 * libraries and the network. It sends nothing.
 */
public class AppEventsLogger
{
	public static void activateApp(Context context)
	{
	}

	public static void activateApp(Context context, String applicationId)
	{
	}

	public static void deactivateApp(Context context)
	{
	}
}
