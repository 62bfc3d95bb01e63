/*
 * Turns a list of table-of-contents entries into list rows: setItems replaces the whole content,
 * and getView fills a row with the entry's navigation title and its icon.
 */
package dk.galvidex.sundhed.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.databinding.ItemListItemBinding
import dk.galvidex.sundhed.helper.SafeBaseAdapter
import dk.galvidex.sundhed.model.xmlobject.TOCItem

/**
 * Rows of one table-of-contents level; articles show the article icon, branches none.
 */
class TOCAdapter(context: Context) : SafeBaseAdapter<TOCItem>(context, 0) {

    fun setItems(items: List<TOCItem>) {
        clear()
        addAll(items)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused row keeps its binding in its tag, so only rows without one are inflated.
        val binding = convertView?.tag as? ItemListItemBinding
            ?: ItemListItemBinding.inflate(LayoutInflater.from(this.context), parent).also { it.root.tag = it }
        val item = getItem(position)

        binding.itemListText.text = item?.navigationTitle
        if (item?.isArticle == true) {
            binding.itemListIcon.setImageResource(R.drawable.type_article)
        } else {
            // A reused row may still show its previous entry's article icon, so every non-article
            // row clears it.
            binding.itemListIcon.setImageDrawable(null)
        }
        return binding.root
    }
}
