/*
 * Lets a page supply its layout id and view setup to shared helpers.
 */
package app.base.page;

import android.view.View;

public interface PageLayout {
  <T extends View> T findViewById(int id);
  
  int getLayoutId();
  
  void initView();
}
