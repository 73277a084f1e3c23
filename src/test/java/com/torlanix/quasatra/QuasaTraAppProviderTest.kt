/*
 * Checks QuasaTraAppProvider's single engine instance, with its domain, language and host list
 * taken from NyConfigV2. It also checks how init depends on the domain and init info, and how the
 * cloud server env setting maps to CloudServerEnv. The second test covers the debuggable switch
 * set by QuasaTraInitializer: data-store snapshots are logged only while it is on, and reports are
 * logged either way. System properties act as overrides and are cleared after each test.
 */
package com.torlanix.quasatra

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.test.core.app.ApplicationProvider
import com.quasatra.app.morpheus.DCInitInfo
import com.quasatra.app.morpheus.core.infraservice.CloudServerEnv
import com.quasatra.app.morpheus.report.ReportData
import com.quasatra.app.morpheus.report.ReportDataInfo
import com.quasatra.app.morpheus.report.ReporterStore
import com.torlanix.base.agatha.AppProxyLogger
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.utils.NyCrashlytics
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class QuasaTraAppProviderTest {
    @After
    fun tearDown() {
        // Both system properties override the app's settings, so they are cleared to keep them
        // from leaking into later tests.
        System.clearProperty("torlanix.cloud_server_env")
        System.clearProperty("torlanix.quasatra_debuggable")
    }

    @Test
    fun theAppStartBuildsOneEngineFromTheSettings() {
        val app = QuasaTraAppProvider.getApp()
        assertSame(app, QuasaTraAppProvider.getApp())
        assertEquals(NyConfigV2.getQuasaTraDomain(), app.appGlobal.currentDomain)
        assertEquals("zh-TW", app.appGlobal.lang)
        assertEquals(listOf("gcp.quasatra.app"), app.appGlobal.hostList)
        assertFalse(QuasaTraAppProvider.isInitRequired())
        // Pointing the engine at another domain makes init required until an init info is set.
        // Both the init info and the domain are put back afterwards, because the engine is shared.
        QuasaTraInitializer.updateDomain2(app, "")
        assertTrue(QuasaTraAppProvider.isInitRequired())
        QuasaTraAppProvider.setInitInfo(DCInitInfo("shop"))
        assertFalse(QuasaTraAppProvider.isInitRequired())
        QuasaTraAppProvider.setInitInfo(null)
        QuasaTraInitializer.updateDomain2(app, NyConfigV2.getQuasaTraDomain())

        // The match is case-sensitive: "gcp" in lower case falls back to KERNEL_DEFAULT.
        mapOf("GCP" to CloudServerEnv.GCP, "AWS" to CloudServerEnv.AWS, "gcp" to CloudServerEnv.KERNEL_DEFAULT)
            .forEach { (setting, env) -> System.setProperty("torlanix.cloud_server_env", setting); assertEquals(env, QuasaTraAppProvider.getServerEnv()) }
    }

    @Test
    fun debugSnapshotsGoOutOnlyWhileDebuggableAndReportsAlways() {
        val app = QuasaTraAppProvider.getApp()
        val info = ApplicationProvider.getApplicationContext<Context>().applicationInfo
        // Clearing FLAG_DEBUGGABLE makes the app look like a release build. setDebuggable reads
        // the flag again each time it is called.
        info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv() // a release build of the app
        QuasaTraInitializer.setDebuggable(app)
        app.appGlobal.dataStore.set("cart", JsonPrimitive(1))
        assertTrue(ShadowLog.getLogsForTag(NyCrashlytics.TAG).isEmpty())

        System.setProperty("torlanix.quasatra_debuggable", "true")
        QuasaTraInitializer.setDebuggable(app)
        app.appGlobal.dataStore.set("cart", JsonPrimitive(2))
        // With the property set, a write to the data store logs a snapshot that contains the new
        // value, both as a Crashlytics throwable and through the app's proxy logger.
        assertTrue(ShadowLog.getLogsForTag(NyCrashlytics.TAG).any { it.throwable?.message?.contains("\"cart\":2") == true })
        assertTrue(ShadowLog.getLogsForTag(AppProxyLogger.TAG).any { it.msg.contains("\"cart\":2") })
        // Switched back off so that the shared engine does not stay debuggable.
        System.clearProperty("torlanix.quasatra_debuggable")
        QuasaTraInitializer.setDebuggable(app)

        // The reporter logs whether or not debugging is on, as "QuasaTra report: <message> <info
        // map>".
        ReporterStore.reporter!!.report(ReportData("rule failed", ReportDataInfo(mapOf("rule" to "a.b"))))
        assertTrue(ShadowLog.getLogsForTag(AppProxyLogger.TAG).any { it.msg == "QuasaTra report: rule failed {rule=a.b}" })
    }
}
