/*
 * Declares the Room database that hands out the six DAOs. It keeps one lazily built instance per
 * process in a volatile field, which getInstance fills under double-checked locking.
 */
package br.com.valrerel.data.local.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import br.com.valrerel.data.local.dao.EmpresaDao
import br.com.valrerel.data.local.dao.EncomendaDao
import br.com.valrerel.data.local.dao.FuncionarioDao
import br.com.valrerel.data.local.dao.MoradorDao
import br.com.valrerel.data.local.dao.ReciboEntregaDao
import br.com.valrerel.data.local.dao.UsuarioDao

abstract class ValrerelDatabase : RoomDatabase() {
    abstract fun empresaDao(): EmpresaDao
    abstract fun encomendaDao(): EncomendaDao
    abstract fun moradorDao(): MoradorDao
    abstract fun funcionarioDao(): FuncionarioDao
    abstract fun reciboEntregaDao(): ReciboEntregaDao
    abstract fun usuarioDao(): UsuarioDao

    companion object {
        @Volatile private var INSTANCE: ValrerelDatabase? = null

        fun getInstance(context: Context): ValrerelDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ValrerelDatabase::class.java,
                    "valrerel.db"
                )
                    .fallbackToDestructiveMigration(true)
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
