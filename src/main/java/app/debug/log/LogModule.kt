/*
 * Keeps a bounded list of log lines and shows them in a ListView. addLog, normally called on the
 * shared instance from Holder, appends to LogData.logs only when the tracer overlay and the data's
 * enabled flag are both on, then posts a BindTask to the main-thread handler. LogViewFactory
 * creates the ListView, and each bind wraps the given list in a new LogAdapter that renders every
 * entry as a small TextView.
 */
package app.debug.log

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import app.tracer2.Tracer
import ui.adapter.ItemBinding
import ui.adapter.ItemHolder
import ui.adapter.ItemRenderer

class LogModule: ItemBinding<List<String>>(LogData(10), LogViewFactory()) {

    var moduleTag: String = "LOG_MODULE"

    /**
     * Casts the inherited holder so that addLog can reach logs, handler, maxSize and enabled.
     */
    val logData: LogData = holder as LogData

    fun addLog(log: String) {
        if(!Tracer.getInstance().overlayEnabled) return
        val data = logData
        if (log.isNotEmpty() && data.enabled) {
            // Drop the oldest entries before adding the new one
            while (data.logs.size > data.maxSize) {
                data.logs.removeAt(0)
            }
            data.logs.add(log)
            // Posting to the main-looper handler makes BindTask run on the UI thread after addLog
            // returns, whichever thread logged.
            data.handler.post(BindTask(data))
        }

    }


    // Holds the shared instance of the module
    object Holder {
        /**
         * Created on first access to Holder, one instance per class loader.
         */
        val instance: LogModule = LogModule()
    }

    class LogAdapter(val items: List<String>, val context: Context): BaseAdapter() {
        override fun getItem(position: Int): Any {
            return items.get(position)
        }
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val textView = if (convertView == null) {
                TextView(this.context)
            }
            else {
                // Recycled views are always TextViews, because this adapter creates no other kind,
                // so the cast below holds.
                convertView
            }
            val log = items.get(position)
            (textView as TextView).textSize = 9f
            textView.maxLines = 3
            textView.text = log
            return textView

        }
        override fun getCount(): Int {
            return items.size
        }
    }
    class LogData(var maxSize: Int): ItemHolder<List<String>>(){
        val handler: Handler = Handler(Looper.getMainLooper())

        @JvmField val logs: MutableList<String> = mutableListOf()
        /**
         * Starts false, so addLog drops every message until some caller sets it.
         */
        var enabled: Boolean = false

    }
    class LogViewFactory: ItemRenderer<List<String>> {
        var listView: ListView? = null
        var adapter: LogAdapter? = null

        override fun createView(parent: ViewGroup?): View? {
            listView = ListView(parent?.context)
            listView?.visibility = View.VISIBLE
            listView?.setDivider(null)
            listView?.setDividerHeight(0)

            return listView
        }

        override fun setState(s: Int) {
            // s is used directly as the visibility, so callers pass View.VISIBLE, INVISIBLE or
            // GONE.
            listView?.visibility = s
        }

        @Suppress("UNCHECKED_CAST")
        override fun bind(data: List<String>?) {
            // Only nullability is checked here: a null list throws.
            val logs = data as List<String>
            // Does nothing until createView has set listView; after that each call replaces the
            // previous adapter.
            listView?.let {
                adapter = LogAdapter(logs, it.context)
                listView?.adapter = adapter
            }
        }

    }

}
