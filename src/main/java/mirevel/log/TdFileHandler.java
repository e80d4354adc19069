/*
 * File handler that prefixes each record with the full date and time. When the file grows past
 * FILE_MAX_SIZE, it renames the file aside and starts a new one. Each record is still opened,
 * written and closed, and both log overloads are synchronized on the instance, so concurrent
 * records do not interleave.
 */
package mirevel.log;

import com.google.common.base.Supplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

public class TdFileHandler extends AbstractFileHandler {

	/**
	 * 5 * 1024 * 1024 = 5242880 bytes.
	 */
	final static int FILE_MAX_SIZE = 5 * 1024 * 1024;
	final static String DEFAULT_DIR_PATTERN = "yyyyMM" + File.separator + "dd";
	final static FastDateFormat df = FastDateFormat.getInstance(
			"yyyy-MM-dd HH:mm:ss,SSS");

	public TdFileHandler(Supplier<File> fileSupplier) {
	    super(fileSupplier);
	}
	
	public TdFileHandler(String fileName) {
		super(fileName);
	}

	protected PrintStream openFile(File file) {
		String fileName = file.getAbsolutePath();
		if (!file.exists()) {
			if (file.isDirectory()) {
				file.mkdirs();
			} else if (file.getParentFile() != null
					&& !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} else {
			// roll an oversized file aside under a timestamped name
			if (file.length() > FILE_MAX_SIZE) {
				// For example, an app.log above the limit becomes app.log.<current millis>, and
				// the append below then creates a fresh app.log.
				file.renameTo(new File(fileName + "."
						+ System.currentTimeMillis()));
				file = new File(fileName);
			}
		}
		try {
			return new PrintStream(new FileOutputStream(file, true));
		} catch (IOException e) {
			return null;
		}
	}

	protected void writePrefix(PrintStream writer, long timeStamp) {
		writer.append(df.format(new Date(timeStamp)));
		writer.append(' ');
	}

	/**
	 * Synchronized so the size check, the rename and the write for one record finish before the
	 * next record starts.
	 */
	@Override
	public synchronized void log(long timeStamp, TdLoggerLevel level,
			String msg, Object[] msgs) {
		super.log(timeStamp, level, msg, msgs);
	}

	@Override
	public synchronized void log(long timeStamp, TdLoggerLevel level,
			String msg, Object[] msgs, Throwable throwable) {
		super.log(timeStamp, level, msg, msgs, throwable);
	}
    
    
}
