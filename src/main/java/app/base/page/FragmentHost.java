/*
 * Gives FragmentUtils the manager and tracking set it needs to add fragments into a page.
 */
package app.base.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Set;

public interface FragmentHost {
  void addFragment(int containerId, Fragment fragment);
  
  Set<Fragment> getFragments();
  
  FragmentManager getHostFragmentManager();
}
