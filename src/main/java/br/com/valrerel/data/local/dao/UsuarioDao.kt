package br.com.valrerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import br.com.valrerel.data.local.entities.UsuarioEntity

/**
 * Users are looked up by email; they are deleted only with their company's failed sign-up.
 */
@Dao
interface UsuarioDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun inserir(usuario: UsuarioEntity)

    @Update
    suspend fun atualizar(usuario: UsuarioEntity)

    /**
     * The email match is exact and case-sensitive under SQLite's default collation.
     */
    @Query("SELECT * FROM usuarios WHERE email = :email LIMIT 1")
    suspend fun buscarPorEmail(email: String): UsuarioEntity?

    @Query("DELETE FROM usuarios WHERE empresaId = :empresaId")
    suspend fun excluirPorEmpresa(empresaId: Long)
}
