// Stand-in for the Titanium runtime's KrollAssetHelper: only the nested interface that
// AssetCryptImpl implements and the runtime calls to read a bundled asset.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{

	public interface AssetCrypt
	{
		String readAsset(String path);
	}

}
