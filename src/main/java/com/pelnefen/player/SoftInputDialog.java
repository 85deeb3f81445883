/*
 * A title-less dialog with a text field and an OK button, serving as the engine's text input. Each
 * edit reports the whole text to the player with dontHide. OK or the keyboard's done key reports
 * it with hide. Cancelling reports null with hide and the cancelled flag set. The constructor
 * builds the field's input type from the engine's keyboard type, then the secure, autocorrection
 * and multiline options in that order.
 */
package com.pelnefen.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SoftInputDialog extends Dialog implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, DialogInterface.OnCancelListener
{
	// Input types by the engine's keyboard type: default, ASCII, numbers and punctuation, URL,
	// number pad, phone pad, name and phone, e-mail.
	private static final int[] KEYBOARD_TYPES = {
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
		InputType.TYPE_CLASS_NUMBER,
		InputType.TYPE_CLASS_PHONE,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
	};

	private final CryPlayer mPlayer;
	private final EditText mEditText;

	public SoftInputDialog(Context context, CryPlayer player, String initialText, int type, boolean autocorrection,
			boolean multiline, boolean secure, boolean alertDialogStyle, String placeholder)
	{
		super(context);
		mPlayer = player;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A type out of range, such as -1 or 8, falls back to plain text.
		int inputType = type >= 0 && type < KEYBOARD_TYPES.length ? KEYBOARD_TYPES[type] : InputType.TYPE_CLASS_TEXT;
		// Secure replaces the whole type. The number class becomes a number password, and every
		// other class becomes a text password. So type 3 (URL) loses its URI variation, and type 5
		// (phone) becomes a text password, because phone is not the number class.
		if (secure)
			inputType = (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
					? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		// These flags are checked only after the secure step, and only the text class takes them,
		// so number and phone types ignore autocorrection and multiline. Type 0 without
		// autocorrection, for example, becomes text with no suggestions.
		if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT)
		{
			inputType |= autocorrection ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			if (multiline)
				inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}

		mEditText = new EditText(context);
		mEditText.setInputType(inputType);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditText.setHint(placeholder);
		mEditText.setText(initialText);
		// Registered after the initial text is set, so only the user's typing is reported.
		mEditText.addTextChangedListener(this);
		mEditText.setOnEditorActionListener(this);

		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);

		LinearLayout layout = new LinearLayout(context);
		// Zero width with weight 1 lets the field fill whatever width the OK button leaves.
		layout.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(ok);
		setContentView(layout);
		// Cancel comes from the back key or from touching outside the dialog.
		setOnCancelListener(this);
	}

	private String getSoftInputStr()
	{
		return mEditText.getText().toString();
	}

	public void setSoftInputStr(String text)
	{
		mEditText.setText(text);
		// Puts the cursor after the new text. text must not be null. The watcher is already
		// registered, so this change is reported to the player too.
		mEditText.setSelection(text.length());
	}

	public int[] getDialogSize()
	{
		View decor = getWindow().getDecorView();
		// Both values are 0 until the window has been laid out.
		return new int[] { decor.getWidth(), decor.getHeight() };
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The full current text is sent each time, not the change.
		mPlayer.reportSoftInputStr(s.toString(), CryPlayer.kbCommand.dontHide, false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Other editor actions return false and keep their default handling.
		if (actionId != EditorInfo.IME_ACTION_DONE)
			return false;
		onClick(v);
		return true;
	}

	// OK and the keyboard's done key hand the text over and close the input.
	@Override
	public void onClick(View v)
	{
		// The dialog itself is not dismissed here; closing is left to the player's handling of
		// hide.
		mPlayer.reportSoftInputStr(getSoftInputStr(), CryPlayer.kbCommand.hide, false);
	}

	// Cancel and back close the input without text.
	@Override
	public void onCancel(DialogInterface dialog)
	{
		mPlayer.reportSoftInputStr(null, CryPlayer.kbCommand.hide, true);
	}
}
