/*
 * Declares Room access to the recibos_entrega table. Receipts can be inserted, updated and looked
 * up once by id or by encomendaId. A live per-company list, newest retiradoEm first, and a
 * one-shot list of unsynced receipts from every company complete it.
 */
package br.com.valrerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import br.com.valrerel.data.local.entities.ReciboEntregaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReciboEntregaDao {
    /**
     * REPLACE means inserting a receipt whose key already exists overwrites the stored row instead
     * of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun inserir(recibo: ReciboEntregaEntity)

    /**
     * Matches the stored row by primary key; if no row has that key, nothing changes.
     */
    @Update
    suspend fun atualizar(recibo: ReciboEntregaEntity)

    /**
     * Returns null when no receipt has this id.
     */
    @Query("SELECT * FROM recibos_entrega WHERE id = :id")
    suspend fun buscarPorId(id: String): ReciboEntregaEntity?

    @Query("SELECT * FROM recibos_entrega WHERE encomendaId = :encomendaId")
    suspend fun buscarPorEncomenda(encomendaId: String): ReciboEntregaEntity?

    @Query("SELECT * FROM recibos_entrega WHERE empresaId = :empresaId ORDER BY retiradoEm DESC")
    fun listarPorEmpresa(empresaId: String): Flow<List<ReciboEntregaEntity>>

    /**
     * Every receipt not yet sent (sincronizado = 0), across every company.
     */
    @Query("SELECT * FROM recibos_entrega WHERE sincronizado = 0")
    suspend fun listarPendentes(): List<ReciboEntregaEntity>
}
