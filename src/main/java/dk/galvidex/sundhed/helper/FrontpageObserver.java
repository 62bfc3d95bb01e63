/*
 * Keeps one static reference to the current FrontpageFragment so any code can ask it to reload.
 * Reload requests are dropped while no fragment is set.
 */
package dk.galvidex.sundhed.helper;

import androidx.annotation.Nullable;

import dk.galvidex.sundhed.app.fragment.FrontpageFragment;

public class FrontpageObserver {
	@Nullable private static FrontpageFragment frontpageFragment;

	public static void setFrontpageFragment(@Nullable FrontpageFragment pFrontpageFragment) {
		frontpageFragment = pFrontpageFragment;
	}

	public static void notifyReload() {
		if (frontpageFragment != null) {
			frontpageFragment.reload();
		}
	}

}
