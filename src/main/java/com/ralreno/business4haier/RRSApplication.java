/*
 * Holds process-wide login state for three kinds of login (Haier staff, regular, mall) and
 * installs a crash logger at startup. Each state object is created lazily by its getter and
 * dropped by its release method, which also clears the matching public boolean. Activities read
 * those booleans directly, for example to choose the title bar icon. The crash handler passes each
 * error on to the default handler that was installed before it, so logging runs first and normal
 * crash handling still follows.
 */
package com.ralreno.business4haier;

import android.app.Application;
import android.os.Environment;

import com.ralreno.business4haier.data.HaierStaffLoginState;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.MallLoginState;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RRSApplication extends Application {

    public String currentAppName;
    public boolean isHaierInnerLogin = false;

    public HaierStaffLoginState haierStaffLoginState;
    public boolean isLogin = false;
    public LoginState loginState;
    public boolean isMallLogin = false;
    public MallLoginState mallLoginState;
    /**
     * Reset to 0 by release(); nothing in this class otherwise changes it.
     */
    public int splashJumpCount = 0;

    public String getCurrentAppName() {
        return currentAppName;
    }

    public void setCurrentAppName(String currentAppName) {
        this.currentAppName = currentAppName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashLogHandler();
    }

    /**
     * Returns the shared staff state, creating an empty one on the first call or after
     * releaseHaierStaffLoginState, so this getter never returns null.
     */
    public HaierStaffLoginState getHaierStaffLoginState() {
        if (haierStaffLoginState == null) {
            haierStaffLoginState = new HaierStaffLoginState();
        }
        return haierStaffLoginState;
    }

    /**
     * Nulling the object rather than clearing its fields means the next getter call hands out a
     * fresh instance. The flag is reset alongside it, so it cannot report a login that has no
     * state.
     */
    public void releaseHaierStaffLoginState(){
        this.haierStaffLoginState = null;
        this.isHaierInnerLogin = false;
    }

    public LoginState getLoginState() {
        if (loginState == null) {
            loginState = new LoginState();
        }
        return loginState;
    }

    public void releaseLoginState(){
        this.loginState = null;
        this.isLogin = false;
    }

    public MallLoginState getMallLoginState() {
        if (mallLoginState == null) {
            mallLoginState = new MallLoginState();
        }
        return mallLoginState;
    }

    public void releaseMallLoginState(){
        this.mallLoginState = null;
        this.isMallLogin = false;
    }
    /**
     * Clears the regular and mall logins and the splash counter; the Haier staff state is left as
     * it is.
     */
    public void release(){
        releaseLoginState();
        releaseMallLoginState();
        splashJumpCount = 0;
    }


    private void initCrashLogHandler(){
        // The previous default handler is read before it is replaced, so the new handler can pass
        // the error on to it at the end.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
            @Override
            public void uncaughtException(Thread self, Throwable error) {
                long timestamp = System.currentTimeMillis();
                // The same timestamp string is used in the log header and in the file name, giving
                // Download/RRS_CRASH_LOG@ followed by the 14 digits of the yyyyMMddHHmmss pattern
                // and .log.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String dateStr = simpleDateFormat.format(new Date(timestamp));
                String text = dateStr +":\n" + error.getMessage()+"\n";
                StringWriter stringWriter = new StringWriter();
                // Printing the stack trace into a StringWriter turns the full trace, including its
                // causes, into text appended after the message line.
                PrintWriter printWriter = new PrintWriter(stringWriter);
                error.printStackTrace(printWriter);
                text += stringWriter.toString();

                String state = Environment.getExternalStorageState();
                // Writes only when external storage is mounted; otherwise no file is made and only
                // the chained handler sees the error.
                if(state.equals(Environment.MEDIA_MOUNTED)){
                    File file = new File(Environment.getExternalStorageDirectory(),"Download/RRS_CRASH_LOG@" + dateStr + ".log");
                    try {
                        file.createNewFile();
                        FileWriter fileWriter = new FileWriter(file);
                        fileWriter.write(text);
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //让系统默认处理机制处理此消息
                defaultUncaughtExceptionHandler.uncaughtException(self,error);
            }
        });
    }

    public String getCurrentVersion(){
        return null;
    }

}
