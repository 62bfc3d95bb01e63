/*
 * Shows a tappable list of six info entries, each opening a site page in ArticleActivity.
 * listItems pairs a title resource with an action object, and the adapter rows follow that same
 * order, so a tapped position indexes straight back into listItems. Each action calls openUrl,
 * four of them picking their path by isLh.
 */
package dk.galvidex.sundhed.app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView

import androidx.viewbinding.ViewBindings

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.extensions.android.BaseFragment
import dk.galvidex.sundhed.service.AppInfo

class InfoFragment : BaseFragment() {
    // Entries of the info list, each opening a page relative to the base url
    private val listItems by lazy {
        listOf(
                InfoListItem(R.string.info_terms, TermsOfUseAction(this)),
                InfoListItem(R.string.info_contact, ContactAction(this)),
                InfoListItem(R.string.info_about, AboutAction(this)),
                InfoListItem(R.string.info_editors, EditorsAction(this)),
                InfoListItem(R.string.info_english, EnglishAction(this)),
                InfoListItem(R.string.info_app, AppAction(this))
        )
    }
    /**
     * True when the app_type string resource equals lh in any letter case. It is read again on
     * every access, so it needs the fragment attached.
     */
    val isLh: Boolean
        get() = resources.getString(R.string.app_type).equals("lh", ignoreCase = true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        // The layout is searched by id, and a layout without info_list fails at once with the
        // resource name in the message.
        val infoList = ViewBindings.findChildViewById<ListView>(view, R.id.info_list)
                ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.info_list))
                )
        val layout = view as LinearLayout

        infoList.adapter = ArrayAdapter(requireActivity(), R.layout.item_info_list,
                listItems.map { resources.getString(it.title) })
        // getOrNull makes a position outside listItems do nothing instead of throwing.
        infoList.setOnItemClickListener { _, _, position, _ ->
            listItems.getOrNull(position)?.onClick?.invoke()
        }

        return layout
    }

    /**
     * The url is appended to AppInfo's base url with no separator added, so each action's path
     * carries its own leading slash.
     */
    internal fun openUrl(url: String) {
        val intent = Intent(activity, ArticleActivity::class.java)
        intent.putExtra(
                ArticleActivity.INTENT_EXTRA_URL,
                AppInfo.getBaseUrl(requireContext()).plus(url)
        )
        startActivity(intent)
    }
}
