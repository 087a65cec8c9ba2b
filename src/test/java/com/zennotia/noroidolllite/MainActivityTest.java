/*
 * Drives MainActivity under Robolectric the way a finger would, sending MotionEvents and key
 * events through the activity's window. Each test gets a fresh activity from setUp, finds the
 * nails by their place in the layout, and checks results through shadows: the vibration pattern,
 * backgrounds by resource id, sounds played on the activity's mSoundPool, started intents and view
 * positions. A long press is made by running the main looper past the system's long-press timeout
 * while the finger stays down.
 */
package com.zennotia.noroidolllite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private RelativeLayout layout;
	/**
	 * Set on each ACTION_DOWN and reused by the move and up events after it, so all events of one
	 * gesture carry the same down time.
	 */
	private long downTime;

	@Before
	public void setUp() {
		// setup() creates, starts and resumes the activity and makes its window visible, so views
		// are laid out and isShown and getLocationOnScreen give real values.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		layout = activity.findViewById(R.id.relativeLayout1);
	}

	@Test
	public void launchShowsDollFaceAndFourNails() {
		View doll = activity.findViewById(R.id.imageView1);
		assertTrue(doll.isShown());
		assertEquals(layout.getWidth(), doll.getWidth());
		assertTrue(activity.findViewById(R.id.faceButton).isShown());
		// Six children means exactly four nails after the first two, which is the count and order
		// that nail(i) depends on.
		assertEquals(6, layout.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(nail(i).isShown());
		}
	}

	@Test
	public void touchOnNailStrikesIt() {
		Button nail = nail(3);
		press(nail);
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		// The pattern waits 10 ms and then vibrates for 30 ms, and a repeat of -1 means it plays
		// once.
		assertArrayEquals(new long[]{10, 30}, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
		// Drawables are compared by the resource they were made from, because each one is a
		// separate object.
		assertEquals(R.drawable.kugi_down, shadowOf(nail.getBackground()).getCreatedFromResId());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.touch));
		assertTrue(layout.getAnimation() instanceof ScaleAnimation);
	}

	@Test
	public void nailMovesOnlyAfterLongPress() {
		Button nail = nail(3);
		int[] before = centre(nail);
		drag(nail, false, 200, 300);
		assertArrayEquals(before, centre(nail));
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.sasu));
		drag(nail, true, 200, 300);
		// For the centre to land exactly on the finger, the nail is placed by its middle, not its
		// corner: a nail 40 wide ends with its left edge at 180.
		assertArrayEquals(new int[]{200, 300}, centre(nail));
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.sasu));
	}

	@Test
	public void longPressOnDollDrivesNextNailThere() {
		press(nail(3));
		touch(MotionEvent.ACTION_UP, centre(nail(3)));
		// There are five points for four nails, so the fifth point wraps round to nail 1 and moves
		// it off point 0.
		int[][] points = {{60, 250}, {160, 250}, {260, 250}, {60, 400}, {160, 400}};
		for (int[] point : points) {
			longPress(point);
			touch(MotionEvent.ACTION_UP, point);
		}
		// The nails go in the order 1, 2, 3, 0, then 1 again.
		int[] pointOfNail = {3, 4, 1, 2};
		for (int i = 0; i < 4; i++) {
			assertArrayEquals(points[pointOfNail[i]], centre(nail(i)));
			// Nail 3 showed kugi_down after it was struck, but once it is driven to point 2 it
			// shows kugi again.
			assertEquals(R.drawable.kugi, shadowOf(nail(i).getBackground()).getCreatedFromResId());
		}
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.sasu));
	}

	@Test
	public void faceMovesOnlyAfterLongPress() {
		View face = activity.findViewById(R.id.faceButton);
		int[] before = centre(face);
		drag(face, false, 160, 300);
		assertArrayEquals(before, centre(face));
		drag(face, true, 160, 300);
		assertArrayEquals(new int[]{160, 300}, centre(face));
	}

	@Test
	public void tapOnFacePutsPickedPhotoOnIt() {
		View face = activity.findViewById(R.id.faceButton);
		press(face);
		touch(MotionEvent.ACTION_UP, centre(face));
		ShadowActivity shadowActivity = shadowOf(activity);
		Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		Drawable before = face.getBackground();
		// A cancelled pick must leave the face with the very same drawable object.
		shadowActivity.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertSame(before, face.getBackground());

		Uri photo = Uri.parse("content://media/external/images/media/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4 by 4 PNG, so that decoding the picked photo gives a bitmap.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertNotSame(before, face.getBackground());
		assertTrue(face.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void backLeavesAndOtherKeysDoNot() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	// addKugi puts the nails into the layout after the doll's layout and the face.
	private Button nail(int index) {
		// Nail 0 is child 2 and nail 3 is child 5; adding a child ahead of them would shift every
		// lookup.
		return (Button) layout.getChildAt(2 + index);
	}

	private SoundPool soundPool() {
		// Reads the activity's private field, so renaming mSoundPool breaks every sound check.
		return ReflectionHelpers.getField(activity, "mSoundPool");
	}

	// The view's centre on the screen, where the finger touches it.
	private static int[] centre(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Uses integer halves: a view 41 wide at x 100 gives a centre x of 120.
		return new int[]{location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
	}

	// A finger on the screen: the event goes through the window, as a user's does. Once the finger
	// is lifted, what the views queued (a click, the end of the pressed state) runs.
	private void touch(int action, int[] point) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point[0], point[1], 0);
		activity.dispatchTouchEvent(event);
		// Recycling after dispatch returns the event to MotionEvent's pool; it is not used again
		// afterwards.
		event.recycle();
		if (action == MotionEvent.ACTION_UP) {
			shadowOf(getMainLooper()).idle();
		}
	}

	private void press(View view) {
		touch(MotionEvent.ACTION_DOWN, centre(view));
	}

	private void longPress(int[] point) {
		touch(MotionEvent.ACTION_DOWN, point);
		// Runs the looper 100 ms past the timeout so the pending long-press callback fires while
		// the finger is still down; the caller sends the up.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
	}

	private void drag(View view, boolean longPress, int x, int y) {
		if (longPress) {
			longPress(centre(view));
		} else {
			press(view);
		}
		// A single move straight to the target and then an up at the same point, so the view's
		// final centre should be (x, y).
		touch(MotionEvent.ACTION_MOVE, new int[]{x, y});
		touch(MotionEvent.ACTION_UP, new int[]{x, y});
	}
}
