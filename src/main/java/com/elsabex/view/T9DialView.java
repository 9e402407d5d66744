/*
 * A numeric dial pad, built as a LinearLayout, that writes digits and the symbols * # , + into an
 * EditText the host supplies and plays DTMF tones while keys are held down. Each key press goes
 * first through onTouch, which starts the tone on down and stops it on up or cancel, and then
 * through onClick or onLongClick, which insert or delete at the cursor. The text watcher then
 * forwards the whole text to an OnT9DialViewListener. Key presses change no text until
 * setMbaseEditTextView is called, and the pad only animates in and out after setShow_t9dial has
 * supplied the toggle button.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsabex.Common;
import com.elsabex.util.MBaseLog;
import com.elsabex.zongzi.R;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The view is its own click, long-click and touch listener for every key, so each event type is
 * routed by one switch on the view id.
 */
public class T9DialView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Tones go to the DTMF stream at 50 percent of that stream's volume, which is ToneGenerator's
	 * 0 to 100 scale.
	 */
	private final static int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_DTMF;
	private final static int TONE_RELATIVE_VOLUME = 50;
	/**
	 * Characters inserted by a short press; they are also the keys of mToneMap.
	 */
	private final static String DIAL_0_CLICK = "0";
	private final static String DIAL_1_CLICK = "1";
	private final static String DIAL_2_CLICK = "2";
	private final static String DIAL_3_CLICK = "3";
	private final static String DIAL_4_CLICK = "4";
	private final static String DIAL_5_CLICK = "5";
	private final static String DIAL_6_CLICK = "6";
	private final static String DIAL_7_CLICK = "7";
	private final static String DIAL_8_CLICK = "8";
	private final static String DIAL_9_CLICK = "9";
	private final static String DIAL_X_CLICK = "*";
	private final static String DIAL_J_CLICK = "#";

	/**
	 * A long press on * inserts "," and a long press on 0 inserts "+"; each maps to the same tone
	 * as its short press.
	 */
	private final static String DIAL_X_LONG_CLICK = ",";
	private final static String DIAL_0_LONG_CLICK = "+";

	private OnT9DialViewListener onT9DialViewListener;
	private EditText mbaseEditTextView;
	private TextView title;
	private Context context;
	private ImageButton show_t9dial;
	private ImageButton dialBtn0;
	private ImageButton dialBtn1;
	private ImageButton dialBtn2;
	private ImageButton dialBtn3;
	private ImageButton dialBtn4;
	private ImageButton dialBtn5;
	private ImageButton dialBtn6;
	private ImageButton dialBtn7;
	private ImageButton dialBtn8;
	private ImageButton dialBtn9;
	private ImageButton dialBtnX;
	private ImageButton dialBtnJ;
	private ImageButton dial_delete;
	private ImageButton dial_hide;
	private RelativeLayout callLeft;
	private RelativeLayout callRight;
	private ToneGenerator mToneGenerator;
	/**
	 * Static, so every instance shares it, and the last initTone call from any instance decides
	 * whether tones play.
	 */
	private static boolean mDTMFToneEnabled;
	/**
	 * Guards the creation, use and release of mToneGenerator across initTone, playTone and
	 * onDetachedFromWindow.
	 */
	private Object mToneGeneratorLock = new Object();
	/**
	 * showAnimating is true while the show animation runs, hideAnimating while the hide
	 * animation runs; each blocks its own method from starting again.
	 */
	boolean showAnimating;
	boolean hideAnimating;

	// This is used to play tone toganerator
	private final static HashMap<String, Integer> mToneMap = new HashMap<String, Integer>();
	static {
		mToneMap.put(DIAL_1_CLICK, ToneGenerator.TONE_DTMF_1);
		mToneMap.put(DIAL_2_CLICK, ToneGenerator.TONE_DTMF_2);
		mToneMap.put(DIAL_3_CLICK, ToneGenerator.TONE_DTMF_3);
		mToneMap.put(DIAL_4_CLICK, ToneGenerator.TONE_DTMF_4);
		mToneMap.put(DIAL_5_CLICK, ToneGenerator.TONE_DTMF_5);
		mToneMap.put(DIAL_6_CLICK, ToneGenerator.TONE_DTMF_6);
		mToneMap.put(DIAL_7_CLICK, ToneGenerator.TONE_DTMF_7);
		mToneMap.put(DIAL_8_CLICK, ToneGenerator.TONE_DTMF_8);
		mToneMap.put(DIAL_9_CLICK, ToneGenerator.TONE_DTMF_9);
		mToneMap.put(DIAL_X_CLICK, ToneGenerator.TONE_DTMF_S);
		mToneMap.put(DIAL_0_CLICK, ToneGenerator.TONE_DTMF_0);
		mToneMap.put(DIAL_J_CLICK, ToneGenerator.TONE_DTMF_P);

		mToneMap.put(DIAL_X_LONG_CLICK, ToneGenerator.TONE_DTMF_S);
		mToneMap.put(DIAL_0_LONG_CLICK, ToneGenerator.TONE_DTMF_0);
	}

	/**
	 * Reads the system "tone when dialing" setting, which counts as on when absent because the
	 * default is 1. It creates the generator only when that setting is on and no generator exists
	 * yet, so the calls from initView and onAttachedToWindow together create at most one. Any
	 * exception, including a ToneGenerator constructor that cannot open audio, turns tones off.
	 */
	private void initTone() {
		try {
			mDTMFToneEnabled = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
			synchronized (mToneGeneratorLock) {
				if (mDTMFToneEnabled && mToneGenerator == null) {
					mToneGenerator = new ToneGenerator(DIAL_TONE_STREAM_TYPE,
							TONE_RELATIVE_VOLUME);
				}
			}
		} catch (Exception e) {
			mDTMFToneEnabled = false;
			mToneGenerator = null;
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilds the generator that onDetachedFromWindow released, so a view that is detached
		// and then reattached plays tones again.
		initTone();
	}

	/** Frees the native tone generator; initTone builds it again when the view is attached. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
	}

	/**
	 * Checks run in this order: the system setting flag, Common.dial_sound equal to 1, the ringer
	 * mode, and then whether a generator exists, checked under the lock. Any of them can end the
	 * call silently.
	 */
	private void playTone(int tone) {
		if (!mDTMFToneEnabled) {
			return;
		}

		if(Common.dial_sound==1){
			return;
		}

		// Also do nothing if the phone is in silent or vibrate mode.
		AudioManager audioManager = (AudioManager) getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
				|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}

		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				return;
			}

			// Start the new tone (will stop any playing tone)
			mToneGenerator.startTone(tone);
		}
	}

	public RelativeLayout getCallRightBtn() {
		return callRight;
	}

	public TextView getTitleTextView() {
		return title;
	}

	public void setTitleTextView(TextView title) {
		this.title = title;
	}

	/**
	 * The title replaces the edit text only when the input is empty; once digits are typed, the
	 * edit text stays visible even after the pad is hidden.
	 */
	public void showTitleTextView() {
		if (mbaseEditTextView.getText().toString().equals("")) {
			if (title!=null&& title.getVisibility() != View.VISIBLE) {
				title.setVisibility(View.VISIBLE);
			}
			if (mbaseEditTextView!=null&&mbaseEditTextView.getVisibility() != View.GONE) {
				mbaseEditTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Unlike showTitleTextView, this swap has no condition: the edit text is always shown when the
	 * pad opens.
	 */
	public void hideTitleTextView() {
		if (title!=null&&title.getVisibility() != View.GONE) {
			title.setVisibility(View.GONE);
		}
		if (mbaseEditTextView!=null&&mbaseEditTextView.getVisibility() != View.VISIBLE) {
			mbaseEditTextView.setVisibility(View.VISIBLE);
		}
	}

	public ImageButton getShow_t9dial() {
		return show_t9dial;
	}

	/**
	 * Tapping the toggle button opens the pad; showT9DialView and hideT9DialView do nothing while
	 * this field is null.
	 */
	public void setShow_t9dial(ImageButton show_t9dial) {
		this.show_t9dial = show_t9dial;
		this.show_t9dial.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showT9DialView();
			}
		});
	}

	public EditText getMbaseEditTextView() {
		return mbaseEditTextView;
	}

	public void setMbaseEditTextView(EditText mbaseEditTextView) {
		this.mbaseEditTextView = mbaseEditTextView;
		// The soft keyboard is suppressed first, so focusing the field leaves this pad as its only
		// input.
		disableShowSoftInput();
		this.mbaseEditTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(final Editable s) {
				// Runs on every edit, including the inserts and setText calls made by the key
				// methods. It moves the cursor to the end, but those methods call setSelection
				// after their edit, so for key presses the cursor ends where they put it. The
				// cursor moves only while a listener is set.
				if (onT9DialViewListener != null) {
					String inputStr=s.toString();
					onT9DialViewListener.onDialInputTextChanged(inputStr);
					mbaseEditTextView.setSelection(inputStr.length());
				}
			}
		});
	}

	public T9DialView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor used from XML layouts; the layout is inflated and every listener is bound here.
	 */
	public T9DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children directly under this
		// LinearLayout.
		mInflater.inflate(R.layout.t9dialview_layout, this);
		dialBtn1 = (ImageButton) findViewById(R.id.dialBtn1);
		// Click sounds are switched off on the twelve character keys so that only the DTMF tone
		// plays; the hide, delete and call controls keep the default sound.
		dialBtn1.setSoundEffectsEnabled(false);
		dialBtn2 = (ImageButton) findViewById(R.id.dialBtn2);
		dialBtn2.setSoundEffectsEnabled(false);
		dialBtn3 = (ImageButton) findViewById(R.id.dialBtn3);
		dialBtn3.setSoundEffectsEnabled(false);
		dialBtn4 = (ImageButton) findViewById(R.id.dialBtn4);
		dialBtn4.setSoundEffectsEnabled(false);
		dialBtn5 = (ImageButton) findViewById(R.id.dialBtn5);
		dialBtn5.setSoundEffectsEnabled(false);
		dialBtn6 = (ImageButton) findViewById(R.id.dialBtn6);
		dialBtn6.setSoundEffectsEnabled(false);
		dialBtn7 = (ImageButton) findViewById(R.id.dialBtn7);
		dialBtn7.setSoundEffectsEnabled(false);
		dialBtn8 = (ImageButton) findViewById(R.id.dialBtn8);
		dialBtn8.setSoundEffectsEnabled(false);
		dialBtn9 = (ImageButton) findViewById(R.id.dialBtn9);
		dialBtn9.setSoundEffectsEnabled(false);
		dialBtnX = (ImageButton) findViewById(R.id.dialBtnX);
		dialBtnX.setSoundEffectsEnabled(false);
		dialBtn0 = (ImageButton) findViewById(R.id.dialBtn0);
		dialBtn0.setSoundEffectsEnabled(false);
		dialBtnJ = (ImageButton) findViewById(R.id.dialBtnJ);
		dialBtnJ.setSoundEffectsEnabled(false);
		dial_hide = (ImageButton) findViewById(R.id.dial_hide);
		dial_delete = (ImageButton) findViewById(R.id.dial_delete);
		callLeft = (RelativeLayout) findViewById(R.id.callLeft);
		callRight = (RelativeLayout) findViewById(R.id.callRight);

		setListener();
		initTone();
		// Making the pad clickable lets it consume touches that land between the keys, so they do
		// not reach views behind it.
		setClickable(true);
	}

	/**
	 * Only *, 0 and delete get long-click handling, and only the twelve character keys get the
	 * touch listener that drives the tones.
	 */
	private void setListener() {
		dialBtn1.setOnClickListener(this);
		dialBtn2.setOnClickListener(this);
		dialBtn3.setOnClickListener(this);
		dialBtn4.setOnClickListener(this);
		dialBtn5.setOnClickListener(this);
		dialBtn6.setOnClickListener(this);
		dialBtn7.setOnClickListener(this);
		dialBtn8.setOnClickListener(this);
		dialBtn9.setOnClickListener(this);
		dialBtnX.setOnClickListener(this);
		dialBtnX.setOnLongClickListener(this);
		dialBtn0.setOnClickListener(this);
		dialBtn0.setOnLongClickListener(this);
		dialBtnJ.setOnClickListener(this);
		dial_hide.setOnClickListener(this);
		dial_delete.setOnClickListener(this);
		dial_delete.setOnLongClickListener(this);
		callLeft.setOnClickListener(this);
		callRight.setOnClickListener(this);

		dialBtn1.setOnTouchListener(this);
		dialBtn2.setOnTouchListener(this);
		dialBtn3.setOnTouchListener(this);
		dialBtn4.setOnTouchListener(this);
		dialBtn5.setOnTouchListener(this);
		dialBtn6.setOnTouchListener(this);
		dialBtn7.setOnTouchListener(this);
		dialBtn8.setOnTouchListener(this);
		dialBtn9.setOnTouchListener(this);
		dialBtnX.setOnTouchListener(this);
		dialBtn0.setOnTouchListener(this);
		dialBtnJ.setOnTouchListener(this);

	}

	@Override
	public void onClick(View v) {
		// callRight has no case of its own and falls through to default, so a click on it does
		// nothing here.
		switch (v.getId()) {
		case R.id.dialBtn1:
			addSingleDialCharacter(DIAL_1_CLICK);
			break;
		case R.id.dialBtn2:
			addSingleDialCharacter(DIAL_2_CLICK);
			break;
		case R.id.dialBtn3:
			addSingleDialCharacter(DIAL_3_CLICK);
			break;
		case R.id.dialBtn4:
			addSingleDialCharacter(DIAL_4_CLICK);
			break;
		case R.id.dialBtn5:
			addSingleDialCharacter(DIAL_5_CLICK);
			break;
		case R.id.dialBtn6:
			addSingleDialCharacter(DIAL_6_CLICK);
			break;
		case R.id.dialBtn7:
			addSingleDialCharacter(DIAL_7_CLICK);
			break;
		case R.id.dialBtn8:
			addSingleDialCharacter(DIAL_8_CLICK);
			break;
		case R.id.dialBtn9:
			addSingleDialCharacter(DIAL_9_CLICK);
			break;
		case R.id.dialBtnX:
			addSingleDialCharacter(DIAL_X_CLICK);
			break;
		case R.id.dialBtn0:
			addSingleDialCharacter(DIAL_0_CLICK);
			break;
		case R.id.dialBtnJ:
			addSingleDialCharacter(DIAL_J_CLICK);
			break;
		case R.id.dial_hide:
			hideT9DialView();
			break;
		case R.id.dial_delete:
			deleteSingleDialCharacter();
			break;
		case R.id.callLeft:
			 // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK is needed
			 // because getContext() may not be an Activity, and a failure to start is ignored.
			 // fromParts encodes "#", which Uri.parse would take as the start of a fragment.
			 String phone = mbaseEditTextView.getText().toString();
			 try {  
				 Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", phone, null));
				 callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getContext().startActivity(callIntent);
			} catch (Exception e) { 
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returning true consumes the long press, so releasing the key does not also fire onClick.
	 * Holding 0 therefore gives "+" alone, not "+0".
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.dialBtnX:
			// The short key's tone, started on touch-down, is still playing, so it is stopped
			// before the long-press character goes in.
			if (mToneGenerator != null) {
				mToneGenerator.stopTone();
			}
			addSingleDialCharacter(DIAL_X_LONG_CLICK);
			break;
		case R.id.dialBtn0:
			if (mToneGenerator != null) {
				mToneGenerator.stopTone();
			}
			addSingleDialCharacter(DIAL_0_LONG_CLICK);
			break;
		case R.id.dial_delete:
			// A long press on delete clears the whole input.
			deleteAllDialCharacter();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Removes the character before the cursor, not the last character. For example, "1234" with
	 * the cursor at 2 loses "2" and becomes "134" with the cursor at 1. With the cursor at 0
	 * nothing changes. The listener hears about the deleted character before the text changes.
	 */
	public void deleteSingleDialCharacter() {
		if (mbaseEditTextView != null) {
			String curInputStr = mbaseEditTextView.getText().toString();
			if (curInputStr.length() > 0) {
				int index = mbaseEditTextView.getSelectionStart();
				Editable editable = mbaseEditTextView.getText();
				if (index > 0) {
					final String deleteCharacter = editable.subSequence(
							index - 1, index).toString();
					MBaseLog.println(this, "1111111111111deleteCharacter============" + deleteCharacter);
					if (onT9DialViewListener != null) {
						onT9DialViewListener.onDeleteDialCharacter(deleteCharacter);
					}
					editable.delete(index - 1, index);
					// setText replaces the content, so the cursor is put back at index - 1
					// afterwards.
					mbaseEditTextView.setText(editable.toString());
					mbaseEditTextView.setSelection(index - 1);
				}
			}
		}
	}

	public void deleteAllDialCharacter() {
		if (mbaseEditTextView != null) {
			String curInputStr = mbaseEditTextView.getText().toString();
			if (curInputStr.length() > 0) {
				// The whole text is reported as one deleted string, which matches the listener's
				// "one or more" contract.
				final String deleteCharacter = curInputStr.substring(0,
						curInputStr.length());
				if (onT9DialViewListener != null) {
					onT9DialViewListener.onDeleteDialCharacter(deleteCharacter);
				}
				// setText("") fires afterTextChanged, so onDialInputTextChanged receives the empty
				// string.
				mbaseEditTextView.setText("");
			}
		}
	}

	/**
	 * Inserts at the cursor and advances the cursor by one. For example, "12" with the cursor at 1
	 * plus "5" gives "152" with the cursor at 2. The insert fires the text watcher first, so
	 * onDialInputTextChanged arrives before onAddDialCharacter.
	 */
	private void addSingleDialCharacter(String addCharacter) {
		if (mbaseEditTextView != null && !TextUtils.isEmpty(addCharacter)) {
			int index = mbaseEditTextView.getSelectionStart();
			Editable editable = mbaseEditTextView.getText();
			editable.insert(index, addCharacter);
			mbaseEditTextView.setSelection(index + 1);

			if (onT9DialViewListener != null) {
				onT9DialViewListener.onAddDialCharacter(addCharacter);
			}
		}
	}

	public OnT9DialViewListener getOnT9DialViewListener() {
		return onT9DialViewListener;
	}

	public void setOnT9DialViewListener(OnT9DialViewListener onT9DialViewListener) {
		this.onT9DialViewListener = onT9DialViewListener;
	}

	/**
	 * onDeleteDialCharacter fires before the removal, onAddDialCharacter after the insertion, and
	 * onHideT9TelephoneDialpadView before the hide animation starts.
	 */
	public interface OnT9DialViewListener {
		/**
		 * On Delete Dial Character;
		 * @param deleteCharacter the Character(one or more) deleted
		 */
		public void onDeleteDialCharacter(final String deleteCharacter);

		/**
		 * On Add Dial Character;
		 * @param addCharacter the Character added
		 */
		public void onAddDialCharacter(final String addCharacter);
		/**
		 * On When Dial InputTextView Text Changed;
		 * @param totalInputStr the whole input text
		 */
		public void onDialInputTextChanged(final String totalInputStr);
		/**
		 * On Hide T9TelephoneDialpadView;
		 */
		public void onHideT9TelephoneDialpadView();
	}

	/**
	 * Only sounds tones; it returns false so the button still receives the event and its click and
	 * long-click listeners fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String dial = null;
		switch (v.getId()) {
		case R.id.dialBtn1:
			dial = DIAL_1_CLICK;
			break;
		case R.id.dialBtn2:
			dial = DIAL_2_CLICK;
			break;
		case R.id.dialBtn3:
			dial = DIAL_3_CLICK;
			break;
		case R.id.dialBtn4:
			dial = DIAL_4_CLICK;
			break;
		case R.id.dialBtn5:
			dial = DIAL_5_CLICK;
			break;
		case R.id.dialBtn6:
			dial = DIAL_6_CLICK;
			break;
		case R.id.dialBtn7:
			dial = DIAL_7_CLICK;
			break;
		case R.id.dialBtn8:
			dial = DIAL_8_CLICK;
			break;
		case R.id.dialBtn9:
			dial = DIAL_9_CLICK;
			break;
		case R.id.dialBtnX:
			dial = DIAL_X_CLICK;
			break;
		case R.id.dialBtn0:
			dial = DIAL_0_CLICK;
			break;
		case R.id.dialBtnJ:
			dial = DIAL_J_CLICK;
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A view that matches no case leaves dial null, so no tone starts, but up and cancel
			// still stop any tone that is playing.
			if (dial != null && mToneMap.get(dial) != null) {
				playTone(mToneMap.get(dial));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mToneGenerator != null) {
				mToneGenerator.stopTone();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mToneGenerator != null) {
				mToneGenerator.stopTone();
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * The toggle button animates out. As that starts, the toggle is hidden and the pad's
	 * in-animation begins, and the pad becomes visible when that animation starts. showAnimating clears
	 * only when the pad's animation ends.
	 */
	public void showT9DialView() {
		// The edit text is shown on every call, even when the pad is already visible and no
		// animation runs.
		hideTitleTextView();
		// Runs only when the toggle button is set and the pad is hidden. Both animations are
		// loaded fresh on each call, so the hasStarted checks apply only to that call's objects.
		if (show_t9dial!=null&&getVisibility() != View.VISIBLE) {
			if (!showAnimating) {
				final Animation outAnim = AnimationUtils.loadAnimation(
						getContext(), R.anim.mbasewaitdialog_out);
				final Animation inAnim = AnimationUtils.loadAnimation(
						getContext(), R.anim.mbasebottomdialog_in);
				outAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						showAnimating = true;
						show_t9dial.setVisibility(View.GONE);
						if (!inAnim.hasStarted()) {
							startAnimation(inAnim);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				inAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						showAnimating = false;
					}
				});
				if (!outAnim.hasStarted()) {
					show_t9dial.startAnimation(outAnim);
				}
			}
		}
	}

	public void hideT9DialView() {
		// The title comes back only if the input is empty, as showTitleTextView decides, and this
		// happens before the visibility check.
		showTitleTextView();
		// Mirrors showT9DialView: the pad animates out, and as that animation starts the pad is
		// set to GONE and the toggle button's in-animation begins. hideAnimating clears when the
		// toggle's animation ends.
		if (show_t9dial!=null&&getVisibility() == View.VISIBLE) {
			if (!hideAnimating) {
				if (onT9DialViewListener != null) {
					// The listener is told before any animation starts, and only when this call
					// actually begins hiding.
					onT9DialViewListener.onHideT9TelephoneDialpadView();
				}
				final Animation outAnim = AnimationUtils.loadAnimation(
						getContext(), R.anim.mbasebottomdialog_out);
				final Animation inAnim = AnimationUtils.loadAnimation(
						getContext(), R.anim.mbasewaitdialog_in);
				outAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						hideAnimating = true;
						setVisibility(View.GONE);
						if (!inAnim.hasStarted()) {
							show_t9dial.startAnimation(inAnim);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				inAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						show_t9dial.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						hideAnimating = false;
					}
				});
				if (!outAnim.hasStarted()) {
					startAnimation(outAnim);
				}
			}
		}

	}

	/**
	 * On API 10 and below, the input type is set to none. On later versions both setter names are
	 * tried through reflection, each failure is ignored, and any one that exists is invoked with
	 * false.
	 */
	private void disableShowSoftInput() {
		if (mbaseEditTextView  == null) {
			return;
		}
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mbaseEditTextView.setInputType(InputType.TYPE_NULL);
		} else {
			// Hidden setter on newer releases, older name on some earlier ones
			Class<EditText> cls = EditText.class;
			Method method;
			try {
				method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(mbaseEditTextView, false);
			} catch (Exception e) {
			}

			try {
				method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(mbaseEditTextView, false);
			} catch (Exception e) {
			}
		}
	}
}
