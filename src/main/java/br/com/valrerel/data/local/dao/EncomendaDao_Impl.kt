/*
 * Stores and reads parcel rows in the encomendas SQLite table through Room, converting between
 * EncomendaEntity and statement columns. Two adapters built once in init hold the insert and
 * update SQL and bind the thirteen entity fields by position. inserir and atualizar run those
 * adapters inside a write transaction via performSuspending. The three reads prepare a SELECT *,
 * resolve column indices by name, step through the rows and rebuild entities, closing the
 * statement in finally. listarPorEmpresa returns a Flow that re-runs its query when the encomendas
 * table changes, while the lookups by id and by uuid run once and return null when nothing
 * matches.
 */
package br.com.valrerel.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.com.valrerel.data.local.entities.EncomendaEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-call-site")
public class EncomendaDao_Impl(
    __db: RoomDatabase,
) : EncomendaDao {
    /**
     * Database handed in by the constructor; every write, query and observed Flow below goes
     * through it.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by every inserir call; holds the INSERT OR REPLACE statement
     * and the binder that fills it.
     */
    private val __insertAdapterOfEncomendaEntity: EntityInsertAdapter<EncomendaEntity>

    /**
     * Built once in init and reused by every atualizar call; finds the target row by its id.
     */
    private val __updateAdapterOfEncomendaEntity: EntityDeleteOrUpdateAdapter<EncomendaEntity>
    init {
        this.__db = __db
        // Placeholders are filled by position 1 to 13, so the bind order below must match the
        // column list in createQuery; reordering one without the other writes values into the
        // wrong columns.
        this.__insertAdapterOfEncomendaEntity = object : EntityInsertAdapter<EncomendaEntity>() {
            // nullif(?, 0) turns an id of 0 into NULL, so for an integer primary key SQLite
            // assigns a fresh key. A nonzero id that already exists makes OR REPLACE delete the
            // stored row and insert this one in its place.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `encomendas` (`id`,`uuid`,`empresaId`,`moradorId`,`funcionarioId`,`transportadora`,`codigoRastreio`,`fotoEtiqueta`,`textoOcr`,`score`,`dataRecebimento`,`retirado`,`dataRetirada`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

            // Called for each insert with the statement prepared from createQuery; ids and
            // dataRecebimento go in as longs, score as a double and the String fields as text.
            protected override fun bind(statement: SQLiteStatement, entity: EncomendaEntity) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.uuid)
                statement.bindLong(3, entity.empresaId)
                statement.bindText(4, entity.moradorId)
                statement.bindLong(5, entity.funcionarioId)
                statement.bindText(6, entity.transportadora)
                statement.bindText(7, entity.codigoRastreio)
                statement.bindText(8, entity.fotoEtiqueta)
                statement.bindText(9, entity.textoOcr)
                statement.bindDouble(10, entity.score)
                statement.bindLong(11, entity.dataRecebimento)
                // SQLite has no boolean type, so retirado is stored as 1 for true and 0 for false.
                val _tmp: Int = if (entity.retirado) 1 else 0
                statement.bindLong(12, _tmp.toLong())
                // A null dataRetirada is written as SQL NULL rather than a number; the reads below
                // map NULL back to null.
                val _tmpDataRetirada: Long? = entity.dataRetirada
                if (_tmpDataRetirada == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindLong(13, _tmpDataRetirada)
                }
            }
        }
        this.__updateAdapterOfEncomendaEntity = object : EntityDeleteOrUpdateAdapter<EncomendaEntity>() {
            // With UPDATE OR ABORT, a constraint conflict aborts the statement and throws instead
            // of replacing another row. An id that matches no row changes nothing and raises no
            // error.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `encomendas` SET `id` = ?,`uuid` = ?,`empresaId` = ?,`moradorId` = ?,`funcionarioId` = ?,`transportadora` = ?,`codigoRastreio` = ?,`fotoEtiqueta` = ?,`textoOcr` = ?,`score` = ?,`dataRecebimento` = ?,`retirado` = ?,`dataRetirada` = ? WHERE `id` = ?"

            // Binds the same thirteen values in the same order as the insert binder, then adds the
            // key for the WHERE clause.
            protected override fun bind(statement: SQLiteStatement, entity: EncomendaEntity) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.uuid)
                statement.bindLong(3, entity.empresaId)
                statement.bindText(4, entity.moradorId)
                statement.bindLong(5, entity.funcionarioId)
                statement.bindText(6, entity.transportadora)
                statement.bindText(7, entity.codigoRastreio)
                statement.bindText(8, entity.fotoEtiqueta)
                statement.bindText(9, entity.textoOcr)
                statement.bindDouble(10, entity.score)
                statement.bindLong(11, entity.dataRecebimento)
                val _tmp: Int = if (entity.retirado) 1 else 0
                statement.bindLong(12, _tmp.toLong())
                val _tmpDataRetirada: Long? = entity.dataRetirada
                if (_tmpDataRetirada == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindLong(13, _tmpDataRetirada)
                }
                // Placeholder 14 is the WHERE key and takes the same id as placeholder 1, so the
                // row is found by the entity's own id and its id column is rewritten with an
                // unchanged value.
                statement.bindLong(14, entity.id)
            }
        }
    }

    /**
     * Runs with read-only false and in-transaction true, and returns the row id SQLite reports for
     * the written row. For example, an entity passed in with id 0 gets back the newly assigned
     * key.
     */
    public override suspend fun inserir(encomenda: EncomendaEntity): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfEncomendaEntity.insertAndReturnId(_connection, encomenda)
        _result
    }

    /**
     * Also runs in a write transaction. The affected-row count from handle is dropped, so the
     * caller cannot tell from the result whether any row matched.
     */
    public override suspend fun atualizar(encomenda: EncomendaEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfEncomendaEntity.handle(_connection, encomenda)
    }

    /**
     * Rows come newest dataRecebimento first, and a company with no parcels yields an empty list,
     * never null.
     */
    public override fun listarPorEmpresa(empresaId: Long): Flow<List<EncomendaEntity>> {
        val _sql: String = "SELECT * FROM encomendas WHERE empresaId = ? ORDER BY dataRecebimento DESC"
        // The false argument keeps the query outside a transaction. The array names the table to
        // watch: any committed write to encomendas, including inserir and atualizar here, makes
        // the query run again and emit a fresh list.
        return createFlow(__db, false, arrayOf("encomendas")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, empresaId)
                // Indices are looked up by name once per run instead of being assumed from the
                // SELECT * column order; a missing column throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
                val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
                val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
                val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
                val _columnIndexOfFotoEtiqueta: Int = getColumnIndexOrThrow(_stmt, "fotoEtiqueta")
                val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfDataRecebimento: Int = getColumnIndexOrThrow(_stmt, "dataRecebimento")
                val _columnIndexOfRetirado: Int = getColumnIndexOrThrow(_stmt, "retirado")
                val _columnIndexOfDataRetirada: Int = getColumnIndexOrThrow(_stmt, "dataRetirada")
                // Rows are appended in the order the query yields them, which keeps the descending
                // dataRecebimento order.
                val _result: MutableList<EncomendaEntity> = mutableListOf()
                // Each step moves to the next row; the loop ends when step returns false after the
                // last row.
                while (_stmt.step()) {
                    val _item: EncomendaEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpEmpresaId: Long
                    _tmpEmpresaId = _stmt.getLong(_columnIndexOfEmpresaId)
                    val _tmpMoradorId: String
                    _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
                    val _tmpFuncionarioId: Long
                    _tmpFuncionarioId = _stmt.getLong(_columnIndexOfFuncionarioId)
                    val _tmpTransportadora: String
                    _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
                    val _tmpCodigoRastreio: String
                    _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
                    val _tmpFotoEtiqueta: String
                    _tmpFotoEtiqueta = _stmt.getText(_columnIndexOfFotoEtiqueta)
                    val _tmpTextoOcr: String
                    _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
                    val _tmpScore: Double
                    _tmpScore = _stmt.getDouble(_columnIndexOfScore)
                    val _tmpDataRecebimento: Long
                    _tmpDataRecebimento = _stmt.getLong(_columnIndexOfDataRecebimento)
                    val _tmpRetirado: Boolean
                    val _tmp: Int
                    // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a
                    // stored 2 would also read as true.
                    _tmp = _stmt.getLong(_columnIndexOfRetirado).toInt()
                    _tmpRetirado = _tmp != 0
                    // isNull is checked first because getLong on a NULL column gives 0, which
                    // would be indistinguishable from a stored 0.
                    val _tmpDataRetirada: Long?
                    if (_stmt.isNull(_columnIndexOfDataRetirada)) {
                        _tmpDataRetirada = null
                    } else {
                        _tmpDataRetirada = _stmt.getLong(_columnIndexOfDataRetirada)
                    }
                    // Arguments are positional, so they must follow the entity constructor's
                    // parameter order.
                    _item = EncomendaEntity(_tmpId,_tmpUuid,_tmpEmpresaId,_tmpMoradorId,_tmpFuncionarioId,_tmpTransportadora,_tmpCodigoRastreio,_tmpFotoEtiqueta,_tmpTextoOcr,_tmpScore,_tmpDataRecebimento,_tmpRetirado,_tmpDataRetirada)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // a read throws.
                _stmt.close()
            }
        }
    }

    /**
     * Runs read-only and outside a transaction (true, false). LIMIT 1 and a single step read at
     * most one row, and null comes back when the id matches nothing.
     */
    public override suspend fun buscarPorId(id: Long): EncomendaEntity? {
        val _sql: String = "SELECT * FROM encomendas WHERE id = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
                val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
                val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
                val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
                val _columnIndexOfFotoEtiqueta: Int = getColumnIndexOrThrow(_stmt, "fotoEtiqueta")
                val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfDataRecebimento: Int = getColumnIndexOrThrow(_stmt, "dataRecebimento")
                val _columnIndexOfRetirado: Int = getColumnIndexOrThrow(_stmt, "retirado")
                val _columnIndexOfDataRetirada: Int = getColumnIndexOrThrow(_stmt, "dataRetirada")
                val _result: EncomendaEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpEmpresaId: Long
                    _tmpEmpresaId = _stmt.getLong(_columnIndexOfEmpresaId)
                    val _tmpMoradorId: String
                    _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
                    val _tmpFuncionarioId: Long
                    _tmpFuncionarioId = _stmt.getLong(_columnIndexOfFuncionarioId)
                    val _tmpTransportadora: String
                    _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
                    val _tmpCodigoRastreio: String
                    _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
                    val _tmpFotoEtiqueta: String
                    _tmpFotoEtiqueta = _stmt.getText(_columnIndexOfFotoEtiqueta)
                    val _tmpTextoOcr: String
                    _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
                    val _tmpScore: Double
                    _tmpScore = _stmt.getDouble(_columnIndexOfScore)
                    val _tmpDataRecebimento: Long
                    _tmpDataRecebimento = _stmt.getLong(_columnIndexOfDataRecebimento)
                    val _tmpRetirado: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfRetirado).toInt()
                    _tmpRetirado = _tmp != 0
                    val _tmpDataRetirada: Long?
                    if (_stmt.isNull(_columnIndexOfDataRetirada)) {
                        _tmpDataRetirada = null
                    } else {
                        _tmpDataRetirada = _stmt.getLong(_columnIndexOfDataRetirada)
                    }
                    _result = EncomendaEntity(_tmpId,_tmpUuid,_tmpEmpresaId,_tmpMoradorId,_tmpFuncionarioId,_tmpTransportadora,_tmpCodigoRastreio,_tmpFotoEtiqueta,_tmpTextoOcr,_tmpScore,_tmpDataRecebimento,_tmpRetirado,_tmpDataRetirada)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same shape as buscarPorId but binds the uuid as text. With no ORDER BY, if several rows
     * shared a uuid, the one returned is whichever SQLite yields first.
     */
    public override suspend fun buscarPorUuid(uuid: String): EncomendaEntity? {
        val _sql: String = "SELECT * FROM encomendas WHERE uuid = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, uuid)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
                val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
                val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
                val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
                val _columnIndexOfFotoEtiqueta: Int = getColumnIndexOrThrow(_stmt, "fotoEtiqueta")
                val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfDataRecebimento: Int = getColumnIndexOrThrow(_stmt, "dataRecebimento")
                val _columnIndexOfRetirado: Int = getColumnIndexOrThrow(_stmt, "retirado")
                val _columnIndexOfDataRetirada: Int = getColumnIndexOrThrow(_stmt, "dataRetirada")
                val _result: EncomendaEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpEmpresaId: Long
                    _tmpEmpresaId = _stmt.getLong(_columnIndexOfEmpresaId)
                    val _tmpMoradorId: String
                    _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
                    val _tmpFuncionarioId: Long
                    _tmpFuncionarioId = _stmt.getLong(_columnIndexOfFuncionarioId)
                    val _tmpTransportadora: String
                    _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
                    val _tmpCodigoRastreio: String
                    _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
                    val _tmpFotoEtiqueta: String
                    _tmpFotoEtiqueta = _stmt.getText(_columnIndexOfFotoEtiqueta)
                    val _tmpTextoOcr: String
                    _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
                    val _tmpScore: Double
                    _tmpScore = _stmt.getDouble(_columnIndexOfScore)
                    val _tmpDataRecebimento: Long
                    _tmpDataRecebimento = _stmt.getLong(_columnIndexOfDataRecebimento)
                    val _tmpRetirado: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfRetirado).toInt()
                    _tmpRetirado = _tmp != 0
                    val _tmpDataRetirada: Long?
                    if (_stmt.isNull(_columnIndexOfDataRetirada)) {
                        _tmpDataRetirada = null
                    } else {
                        _tmpDataRetirada = _stmt.getLong(_columnIndexOfDataRetirada)
                    }
                    _result = EncomendaEntity(_tmpId,_tmpUuid,_tmpEmpresaId,_tmpMoradorId,_tmpFuncionarioId,_tmpTransportadora,_tmpCodigoRastreio,_tmpFotoEtiqueta,_tmpTextoOcr,_tmpScore,_tmpDataRecebimento,_tmpRetirado,_tmpDataRetirada)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reports the type converters this DAO needs. The list is empty because every column maps
     * directly to a Long, String, Double or 0/1 flag.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
