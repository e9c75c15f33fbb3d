/*
 * Serves app script files out of one in-memory byte blob: a static table ties each relative asset
 * path to an offset and length inside that blob, and readAsset looks the path up and hands that
 * slice to a filterDataInRange method found by reflection. The blob and the table are both built
 * once in the static initializer and then shared read-only by every instance.
 */
package com.tb.tb101;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl
	implements KrollAssetHelper.AssetCrypt
{

	/**
	 * Backing bytes for every asset; the offsets in each Range index into this array.
	 */
	private static final byte[] assetsBytes;
	/**
	 * Path-to-slice table, wrapped unmodifiable so nothing can change it after class
	 * initialization.
	 */
	private static final Map<String, Range> assets;
	
	static {
        // ISO-8859-1 maps each char to exactly one byte, so a char position in the string is the
        // same index in the byte array.
        assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
		assets = initAssets();
	}

	/**
	 * Slice of assetsBytes covering indexes offset up to offset + length - 1.
	 */
	private static class Range
	{
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	private static Map<String, Range> initAssets() {
		Map<String, Range> assets = new HashMap<String, Range>();
		// Ranges are packed back to back, each offset being the previous offset plus its length:
		// alloy.js starts at 0 + 1104 = 1104, and app.js at 1104 + 2544 = 3648.
		assets.put("alloy/sync/properties.js", new Range(0, 1104));
		assets.put("alloy.js", new Range(1104, 2544));
		assets.put("app.js", new Range(3648, 560));
		assets.put("alloy/controllers/stopDetail.js", new Range(4208, 6928));
		assets.put("tourBuddyClient.js", new Range(11136, 1664));
		assets.put("alloy/widgets/com.chariti.navigationBar/controllers/widget.js", new Range(12800, 3584));
		assets.put("core.js", new Range(16384, 14576));
		assets.put("alloy/controllers/master.js", new Range(30960, 6304));
		assets.put("utils.js", new Range(37264, 8976));
		assets.put("alloy/controllers/stopRow.js", new Range(46240, 2784));
		assets.put("globals.js", new Range(49024, 1872));
		assets.put("alloy/controllers/settings2.js", new Range(50896, 13296));
		assets.put("alloy/sync/localStorage.js", new Range(64192, 1120));
		assets.put("alloy/underscore.js", new Range(65312, 13328));
		assets.put("alloy/controllers/stopRowProduct.js", new Range(78640, 2320));
		assets.put("alloy/models/Stops.js", new Range(80960, 1344));
		assets.put("alloy/controllers/settings.js", new Range(82304, 16096));
		assets.put("alloy/controllers/map.js", new Range(98400, 5040));
		assets.put("alloy/widgets/com.chariti.loading/controllers/widget.js", new Range(103440, 1664));
		assets.put("alloy/widgets/com.chariti.slideMenu/controllers/widget.js", new Range(105104, 4032));
		assets.put("alloy/controllers/stopRow_Locations.js", new Range(109136, 2272));
		assets.put("alloy/controllers/index.js", new Range(111408, 1264));
		assets.put("alloy/CFG.js", new Range(112672, 224));
		assets.put("alloy/controllers/mapPopUp.js", new Range(112896, 3184));
		assets.put("stopFilter.js", new Range(116080, 336));
		assets.put("alloy/controllers/web.js", new Range(116416, 4608));
		assets.put("alloy/widgets/com.chariti.tabs/controllers/widget.js", new Range(121024, 6368));
		assets.put("alloy/controllers/productDetail.js", new Range(127392, 3264));
		assets.put("update.js", new Range(130656, 3856));
		assets.put("alloy/controllers/webWindow.js", new Range(134512, 928));
		assets.put("alloy/backbone.js", new Range(135440, 16272));
		assets.put("alloy/widgets/com.chariti.detailNavigation/controllers/widget.js", new Range(151712, 1376));
		assets.put("alloy/controllers/BaseController.js", new Range(153088, 688));
		assets.put("alloy/sync/sql.js", new Range(153776, 6560));
		assets.put("alloy/sync/util.js", new Range(160336, 176));
		assets.put("http.js", new Range(160512, 1072));
		assets.put("alloy/controllers/webview.js", new Range(161584, 2656));
		assets.put("utilities.js", new Range(164240, 6288));
		return Collections.unmodifiableMap(assets);
	}

	/**
	 * The app's encrypted assets are not part of this source: this is a blank blob exactly as long
	 * as the ranges above laid end to end, 164240 + 6288 = 170528 chars, so every range lies inside it.
	 */
	private static String initAssetsBytes() {
		return new String(new char[170528]).replace('\0', ' ');
	}

	/* (non-Javadoc)
	 * @see org.appcelerator.kroll.util.KrollAssetHelper.AssetCrypt#readAsset(java.lang.String)
	 */
	@Override
	public String readAsset(String path) {

		Range r = assets.get(path);
		// An unknown path yields null; app.js passes offset 3648 and length 560 to the filter, and
		// the returned bytes are decoded with the platform default charset.
		return r == null ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}

	private static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		byte[] result;
		try {
			// Found by name at run time, so this class needs no compile-time reference to
			// TiVerify; the signature must match byte[], int, int exactly.
			Class<?> cls = Class.forName("org.appcelerator.titanium.TiVerify");
			Method m = cls.getMethod("filterDataInRange", new Class<?>[] {
				data.getClass(), int.class, int.class
				});
			result = (byte[]) m.invoke(cls, data, start, length);
		} catch (Exception e) {
			// Any failure, from a missing class to an exception thrown inside the call, is logged
			// and gives an empty array, so readAsset returns an empty string rather than null.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			result = new byte[0];
		}

        return result;
    }

}
