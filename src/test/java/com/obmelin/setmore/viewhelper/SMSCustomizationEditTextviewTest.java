/*
 * Tests the SMS template editor. It shows each {$…} placeholder key as a label, gives the keys
 * back from getTextWithPlaceholders, and counts each placeholder at its configured length against
 * a limit of 160. setUp gives the two placeholders the lengths 30 and 20, which every
 * remaining-count check relies on.
 */
package com.obmelin.setmore.viewhelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Editable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The SMS template editor: placeholder keys, their weighted length and the 160 limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMSCustomizationEditTextviewTest {

    private SMSCustomizationEditTextview editor;

    @Before
    public void setUp() {
        editor = new SMSCustomizationEditTextview(RuntimeEnvironment.getApplication(), null);
        HashMap<String, Integer> lengths = new HashMap<>();
        lengths.put("{$companyNameSmsPH}", 30);
        lengths.put("{$ServiceNameSmsPH}", 20);
        // Placeholders are weighed at these lengths, not at their label's length: COMPANY counts
        // 30, not 7.
        editor.setPlaceholderLengths(lengths);
    }

    @Test
    public void keysShowAsLabelsAndCountAtTheirConfiguredLength() {
        editor.setTextWithPlaceholders("Hi {$companyNameSmsPH}, {$ServiceNameSmsPH}");

        assertEquals("Hi COMPANY, SERVICE", editor.getText().toString());
        assertEquals("Hi {$companyNameSmsPH}, {$ServiceNameSmsPH}", editor.getTextWithPlaceholders());
        // "Hi " and ", " are 5 typed characters; the two placeholders weigh 30 and 20.
        assertEquals(160 - 55, editor.getRemainingCharCount());
    }

    @Test
    public void anEditInsideALabelDropsTheWholePlaceholder() {
        editor.setTextWithPlaceholders("Hi {$companyNameSmsPH}!");

        Editable text = editor.getText();
        // Offset 5 is the M of COMPANY, which spans offsets 3 to 9. Deleting it removes the whole
        // label, and the key goes with it.
        text.delete(5, 6); // a character inside "COMPANY"

        assertEquals("Hi !", editor.getText().toString());
        assertEquals("Hi !", editor.getTextWithPlaceholders());
    }

    @Test
    public void anEditPastTheLimitIsUndone() {
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < 125; i++) typed.append('a');
        editor.setTextWithPlaceholders(typed + "{$companyNameSmsPH}");
        // 125 typed characters plus 30 for the company placeholder make 155, leaving 5 of 160.
        assertEquals(5, editor.getRemainingCharCount());

        // Ten more characters would need 165, so the insert is undone, and the text and the count
        // stay as they were.
        editor.getText().insert(0, "0123456789");

        assertEquals(typed + "COMPANY", editor.getText().toString());
        assertEquals(5, editor.getRemainingCharCount());
    }
}
