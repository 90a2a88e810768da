/*
 * Shows TestDialog on a launched GameActivity and checks that its window floats. Its three fields
 * must be single-line password inputs whose keyboard action moves on twice and then finishes.
 * Back, not an outside touch, must dismiss it.
 */
package com.hahyx.tqtw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telvovex.na.test.dialog.TestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The test login dialog with its layout and style.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDialogTest extends GameTest {
    @Test
    public void showsThreePasswordFieldsAndOnlyBackCancelsIt() {
        TestDialog dialog = new TestDialog(launch());
        dialog.show();
        assertTrue(dialog.getWindow().isFloating());
        int[] ids = {R.id.e1, R.id.e2, R.id.e3};
        int[] actions = {EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
        for (int i = 0; i < ids.length; i++) {
            EditText field = dialog.findViewById(ids[i]);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            // The options must equal the no-extract flag plus the action exactly, so any further
            // flag fails.
            assertEquals(EditorInfo.IME_FLAG_NO_EXTRACT_UI | actions[i], field.getImeOptions());
            assertEquals(1, field.getMaxLines());
        }
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Touches outside don't cancel, so back is the dismissal checked here.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
