/*
 * Hook a page registers to veto back presses and observe finish.
 */
package app.base.page;

public interface BackInterceptor {
  void onFinish();
  
  boolean interceptBackPress();
}
