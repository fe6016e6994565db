/*
 * Appends timestamped messages to per-day log files under the NC home directory. initUI(message)
 * goes through info to mancLog/<day>/org.log, and initUI(message, logname) goes through info2 to
 * dzgyLog/<day>/<logname>.log. Each write opens the file in append mode, writes, flushes and
 * closes it. Write errors are swallowed, so a failed log call never reaches the caller.
 */
package nc.gy.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import nc.bs.framework.common.RuntimeEnv;

import org.apache.log4j.Logger;

public class NcLog {
	private static final Logger logger = Logger.getLogger(NcLog.class);
	/**
	 * These shared formatters are used only inside the synchronized info and info2 methods and the
	 * private helpers they call, so calls never overlap.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static void initUI(String message) {
		info(message);
	}

	public static void initUI(String message, String logname) {
		info2(message, logname);
	}

	public static synchronized void info2(String message, String logname) {
		String logFilePath = getLogFile(logname);
		File file = new File(logFilePath);
		BufferedWriter fos = null;
		try {
			fos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			// One CRLF is added here and another on write, so every entry is followed by a blank
			// line.
			message = format.format(new Date()) + " " + message + "\r\n";
			fos.write(message + "\r\n");
			fos.flush();
		} catch (Exception ex) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static synchronized void info(String message) {
		String logFilePath = getLogFile();
		File file = new File(logFilePath);
		BufferedWriter fos = null;
		try {
			fos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			message = format.format(new Date()) + " " + message + "\r\n";
			fos.write(message + "\r\n");
			fos.flush();
		} catch (Exception ex) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String getLogFile() {
		// For the servlet's "dzgy" name, the sibling method gives <NC
		// home>/dzgyLog/<yyyy-MM-dd>/dzgy.log, so each day starts a new folder.
		String destFileFolder = RuntimeEnv.getInstance().getNCHome() + File.separator + "mancLog" + File.separator
				+ dayFormat.format(new Date());
		String destFilePath = destFileFolder + File.separator + "org.log";
		File destFolder = new File(destFileFolder);
		if (!destFolder.exists()) {
			destFolder.mkdirs();
		}
		File destFile = new File(destFilePath);
		if (!destFile.exists()) {
			try {
				destFile.createNewFile();
			} catch (Exception e) {
				// A failed file creation is only logged through log4j; the path is still returned,
				// and the later write fails silently.
				logger.info(e);
			}
		}
		return destFilePath;
	}

	private static String getLogFile(String logname) {
		String destFileFolder = RuntimeEnv.getInstance().getNCHome() + File.separator + "dzgyLog" + File.separator
				+ dayFormat.format(new Date());
		String destFilePath = destFileFolder + File.separator + logname + ".log";
		File destFolder = new File(destFileFolder);
		if (!destFolder.exists()) {
			destFolder.mkdirs();
		}
		File destFile = new File(destFilePath);
		if (!destFile.exists()) {
			try {
				destFile.createNewFile();
			} catch (Exception e) {
				logger.info(e);
			}
		}
		return destFilePath;
	}

}
