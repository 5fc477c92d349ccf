package start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as the host, with what Android does at a process's start and Robolectric leaves off (its step that
 * installs the manifest's content providers is off unless asked for): the manifest's providers (androidx.startup's
 * InitializationProvider, facebook-core's FacebookInitProvider) are created before the application's onCreate. A
 * new process starts its libraries anew, while the tests of a sandbox share them: androidx.startup's AppInitializer
 * and the process lifecycle are set back to a new process's, before each test and after it.
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        newProcess(bootstrappedMethod.declaringClass.classLoader)
        val environment = (sandbox as AndroidSandbox).testEnvironment
        val installProviders = environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
        installProviders.invoke(environment, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            installProviders.invoke(environment, false) // the sandbox's other tests start as they did
        }
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        newProcess(bootstrappedMethod.declaringClass.classLoader)
    }

    private fun newProcess(sandbox: ClassLoader) {
        sandbox.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = sandbox.loadClass("androidx.lifecycle.ProcessLifecycleOwner")
        val process = owner.getMethod("get").invoke(null)
        fun set(field: String, value: Any) = owner.getDeclaredField(field).apply { isAccessible = true }.set(process, value)
        set("startedCounter", 0)
        set("resumedCounter", 0)
        set("pauseSent", true)
        set("stopSent", true)
        val registry = sandbox.loadClass("androidx.lifecycle.LifecycleRegistry")
        set("registry", registry.getConstructor(sandbox.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(process))
    }
}
