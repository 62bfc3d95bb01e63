/*
 * Shows each Bookmark as a list row with its title in the shared Roboto typeface and an icon
 * chosen by its ArticleType. Rows are reused through a ViewHolder kept in the view's tag, so
 * inflating and setting the font happen only for new rows. Title and icon are set again on every
 * call.
 */
package dk.galvidex.sundhed.app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obnefen.sundhed.article.parser.models.ArticleType
import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.databinding.ItemListItemBinding
import dk.galvidex.sundhed.helper.SafeBaseAdapter
import dk.galvidex.sundhed.model.Bookmark
import dk.galvidex.sundhed.tools.FontHandler

class BookmarksAdapter(context: Context, resource: Int) : SafeBaseAdapter<Bookmark>(context, resource) {
    /**
     * Holds the title and icon views of one row so a reused row skips the lookup.
     */
    class ViewHolder(val icon: ImageView, val title: TextView)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val item = getItem(position)

        val holder: ViewHolder
        if (view == null) {
            val binding = ItemListItemBinding.inflate(LayoutInflater.from(this.context), parent)
            val title = binding.itemListText
            val icon = binding.itemListIcon
            holder = ViewHolder(icon, title)

            // Setting view font
            if (FontHandler.robotoRegular == null) {
                // The typeface is read from assets once and kept in FontHandler, which
                // MoreSearchResultsAdapter also reads and fills, so whichever adapter builds a row
                // first does the load.
                FontHandler.robotoRegular = Typeface.createFromAsset(this.context.assets, "fonts/Roboto-Regular.ttf")
            }
            title.typeface = FontHandler.robotoRegular

            view = binding.root
            view.tag = holder
        } else {
            // A reused row must have been built by this method, since the cast expects the
            // ViewHolder stored above.
            holder = view.tag as ViewHolder
        }

        holder.title.text = item?.title
        /**
         * Used as an expression, this when must cover every ArticleType, so a new type fails to
         * compile until it gets an icon.
         */
        val id = item?.run { when(type) {
            ArticleType.Article -> R.drawable.type_article
            ArticleType.Image -> R.drawable.type_image
            ArticleType.Movie -> R.drawable.type_movie
        } }
        /**
         * id is null only when the item is null, and then the icon is left untouched.
         */
        if (id != null) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(this.context, id))
        }
        return view
    }

}
