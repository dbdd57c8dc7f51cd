// Stand-in for the filesync client library's RemoteFileReader: an HTTP GET from the configured
// remote file server.
package com.taobao.filesync.client.remote;

import com.taobao.filesync.client.util.GlobalConfiguration;
import com.taobao.filesync.client.util.GlobalContext;
import com.taobao.filesync.client.util.LoggerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteFileReader {

	/**
	 * @param relativePath such as "/12/a.html", appended to the remote URL
	 * @return the file's body, or null when there is no remote URL, the file is not there or the
	 *         server can't be reached
	 */
	public static InputStream readRemoteFile(String relativePath) {
		GlobalConfiguration configuration = GlobalContext.getInstance().getGlobalConfiguration();
		if (configuration == null || configuration.getRemoteUrl() == null) {
			LoggerUtil.getLogger().warn("no remote url, can not read [" + relativePath + "].");
			return null;
		}
		String url = configuration.getRemoteUrl() + relativePath;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return connection.getInputStream();
			}
			LoggerUtil.getLogger().warn("remote file is not exist. url is [" + url + "], status "
					+ connection.getResponseCode() + ".");
			connection.disconnect();
		} catch (IOException e) {
			LoggerUtil.getLogger().warn("remote file can not be read. url is [" + url + "]: " + e);
		}
		return null;
	}
}
