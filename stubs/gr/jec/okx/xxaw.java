// Stand-in for gr.jec.okx.xxaw, an obfuscated outside class the launcher calls with itself at start.
// Its purpose is unknown, so this stand-in does nothing (a no-op).
package gr.jec.okx;

import android.app.Activity;

public class xxaw {

	private xxaw() {
	}

	public static void fxklsu(Activity activity) {
	}
}
