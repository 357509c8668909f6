/*
 * Robolectric tests that drive the dialogs of DialogUtils through their own views. Each test opens
 * a dialog on a live Activity and fetches it with ShadowDialog.getLatestDialog. It then types text
 * or picks a radio button and clicks OK or cancel. The OK listeners store the clicked view in
 * okView, so a test reads the dialog's result from that view's tag: the typed text, or the index
 * of the chosen option. The cancel listeners set cancelled.
 */
package com.brivatix.qipdf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivatix.qipdf.R;
import com.sanpdf.pdftool.ImageType;
import com.sanpdf.pdftool.PDFCompressionLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private Activity activity;
    /**
     * Set only by the OK listeners. JUnit builds a new test instance per test, so okView starts
     * each test as null and cancelled as false.
     */
    private View okView;
    private boolean cancelled;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so a dialog shown on it has
        // a live window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Acts on the most recently shown dialog, so call it right after the show call. It returns the
     * dialog so the caller can check that OK dismissed it.
     */
    private Dialog typeAndConfirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_input)).setText(text);
        dialog.findViewById(R.id.dialog_tv_ok).performClick();
        return dialog;
    }

    @Test
    public void pdfPageDialogShowsPageCountAndHandsTypedPartsAsTag() {
        DialogUtils.showPdfPageDialog(activity, 12, v -> okView = v, v -> cancelled = true);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_message);
        // Only checks that the number 12 appears somewhere in the message, so the wording around
        // it can change.
        assertTrue(message.getText().toString().contains("12"));

        Dialog dialog = typeAndConfirm("3");
        assertEquals("3", okView.getTag());
        // OK must close the dialog itself as well as call the listener.
        assertFalse(dialog.isShowing());
        assertFalse(cancelled);
    }

    @Test
    public void passwordDialogHandsPasswordAndCancelGoesToSecondListener() {
        DialogUtils.showClearPasswordDialog(activity, true, v -> okView = v, v -> cancelled = true);
        typeAndConfirm("secret");
        assertEquals("secret", okView.getTag());

        // Cleared so that a null after the cancel click proves the second dialog never called its
        // OK listener.
        okView = null;
        DialogUtils.showClearPasswordDialog(activity, false, v -> okView = v, v -> cancelled = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_cancel).performClick();
        assertTrue(cancelled);
        assertNull(okView);
        assertFalse(dialog.isShowing());
    }

    /**
     * An index of -1 clicks no button, so OK confirms whatever option the dialog preselected. The
     * child count is returned so the caller can match it against the enum size.
     */
    private int choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.dialog_rg_choice);
        if (index >= 0) {
            ((RadioButton) group.getChildAt(index)).performClick();
        }
        dialog.findViewById(R.id.dialog_tv_ok).performClick();
        return group.getChildCount();
    }

    @Test
    public void choiceDialogsOfferEachEnumValueAndHandChosenIndex() {
        DialogUtils.showPDFCompressLevelDialog(activity, v -> okView = v, v -> cancelled = true);
        // Clicking the third button must give tag 2, which maps to HIGH through
        // PDFCompressionLevel.values(). So the buttons must follow the enum order.
        assertEquals(PDFCompressionLevel.values().length, choose(2));
        assertEquals(PDFCompressionLevel.HIGH, PDFCompressionLevel.values()[(Integer) okView.getTag()]);

        DialogUtils.showPDFToImagesTypeDialog(activity, v -> okView = v, v -> cancelled = true);
        // Nothing is clicked here, so the dialog's default choice must be index 0, which is JPG.
        assertEquals(ImageType.values().length, choose(-1));
        assertEquals(ImageType.JPG, ImageType.values()[(Integer) okView.getTag()]);
        assertFalse(cancelled);
    }
}
