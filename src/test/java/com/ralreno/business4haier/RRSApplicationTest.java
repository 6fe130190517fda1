package com.ralreno.business4haier;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(HostRunner.class)
public class RRSApplicationTest {

    @Test
    public void crashHandlerWritesItsLogFile() throws Exception {
        // Storage must read as mounted and the Download folder must exist before the handler runs,
        // or the crash log has nowhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The handler is called directly with the current thread, so no thread actually dies
            // during the test.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("测试崩溃"));
        } catch (RuntimeException passedOn) {
            // the app hands the error on to the handler that was there before it
        }
        // every earlier test's application wrapped the handler before it, so there may be more
        File[] logs = downloads.listFiles((dir, name) -> name.startsWith("RRS_CRASH_LOG@"));
        assertTrue(logs.length > 0);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("测试崩溃"));
        assertTrue(text.contains("IllegalStateException"));
    }
}
