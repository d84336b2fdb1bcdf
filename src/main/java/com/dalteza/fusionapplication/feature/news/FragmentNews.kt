/*
 * Shows the building's news. The fragment registers with NewsStore, asks ApiRequestManager for
 * news using the arguments as payload, and draws the list when the store notifies it. The news
 * items and the rows built from them share positions, so a tap can mark both read and redraw one
 * row.
 */
package com.dalteza.fusionapplication.feature.news

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.matter.uncommons.R
import observables.NewsStore
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * The building's news (menu latest_news, destination NEWS): the list from the server; tapping an
 * item marks it read there (read_news).
 */
class FragmentNews : CbreFragment(R.layout.fragment_news), Observer {

    private var news: List<NewsModel.NewsItem> = emptyList()
    private var rows: List<TextRowAdapter.Row> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing or null title argument falls back to the resource title.
        cbreToolbar?.setTitle(args.getString(ARG_TITLE) ?: getStringFromResourceWrapper(R.string.news_title))
        // The fragment registers before the request is sent, so a notification the request raises
        // already reaches update.
        NewsStore.getInstance().addObserver(this)
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = true
        val payload = JSONObject()
        // Only the arguments that are set go into the payload; with none, an empty object is sent.
        args.getString(ARG_ITEM_ID)?.let { payload.put("itemId", it) }
        args.getString(ARG_CATEGORY)?.let { payload.put("category", it) }
        ApiRequestManager.getInstance().requestNews(requireContext(), payload)
    }

    override fun onDestroyView() {
        NewsStore.getInstance().deleteObserver(this)
        super.onDestroyView()
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Without a view there is nothing to draw, so the notification is dropped.
        val view = view ?: return
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = false
        // The argument must be a NewsModel or null. On null only the error shows, and the list
        // keeps its old contents.
        val model = arg as NewsModel?
        if (model == null) {
            showError(R.string.common_something_went_wrong)
            return
        }
        news = model.news
        // The rows are built in the same order as news, so one position addresses both lists.
        rows = news.map { TextRowAdapter.Row(it.title, it.date, it.description, it.isRead) }
        val empty = view.findViewById<TextView>(R.id.emptyLabel)!!
        empty.setText(R.string.news_empty)
        empty.isVisible = news.isEmpty()
        // Each update sets a new adapter holding this same rows list, so read's changes to a Row
        // are what the adapter binds.
        view.findViewById<RecyclerView>(R.id.itemsList)!!.adapter = TextRowAdapter(rows, ::read)
    }

    private fun read(position: Int) {
        // A tap during a layout change can pass -1; getOrNull turns that, or any stale index, into
        // a no-op.
        val item = news.getOrNull(position) ?: return
        // Only the first tap on an unread item calls the server. The flags are set at once,
        // without waiting for an answer, so later taps do nothing.
        if (!item.isRead) {
            ApiRequestManager.getInstance().requestReadNewsCount(requireContext(), JSONObject().put("news_id", item.id))
            item.isRead = true
            rows[position].isRead = true
            view?.findViewById<RecyclerView>(R.id.itemsList)?.adapter?.notifyItemChanged(position)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ITEM_ID = "itemId"
        private const val ARG_CATEGORY = "category"

        @JvmStatic
        fun newInstance(title: String?, itemId: String?, category: String?) = FragmentNews().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_ITEM_ID to itemId, ARG_CATEGORY to category)
        }
    }
}
