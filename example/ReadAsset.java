// Does the host's part: asks AssetCryptImpl for each asset path given and prints what came back.
// Run after the build: java -cp target/classes example/ReadAsset.java app.js alloy.js nope.js
import com.tb.tb101.AssetCryptImpl;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class ReadAsset
{

	public static void main(String[] args) {
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		for (String path : args) {
			String asset = crypt.readAsset(path);
			System.out.println(path + ": " + (asset == null ? "no such asset" : asset.length() + " chars"));
		}
	}

}
