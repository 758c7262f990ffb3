package com.wellelia.game;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.wellelia.pixelengine.Graphics.DrawList;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

/**
 * Plays the game the way a player does: it starts MainActivity, and drives it only through touch
 * events, the back key and the main looper's clock. Screen coordinates are view pixels, X from the
 * left and Y from the top, as printed by screen().
 */
public class Play
{
	private ActivityController<MainActivity> controller;

	/** A saved game past the opening tutorial, with these side tutorials seen, as a new process finds it. */
	public static void savedGame(String... tutorialsSeen)
	{
		// Robolectric keeps the game's statics from the test before; a new process starts with these unset.
		GameInfo.currentBuyableWeapon = null;
		GameInfo.currentBuyableMagic = null;
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		PixelHelper.setPrefInt("TutorialNum", Player.Tutorial.None.ordinal());
		for(String t : tutorialsSeen)
			PixelHelper.setPrefBoolean(t + "Tutorial", true);
	}

	public static Play start()
	{
		Play play = new Play();
		play.launch();
		return play;
	}

	private void launch()
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(5000);
	}

	public MainActivity activity()
	{
		return controller.get();
	}

	public void waitFor(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y, long downTime)
	{
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		waitFor(50);
		touch(MotionEvent.ACTION_UP, x, y, down);
		waitFor(50);
	}

	/** Holds still, with the small moves a finger makes, for ms. */
	public void hold(float x, float y, long ms)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		for(long t = 0; t < ms; t += 100)
		{
			waitFor(100);
			touch(MotionEvent.ACTION_MOVE, x + (t / 100 % 2), y, down);
		}
		touch(MotionEvent.ACTION_UP, x, y, down);
		waitFor(50);
	}

	public void swipe(float x1, float y1, float x2, float y2)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		for(int i = 1; i <= 8; i++)
		{
			waitFor(30);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8, down);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		waitFor(50);
	}

	/** The back key: an open dialog takes it first, as on a device. */
	public void back()
	{
		AlertDialog d = dialog();
		if(d != null)
			d.onBackPressed();
		else
			activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(50);
	}

	/** Pauses and destroys the activity, then creates it anew, as a relaunch does. */
	public void restart()
	{
		// The window manager removes the old activity's dialogs with it.
		for(Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		controller.pause().stop().destroy();
		launch();
	}

	/** The topmost open Android dialog, or null. */
	public AlertDialog dialog()
	{
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for(int i = shown.size() - 1; i >= 0; i--)
			if(shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog)
				return (AlertDialog) shown.get(i);
		return null;
	}

	public String dialogText()
	{
		AlertDialog d = dialog();
		if(d == null)
			return null;
		ShadowAlertDialog s = shadowOf(d);
		return (s.getTitle() == null ? "" : s.getTitle() + ": ") + s.getMessage();
	}

	/** Presses button n of the open dialog: 1 = positive, 2 = negative. */
	public void pressDialog(int n)
	{
		if(dialog() == null)
			throw new IllegalStateException("no dialog is open");
		dialog().getButton(n == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(50);
	}

	/** What the last frame drew, each item with its screen rectangle (left, top, width, height). */
	public List<String> screen()
	{
		float hw = ObjectRegistry.contextParameters.halfViewWidth, hh = ObjectRegistry.contextParameters.halfViewHeight;
		float gs = ObjectRegistry.contextParameters.gameScale;
		List<String> lines = new ArrayList<String>();
		for(DrawList.Item i : DrawList.lastFrame())
		{
			float x = i.screenSpace ? i.x : hw + i.x * gs, y = i.screenSpace ? 2 * hh - i.y : hh - i.y * gs;
			float w = i.screenSpace ? i.w : i.w * gs, h = i.screenSpace ? i.h : i.h * gs;
			lines.add(String.format(Locale.ROOT, "%s [%.0f,%.0f %.0fx%.0f]%s", i.label, x - w / 2, y - h / 2, w, h,
					i.alpha < 1 ? String.format(Locale.ROOT, " a=%.2f", i.alpha) : ""));
		}
		AlertDialog d = dialog();
		if(d != null)
			lines.add("DIALOG " + dialogText() + " | 1: " + d.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ " | 2: " + d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		return lines;
	}

	/** Centre of the topmost drawn item whose label contains text, in screen pixels; null when none. */
	public float[] find(String text)
	{
		float hw = ObjectRegistry.contextParameters.halfViewWidth, hh = ObjectRegistry.contextParameters.halfViewHeight;
		float gs = ObjectRegistry.contextParameters.gameScale;
		List<DrawList.Item> items = DrawList.lastFrame();
		for(int k = items.size() - 1; k >= 0; k--)
		{
			DrawList.Item i = items.get(k);
			if(i.label.contains(text))
				return i.screenSpace ? new float[] {i.x, 2 * hh - i.y} : new float[] {hw + i.x * gs, hh - i.y * gs};
		}
		return null;
	}

	/** Taps the topmost item whose label contains text. */
	public void tapOn(String text)
	{
		float[] p = find(text);
		if(p == null)
			throw new AssertionError("nothing drawn with " + text);
		tap(p[0], p[1]);
	}

	public boolean shows(String text)
	{
		return find(text) != null;
	}

	/** Runs one script command and returns what it prints. */
	public String run(String line)
	{
		StringBuilder out = new StringBuilder();
		String[] a = line.trim().split("\\s+");
		switch(a[0])
		{
			case "wait": waitFor(Long.parseLong(a[1])); break;
			case "tap": tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
			case "hold": hold(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Long.parseLong(a[3])); break;
			case "swipe": swipe(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break;
			case "back": back(); break;
			case "dialog": pressDialog(Integer.parseInt(a[1])); break;
			case "restart": restart(); break;
			case "screen":
				out.append("== screen ==\n");
				for(String s : screen())
					out.append(s).append('\n');
				break;
			default:
				if(a[0].length() > 0 && !a[0].startsWith("#"))
					throw new IllegalArgumentException("unknown command: " + line);
		}
		return out.toString();
	}
}
