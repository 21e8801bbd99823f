package com.valnezo.troika;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** MainActivity launched as Android starts it; what the engine stand-in received is read from its log. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp
{
	protected ActivityController<MainActivity> mController;
	protected MainActivity mActivity;

	@Before
	public void launch()
	{
		// setup() takes the activity through create, start and resume, as Android would.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		// The log from launching is cleared, so each test sees only what it causes.
		ShadowLog.clear();
	}

	protected static List<String> engine()
	{
		return messages("troika");
	}

	protected static List<String> messages(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** Waits for a thread that the call under test started to log its last line */
	protected static void awaitMessage(String tag, String message) throws InterruptedException
	{
		await(() -> messages(tag).contains(message));
	}

	/** Waits, ten seconds at most, for what a thread that the call under test started leaves behind */
	protected static void await(BooleanSupplier done) throws InterruptedException
	{
		// 500 tries at 20 ms each make 10 s. A timeout returns without failing, so the assert that
		// follows is what reports it.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(20);
	}
}
