/*
 * Checks that the machine code is made once and kept in two places: the gh_machine preferences
 * that MachinePrefs reads, and a file under MachineCodeManager.hiddenDir plus the package name.
 * getMachineCode, a fresh MachinePrefs, the file and loadMachineCode's callback must all give the
 * same code. Clearing only the preferences brings the code back from the file. Clearing both makes
 * a different code.
 */
package com.gh.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gh.platform.util.GHConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MachineCodeManagerTest {

    @Test
    public void machineCodeIsMadeOnceAndReadBackAfterRestartAndDataWipe() {
        Context context = RuntimeEnvironment.getApplication();
        String code = MachineCodeManager.getMachineCode(context);
        assertTrue(code.length() > 0);
        assertEquals(code, MachineCodeManager.getMachineCode(context));

        // restart: new objects, the stored preferences and hidden file are what remain
        assertEquals(code, new MachinePrefs(context).getMachineCode());
        // The directory is hiddenDir followed directly by the package name, with no separator
        // added here.
        String dir = MachineCodeManager.hiddenDir + context.getPackageName();
        assertEquals(code, FileUtil.readFile(dir, GHConfig.GH_MACHINE_CODE_FILE));
        final String[] called = new String[1];
        MachineCodeManager.loadMachineCode(context, new MachineCodeManager.MachineCodeCallback() {
            @Override
            public void onMachineCode(String machineCode) {
                called[0] = machineCode;
            }
        });
        // The assertion needs the callback to have run before loadMachineCode returns; otherwise
        // called[0] would still be null.
        assertEquals(code, called[0]);

        // app data wiped: the hidden file brings the same code back into the preferences
        context.getSharedPreferences("gh_machine", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(code, MachineCodeManager.getMachineCode(context));
        assertEquals(code, new MachinePrefs(context).getMachineCode());

        // both gone: a new code is made
        context.getSharedPreferences("gh_machine", Context.MODE_PRIVATE).edit().clear().commit();
        // delete must return true, which shows the file was there. With both copies gone, the next
        // call has to produce a new value.
        assertTrue(new File(dir, GHConfig.GH_MACHINE_CODE_FILE).delete());
        assertNotEquals(code, MachineCodeManager.getMachineCode(context));
    }
}
