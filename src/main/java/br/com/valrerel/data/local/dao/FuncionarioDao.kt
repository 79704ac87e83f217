/*
 * Declares Room access to the funcionarios table: single-row writes, a one-shot lookup by uuid,
 * and a per-company list, newest id first, that Room re-emits as the table changes.
 */
package br.com.valrerel.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import br.com.valrerel.data.local.entities.FuncionarioEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FuncionarioDao {
    /**
     * Returns the row id of the written row; an entity whose key already exists replaces the
     * stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun inserir(funcionario: FuncionarioEntity): Long

    @Update
    suspend fun atualizar(funcionario: FuncionarioEntity)

    @Delete
    suspend fun excluir(funcionario: FuncionarioEntity)

    @Query("SELECT * FROM funcionarios WHERE uuid = :uuid LIMIT 1")
    suspend fun buscarPorUuid(uuid: String): FuncionarioEntity?

    @Query("SELECT * FROM funcionarios WHERE empresaId = :empresaId ORDER BY id DESC")
    fun listarPorEmpresa(empresaId: Long): Flow<List<FuncionarioEntity>>
}
