/*
 * Adds a fragment to a host's container unless a fragment of its class is already there.
 */
package app.base.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentUtils {
	public static void addOrShowFragment(FragmentHost host, int containerId, Fragment fragment) {
		FragmentManager manager = host.getHostFragmentManager();
		// The tag is the class name, so an existing fragment of the same class is recorded instead
		// and the new one is never added.
		Fragment existing = manager.findFragmentByTag(fragment.getClass().getName());
		if (existing != null) {
			host.getFragments().add(existing);
			return;
		} else {
			host.getFragments().add(fragment);
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(containerId, fragment, fragment.getClass().getName());
			transaction.commit();
			return;
		}
	}
}
