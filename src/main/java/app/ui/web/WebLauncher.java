/*
 * Opens a URL in a web screen by putting it and the title into the extras as "loadUrl" and
 * "title", then trying the router's WEB route. Only when the router returns false does it load a
 * fixed activity class by name and start it. The two methods differ only in route and class.
 */
package app.ui.web;

import android.os.Bundle;

import app.module.ModuleType;
import app.ui.base.ActivityRouter;

/**
 * Helper for opening local/remote web pages.
 */
public final class WebLauncher {
  public static void openWeb(ActivityRouter router, String url, String title) {
    // Starts from an empty Bundle, so no extra arguments are passed.
    openMainWeb(router, url, title, new Bundle());
  }

  public static void openPdf(ActivityRouter router, String url, String title, Bundle extras) {
    // A null URL opens nothing and leaves the extras untouched.
    if (url == null) {
      return;
    }
    extras.putString("loadUrl", url);
    extras.putString("title", title);

    if (!router.openRoute(ModuleType.WEB, "PdfWeb", extras)) {
      try {
        // If the class is absent, Class.forName throws; the exception is printed and no screen
        // opens.
        Class<?> cls = Class.forName("com.dorsarel.lib.web.WebPdfWebActivity");
        if (cls != null) {
          router.startActivitySafely(cls.asSubclass(android.app.Activity.class), extras);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void openMainWeb(ActivityRouter router, String url, String title, Bundle extras) {
    if (url == null) {
      return;
    }
    extras.putString("loadUrl", url);
    // These keys are written into the caller's Bundle, overwriting any values it already held.
    extras.putString("title", title);

    if (!router.openRoute(ModuleType.WEB, "MainWeb", extras)) {
      try {
        Class<?> cls = Class.forName("com.dorsarel.lib.web.WebMainWebActivity");
        if (cls != null) {
          router.startActivitySafely(cls.asSubclass(android.app.Activity.class), extras);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
