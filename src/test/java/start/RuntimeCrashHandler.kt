package start

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The host's default handler for uncaught exceptions. A device's runtime always sets one before the
 * app starts; a plain JVM has none, and Crashlytics' handler, which passes a crash on to the default
 * one, ends the process when there is none (killing the whole test fork). This one reports the
 * exception as the JVM itself would. Surefire starts it (pom.xml, listener) before the first test.
 */
class RuntimeCrashHandler : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.print("Exception in thread \"${thread.name}\" ")
            e.printStackTrace()
        }
    }
}
