/*
 * Shows the notice board. The fragment registers with NoticeBoardStore, asks ApiRequestManager for
 * notices with the optional item id as payload, and redraws the list each time the store notifies
 * it. Notices and their rows share positions, so a tap on an unread notice marks both read and
 * redraws just that row.
 */
package com.dalteza.fusionapplication.feature.noticeboard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.news.TextRowAdapter
import com.dalteza.fusionapplication.managers.ApiRequestManager
import com.matter.uncommons.R
import observables.NoticeBoardStore
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * The building's notice board (menu noticeboard, destination NOTICE_BOARD): the notices from the
 * server; opening an unread notice tells the server the notices are read (notice_read).
 */
class FragmentNoticeBoard : CbreFragment(R.layout.fragment_notice_board), Observer {

    private var notices: List<NoticeBoardModel.Notice> = emptyList()
    private var rows: List<TextRowAdapter.Row> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing or null title argument falls back to the notice board title.
        cbreToolbar?.setTitle(args.getString(ARG_TITLE) ?: getStringFromResourceWrapper(R.string.notice_board_title))
        // The fragment registers before the request goes out, so a notification it raises already
        // reaches update; onDestroyView removes it again.
        NoticeBoardStore.getInstance().addObserver(this)
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = true
        val payload = JSONObject()
        args.getString(ARG_ITEM_ID)?.let { payload.put("itemId", it) }
        ApiRequestManager.getInstance().requestNoticeBoard(requireContext(), payload)
    }

    override fun onDestroyView() {
        NoticeBoardStore.getInstance().deleteObserver(this)
        super.onDestroyView()
    }

    override fun update(observable: Observable?, arg: Any?) {
        // A notification that arrives with no view is ignored.
        val view = view ?: return
        view.findViewById<View>(R.id.loadingIndicator)!!.isVisible = false
        // The argument must be a NoticeBoardModel or null. On null only the error shows, and the
        // old list stays.
        val model = arg as NoticeBoardModel?
        if (model == null) {
            showError(R.string.common_something_went_wrong)
            return
        }
        notices = model.notices
        // The rows are built in the order of notices, so position n in either list is the same
        // notice.
        rows = notices.map { TextRowAdapter.Row(it.title, it.date, it.description, it.isRead) }
        val empty = view.findViewById<TextView>(R.id.emptyLabel)!!
        empty.setText(R.string.notice_board_empty)
        empty.isVisible = notices.isEmpty()
        // A fresh adapter each update holds this rows list, which read later changes in place.
        view.findViewById<RecyclerView>(R.id.itemsList)!!.adapter = TextRowAdapter(rows, ::read)
    }

    private fun read(position: Int) {
        // getOrNull turns -1 or a stale position into a no-op.
        val notice = notices.getOrNull(position) ?: return
        if (!notice.isRead) {
            // The call carries no notice id. The local flags below mark only this notice as read,
            // and they do so right away.
            ApiRequestManager.getInstance().requestUnreadNotices(requireContext())
            notice.isRead = true
            rows[position].isRead = true
            view?.findViewById<RecyclerView>(R.id.itemsList)?.adapter?.notifyItemChanged(position)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ITEM_ID = "itemId"

        @JvmStatic
        fun newInstance(title: String?, itemId: String?) = FragmentNoticeBoard().apply {
            arguments = bundleOf(ARG_TITLE to title, ARG_ITEM_ID to itemId)
        }
    }
}
