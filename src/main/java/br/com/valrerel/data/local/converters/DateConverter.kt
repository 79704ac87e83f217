/*
 * Room type converters map a nullable Date to and from epoch milliseconds, passing null through
 * unchanged.
 */
package br.com.valrerel.data.local.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromLong(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toLong(date: Date?): Long? = date?.time
}
