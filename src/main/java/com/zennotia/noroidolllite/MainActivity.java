/*
 * Runs a touch toy screen: a face button sits over a background image, and a fixed set of nail
 * buttons can be tapped, dragged or placed. Touch listeners and long-click listeners share the
 * long-touch flags and the last touch point, so each gesture relies on the touch handler running
 * before the long-click handler. Tapping a nail vibrates, plays a sound and scales the layout
 * through doAction. Tapping the face opens the image picker, and the chosen picture becomes the
 * face's background in onActivityResult.
 */
package com.zennotia.noroidolllite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Sent with the picker intent and matched in onActivityResult to recognise the picker's
	 * answer.
	 */
	private static final int REQUEST_PICK_IMAGE = 0;
	private Button mKugiButton;
	private Button mFaceButton;
	private ImageView mBackImage;
	private Vibrator mVibrator;
	private SoundPool mSoundPool;
	/**
	 * Sample IDs returned by SoundPool.load and passed to play.
	 */
	private int mTouchSoundID;
	private int mUaaaSoundID;
	private int mSasuSoundID;
	private RelativeLayout mRelativeLayout;
	/**
	 * Filled once in onCreate with KUGIMAX buttons; later placements reuse these buttons in
	 * rotation and never add new ones.
	 */
	private ArrayList<Button> mKugiArray;
	/**
	 * Index of the nail last placed by a background long press. It starts at 0, so with 4 buttons
	 * the placements go to indices 1, 2, 3, 0, 1 and so on.
	 */
	private int mKugiCount = 0;
	private int KUGIMAX = 4;
	/**
	 * Set by a long click and cleared on ACTION_UP; while it is set, ACTION_MOVE drags the button
	 * under the finger.
	 */
	private boolean mIsKugiLongTouch = false;
	private boolean mIsFaceLongTouch = false;
	/**
	 * Background ACTION_DOWN position in parent coordinates, read later by the background long
	 * click.
	 */
	private int mTouchX;
	private int mTouchY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mRelativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
		mFaceButton = (Button)findViewById(R.id.faceButton);
		mBackImage = (ImageView)findViewById(R.id.imageView1);
		mKugiArray = new ArrayList<Button>(KUGIMAX);
		// addKugi adds each button to mRelativeLayout, so that layout must already be looked up.
		for (int i=0;i<KUGIMAX;i++){
			Button button = new Button(MainActivity.this);
			this.addKugi(button);
		}
		// kugi set
		mKugiButton = mKugiArray.get(0);
		
		// At most 5 streams play at once. load returns an ID at once while the sample decodes in
		// the background.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mTouchSoundID = mSoundPool.load(getApplicationContext(), R.raw.touch, 1);
		mUaaaSoundID = mSoundPool.load(getApplicationContext(), R.raw.uaaa, 1);
		mSasuSoundID = mSoundPool.load(getApplicationContext(), R.raw.sasu, 1);
		
		mFaceButton.setOnLongClickListener(new Button.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				mIsFaceLongTouch = true;
				return false;
			}
		});
		
		mFaceButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
			}
		});
		
		mFaceButton.setOnTouchListener(new Button.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Adding the view's left and top turns the view-local touch point into parent
				// coordinates, the space that layout() expects.
				int x = (int)event.getX() + v.getLeft();
				int y = (int)event.getY() + v.getTop();
				if (event.getAction() == MotionEvent.ACTION_MOVE){
					if (mIsFaceLongTouch){
						// The button is centred under the finger in its parent's coordinates. It
						// only moves after a long press has set the flag.
						mFaceButton.layout(x - mFaceButton.getWidth() / 2, y - mFaceButton.getHeight() / 2, mFaceButton.getWidth() / 2 + x, mFaceButton.getHeight() / 2 + y);
					}
				}else if (event.getAction() == MotionEvent.ACTION_DOWN){

				}else if (event.getAction() == MotionEvent.ACTION_UP){
					mIsFaceLongTouch = false;
				}
				// Returning false leaves the event to the button's own handling, which is what
				// detects the long press.
				return false;
			}
		});
		
		mBackImage.setOnLongClickListener(new Button.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Advance and wrap first, so the nail placed is the one after the last placement.
				mKugiCount++;
				if (mKugiCount >= KUGIMAX){
					mKugiCount = 0;
				}
				Button button = mKugiArray.get(mKugiCount);
				button.setBackgroundResource(R.drawable.kugi);
				// Centres the button on the point recorded by the background touch listener at
				// press time.
				button.layout(mTouchX - button.getWidth() / 2, mTouchY - button.getHeight() / 2, mTouchX + button.getWidth() / 2, mTouchY + button.getHeight() / 2);
				mSoundPool.play(mSasuSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
				mKugiButton = button;
				return false;
			}
		});
		
		mBackImage.setOnTouchListener(new ImageView.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Only the press position is kept, so the nail lands where the long press began
				// even if the finger drifted.
				if (e.getAction() == MotionEvent.ACTION_DOWN){
					mTouchX = (int)e.getX() + v.getLeft();
					mTouchY = (int)e.getY() + v.getTop();
				}
				return false;
			}
		});

		// The banner goes in its own frame, layered over the main layout by addContentView.
		FrameLayout lytFrame = new FrameLayout(this);
		
		AdView oAdViewBanner = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest request = new AdRequest();
		oAdViewBanner.setGravity(Gravity.BOTTOM);
		oAdViewBanner.loadAd(request);
		
		lytFrame.addView(oAdViewBanner);		
		addContentView(lytFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		try {
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Styles the button, adds it to both the layout and mKugiArray, and attaches listeners that
	 * let it act as a tap target and a draggable nail.
	 */
	private void addKugi(final Button button){
		button.setBackgroundResource(R.drawable.kugi);
		button.setText(R.string.kugi);
		mRelativeLayout.addView(button);
		mKugiArray.add(button);
		button.setOnLongClickListener(new Button.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mKugiButton = button;
				// The ACTION_DOWN before this long press switched the button to the pressed image
				// in doAction, and this restores the normal one.
				button.setBackgroundResource(R.drawable.kugi);
				mIsKugiLongTouch = true;
				return false;
			}
		});
		button.setOnTouchListener(new Button.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int)event.getX() + v.getLeft();
				int y = (int)event.getY() + v.getTop();
				if (event.getAction() == MotionEvent.ACTION_MOVE){
					if (mIsKugiLongTouch){
						button.layout(x - button.getWidth() / 2, y - button.getHeight() / 2, button.getWidth() / 2 + x, button.getHeight() / 2 + y);
					}
				}else if (event.getAction() == MotionEvent.ACTION_DOWN){
					// Every press, including one that becomes a drag, selects this button and runs
					// doAction.
					mKugiButton = button;
					doAction();
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					if (mIsKugiLongTouch){
						// The placement sound plays on release only after a drag-enabled long
						// press.
						mSoundPool.play(mSasuSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					mIsKugiLongTouch = false;
				}
				return false;
			}
		});
	}
	
	private void doAction(){
        Log.v(getClass().getName(), "doAction");
    
		try {
	    	// Waits 10 ms, then vibrates 30 ms; -1 means the pattern does not repeat.
	    	long[] ptn = new long[]{10,30};
			mVibrator.vibrate(ptn, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// The pressed image stays until a long press on the button or a background placement
		// resets it.
		mKugiButton.setBackgroundResource(R.drawable.kugi_down);   
		Random rand = new Random();

		// nextInt can be negative, so value ranges from -9 to 9; only 0, about one press in ten,
		// adds the uaaa sound to the touch sound.
		int value = rand.nextInt() % 10;
		
		if (value == 0){
			mSoundPool.play(mUaaaSoundID, 1.0f, 1.0f, 0, 0, 1.0f);	
	
			mSoundPool.play(mTouchSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
		}else{
			mSoundPool.play(mTouchSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
		}

        // The scale animation runs on the whole layout, so every child moves with it.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        mRelativeLayout.startAnimation(scaleAnimation);
	}
	
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        Uri photoUri;
        Bitmap bitmap;
        if (reqCode == REQUEST_PICK_IMAGE) {
        	try{
        		// A cancelled pick can deliver null data; the exception then ends the method with
        		// the face unchanged.
        		photoUri = data.getData();
        	}catch(Exception e){
        		e.printStackTrace();
        		return;
        	}
            ContentResolver cont_reslv = getContentResolver();
            if(photoUri != null){
                try{
                	// Decodes the full picture; any failure is printed and the face keeps its old
                	// background.
                	bitmap = MediaStore.Images.Media.getBitmap(cont_reslv, photoUri);
                	BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                	mFaceButton.setBackgroundDrawable(d);
                }catch (Exception ex){
                	ex.printStackTrace();
                }
            }
        }
    }

    @Override
	protected void onDestroy() {
		Log.v(getClass().getName(), "onDestroy");
		// Releases the loaded samples before the activity is torn down.
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent oKeyEvent) {
		boolean bRet = true;
		// A press of Back closes the activity directly.
		if (oKeyEvent.getAction() == KeyEvent.ACTION_DOWN && iKeyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			bRet = super.onKeyDown(iKeyCode, oKeyEvent);
		}
		return bRet;
	}
}
