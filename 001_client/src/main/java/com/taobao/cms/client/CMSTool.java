/*
 * Resolves a block path under a base directory, registers it with a file-sync facade, and returns
 * the file's text, optionally wrapped in Rgn markers. If the local file is missing, it first tries
 * to fetch it from a remote reader and write it locally. All the shorter importRgn overloads pass
 * null defaults to the five-argument version. A static map caches content by site and url so that
 * callers can reuse it until it is older than a given number of milliseconds.
 */
package com.taobao.cms.client;

import com.taobao.filesync.client.FileSyncFacade;
import com.taobao.filesync.client.file.LocalFileOperator;
import com.taobao.filesync.client.remote.RemoteFileReader;
import com.taobao.filesync.client.util.GlobalConfiguration;
import com.taobao.filesync.client.util.GlobalContext;
import com.taobao.filesync.client.util.LoggerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class CMSTool {

	private static final String CMS_HOME="/home/admin/tms";
	/**
	 * Milliseconds in one hour; importRgn with cacheable true uses it as the cache age limit.
	 */
	public static final int DEFAULT_CACHE_TIME = 3600000;
	private static FileSyncFacade fileSyncFacade;
	/**
	 * Keys have the form siteId:url, for example "12:/a.html". Each value holds the loaded content
	 * and the time it was loaded.
	 */
	private static Map<String,PageTimeStamp> pageCache;
	
	static {
		// Runs once when the class loads, so the facade is initialized before any importRgn call
		// adds a path.
		LoggerUtil.initLogger("WARN");
		fileSyncFacade = new FileSyncFacade();
		fileSyncFacade.init();
		pageCache = new ConcurrentHashMap<String, CMSTool.PageTimeStamp>();
	}
	
	/**
	 * This is a non-static inner class, so every instance needs an enclosing CMSTool object.
	 */
	public class PageTimeStamp {
		private Date timestamp;
		private String content;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public Date getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(Date timestamp) {
			this.timestamp = timestamp;
		}
	}

	/**
	 * 导入带编码的反斜杠开头的区块
	 * @see importRgn(final String url, final long siteId)
	 * @param url 要获取的文件url
	 * @param siteId 所属站点的站点id
	 * @return
	 */
	public static String importRgnByEncoding(final String url, final long siteId, final String encoding){
		return importRgn(null, url, siteId, null, encoding);
	}
	
	/**
	 * 判断对应的文件是否存在
	 * @param url 要获取的文件url
	 * @return 文件是否存在
	 */
	public static boolean isFileExist(final String url, final long siteId){
		// An empty file, a missing file and a read failure all give an empty string, so all three
		// count as not existing.
		return StringUtils.isNotBlank(importRgn(url,siteId));
	}

	/**
	 * rgn语法的导入，同importRgn
	 * @param url
	 * @param siteId
	 * @return
	 */
	public static String importLocalTMSFile(final String url, final long siteId){
		return importRgn(url,siteId);
	}

	/**
	 * 导入反斜杠开头的区块
	 * @param url 要获取的文件url
	 * @param siteId 所属站点的站点id
	 * @return
	 */
	public static String importRgn(final String url, final long siteId){
		return importRgn(null, url, siteId, null);
	}

	/**
	 * 在增量数据里找到某一区块,
	 * 按照siteId进行分开查找
	 * @param sitePath 站点的根路径
	 * @param url 要获取的区块的相对路径
	 * @param siteId 所在站点的siteid
	 * @return 区块中存储的html内容，如果没有或者出现异常返回空字符串
	 */
	public static String importRgn(final String sitePath, final String url, final long siteId){
		return importRgn(sitePath,url,siteId,null);
	}

	/**
	 * 在增量数据里找到某一区块,
	 * 按照siteId进行分开查找
	 * @param path 站点的根路径
	 * @param url 要获取的区块的相对路径
	 * @param siteId 所在站点的siteid
	 * @param rgn 非空时用Rgn注释包裹返回内容
	 * @return 区块中存储的html内容，如果没有或者出现异常返回空字符串
	 */
	public static String importRgn(final String path, final String url, final long siteId, final String rgn){
		return importRgn(path, url, siteId, rgn, null);
	}
	
	/**
	 * 在上面方法的基础上添加编码功能
	 * @param path
	 * @param url
	 * @param siteId
	 * @param rgn
	 * @param encoding
	 * @return
	 */
	public static String importRgn(final String path, final String url, final long siteId, final String rgn, final String encoding){
		InputStream is = null;
		// A url containing ".." returns empty before the filesystem or facade is touched. The url
		// must be non-null.
		if (url.indexOf("..") != -1) {
		    return "";
        }
		// The base directory is chosen in this order: an explicit path, then the configured base
		// path, then CMS_HOME.
		String filePath = CMS_HOME;
		GlobalConfiguration globalConfiguration = GlobalContext.getInstance().getGlobalConfiguration();
        if (globalConfiguration != null) {
            filePath = globalConfiguration.getTmsFileBasePath();
        }
		if(StringUtils.isNotBlank(path)){
			filePath = path;
		}
		if(siteId!=0){
			filePath = filePath + "/" + siteId + url;
			fileSyncFacade.addPath("/" + siteId + url, encoding);
		}else{
			filePath = filePath + url;
			fileSyncFacade.addPath(url, encoding);
		}
		File f = new File(filePath);
		if (!f.isDirectory() && !f.exists()) {
			// The remote path always includes the siteId segment, so siteId 0 gives /0/x.html.
			String relativePath = "/" + siteId + url;
			InputStream fileInputStream = RemoteFileReader.readRemoteFile(relativePath);
			if(fileInputStream != null){
				LocalFileOperator.write(relativePath, fileInputStream);
			}
		}
		// The file is checked again so that a copy just written from the remote source can be read
		// in the same call.
		if (f.exists() && !f.isDirectory()) {
			try {
				is = new FileInputStream(f);
				String temp;
				if(StringUtils.isNotBlank(encoding))
					temp = IOUtils.toString(is, encoding);
				else
					temp = IOUtils.toString(is);
				// With url /a.html and siteId 3, the content becomes <!-- Rgn file_name="/a.html"
				// site_id="3" --> followed by the content and then <!--end-->.
				if(StringUtils.isNotEmpty(rgn)){
					temp = "<!-- Rgn file_name=\""+url+"\" site_id=\""+siteId+"\" -->"
							+ temp + "<!--end-->";
				}
				return temp;
			} catch (final Throwable e) {
				LoggerUtil.getLogger().error("READ-ERROR",
						"区块读取失败:" + filePath, e);
			} finally {
				IOUtils.closeQuietly(is);
			}
		} else {
			LoggerUtil.getLogger().warn(
					"file is not exist. file is [" + f.getAbsolutePath() + "].");
		}
		return "";
	}

	/**
	 * 导入反斜杠开头的区块，可选择从cache中获取
	 * @see importRgn(final String url, final long siteId)
	 * @param url 要获取的文件url
	 * @param siteId 所属站点的站点id
	 * @return
	 */
	public static String importRgn(String url, long siteId, boolean cacheable) {
		if (cacheable) {
			return importRgnFromCache(url, siteId, DEFAULT_CACHE_TIME);
		} 
		return importRgn(url, siteId);
	}

	/**
	 * 从cache中获取
	 * @param url
	 * @param siteId
	 * @param cacheTime
	 * @return
	 */
	public static String importRgnFromCache(String url, long siteId, long cacheTime) {
		// The siteId is part of the key, so the same url under two sites is cached separately.
		String key = siteId+":"+url;
		PageTimeStamp pageTimeStamp = pageCache.get(key);
		if (pageTimeStamp != null) {
			Date now = new Date();
			// A stale entry is updated in place: the timestamp is reset first, then the content is
			// reloaded.
			if (now.getTime() - pageTimeStamp.getTimestamp().getTime() > cacheTime) {
				pageTimeStamp.setTimestamp(new Date());
				pageTimeStamp.setContent(importRgn(url, siteId));
			}
		} else {
			// On the first request for a key, the content is loaded at once, and that result is
			// returned and stored.
			pageTimeStamp = initCache(url, siteId, key);
		}
		return pageTimeStamp.getContent();
	}

	/**
	 * 初始化cache
	 * @param url
	 * @param siteId
	 * @param key
	 * @return
	 */
	private static PageTimeStamp initCache(String url, long siteId, String key) {
		// A throwaway CMSTool is created only because the inner class needs an enclosing instance.
		PageTimeStamp pageTimeStamp = (new CMSTool()).new PageTimeStamp();
		pageTimeStamp.setTimestamp(new Date());
		pageTimeStamp.setContent(importRgn(url, siteId));
		pageCache.put(key, pageTimeStamp);
		return pageTimeStamp;
	}

}
