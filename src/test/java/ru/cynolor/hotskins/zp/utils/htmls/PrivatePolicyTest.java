/*
 * Checks under Robolectric that the policy text from PrivatePolicy.getText no longer contains the
 * placeholder name, and that the app name appears in both the section heading and the opening
 * clause naming the parties.
 */
package ru.cynolor.hotskins.zp.utils.htmls;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivatePolicyTest {
    @Test
    public void policyNamesTheAppInPlaceOfThePlaceholder() {
        // Robolectric supplies the application Context that getText takes, so the test runs
        // without a device or emulator.
        Context context = RuntimeEnvironment.getApplication();
        String text = PrivatePolicy.getText(context);
        assertFalse(text.contains("Brightleaf"));
        assertTrue(text.contains("1. WHAT TYPES OF INFORMATION DOES Lantern Player COLLECT?"));
        assertTrue(text.contains("Lantern Player Partners, LLC (\"Lantern Player\" or \"we\" or \"us\")"));
    }
}
