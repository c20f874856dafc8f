/*
 * Room database over six entity tables, using Converters for dates and enums. Db.init must run
 * once, before the global db is read. It first copies a prepackaged database file from assets into
 * the app's database path, then builds the Room instance on that file. Callers reach tables
 * through the two DAO properties.
 */
package com.zenvetro.icountries.db

import android.app.Application
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Database(entities = [DbRaw::class, DbRawValue::class, DbRawPhoto::class, DbListItem::class, DbListItemYear::class, DbUpdates::class], version = 3, exportSchema = false)
@TypeConverters(Converters::class)
abstract class Db : RoomDatabase() {
    abstract val updatesDao: DbUpdatesDao

    abstract val dao: DbDao

    companion object {
        val DATABASE_NAME = "countries_db"

        fun init(application: Application) {
            val appContext = application.applicationContext
            // The copy has to finish before Room first opens the file at this path, or Room would
            // create an empty database there instead.
            copyAttachedDatabase(appContext, DATABASE_NAME)

            // With no migrations defined, a version change makes Room drop and recreate every
            // table, discarding the copied data.
            db = Room.databaseBuilder(
                application.applicationContext,
                Db::class.java,
                DATABASE_NAME
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        // Copies the prepackaged database from assets on first launch
        private fun copyAttachedDatabase(context: Context, databaseName: String) {
            val dbFile: File = context.getDatabasePath(databaseName)
            // The asset is copied only when no file exists yet, so an existing database is never
            // overwritten.
            if (!dbFile.exists()) {
                if (!dbFile.parentFile.exists())
                    // If the directory cannot be created, the copy is skipped and Room later
                    // starts from an empty database.
                    if (!dbFile.parentFile.mkdirs()) return
                val timeState = System.currentTimeMillis()
                println("start copy")
                try {
                    FileOutputStream(dbFile).use { fileOutputStream ->
                        val inputStream = context.assets.open("db/$databaseName")
                        inputStream.use { it.copyTo(fileOutputStream) }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // No partial file is left for Room to open as the database.
                    dbFile.delete()
                }
                println("end copy")
                println("copy in " + (System.currentTimeMillis() - timeState) + " ms")
            }
        }
    }
}
