/*
 * Checks local helpers: AES round-trips a purchase record without leaving the SKU readable,
 * GHIOUtil appends event-log lines, reads them back in order and clears them, and GHValidator
 * accepts only well-formed email addresses.
 */
package com.gh.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GHLocalUtilTest {

    @Test
    public void purchaseRecordRoundTripsThroughAesAndIsNotStoredPlain() {
        String record = "{\"sku\":\"gem_100\",\"ghOrderId\":\"GD1\",\"note\":\"中文\"}";
        String stored = AES.encode(record);
        // The encoded form must not contain the SKU as readable text.
        assertFalse(stored.contains("gem_100"));
        assertEquals(record, AES.decode(stored));
        // Input that is not something AES.encode produced decodes to null rather than throwing.
        assertNull(AES.decode("not a record"));
    }

    @Test
    public void eventLogLinesAreAppendedReadInOrderAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // The test relies on a fresh Robolectric application, where no log file exists yet and
        // readLog returns an empty list.
        assertTrue(GHIOUtil.readLog(context).isEmpty());
        GHIOUtil.addLogToFile(context, true, "{\"a\":\"1\"}");
        GHIOUtil.addLogToFile(context, true, "{\"b\":\"2\"}");
        assertEquals(Arrays.asList("{\"a\":\"1\"}", "{\"b\":\"2\"}"), GHIOUtil.readLog(context));
        // Passing false with an empty line clears the log instead of appending to it.
        GHIOUtil.addLogToFile(context, false, "");
        assertEquals(Collections.emptyList(), GHIOUtil.readLog(context));
    }

    @Test
    public void emailCheckAcceptsAddressesOnly() {
        // Plus signs and several domain labels are accepted, while a missing domain, a domain with
        // no dot, a space, the empty string and null are all rejected.
        assertTrue(GHValidator.isEmail("player.one@mail.example.com"));
        assertTrue(GHValidator.isEmail("a+b@x.io"));
        assertFalse(GHValidator.isEmail("player@"));
        assertFalse(GHValidator.isEmail("player@mail"));
        assertFalse(GHValidator.isEmail("pla yer@mail.com"));
        assertFalse(GHValidator.isEmail(""));
        assertFalse(GHValidator.isEmail(null));
    }
}
