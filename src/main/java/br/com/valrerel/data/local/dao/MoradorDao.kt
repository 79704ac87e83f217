/*
 * Declares Room access to the moradores table, keyed by a String id and scoped by a String
 * empresaId. It offers single-row writes and a one-shot lookup by id. It also offers a live
 * per-company list, most recently updated first, and a one-shot list of rows still pending sync.
 */
package br.com.valrerel.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import br.com.valrerel.data.local.entities.MoradorEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MoradorDao {
    /**
     * REPLACE overwrites an existing row with the same key instead of failing; nothing is returned
     * to the caller.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun inserir(morador: MoradorEntity)

    @Update
    suspend fun atualizar(morador: MoradorEntity)

    @Delete
    suspend fun excluir(morador: MoradorEntity)

    /**
     * There is no LIMIT, so Room maps the first row returned, or gives null when the id matches
     * none.
     */
    @Query("SELECT * FROM moradores WHERE id = :id")
    suspend fun buscarPorId(id: String): MoradorEntity?

    @Query("SELECT * FROM moradores WHERE empresaId = :empresaId ORDER BY atualizadoEm DESC")
    fun listarPorEmpresa(empresaId: String): Flow<List<MoradorEntity>>

    /**
     * Rows with sincronizado = 0 count as pending.
     */
    @Query("SELECT * FROM moradores WHERE empresaId = :empresaId AND sincronizado = 0")
    suspend fun listarPendentesPorEmpresa(empresaId: String): List<MoradorEntity>
}
