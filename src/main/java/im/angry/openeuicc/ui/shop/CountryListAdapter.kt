/*
 * Shows a list of country name strings in a RecyclerView, one item_country row each. Each string
 * goes into the Chinese-name field, and the English-name and code views are hidden on every bind.
 * Rows have no click handling.
 */
package im.angry.openeuicc.ui.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.common.R

// 国家列表适配器
class CountryListAdapter(
    private val countries: List<String>
) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val countryNameChinese: TextView = view.findViewById(R.id.country_name_chinese)
        val countryNameEnglish: TextView = view.findViewById(R.id.country_name_english)
        val countryCode: TextView = view.findViewById(R.id.country_code)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_country, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val countryName = countries[position]
        
        holder.countryNameChinese.text = countryName
        // These views are hidden on each bind, so recycled rows stay consistent. Nothing here sets
        // them visible again, so every row shows only the one name.
        holder.countryNameEnglish.visibility = View.GONE
        holder.countryCode.visibility = View.GONE
    }

    override fun getItemCount() = countries.size
}
