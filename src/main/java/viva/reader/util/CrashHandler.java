/*
 * Catches any exception that no thread handles and saves a text report to a single file on
 * external storage: the app version, device build fields and the full stack trace. It then passes
 * the exception on to the handler that was installed before it. On the next start, init reads that
 * file back and, if it holds text, hands it with this handler to a CrashReportThread. The
 * deviceInfo map is shared state: collectDeviceInfo fills it and saveCrashLog writes it out. init
 * must run before any crash so that context is set.
 */
package viva.reader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Every method builds the same path, viva5/crash plus this name under the external storage
     * directory, and saveCrashLog opens it without append, so only the latest report is kept.
     */
    public static final String LOGFILENAME = "crash-viva.log";
	public static final String TAG = "CrashHandler";
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	// 程序的Context对象
	private Context context;
	// 用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	// 日期格式
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		// The previous default handler is read before this one replaces it, so uncaughtException
		// can still pass exceptions on to it afterwards.
		context = ctx;
		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		// read and send exception to server.
		try {
			// Gives null when external storage is not mounted and an empty string for an empty
			// file; both skip the upload, and an I/O failure is only printed so startup goes on.
			String data = readCrashLog();
			if (data != null && !"".equals(data)) {
				// http post
				new CrashReportThread(this, data).start();
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is on disk before the previous handler gets the exception; if there was none,
		// nothing more happens here.
		handleException(ex);
		// 再交给系统默认的异常处理器来处理
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} 
	}

	public String buildPublicParams() {
		return buildParams((AuthorizeModel) null);
	}

	/**
	 * Joins key=value pairs with &. A null model adds the login uid and sid. Otherwise sign=15 and
	 * a type are added. When the model has type -1 and no share id, the type is loaded from the
	 * stored user and written back into the model, so a later call takes the else branch.
	 */
	private String buildParams(AuthorizeModel model) {
		StringBuilder builder = new StringBuilder();
		builder.append("platform=android");
		builder.append("&installversion=")
				.append(VivaApplication.sVersion);
		builder.append("&channelno=")
				.append(VivaApplication.sChannel);
		builder.append("&mid=")
				.append(DeviceUtil.getIMEI(context));

		// 上传异常，需要用到经纬度
		double t = VivaApplication.getInstance().getTitude();
		double g = VivaApplication.getInstance().getGitude();

		builder.append("&latlng=")
				.append(t).append(",").append(g);
		if (model == null) {
			builder.append("&uid=")
					.append(Login.getLoginId(context));
			builder.append("&sid=").append(Login.getSessionId(context));
		} else {
			builder.append("&sign=15");
			if (model.getType() == -1 && model.getShare_id() == null) {
				UserInfoModel mUserInfoModel = DAOFactory.getUserDAO()
						.getUser(Login.getLoginId(context));
				int type = mUserInfoModel.getUser_type();
				model.setType(type);
				// Types 2 to 5 send the stored user's share id as uid; any other type is sent as
				// type=1 with no uid.
				switch (type) {
				case 3:
				case 2:
				case 4:
				case 5:
					builder.append("&uid=").append(mUserInfoModel.getShare_id());
					builder.append("&type=").append(mUserInfoModel.getUser_type());
					break;
				default:
					builder.append("&type=").append(1);
					break;
				}
			} else {
				builder.append("&type=").append(model.getType());
				if (model.getShare_id() != null) {
					builder.append("&uid=").append(model.getShare_id());
				}
			}
		}

		return builder.toString();
	}

	public void sendException(String data) {
		StringBuilder builder = new StringBuilder();
		// The public parameters are appended straight onto the URL constant, and the crash text
		// goes in the POST body as the data field.
		builder.append(HttpHelper.URL_SENDEXCEPTION).append(buildPublicParams());
		String params = "data=" + data;
		HttpReq req = new HttpReq(context);
		req.getPostResult(builder.toString(), params, false);
	}

	/**
	 * 自定义错误处理,收集错误信息并保存日志文件.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashLog(ex);
		return true;
	}

	/**
	 * 收集设备参数信息 context：上下文
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			Log.w(TAG, "an error occured when collect package info", e);
		}
		// Reads every static field declared on Build by reflection; a field whose value is null or
		// cannot be read throws inside the loop and is logged and skipped, so the remaining fields
		// are still collected.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.w(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		// The main trace is printed first, then each cause in its chain is printed in full, one
		// after another, into one string.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"viva5/crash");
				if (!file.exists()) {
					file.mkdirs();
				}
				File log = new File(file, LOGFILENAME);
				if (log.exists()) {
					log.createNewFile();
				}
				// Opened without append, so an earlier report is replaced; the text becomes bytes
				// in the platform default charset.
				FileOutputStream outputStream = new FileOutputStream(log);
				try {
					outputStream.write(sb.toString().getBytes());
				} finally {
					outputStream.close();
				}
			}
			fileName = LOGFILENAME;
		} catch (Exception e) {
			Log.w(TAG, "an error occured while writing file..." + "::"
					+ e.getMessage());
		}
		return fileName;
	}

	private String readCrashLog() throws IOException {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory(),
					"viva5/crash");
			if (!file.exists()) {
				file.mkdirs();
			}
			File log = new File(file, LOGFILENAME);
			if (log.exists()) {
				log.createNewFile();
			}
			if (log.exists()) {
				FileReader fileReader = new FileReader(log);
				BufferedReader br = new BufferedReader(fileReader);
				String line;
				StringBuffer data = new StringBuffer();
				// Each line, the last one included, gets a CRLF ending, so a file that ends
				// without a newline gains one here.
				while ((line = br.readLine()) != null) {
					data.append(line).append("\r\n");
				}
				br.close();
				return data.toString();
			}

		}
		return null;
	}

	/**
	 * Removes the report without checking whether external storage is mounted.
	 */
	final void deleteCrashLog() throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(),
				"viva5/crash");
		File log = new File(file, LOGFILENAME);
		if (log.exists()) {
			log.createNewFile();
		}
		log.delete();
	}
}
