/*
 * Checks GHDownloadDB's saved download lengths, keyed by file path: an unknown path reads -1,
 * update replaces the saved length, and delete makes the path read -1 again.
 */
package com.gh.sdk.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GHDownloadDBTest {

    @Test
    public void savedLengthIsReadUpdatedAndDeletedByPath() {
        GHDownloadDB db = new GHDownloadDB(RuntimeEnvironment.getApplication());
        assertEquals(-1, db.query("ghmini.apk"));
        db.save("ghmini.apk", 100);
        db.update("ghmini.apk", 250);
        assertEquals(250, db.query("ghmini.apk"));
        assertEquals(-1, db.query("other.apk"));
        db.delete("ghmini.apk");
        assertEquals(-1, db.query("ghmini.apk"));
    }
}
