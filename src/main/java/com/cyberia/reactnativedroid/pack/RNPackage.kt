/*
 * Registers this app's native code with React Native: one bridge module, and no view managers or
 * JavaScript modules.
 */
package com.cyberia.reactnativedroid.pack

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.cyberia.reactnativedroid.pack.module.RNBridgeModule
import java.util.Arrays

class RNPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call makes a new bridge module bound to the given application context.
        return Arrays.asList<NativeModule>(
                RNBridgeModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

    override fun createJSModules(): List<Class<out JavaScriptModule>> {
        return  emptyList()
    }

}
