/*
 * Every constructor and method declared here, in CMSTool and its inner class PageTimeStamp, throws
 * a RuntimeException before reading any argument, so none of the declared return types is ever
 * produced. The message is built at throw time from the class name, the class loader that actually
 * loaded the class, and a statement that a container loader was expected instead. Callers
 * therefore fail on first use of any member except the constant, whatever they pass.
 */
package com.taobao.cms.client;

import java.util.Date;

public class CMSTool {
  /**
   * Evaluates at compile time to 3,600,000 (60 × 1000 × 60), well within int range; as a
   * compile-time constant it is inlined into callers, so reading it runs none of the throwing
   * code.
   */
  public static final int DEFAULT_CACHE_TIME = 60 * 1000 * 60;

  /**
   * Throwing here means no CMSTool instance can be created, which in turn blocks construction of
   * the inner PageTimeStamp.
   */
  public CMSTool() {
    // getClassLoader returns null for the bootstrap loader, in which case the concatenation prints
    // the text null.
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  /**
   * The encoding, like url and siteId, is never read; the same exception arises for any input,
   * null included.
   */
  public static String importRgnByEncoding(String url, long siteId, String encoding) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  /**
   * Although declared boolean, it never returns true or false, so callers cannot treat a missing
   * file as a normal answer.
   */
  public static boolean isFileExist(String url, long siteId) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  public static String importLocalTMSFile(String url, long siteId) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  /**
   * All five importRgn overloads behave identically, whichever arguments are passed.
   */
  public static String importRgn(String url, long siteId) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  public static String importRgn(String sitePath, String url, long siteId) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  public static String importRgn(String path, String url, long siteId, String rgn) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  public static String importRgn(String path, String url, long siteId, String rgn, String encoding) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  /**
   * The cacheable flag changes nothing; the call throws whether it is true or false.
   */
  public static String importRgn(String url, long siteId, boolean cacheable) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  /**
   * Neither cacheTime nor DEFAULT_CACHE_TIME is consulted; a zero or negative value throws the
   * same way.
   */
  public static String importRgnFromCache(String url, long siteId, long cacheTime) {
    throw new RuntimeException(
      "com.taobao.cms.client.CMSTool was loaded by "
        + CMSTool.class.getClassLoader()
        + ", it should be loaded by Pandora Container." +
        " Can not load this fake sdk class." +
        " please refer to http://git.example/container/wikis/faq for the solution.");
  }

  /**
   * Being a non-static inner class, it needs an enclosing CMSTool to be instantiated, and its own
   * constructor throws as well; its message names CMSTool$PageTimeStamp, the binary name of the
   * nested class.
   */
  public class PageTimeStamp {
    public PageTimeStamp() {
      throw new RuntimeException(
        "com.taobao.cms.client.CMSTool$PageTimeStamp was loaded by "
          + PageTimeStamp.class.getClassLoader()
          + ", it should be loaded by Pandora Container." +
          " Can not load this fake sdk class." +
          " please refer to http://git.example/container/wikis/faq for the solution.");
    }

    public String getContent() {
      throw new RuntimeException(
        "com.taobao.cms.client.CMSTool$PageTimeStamp was loaded by "
          + PageTimeStamp.class.getClassLoader()
          + ", it should be loaded by Pandora Container." +
          " Can not load this fake sdk class." +
          " please refer to http://git.example/container/wikis/faq for the solution.");
    }

    /**
     * The setters store nothing, so no content or timestamp can be round-tripped through the
     * getters.
     */
    public void setContent(String content) {
      throw new RuntimeException(
        "com.taobao.cms.client.CMSTool$PageTimeStamp was loaded by "
          + PageTimeStamp.class.getClassLoader()
          + ", it should be loaded by Pandora Container." +
          " Can not load this fake sdk class." +
          " please refer to http://git.example/container/wikis/faq for the solution.");
    }

    /**
     * Throws rather than returning null, so callers never see an absent timestamp.
     */
    public Date getTimestamp() {
      throw new RuntimeException(
        "com.taobao.cms.client.CMSTool$PageTimeStamp was loaded by "
          + PageTimeStamp.class.getClassLoader()
          + ", it should be loaded by Pandora Container." +
          " Can not load this fake sdk class." +
          " please refer to http://git.example/container/wikis/faq for the solution.");
    }

    public void setTimestamp(Date timestamp) {
      throw new RuntimeException(
        "com.taobao.cms.client.CMSTool$PageTimeStamp was loaded by "
          + PageTimeStamp.class.getClassLoader()
          + ", it should be loaded by Pandora Container." +
          " Can not load this fake sdk class." +
          " please refer to http://git.example/container/wikis/faq for the solution.");
    }
  }
}
