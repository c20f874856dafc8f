/*
 * Room type converters that store Date as epoch milliseconds and the UpdateStatus and ListItemType
 * enums by constant name, passing null through unchanged in both directions.
 */
package com.zenvetro.icountries.db

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun longToDate(value: Long?): Date? {
        return value?.let{ Date(it) }
    }

    @TypeConverter
    fun dateToLong(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun stringToUpdateStatus(value: String?): UpdateStatus? {
        // A stored name that matches no UpdateStatus constant makes valueOf throw
        // IllegalArgumentException, so renaming a constant breaks reading older rows.
        return value?.let { UpdateStatus.valueOf(it) }
    }

    @TypeConverter
    fun updateStatusToString(status: UpdateStatus?): String? {
        return status?.name
    }

    @TypeConverter
    fun stringToListItemType(value: String?): ListItemType? {
        return value?.let { ListItemType.valueOf(it) }
    }

    @TypeConverter
    fun listItemTypeToString(type: ListItemType?): String? {
        return type?.name
    }

}
