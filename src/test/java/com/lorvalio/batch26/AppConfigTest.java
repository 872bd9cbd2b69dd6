/*
 * Checks that AppConfig values written through one instance are read through another on the same
 * context, and that setting null restores a default: the name returns to its built-in text and the
 * logo path to null.
 */
package com.lorvalio.batch26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesAreSharedAndNullRestoresTheDefault() {
        AppConfig writer = new AppConfig(context);
        AppConfig reader = new AppConfig(context);
        assertEquals("Sample Works Ltd.", reader.getAppName());

        writer.setAppName("Lorvalio");
        assertEquals("Lorvalio", reader.getAppName());
        // An empty name is stored as given; only null brings back the default.
        writer.setAppName("");
        assertEquals("", reader.getAppName());
        writer.setAppName(null);
        assertEquals("Sample Works Ltd.", reader.getAppName());

        writer.setLogoPath("/logo.png");
        writer.setLogoPath(null);
        assertNull(reader.getLogoPath());
    }
}
