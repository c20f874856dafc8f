/*
 * Room entity for one entry in the country list: a continent, country or town, named by type. Town
 * rows link to their country through parentId. The companion factories build new rows with UID 0
 * so that Room assigns the key on insert.
 */
package com.zenvetro.icountries.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * UID is the generated primary key, while id is the domain key and is kept unique by this index.
 */
@Entity(indices = [Index(value = ["id"], unique = true)])
data class DbListItem(
    @PrimaryKey(autoGenerate = true)
    val UID: Int = 0,
    val id: String,
    var name: String,
    var nameEng: String,
    var parentId: String? = null,
    var type: ListItemType,
    var logo: String? = null
) {
    companion object {
        /**
         * Continents are created without a parent and without a logo.
         */
        fun createContinent(id: String, name: String, nameEng: String): DbListItem {
            return DbListItem(id = id, name = name, nameEng = nameEng, type = ListItemType.CONTINENT)
        }

        fun createItem(id: String, name: String, nameEng: String, type: ListItemType, parentId: String?, logo: String? = null): DbListItem {
            return DbListItem(id = id, name = name, nameEng = nameEng, type = type,
                parentId = parentId, logo = logo)
        }
    }
}
