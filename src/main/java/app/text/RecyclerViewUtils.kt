package app.text

import adapter.BaseAdapterItem
import adapter.BaseItemAdapter
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.utility.FragmentRouter
import extensions.loadImage
import theme.ThemeModel
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Helpers for lists of [BaseAdapterItem]s. */
object RecyclerViewUtils {

    /** Shows items in the list, giving it an adapter (and a vertical layout) the first time. */
    @JvmStatic
    fun setItems(recyclerView: RecyclerView, items: List<BaseAdapterItem<*>>) {
        adapterOf(recyclerView).setItems(items)
    }

    /** As setItems, redrawing only the rows that changed. */
    @JvmStatic
    fun submitItems(recyclerView: RecyclerView, items: List<BaseAdapterItem<*>>) {
        adapterOf(recyclerView).submitItems(items)
    }

    /** Hides the soft keyboard that the view's window shows. */
    @JvmStatic
    fun hideSoftInput(view: View, flags: Int) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, flags)
    }

    @JvmStatic
    fun submitList(recyclerView: RecyclerView, items: List<BaseAdapterItem<*>>) = submitItems(recyclerView, items)

    @JvmStatic
    fun addItemDecoration(recyclerView: RecyclerView, decoration: RecyclerView.ItemDecoration) =
        recyclerView.addItemDecoration(decoration)

    @JvmStatic
    fun addDecoration(recyclerView: RecyclerView, decoration: RecyclerView.ItemDecoration) =
        recyclerView.addItemDecoration(decoration)

    @JvmStatic
    fun hideKeyboard(view: View) = hideSoftInput(view, 0)

    /** The text, or the view gone when there is none. */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = setTextOrGone(view, text)

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) = view.loadImage(url)

    /** The theme's main colour on the view's links (a checkbox colours its own marks from the theme). */
    @JvmStatic
    fun applyTheme(view: TextView, theme: ThemeModel?) {
        theme ?: return
        view.setLinkTextColor(theme.primaryColor)
    }

    /** As applyTheme, and the theme's main colour on a radio button's mark. */
    @JvmStatic
    fun applyStyle(view: TextView, theme: ThemeModel?) {
        theme ?: return
        applyTheme(view, theme)
        if (view is CompoundButton) view.buttonTintList = ColorStateList.valueOf(theme.primaryColor)
    }

    /** The router of the activity the view is in, if it is one. */
    @JvmStatic
    fun getFragmentRouter(view: View): FragmentRouter? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is FragmentRouter) return context
            context = context.baseContext
        }
        return null
    }

    @JvmStatic
    fun fadeIn(view: View, duration: Long, endAction: Runnable?) {
        view.alpha = 0f
        view.isVisible = true
        view.animate().alpha(1f).setDuration(duration).withEndAction { endAction?.run() }
    }

    @JvmStatic
    fun fadeOut(view: View, duration: Long, endAction: Runnable?) {
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.isVisible = false
            endAction?.run()
        }
    }

    /** Scrolls so that the child's top shows. */
    @JvmStatic
    fun scrollToView(scrollView: ScrollView, child: View) {
        val rect = Rect()
        child.getDrawingRect(rect)
        scrollView.offsetDescendantRectToMyCoords(child, rect)
        scrollView.smoothScrollTo(0, rect.top)
    }

    /**
     * The text cut to maxLines with the see-more label after it, tapping which calls onSeeMore; the whole
     * text when it fits and the label isn't forced on.
     */
    @JvmStatic
    fun setSeeMoreText(view: TextView, text: String?, maxLines: Int, seeMore: String, forceSeeMoreOn: Boolean, onSeeMore: () -> Unit) {
        view.text = text
        view.post {
            val layout = view.layout ?: return@post
            val cut = layout.lineCount > maxLines
            if (!cut && !forceSeeMoreOn) return@post
            val end = if (cut) layout.getLineEnd(maxLines - 1) - seeMore.length - 1 else text.orEmpty().length
            view.text = SpannableStringBuilder(text.orEmpty().take(maxOf(0, end)).trimEnd()).append(" ").append(
                seeMore, object : ClickableSpan() {
                    override fun onClick(widget: View) = onSeeMore()
                }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun adapterOf(recyclerView: RecyclerView): BaseItemAdapter {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        return recyclerView.adapter as? BaseItemAdapter ?: BaseItemAdapter().also { recyclerView.adapter = it }
    }
}

fun RecyclerView.setItems(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.setItems(this, items)

fun RecyclerView.submitItems(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.submitItems(this, items)

fun RecyclerView.setList(items: List<BaseAdapterItem<*>>) = RecyclerViewUtils.setItems(this, items)
