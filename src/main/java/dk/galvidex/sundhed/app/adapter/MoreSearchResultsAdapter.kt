/*
 * Lists the search results of one SearchResultsArea, each row showing the result's link text in
 * the shared Roboto typeface. The icon comes from the area as a whole, so every row of one adapter
 * shows the same icon. Rows reuse a ViewHolder kept in the view's tag, so views and font are bound
 * only when a row is first inflated.
 */
package dk.galvidex.sundhed.app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import dk.galvidex.sundhed.databinding.ItemListItemBinding
import dk.galvidex.sundhed.model.SearchResultsArea
import dk.galvidex.sundhed.tools.FontHandler

class MoreSearchResultsAdapter(
    val mContext: Context,
    val mArea: SearchResultsArea
) : BaseAdapter() {

    class ViewHolder {
        lateinit var title: TextView
        lateinit var icon: ImageView
    }

    override fun getCount(): Int = mArea.searchResults.size

    override fun getItem(position: Int): Any = mArea.searchResults[position]

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val searchResult = mArea.searchResults[position]
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            val binding = ItemListItemBinding.inflate(LayoutInflater.from(mContext), parent)

            holder = ViewHolder()

            holder.icon = binding.itemListIcon
            holder.title = binding.itemListText

            // Setting font
            if (FontHandler.robotoRegular == null) {
                FontHandler.robotoRegular = Typeface.createFromAsset(mContext.assets, "fonts/Roboto-Regular.ttf")
            }
            holder.title.typeface = FontHandler.robotoRegular

            view = binding.root
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        holder.title.text = searchResult?.linkText

        // Computed from the area, not from the result; a null id clears the icon so a reused row
        // drops the drawable from its earlier use.
        val iconId = mArea.articleTypeToIcon()

        holder.icon.apply {
            if (iconId != null) setImageResource(iconId) else setImageDrawable(null)
        }

        return view
    }
}
