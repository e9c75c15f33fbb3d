// Stand-in for the Titanium runtime's TiVerify. The runtime decrypts the range here; this stand-in
// decrypts nothing and hands back the bytes of the range as they stand.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{

	public static byte[] filterDataInRange(byte[] data, int start, int length) {
		return Arrays.copyOfRange(data, start, start + length);
	}

}
