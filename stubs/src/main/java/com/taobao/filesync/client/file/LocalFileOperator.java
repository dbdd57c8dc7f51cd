// Stand-in for the filesync client library's LocalFileOperator: writes under the configured
// local base folder.
package com.taobao.filesync.client.file;

import com.taobao.filesync.client.util.GlobalContext;
import com.taobao.filesync.client.util.LoggerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FileUtils;

public class LocalFileOperator {

	/**
	 * Writes the stream to tmsFileBasePath + relativePath, making the folders, and closes it. The
	 * text is written to a temporary file first and moved in place, so a reader never sees a half
	 * written file.
	 */
	public static void write(String relativePath, InputStream in) {
		File file = new File(GlobalContext.getInstance().getGlobalConfiguration().getTmsFileBasePath() + relativePath);
		File temp = null;
		try {
			FileUtils.forceMkdirParent(file);
			temp = File.createTempFile("filesync", ".tmp", file.getParentFile());
			FileUtils.copyInputStreamToFile(in, temp);
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			LoggerUtil.getLogger().error("WRITE-ERROR", "file can not be written: " + file, e);
			FileUtils.deleteQuietly(temp);
		}
	}
}
