/*
 * Checks that the help button on HelpActivity opens a confirmation dialog, and that only the
 * positive answer leads to the system app-details settings screen for this package.
 */
package com.altetor.contraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.altetor.contraction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Each click shows a new dialog, so the latest one is the one just opened; the message check
     * confirms it is the help prompt.
     */
    private AlertDialog ask(HelpActivity activity) {
        activity.findViewById(R.id.help_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.need_help_description),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void answer(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either answer must close the dialog, so the same dialog can be asked for again with a
        // second click.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpButtonAsksAndOpensTheAppSettings() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AlertDialog dialog = ask(activity);
        answer(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = ask(activity);
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent carries the app's own package as a package: URI, so the system opens
        // this app's details page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.altetor.contraction", settings.getData().toString());
    }
}
