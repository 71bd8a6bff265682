/*
 * Checks that creating the application under Robolectric ran its start-up work: getInstance
 * returns the running instance, the theme and image directories exist on disk, and ScreenUtils
 * already reports a positive screen width.
 */
package com.obdeLor.phone8;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaucherApplicationTest {

    @Test
    public void onCreateRunsEveryStartUpCall() {
        LaucherApplication app = (LaucherApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LaucherApplication.getInstance());
        assertTrue(new File(AppDirectories.getThemeDir()).isDirectory());
        assertTrue(new File(AppDirectories.getImgDir()).isDirectory());
        assertTrue(ScreenUtils.getScreenWidth() > 0);
    }
}
