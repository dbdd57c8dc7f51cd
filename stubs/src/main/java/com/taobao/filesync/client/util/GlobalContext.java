// Stand-in for the filesync client library's GlobalContext: holds the configuration that
// FileSyncFacade.init() set, or null when none was set.
package com.taobao.filesync.client.util;

public class GlobalContext {

	private static final GlobalContext INSTANCE = new GlobalContext();

	private volatile GlobalConfiguration globalConfiguration;

	public static GlobalContext getInstance() {
		return INSTANCE;
	}

	public GlobalConfiguration getGlobalConfiguration() {
		return globalConfiguration;
	}

	public void setGlobalConfiguration(GlobalConfiguration globalConfiguration) {
		this.globalConfiguration = globalConfiguration;
	}
}
