/*
 * The visibility state lives in shown. setShown swaps the input type and the right-hand icon
 * together, and onTouchEvent decides whether a lifted finger landed in the toggle zone.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.gh.utils.ResLoader;

/**
 * Password field; a tap on its right end shows or hides the text (icons gh_password_show /
 * gh_password_hide when the resources have them).
 */
public class GHPasswordEditText extends EditText {

	private boolean shown;

	public GHPasswordEditText(Context context) {
		this(context, null);
	}

	public GHPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShown(false);
	}

	private void setShown(boolean shown) {
		this.shown = shown;
		// Changing the input type can move the cursor, so the selection end is saved and put back
		// if it still fits the text.
		int selection = getSelectionEnd();
		setInputType(InputType.TYPE_CLASS_TEXT
				| (shown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		Drawable icon = ResLoader.getDrawable(getContext(), shown ? "gh_password_show" : "gh_password_hide", 50, 50);
		Drawable[] drawables = getCompoundDrawables();
		// Only the right drawable is replaced and the other three are kept. If the icon is
		// missing, the right slot becomes empty.
		setCompoundDrawables(drawables[0], drawables[1], icon, drawables[3]);
		if (selection >= 0 && getText() != null && selection <= getText().length()) {
			setSelection(selection);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// With an icon, the toggle zone is the total right padding, which includes the icon.
			// Without one it is a strip as wide as the view is tall: for width 600 and height 80,
			// a lift at x 520 or more toggles.
			int toggleWidth = getCompoundDrawables()[2] != null ? getTotalPaddingRight() : getHeight();
			if (event.getX() >= getWidth() - toggleWidth) {
				setShown(!shown);
				// Consumes the lift, so EditText's own touch handling does not also run for it.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
