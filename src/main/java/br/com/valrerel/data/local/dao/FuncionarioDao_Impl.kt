/*
 * Stores funcionario rows in a SQLite table through Room. Three statement adapters are built once
 * in the constructor and reused by the suspend insert, update and delete methods, and each of
 * those methods runs inside a write transaction on the shared database. Each read prepares a
 * statement per call, binds its single parameter and resolves every column index by name. It then
 * maps rows into FuncionarioEntity field by field and closes the statement in a finally block. The
 * lookup by uuid is a one-shot suspend read, while the per-company listing is a Flow that re-runs
 * its query whenever the table changes.
 */
package br.com.valrerel.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.com.valrerel.data.local.entities.FuncionarioEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements FuncionarioDao over the given RoomDatabase, which the init block stores in __db. The
 * only state is that database and the three adapters.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-call-site")
public class FuncionarioDao_Impl(
    __db: RoomDatabase,
) : FuncionarioDao {
    /**
     * Every read and write goes through this database. Writes reach it through performSuspending
     * with a write transaction, the uuid lookup with read-only access, and the listing through
     * createFlow.
     */
    private val __db: RoomDatabase

    /**
     * Used only by inserir, whose result is the rowid this adapter reports after the insert.
     */
    private val __insertAdapterOfFuncionarioEntity: EntityInsertAdapter<FuncionarioEntity>

    private val __deleteAdapterOfFuncionarioEntity: EntityDeleteOrUpdateAdapter<FuncionarioEntity>

    private val __updateAdapterOfFuncionarioEntity: EntityDeleteOrUpdateAdapter<FuncionarioEntity>
    /**
     * The adapters are assigned once here and hold only their SQL and binding logic, so one
     * instance serves every call. The parameter order in each bind must match the column order in
     * its createQuery.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfFuncionarioEntity = object : EntityInsertAdapter<FuncionarioEntity>() {
            // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id
            // replaces the row with that key as a whole row rather than merging fields.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `funcionarios` (`id`,`uuid`,`empresaId`,`nome`,`cpf`,`telefone`,`cargo`,`email`,`ativo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: FuncionarioEntity) {
                // Parameters are bound by position, 1 to 9, in the same order as the column list.
                // An id of 0 bound here is the value that nullif turns into NULL.
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.uuid)
                statement.bindLong(3, entity.empresaId)
                statement.bindText(4, entity.nome)
                statement.bindText(5, entity.cpf)
                statement.bindText(6, entity.telefone)
                statement.bindText(7, entity.cargo)
                statement.bindText(8, entity.email)
                val _tmp: Int = if (entity.ativo) 1 else 0
                statement.bindLong(9, _tmp.toLong())
            }
        }
        this.__deleteAdapterOfFuncionarioEntity = object : EntityDeleteOrUpdateAdapter<FuncionarioEntity>() {
            // Only the primary key is used; the other fields of the entity are ignored.
            protected override fun createQuery(): String = "DELETE FROM `funcionarios` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: FuncionarioEntity) {
                // Bound as a Long with no nullif, so an entity still carrying id 0 deletes only a
                // row whose stored id is 0.
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfFuncionarioEntity = object : EntityDeleteOrUpdateAdapter<FuncionarioEntity>() {
            // OR ABORT makes a constraint violation throw and undo only this statement. Since
            // atualizar runs in a transaction, the exception reaches the caller.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `funcionarios` SET `id` = ?,`uuid` = ?,`empresaId` = ?,`nome` = ?,`cpf` = ?,`telefone` = ?,`cargo` = ?,`email` = ?,`ativo` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: FuncionarioEntity) {
                // These are the same nine bindings as insert, but id 0 is bound as is, with no
                // nullif, so it matches only a row whose stored id is 0.
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.uuid)
                statement.bindLong(3, entity.empresaId)
                statement.bindText(4, entity.nome)
                statement.bindText(5, entity.cpf)
                statement.bindText(6, entity.telefone)
                statement.bindText(7, entity.cargo)
                statement.bindText(8, entity.email)
                val _tmp: Int = if (entity.ativo) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                // The tenth parameter is the WHERE id; it matches the id set above, so an update
                // never moves a row to a new id.
                statement.bindLong(10, entity.id)
            }
        }
    }

    /**
     * Returns the rowid of the written row. For example, an entity with id 0 binds 0, nullif
     * yields NULL, and the id SQLite assigns comes back. An entity with id 42 replaces row 42
     * whole and returns 42.
     */
    public override suspend fun inserir(funcionario: FuncionarioEntity): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfFuncionarioEntity.insertAndReturnId(_connection, funcionario)
        _result
    }

    /**
     * handle returns the number of rows changed, but that count is dropped here. An entity whose
     * id matches no row updates nothing, raises no error and never creates a row.
     */
    public override suspend fun atualizar(funcionario: FuncionarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfFuncionarioEntity.handle(_connection, funcionario)
    }

    /**
     * Runs inside a write transaction and deletes by id. An id that matches no row is ignored.
     */
    public override suspend fun excluir(funcionario: FuncionarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfFuncionarioEntity.handle(_connection, funcionario)
    }

    /**
     * Read-only and outside a transaction, this returns the first matching row, or null when no
     * row has this uuid. LIMIT 1 has no ORDER BY, so if several rows share a uuid, which one comes
     * back is not fixed.
     */
    public override suspend fun buscarPorUuid(uuid: String): FuncionarioEntity? {
        val _sql: String = "SELECT * FROM funcionarios WHERE uuid = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, uuid)
                // Indices are resolved by name before any step, so a result lacking one of these
                // nine columns throws at once, even when no row matches.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
                val _columnIndexOfCpf: Int = getColumnIndexOrThrow(_stmt, "cpf")
                val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
                val _columnIndexOfCargo: Int = getColumnIndexOrThrow(_stmt, "cargo")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfAtivo: Int = getColumnIndexOrThrow(_stmt, "ativo")
                val _result: FuncionarioEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpEmpresaId: Long
                    _tmpEmpresaId = _stmt.getLong(_columnIndexOfEmpresaId)
                    val _tmpNome: String
                    _tmpNome = _stmt.getText(_columnIndexOfNome)
                    val _tmpCpf: String
                    _tmpCpf = _stmt.getText(_columnIndexOfCpf)
                    val _tmpTelefone: String
                    _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
                    val _tmpCargo: String
                    _tmpCargo = _stmt.getText(_columnIndexOfCargo)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpAtivo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfAtivo).toInt()
                    _tmpAtivo = _tmp != 0
                    // Arguments are positional and must follow the FuncionarioEntity constructor's
                    // parameter order. Swapping two String columns here would still compile but
                    // put data in the wrong fields.
                    _result = FuncionarioEntity(_tmpId,_tmpUuid,_tmpEmpresaId,_tmpNome,_tmpCpf,_tmpTelefone,_tmpCargo,_tmpEmail,_tmpAtivo)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the statement whether binding and mapping succeed or
                // throw.
                _stmt.close()
            }
        }
    }

    /**
     * The flow emits again whenever the funcionarios table changes, always with the full list for
     * the company, highest id (newest) first. A company with no rows gives an empty list, not
     * null.
     */
    public override fun listarPorEmpresa(empresaId: Long): Flow<List<FuncionarioEntity>> {
        val _sql: String = "SELECT * FROM funcionarios WHERE empresaId = ? ORDER BY id DESC"
        // The false argument means the block runs without a transaction. The table array names the
        // only table whose changes make the flow run the query again.
        return createFlow(__db, false, arrayOf("funcionarios")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // empresaId is bound as a Long, matching the integer value the insert and update
                // adapters write for it.
                _stmt.bindLong(_argIndex, empresaId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
                val _columnIndexOfCpf: Int = getColumnIndexOrThrow(_stmt, "cpf")
                val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
                val _columnIndexOfCargo: Int = getColumnIndexOrThrow(_stmt, "cargo")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfAtivo: Int = getColumnIndexOrThrow(_stmt, "ativo")
                val _result: MutableList<FuncionarioEntity> = mutableListOf()
                // Each step appends one row in the query's id DESC order. When no row matches, the
                // loop never runs and the empty list is emitted.
                while (_stmt.step()) {
                    val _item: FuncionarioEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpEmpresaId: Long
                    _tmpEmpresaId = _stmt.getLong(_columnIndexOfEmpresaId)
                    val _tmpNome: String
                    _tmpNome = _stmt.getText(_columnIndexOfNome)
                    val _tmpCpf: String
                    _tmpCpf = _stmt.getText(_columnIndexOfCpf)
                    val _tmpTelefone: String
                    _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
                    val _tmpCargo: String
                    _tmpCargo = _stmt.getText(_columnIndexOfCargo)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpAtivo: Boolean
                    val _tmp: Int
                    // Any integer other than 0 counts as ativo true, so values other than 1
                    // written by other code still read as true.
                    _tmp = _stmt.getLong(_columnIndexOfAtivo).toInt()
                    _tmpAtivo = _tmp != 0
                    _item = FuncionarioEntity(_tmpId,_tmpUuid,_tmpEmpresaId,_tmpNome,_tmpCpf,_tmpTelefone,_tmpCargo,_tmpEmail,_tmpAtivo)
                    _result.add(_item)
                }
                // A fresh list is built on every run, so a list already emitted is not changed by
                // later emissions.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The entity needs no type converters; every column maps straight to a SQLite integer or
         * text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
