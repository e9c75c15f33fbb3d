/*
 * Tests AssetCryptImpl through the AssetCrypt interface: known paths give text of fixed lengths,
 * an unknown path gives null, and the static filterDataInRange, reached by reflection, gives an
 * empty array when its range fails.
 */
package com.tb.tb101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest
{

	@Test
	public void readAssetGivesEachRangeAndNullForAnUnknownPath() {
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		assertEquals(560, crypt.readAsset("app.js").length());
		// The last range ends where the blob ends.
		assertEquals(6288, crypt.readAsset("utilities.js").length());
		assertNull(crypt.readAsset("nope.js"));
	}

	@Test
	public void aFailedFilterGivesAnEmptyArray() throws Exception {
		Method m = AssetCryptImpl.class.getDeclaredMethod("filterDataInRange", byte[].class, int.class, int.class);
		m.setAccessible(true);
		// Start 10 lies past the end of the 4-byte array, so filtering fails and an empty array is
		// expected rather than an exception.
		assertEquals(0, ((byte[]) m.invoke(null, new byte[4], 10, 2)).length);
	}

}
