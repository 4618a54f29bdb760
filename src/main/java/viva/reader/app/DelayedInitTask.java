/*
 * Runs the startup work that VivaApplication.onCreate posts for one second later: device info
 * collection in the main process, push setup, and Bugly crash reporting set up with the channel,
 * version and package that onCreate read from the manifest. In the release edition it also
 * installs a default uncaught-exception handler and turns debug logging off.
 */
package viva.reader.app;

import com.tencent.bugly.crashreport.CrashReport;

import viva.reader.UncaughtExceptionHandler;
import viva.reader.util.VivaLog;

class DelayedInitTask implements Runnable{

    final VivaApplication application;
    final String processName;
    DelayedInitTask(VivaApplication application,String processName){
        this.application = application;
        this.processName = processName;
    }

    @Override
    public void run() {
        // The process name equals the package name only in the main process, so device info is
        // gathered there and not in the :comic or :magshow processes.
        if(processName.equals(application.getPackageName())) {
            VivaApplication.config.collectDeviceInfo();
        }
        application.initPushService();
        VivaApplication.buglyIsOpen=true;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(VivaApplication.context);
        strategy.setAppChannel(VivaApplication.sChannel);
        strategy.setAppVersion(VivaApplication.sVersion);
        strategy.setAppPackageName(VivaApplication.sPackageName);
        // Setting viva.bugly.host points the crash reports at another server.
        if (System.getProperty("viva.bugly.host") != null) {
            CrashReport.setServerUrl(System.getProperty("viva.bugly.host"));
        }
        CrashReport.initCrashReport(VivaApplication.context, "YOUR_BUGLY_APP_ID", false, strategy);
        if (AppConfig.EDITION_RELEASE==AppConfig.EDITION) {
            UncaughtExceptionHandler handler = new UncaughtExceptionHandler(application.getApplicationContext());
            Thread.setDefaultUncaughtExceptionHandler(handler);
            VivaLog.setDebug(false);
        }
    }
}
