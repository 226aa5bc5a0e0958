/*
 * Routes every uncaught exception to a crash screen. onCreate replaces the default handler with
 * one that builds an intent for DebugActivity, passes the stack trace text from getStackTrace as
 * the "error" extra, and hands that intent to AlarmManager before ending the process.
 */
package com.my.libretacerrajeria;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SketchApplication extends Application {
        /**
         * Holds the default handler that was in place before onCreate replaced it.
         */
        private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        public void onCreate() {
                uncaughtExceptionHandler = Thread
                      .getDefaultUncaughtExceptionHandler();

                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {

                        Intent intent = new Intent(getApplicationContext(),
                               DebugActivity.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                               intent.putExtra("error", getStackTrace(e));
                        // FLAG_ONE_SHOT makes this pending intent usable only once.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 11111, intent, PendingIntent.FLAG_ONE_SHOT);

                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // The system alarm service, not this process, fires the intent, so
                        // DebugActivity can still start after this process is gone.
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, pendingIntent);

                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(2);
                        uncaughtExceptionHandler.uncaughtException(thread, e);
                        }});
               super.onCreate();
        }

        /**
         * Writes the trace through the PrintWriter into the in-memory StringWriter and returns the
         * collected text.
         */
        private String getStackTrace(Throwable exception){
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                // printStackTrace prints the causes too; a null throwable gives an empty string.
                if (exception != null) {
                       exception.printStackTrace(printWriter);
                }
                String stacktrace = stringWriter.toString();
                printWriter.close();
                return stacktrace;
        }
}
