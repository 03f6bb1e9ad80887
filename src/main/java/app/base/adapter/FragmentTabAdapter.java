/*
 * Pager adapter backed by a list of fragments filled through addFragment, where each page index
 * equals the insertion order.
 */
package app.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.page.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter<T extends BaseFragment> extends FragmentPagerAdapter {
  private List<T> fragments = new ArrayList<T>();
  
  public FragmentTabAdapter(FragmentManager fragmentManager) {
    // 1 selects BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's fragment reaches
    // the resumed state.
    super(fragmentManager, 1);
  }
  
  public void addFragment(T fragment) {
    this.fragments.add(fragment);
  }
  
  @Override
  public int getCount() {
    return this.fragments.size();
  }
  
  @Override
  public T getItem(int position) {
    return this.fragments.get(position);
  }
}
