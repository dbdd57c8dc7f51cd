/*
 * Checks that CMSTool, used outside its container, still exposes DEFAULT_CACHE_TIME as 3600000,
 * but an import call throws with a message naming CMSTool's class loader and "Container".
 */
package com.taobao.cms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CMSToolTest {

	@Test
	public void everyCallThrowsNamingTheClassLoaderAndOnlyTheConstantIsRead() {
		assertEquals(3600000, CMSTool.DEFAULT_CACHE_TIME);
		try {
			CMSTool.importRgn("/a.html", 1L);
			fail("the SDK class must throw outside its container");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("loaded by " + CMSTool.class.getClassLoader()));
			assertTrue(e.getMessage(), e.getMessage().contains("Container"));
		}
	}
}
