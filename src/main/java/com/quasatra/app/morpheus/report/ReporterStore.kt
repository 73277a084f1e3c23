/*
 * Engine reports (failures worth telling the host app about): a message with its data, handed to
 * the reporter the host sets (QuasaTraApp.setReporter); nothing is reported while none is set.
 */
package com.quasatra.app.morpheus.report

data class ReportDataInfo(val map: Map<String, String>)

data class ReportData(val message: String, val datas: ReportDataInfo)

fun interface Reporter {
    fun report(data: ReportData)
}

object ReporterStore {
    @Volatile
    var reporter: Reporter? = null
}
