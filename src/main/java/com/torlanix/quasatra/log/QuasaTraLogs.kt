/*
 * The engine's debug snapshots and reports as text for crash reporting, and their records in the app
 * logger (written under its tag).
 */
package com.torlanix.quasatra.log

import android.util.Log
import com.quasatra.app.morpheus.debug.DebugInfo
import com.quasatra.app.morpheus.report.ReportData
import com.torlanix.base.agatha.AppProxyLogger

fun DebugInfo.toDebugMessage(): String =
    "QuasaTra debug: $message listeners=${data.eventDebugInfo.listeners} emitted=${data.eventDebugInfo.emitted} " +
        "data=${data.snapshots.lastOrNull()?.data}"

fun ReportData.toReportMessage(): String = "QuasaTra report: $message ${datas.map}"

fun AppProxyLogger.logDebugInfo(info: DebugInfo) {
    Log.d(AppProxyLogger.TAG, info.toDebugMessage())
}

fun AppProxyLogger.logReport(report: ReportData) {
    Log.w(AppProxyLogger.TAG, report.toReportMessage())
}
