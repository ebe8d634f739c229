/*
 * Lists the running processes that share the application's uid, building a record for each through
 * j1 with name, pid, importance and whether it is the default process. getCurrentProcess picks the
 * entry matching the calling pid. If none matches, it builds a fallback record with a name
 * reported by the OS.
 */
package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import o6.d2_2
import o6.j1

object ProcessInfoProvider {

    @JvmStatic
    fun getRunningProcesses(context: Context): ArrayList<d2_2.e_2.d_2.a_2.c_2> {
        val uid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list gives an empty list, so the result is
        // empty.
        val processes = manager?.runningAppProcesses ?: emptyList()
        val filteredProcesses = processes
            .filterNotNull()
            .filter { it.uid == uid }

        val newProcesses = filteredProcesses.map { processInfo ->
            val builder = j1()
            // A single process without a name throws, which aborts the whole list.
            val processName = processInfo.processName ?: throw NullPointerException("Null processName")
            builder.a = processName
            builder.b = processInfo.pid
            // e records which of the primitive fields have been set
            builder.e = (builder.e.toInt() or 1).toByte()
            builder.c = processInfo.importance
            builder.e = (builder.e.toInt() or 2).toByte()
            // the default process runs under the application's own process name
            builder.d = processName == defaultProcessName
            builder.e = (builder.e.toInt() or 4).toByte()
            builder.a()
        }

        return ArrayList(newProcesses)
    }

    fun getCurrentProcess(context: Context): d2_2.e_2.d_2.a_2.c_2 {
        val currentPid = Process.myPid()
        val processes = getRunningProcesses(context)

        // This takes the first entry whose b() equals the current pid.
        val processInfo = processes.find { it.b() == currentPid }

        return processInfo ?: run {
            // Above API 33 the name comes from Process.myProcessName. From 28 to 33 it comes from
            // Application.getProcessName, with null turned into "". Below 28 it is "".
            val processName = when {
                Build.VERSION.SDK_INT > 33 -> Process.myProcessName()
                Build.VERSION.SDK_INT >= 28 -> {
                    Application.getProcessName() ?: ""
                }
                else -> ""
            }

            val builder = j1()
            builder.a = processName
            builder.b = currentPid
            builder.e = (builder.e.toInt() or 1).toByte()
            // The fallback reports importance 0 and never marks itself as the default process.
            builder.c = 0
            builder.d = false
            // This sets bits 2 and 4 at once, so with bit 1 already set the flags become 7, all
            // three fields set.
            builder.e = (builder.e.toInt() or 2 or 4).toByte()
            builder.a()
        }
    }
}
