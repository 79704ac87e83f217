/*
 * Declares the writes and lookups for encomendas rows, filtered by empresaId, uuid or id; Room
 * generates the implementation from these annotations.
 */
package br.com.valrerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import br.com.valrerel.data.local.entities.EncomendaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EncomendaDao {
    @Insert
    suspend fun inserir(encomenda: EncomendaEntity): Long

    @Update
    suspend fun atualizar(encomenda: EncomendaEntity)

    /**
     * Emits again on every change to encomendas; newest dataRecebimento comes first.
     */
    @Query("SELECT * FROM encomendas WHERE empresaId = :empresaId ORDER BY dataRecebimento DESC")
    fun listarPorEmpresa(empresaId: Long): Flow<List<EncomendaEntity>>

    @Query("SELECT * FROM encomendas WHERE uuid = :uuid")
    suspend fun buscarPorUuid(uuid: String): EncomendaEntity?

    @Query("SELECT * FROM encomendas WHERE id = :id")
    suspend fun buscarPorId(id: Long): EncomendaEntity?
}
