// Stand-in for the filesync client library's settings, made by FileSyncFacade.init().
package com.taobao.filesync.client.util;

public class GlobalConfiguration {

	private final String tmsFileBasePath;
	private final String remoteUrl;

	public GlobalConfiguration(String tmsFileBasePath, String remoteUrl) {
		this.tmsFileBasePath = tmsFileBasePath;
		this.remoteUrl = remoteUrl;
	}

	/** The local base folder of the regions. */
	public String getTmsFileBasePath() {
		return tmsFileBasePath;
	}

	/** The remote file server's base URL, or null when there is none. */
	public String getRemoteUrl() {
		return remoteUrl;
	}
}
