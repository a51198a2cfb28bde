// Stand-in for the travijuu NumberPicker (com.travijuu.numberpicker.library, not served): a
// LinearLayout built in code with a decrement Button, a value display (EditText) and an increment
// Button. They take the app's ids "decrement", "display" and "increment" (looked up by name), as
// SelectRoomsAdapter finds them. It keeps min, max and value; a value outside min..max is ignored.
// Written from the app's callers.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {

    private final EditText display;
    private int min;
    private int max;
    private int value;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Neither button gets a click listener here, while the real picker steps the value on each
        // click. Here the value moves only through increment, decrement or setValue.
        Button decrement = new Button(context);
        decrement.setId(idOf("decrement"));
        decrement.setText("-");
        display = new EditText(context);
        display.setId(idOf("display"));
        display.setGravity(Gravity.CENTER);
        display.setKeyListener(null);
        display.setFocusable(false);
        Button increment = new Button(context);
        increment.setId(idOf("increment"));
        increment.setText("+");
        decrement.setBackground(buttonBackground());
        increment.setBackground(buttonBackground());
        addView(decrement, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(display, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(increment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        min = 0;
        max = 999;
        setValue(0);
    }

    /** Blue while the button works, grey once the value reaches its limit. */
    private static StateListDrawable buttonBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0xFF9E9E9E));
        background.addState(new int[]{}, new ColorDrawable(0xFF1565C0));
        return background;
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setValue(int value) {
        if (value < min || value > max) return;
        this.value = value;
        display.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    public void increment() {
        setValue(value + 1);
    }

    public void decrement() {
        setValue(value - 1);
    }
}
