/*
 * Startup step that App.onCreate calls in the main process; it receives the application but
 * performs no action.
 */
package com.dorsarel.smart;

import android.app.Application;

class LegacyStartup {
    static void init(Application app){
    }
}
