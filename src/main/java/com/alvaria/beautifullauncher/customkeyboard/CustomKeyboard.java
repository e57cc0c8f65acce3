/*
 * Routes typing into EditTexts through an in-activity KeyboardView. registerEditText stops the
 * system keyboard for a field and makes focus or a tap call show, which makes that field the
 * target and reveals the view. onKey then edits the target's text at its cursor. Only one target
 * exists at a time, so the last field shown receives the keys, and done hides the view without
 * clearing the target.
 */
package com.alvaria.beautifullauncher.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Types into the registered fields with the activity's keyboard view instead of the system
 * keyboard: letters, space, delete, and done, which hides it.
 */
public class CustomKeyboard {
    private final Activity activity;
    private final KeyboardView keyboardView;
    /**
     * Null until a registered field is shown. Keys other than done do nothing until then.
     */
    private EditText target;

    public CustomKeyboard(Activity activity, int viewId, int layoutId) {
        this.activity = activity;
        keyboardView = activity.findViewById(viewId);
        // The keys come from the keyboard XML layoutId. Previews are off, so presses show no
        // popup.
        keyboardView.setKeyboard(new Keyboard(activity, layoutId));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Done is handled before the null check, so it hides the keyboard even when no
                // field has been shown.
                if (primaryCode == Keyboard.KEYCODE_DONE) {
                    hide();
                    return;
                }
                if (target == null) {
                    return;
                }
                Editable text = target.getText();
                // getSelectionStart returns -1 when the field has no selection, which is clamped
                // to 0 here.
                int start = Math.max(target.getSelectionStart(), 0);
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // Removes the character before the cursor: "abc" with the cursor at 2 becomes
                    // "ac". At position 0 nothing happens. With a range selected, only the
                    // character before its start is removed.
                    if (start > 0) text.delete(start - 1, start);
                } else {
                    // The key code is used as the character itself, inserted at the cursor.
                    text.insert(start, Character.toString((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /**
     * A tap on the field, or focus on it, shows this keyboard for it instead of the system one.
     */
    public void registerEditText(final EditText field) {
        // Focus no longer opens the system keyboard for this field.
        field.setShowSoftInputOnFocus(false);
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard, so moving to another field hides it and then
                // shows it for that field.
                if (hasFocus) show(field); else hide();
            }
        });
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler covers taps on a field that already has focus, because the
                // focus listener only fires when focus changes.
                show(field);
            }
        });
    }

    private void show(EditText field) {
        target = field;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system keyboard in case it was already showing for this window.
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
    }

    private void hide() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }
}
