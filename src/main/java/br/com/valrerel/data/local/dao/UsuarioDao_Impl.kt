/*
 * Implements UsuarioDao on top of a RoomDatabase through Room's SQLite statement API. Two adapters
 * hold the insert and update SQL and bind an entity's fields by position. Writes run inside
 * performSuspending as write transactions. The email lookup reads at most one row and rebuilds it
 * into a UsuarioEntity. Column order in each bind must match the placeholder order in its SQL. The
 * flag ativo is stored as 1 or 0, and any nonzero value reads back as true.
 */
package br.com.valrerel.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.com.valrerel.data.local.entities.UsuarioEntity
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:filename")
class UsuarioDao_Impl(
    private val __db: RoomDatabase
) : UsuarioDao {
    /**
     * The nullif(?, 0) placeholder turns an id of 0 into NULL, so SQLite assigns a new rowid; an
     * id of 0 inserts a new row, while an id of 5 replaces row 5 if it exists. INSERT OR REPLACE
     * deletes any row that conflicts on a key before inserting.
     */
    private val insertAdapterOfUsuarioEntity = object : EntityInsertAdapter<UsuarioEntity>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `usuarios` (`id`,`uuid`,`empresaId`,`nome`,`email`,`senha`,`perfil`,`ativo`,`ultimoLogin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: UsuarioEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.uuid)
            statement.bindLong(3, entity.empresaId)
            statement.bindText(4, entity.nome)
            statement.bindText(5, entity.email)
            statement.bindText(6, entity.senha)
            statement.bindText(7, entity.perfil)
            // SQLite has no boolean type, so true is bound as 1 and false as 0.
            val _tmp = if (entity.ativo) 1L else 0L
            statement.bindLong(8, _tmp)
            statement.bindLong(9, entity.ultimoLogin)
        }
    }

    /**
     * UPDATE OR ABORT aborts the statement on a constraint conflict instead of replacing rows. The
     * row to change is chosen by id.
     */
    private val updateAdapterOfUsuarioEntity =
        object : EntityDeleteOrUpdateAdapter<UsuarioEntity>() {
            override fun createQuery() =
                "UPDATE OR ABORT `usuarios` SET `id` = ?,`uuid` = ?,`empresaId` = ?,`nome` = ?,`email` = ?,`senha` = ?,`perfil` = ?,`ativo` = ?,`ultimoLogin` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: UsuarioEntity) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.uuid)
                statement.bindLong(3, entity.empresaId)
                statement.bindText(4, entity.nome)
                statement.bindText(5, entity.email)
                statement.bindText(6, entity.senha)
                statement.bindText(7, entity.perfil)
                val _tmp = if (entity.ativo) 1L else 0L
                statement.bindLong(8, _tmp)
                statement.bindLong(9, entity.ultimoLogin)
                // The tenth placeholder is the WHERE key. It gets the same id as the SET clause,
                // so the row keeps its id, and an id with no matching row changes nothing.
                statement.bindLong(10, entity.id)
            }
        }

    /**
     * The flags are read-only false and in-transaction true, so the insert runs as a write
     * transaction.
     */
    override suspend fun inserir(usuario: UsuarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
        insertAdapterOfUsuarioEntity.insert(_connection, usuario)
    }

    override suspend fun atualizar(usuario: UsuarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
        updateAdapterOfUsuarioEntity.handle(_connection, usuario)
    }

    /**
     * Removes every user whose empresaId matches. When no rows match, the statement simply changes
     * nothing.
     */
    override suspend fun excluirPorEmpresa(empresaId: Long): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt = _connection.prepare("DELETE FROM usuarios WHERE empresaId = ?")
        try {
            _stmt.bindLong(1, empresaId)
            _stmt.step()
        } finally {
            // Closing in finally releases the prepared statement even when binding or stepping
            // throws.
            _stmt.close()
        }
    }

    /**
     * Runs as a read-only call outside a transaction. With LIMIT 1, if several rows share an
     * email, only the first row SQLite yields is returned.
     */
    override suspend fun buscarPorEmail(email: String): UsuarioEntity? {
        val _sql = "SELECT * FROM usuarios WHERE email=? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, email)
                // Columns are resolved by name from SELECT *, so the table's physical column order
                // does not matter. The call throws if a column is missing.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUuid = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfEmpresaId = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfNome = getColumnIndexOrThrow(_stmt, "nome")
                val _columnIndexOfEmail = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfSenha = getColumnIndexOrThrow(_stmt, "senha")
                val _columnIndexOfPerfil = getColumnIndexOrThrow(_stmt, "perfil")
                val _columnIndexOfAtivo = getColumnIndexOrThrow(_stmt, "ativo")
                val _columnIndexOfUltimoLogin = getColumnIndexOrThrow(_stmt, "ultimoLogin")
                val _result: UsuarioEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpEmpresaId: Long
                    _tmpEmpresaId = _stmt.getLong(_columnIndexOfEmpresaId)
                    val _tmpNome: String
                    _tmpNome = _stmt.getText(_columnIndexOfNome)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpSenha: String
                    _tmpSenha = _stmt.getText(_columnIndexOfSenha)
                    val _tmpPerfil: String
                    _tmpPerfil = _stmt.getText(_columnIndexOfPerfil)
                    val _tmpAtivo: Boolean
                    val _tmp: Int
                    // Any nonzero stored value maps to true, so 2 reads as true and only 0 reads
                    // as false.
                    _tmp = _stmt.getLong(_columnIndexOfAtivo).toInt()
                    _tmpAtivo = _tmp != 0
                    val _tmpUltimoLogin: Long
                    _tmpUltimoLogin = _stmt.getLong(_columnIndexOfUltimoLogin)
                    _result =
                        UsuarioEntity(
                            id = _tmpId,
                            uuid = _tmpUuid,
                            empresaId = _tmpEmpresaId,
                            nome = _tmpNome,
                            email = _tmpEmail,
                            senha = _tmpSenha,
                            perfil = _tmpPerfil,
                            ativo = _tmpAtivo,
                            ultimoLogin = _tmpUltimoLogin,
                        )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Returns an empty list because every field is a Long, String or Boolean that binds
         * directly, so no type converters are needed.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
