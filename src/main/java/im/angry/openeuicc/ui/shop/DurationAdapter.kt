/*
 * Lists usage durations as selectable day chips and reports the chosen one. Each entry is a Triple
 * of days, variant id and price. Binding draws an entry selected or normal depending on
 * selectedPosition. A click moves the selection, rebinds the old and new rows, then passes the
 * entry's three values to onDurationSelected.
 */
package im.angry.openeuicc.ui.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import im.angry.openeuicc.common.R

// 使用天数适配器
class DurationAdapter(
    private val durations: List<Triple<Int, Int, Double>>,
    private val onDurationSelected: (Int, Int, Double) -> Unit
) : RecyclerView.Adapter<DurationAdapter.DurationViewHolder>() {

    /**
     * NO_POSITION means nothing selected. Only a click sets it, so no item starts highlighted.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class DurationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val durationText: TextView = view.findViewById(R.id.duration_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_duration, parent, false)
        return DurationViewHolder(view)
    }

    override fun onBindViewHolder(holder: DurationViewHolder, position: Int) {
        // The triple unpacks as days, variant id and price, and only days is shown. For example,
        // (30, 7, 9.9) displays "30 天".
        val (days, variantId, price) = durations[position]
        holder.durationText.text = "$days 天"

        // 根据选中状态正确设置样式
        if (position == selectedPosition) {
            holder.durationText.setBackgroundResource(R.drawable.bg_duration_selected)
            holder.durationText.setTextColor(holder.itemView.context.getColor(R.color.text_on_primary))
        } else {
            holder.durationText.setBackgroundResource(R.drawable.bg_duration_normal)
            holder.durationText.setTextColor(holder.itemView.context.getColor(R.color.text_secondary))
        }

        // The listener captures this bind's days, variantId and price, but it reads the row's live
        // adapterPosition for the selection.
        holder.itemView.setOnClickListener {
            // Clicking the row that is already selected makes previous and current equal, so that
            // row is rebound twice and stays highlighted.
            val previousSelected = selectedPosition
            selectedPosition = holder.adapterPosition

            // 通知前一个选中项更新为普通状态
            if (previousSelected != RecyclerView.NO_POSITION) {
                notifyItemChanged(previousSelected)
            }
            // 通知当前选中项更新为选中状态
            notifyItemChanged(selectedPosition)

            // The callback runs on every click, including repeat clicks on the selected row.
            onDurationSelected(days, variantId, price)
        }
    }

    override fun getItemCount() = durations.size
}
