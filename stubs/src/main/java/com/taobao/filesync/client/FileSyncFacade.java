// Stand-in for the filesync client library's facade: reads the settings and keeps the registered
// paths in sync with the remote file server.
package com.taobao.filesync.client;

import com.taobao.filesync.client.file.LocalFileOperator;
import com.taobao.filesync.client.remote.RemoteFileReader;
import com.taobao.filesync.client.util.GlobalConfiguration;
import com.taobao.filesync.client.util.GlobalContext;

import java.io.InputStream;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class FileSyncFacade {

	private final Set<String> paths = ConcurrentHashMap.newKeySet();

	/**
	 * Reads the system properties filesync.tmsFileBasePath, filesync.remoteUrl and
	 * filesync.syncInterval (ms, 60000 when unset). Without a base path no configuration is set;
	 * without a remote URL nothing is synced.
	 */
	public void init() {
		String tmsFileBasePath = System.getProperty("filesync.tmsFileBasePath");
		if (tmsFileBasePath == null) {
			return;
		}
		String remoteUrl = System.getProperty("filesync.remoteUrl");
		GlobalContext.getInstance().setGlobalConfiguration(new GlobalConfiguration(tmsFileBasePath, remoteUrl));
		if (remoteUrl == null) {
			return;
		}
		long syncInterval = Long.getLong("filesync.syncInterval", 60000L);
		new Timer("filesync", true).schedule(new TimerTask() {
			@Override
			public void run() {
				sync();
			}
		}, syncInterval, syncInterval);
	}

	/**
	 * Registers a local relative path, such as "/12/a.html", to be re-read from the remote. The
	 * file is copied as bytes, so the encoding is not needed.
	 */
	public void addPath(String path, String encoding) {
		paths.add(path);
	}

	private void sync() {
		for (String path : paths) {
			InputStream in = RemoteFileReader.readRemoteFile(path);
			if (in != null) {
				LocalFileOperator.write(path, in);
			}
		}
	}
}
