/*
 * Shows analytics rows of six kinds in a RecyclerView: blank cells, blank years, indicator names
 * with their measure, country names, years, and values with a coloured delta. Each
 * AnalyticsAdapterData row carries a type code and an AnalyticsValue. The type goes through
 * getItemViewType to onCreateViewHolder, which picks the holder class, and onBindViewHolder then
 * calls that holder's bind. The data list is shared by all of these and is replaced only through
 * update.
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
import com.zenvetro.icountries.service.Indicator

// Отображение строки в списке аналитики
class AnalyticsAdapter( val context: Context ) :
    RecyclerView.Adapter<AnalyticsAdapter.ViewHolder>() {

    // Данные для списка
    val data = mutableListOf<AnalyticsAdapterData>()

    // Тип строки берётся из данных
    override fun getItemViewType( position: Int ): Int {
        // RecyclerView passes this code to onCreateViewHolder as viewType, so a holder is only
        // reused for rows of the same type.
        return data[ position ].type
    }

    // Создание строки по её типу
    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): ViewHolder {
        // Types are matched by value, and anything unmatched falls to ViewHolderEmpty, including
        // TYPE_EMPTY (0) and unknown codes. For example, type 5 gets ViewHolderYear and type 7
        // gets a blank cell.
        return if ( viewType == AnalyticsAdapterData.TYPE_VALUE ) {
            MockApp.createViewHolder( context, this, ViewHolderValue::class.java, parent )
        } else if ( viewType == AnalyticsAdapterData.TYPE_COUNTRY_NAME ) {
            MockApp.createViewHolder( context, this, ViewHolderCountryName::class.java, parent )
        } else if ( viewType == AnalyticsAdapterData.TYPE_INDICATOR_NAME ) {
            MockApp.createViewHolder( context, this, ViewHolderIndicatorName::class.java, parent )
        } else if ( viewType == AnalyticsAdapterData.TYPE_YEAR ) {
            MockApp.createViewHolder( context, this, ViewHolderYear::class.java, parent )
        } else if ( viewType == AnalyticsAdapterData.TYPE_EMPTY_YEAR ) {
            MockApp.createViewHolder( context, this, ViewHolderEmptyYear::class.java, parent )
        } else {
            MockApp.createViewHolder( context, this, ViewHolderEmpty::class.java, parent )
        }
    }

    // Привязка данных к строке
    override fun onBindViewHolder( holder: ViewHolder, position: Int ) {
        // The holder was created for this row's type, so each bind reads only the AnalyticsValue
        // fields that its kind of row needs.
        holder.bind( data[ position ] )
    }

    // Всего данных
    override fun getItemCount(): Int {
        // Positions run from 0 to size minus 1, which keeps the data[position] lookups above in
        // range.
        return data.size
    }

    /**
     * Subclasses are inner, so each holder keeps a reference to its adapter, and each subclass
     * implements bind for one kind of row.
     */
    abstract inner class ViewHolder( itemView: View ) : RecyclerView.ViewHolder( itemView ) {
        abstract fun bind( item: AnalyticsAdapterData )
    }

    // Пустой заголовок столбца
    @MockAppLayout( layoutName = "view_analytics_country_item", projectName = "icountries" )
    inner class ViewHolderEmpty( itemView: View ) : ViewHolder( itemView ) {
        /**
         * As a lateinit property it must be assigned before bind runs, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        @MockAppView
        lateinit var nameText: TextView

        override fun bind( item: AnalyticsAdapterData ) {
            // The text is written even for an empty cell, because a reused holder would otherwise
            // still show the previous row's text.
            nameText.setText( "" )
        }
    }

    // Пустой год для выравнивания с наименованием показателя
    @MockAppLayout( layoutName = "view_analytics_year_item", projectName = "icountries" )
    inner class ViewHolderEmptyYear( itemView: View ) : ViewHolder( itemView ) {
        @MockAppView
        lateinit var nameText: TextView

        override fun bind( item: AnalyticsAdapterData ) {
            nameText.setText( "" )
        }
    }

    // Наименование показателя: название и мера
    @MockAppLayout( layoutName = "view_analytics_indicator_item", projectName = "icountries" )
    inner class ViewHolderIndicatorName( itemView: View ) : ViewHolder( itemView ) {

        @MockAppView
        lateinit var nameText: TextView

        @MockAppView
        lateinit var measureText: TextView

        override fun bind( item: AnalyticsAdapterData ) {
            val indicator = item.value.indicator
            // Both the name and the measure come from the Indicator and use the item view's
            // context.
            nameText.text = indicator.formatName( itemView.context )
            measureText.text = indicator.formatMeasure( itemView.context )
        }
    }

    // Наименование страны
    @MockAppLayout( layoutName = "view_analytics_country_item", projectName = "icountries" )
    inner class ViewHolderCountryName( itemView: View ) : ViewHolder( itemView ) {

        @MockAppView
        lateinit var nameText: TextView

        override fun bind( item: AnalyticsAdapterData ) {
            nameText.text = item.value.name
        }
    }

    // Год
    @MockAppLayout( layoutName = "view_analytics_year_item", projectName = "icountries" )
    inner class ViewHolderYear( itemView: View ) : ViewHolder( itemView ) {

        @MockAppView
        lateinit var nameText: TextView

        override fun bind( item: AnalyticsAdapterData ) {
            nameText.text = item.value.year.toString()
        }

    }

    // Значение показателя и дельты
    @MockAppLayout( layoutName = "view_analytics_value_item", projectName = "icountries" )
    inner class ViewHolderValue( itemView: View ) : ViewHolder( itemView ) {

        @MockAppView
        lateinit var valueText: TextView

        @MockAppView
        lateinit var deltaPositiveText: TextView

        @MockAppView
        lateinit var deltaNegativeText: TextView

        @MockAppView
        lateinit var deltaZeroText: TextView

        override fun bind( item: AnalyticsAdapterData ) {
            val indicator = item.value.indicator

            // The value is formatted even when it is NaN, and how NaN looks is left to
            // formatValue.
            valueText.text = indicator.formatValue( itemView.context, item.value.indicatorValue )

            // This check is needed because every comparison with NaN is false, so a NaN delta
            // would otherwise reach the positive branch. For example, a value of 3.5 with a NaN
            // delta hides all three delta views.
            if ( !item.value.indicatorValue.isNaN() && !item.value.delta.isNaN() ) {
                // Each branch sets all three visibilities, so a reused holder never keeps the
                // previous row's delta state.
                if ( item.value.delta == 0.0 ) {
                    // Нулевая дельта
                    deltaPositiveText.visibility = View.INVISIBLE
                    deltaNegativeText.visibility = View.INVISIBLE
                    deltaZeroText.visibility = View.VISIBLE
                } else if ( item.value.delta < 0 ) {
                    // Отрицательная дельта
                    deltaPositiveText.visibility = View.INVISIBLE
                    deltaNegativeText.visibility = View.VISIBLE
                    deltaZeroText.visibility = View.INVISIBLE
                    // The negative delta is passed unchanged to formatDelta, so -1.2 goes in as
                    // -1.2.
                    deltaNegativeText.text = indicator.formatDelta( itemView.context, item.value.delta )
                } else {
                    // Положительная дельта
                    deltaPositiveText.visibility = View.VISIBLE
                    deltaNegativeText.visibility = View.INVISIBLE
                    deltaZeroText.visibility = View.INVISIBLE
                    // Any positive delta, for example 0.4, lands here and is shown in the positive
                    // view.
                    deltaPositiveText.text = indicator.formatDelta( itemView.context, item.value.delta )
                }
            } else {
                // Если значение или дельта NaN, то дельту не показываем
                deltaPositiveText.visibility = View.INVISIBLE
                // INVISIBLE, unlike GONE, keeps the views' space, so the value stays in the same
                // place whether or not a delta is shown.
                deltaNegativeText.visibility = View.INVISIBLE
                deltaZeroText.visibility = View.INVISIBLE
            }
        }

    }

    // Перезагрузка данных
    fun update( newData: List<AnalyticsAdapterData> ) {
        // The caller's elements are copied into this adapter's own list, so later changes to
        // newData itself do not change the rows.
        data.clear()
        data.addAll( newData )

        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged()
    }

}
