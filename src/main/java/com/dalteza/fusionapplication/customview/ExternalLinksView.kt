/*
 * A single button that opens external links. bindLinks first drops links with blank button text
 * and "deeplink" links that lack androidDeepLinkField. If none remain it hides itself, for one
 * link it triggers that link directly, and for several it opens ExternalLinksSheet through a
 * fragment manager found by unwrapping the view's context.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalteza.fusionapplication.data.model.ExternalLinks
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.matter.uncommons.R
import databinding.ViewExternalLinksBinding

class ExternalLinksView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context,
    attrs
) {
    private val binding = ViewExternalLinksBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Walks the ContextWrapper chain because a view's context can wrap the activity; it returns
     * null when no FragmentActivity is found.
     */
    private fun findFragmentManager(context: Context): FragmentManager? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) {
                return ctx.supportFragmentManager
            }
            ctx = ctx.baseContext
        }
        return null
    }

    fun bindLinks(externalLinks: ExternalLinks?, listener: LinkSelectedListener) {
        // The type check ignores case, e.g. a "DeepLink" entry with a null androidDeepLinkField is
        // dropped, while other types pass with any deep-link field.
        val linksList = externalLinks?.links?.filter {
            it.btnText.isNotBlank() &&
                    (!it.linkType.equals("deeplink", ignoreCase = true)
                            || it.androidDeepLinkField != null)
        }

        // Covers both a null externalLinks and a list emptied by the filter.
        if (linksList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // An empty list has already returned, so these two branches cover every remaining size.
        when {
            linksList.size == 1 -> {
                with(binding.linksButton) {
                    text = linksList.first().btnText
                    setOnClickListener {
                        listener.onLinkSelected(linksList.first())
                    }
                }
            }

            linksList.size > 1 -> {
                binding.linksButton.apply {
                    // A null or blank label falls back to the external_links_cta string.
                    text = externalLinks?.label.takeIf { !it.isNullOrBlank() }
                        ?: context.getString(R.string.external_links_cta)
                    setOnClickListener {
                        val fragment = findFragmentManager(context)
                        // Without a FragmentActivity in the context chain, the click does nothing.
                        fragment?.let {
                            ExternalLinksSheet.newInstance(linksList).apply {
                                this.listener = listener
                            }.show(it, null)
                        }
                    }
                }
            }
        }
    }

    interface LinkSelectedListener {
        fun onLinkSelected(externalLinks: ExternalLinksFieldsModel)
    }
}
