/*
 * Room DAO for the empresas table: it reads a single row, looks one up by uuid, upserts, and
 * deletes by id.
 */
package br.com.valrerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.valrerel.data.local.entities.EmpresaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EmpresaDao {

    /**
     * Emits null while the table is empty, and emits again whenever Room sees the table change.
     */
    @Query("SELECT * FROM empresas LIMIT 1")
    fun observarEmpresaAtual(): Flow<EmpresaEntity?>

    @Query("SELECT * FROM empresas LIMIT 1")
    suspend fun obterEmpresa(): EmpresaEntity?

    @Query("SELECT * FROM empresas WHERE uuid = :uuid LIMIT 1")
    suspend fun buscarPorUuid(uuid: String): EmpresaEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun salvar(empresa: EmpresaEntity): Long

    /**
     * Matches on the numeric id, not the uuid; it does nothing when no row has that id.
     */
    @Query("DELETE FROM empresas WHERE id = :id")
    suspend fun excluir(id: Long)
}
