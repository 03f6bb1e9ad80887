/*
 * Looks up the device module's SelectModelActivity class through ClassRegistry and stores it in
 * ModuleHolder as the type; ShareStartup calls this as its last step.
 */
package com.dorsarel.smart;

import android.app.Application;

import app.module.ClassRegistry;
import app.module.ModuleHolder;
import app.module.ModuleType;

public class DeviceSelectStartup {
    static void init(Application app){
        Class model = ClassRegistry.getInstance().loadClass(ModuleType.DEVICE, "SelectModelActivity");
        ModuleHolder.getInstance().setType(model);
    }
}
