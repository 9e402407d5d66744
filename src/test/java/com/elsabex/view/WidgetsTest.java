/*
 * Exercises two framework widgets: MBaseEditTextView with a limit of two decimal digits, and the
 * background ReddotView picks for an empty dot versus a numbered one.
 */
package com.elsabex.view;

import android.content.Context;
import android.widget.EditText;

import com.elsabex.zongzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The framework's input box with a decimal limit, and the red badge. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void decimalLimitCountsOnlyInputAfterTheDot() {
        MBaseEditTextView view = new MBaseEditTextView(context, null);
        // Two digits after the dot: inserting "567" after "3." keeps "56" and drops the rest, and
        // another digit at the end is refused. A digit before the dot is accepted, giving "13.56".
        view.setDecimalDigits(2);
        EditText edit = view.getEditText();
        edit.setText("3.");
        edit.getText().insert(2, "567");
        assertEquals("3.56", edit.getText().toString());
        edit.getText().insert(4, "8");
        assertEquals("3.56", edit.getText().toString());
        edit.getText().insert(0, "1");
        assertEquals("13.56", edit.getText().toString());
    }

    @Test
    public void numberAfterAnEmptyDotGetsItsBackgroundBack() {
        ReddotView dot = new ReddotView(context);
        // An empty text gives the plain dot background; a later number must switch to the numbered
        // background rather than keep the plain one.
        dot.setDot("", true);
        assertEquals(R.drawable.dot_red_bg, shadowOf(dot.getBackground()).getCreatedFromResId());
        dot.setDot("5", true);
        assertEquals(R.drawable.dot_red_bg_num, shadowOf(dot.getBackground()).getCreatedFromResId());
    }
}
