/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text. The icon state is recomputed after each text change and each focus change, and a touch
 * released over the icon's strip empties the field.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field that shows a clear icon at its right end while it has focus and text; tapping the
 * icon empties the field.
 */
public class EditTextWithDel extends EditText {

    private final Drawable mDelIcon;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.2 times the text size in pixels; for example, 14px text gives
        // 16.8, truncated to 16. Bounds must be set because setCompoundDrawables uses a drawable's
        // bounds as they are.
        int size = (int) (getTextSize() * 1.2f);
        mDelIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? mDelIcon : null;
        // Only the right slot is replaced; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test looks only at x: a release from the right padding edge back by the icon's
        // width counts. setText("") fires afterTextChanged, which hides the icon, and the event
        // still goes to super for cursor and focus handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mDelIcon.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
