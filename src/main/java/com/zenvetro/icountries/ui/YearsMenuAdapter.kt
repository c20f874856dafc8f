/*
 * Shows a list of integers as RecyclerView rows, each titled with its number and with its image
 * container hidden; tapping a row passes that integer to the onItemSelected callback. Row views
 * are created and their fields filled through MockApp, and onViewsReady attaches the click
 * handling. Callers replace the contents through update.
 */
package com.zenvetro.icountries.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.torvovio.mockapp.core.MockApp
import com.torvovio.mockapp.core.MockAppViewBinder

class YearsMenuAdapter(
    val context: Context,
    val onItemSelected: (Int) -> Unit) : RecyclerView.Adapter<YearsMenuAdapter.ViewHolder>() {

    /**
     * Both bind and the click listener read this list, so changing it outside update leaves rows
     * out of step until the next notify.
     */
    val data: MutableList<Int> = ArrayList()

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MockApp.createViewHolder(context, this, ViewHolder::class.java, parent)
    }

    fun update(newData: List<Int>) {
        data.clear()
        data.addAll(newData)
        // This redraws every row, so the list is rebuilt even when only one item changes.
        notifyDataSetChanged()
    }

    @MockAppLayout(layoutName = "bs_menu_item", projectName = "icountries")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MockAppViewBinder {

        @MockAppView lateinit var imageContainer: View
        @MockAppView lateinit var title: TextView

        override fun onViewsReady() {
            itemView.setOnClickListener {
                // A tap can arrive while the row is being removed or repositioned, and indexing
                // data with NO_POSITION would throw.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = data[adapterPosition]
                    onItemSelected.invoke(item)
                }
            }
        }

        fun bind(item: Int) {
            // This runs on every bind, so a recycled row's image container stays hidden.
            imageContainer.visibility = View.GONE
            title.text = item.toString()
        }
    }
}
