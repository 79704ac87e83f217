/*
 * Stores morador records, keyed by a caller-supplied text id, in a SQLite table through Room.
 * Insert, update and delete go through three statement adapters built once in the constructor.
 * Each of those writes runs inside a write transaction, and update and delete find the row by id
 * alone. The sincronizado flag and the atualizadoEm number are ordinary columns copied from the
 * entity, and the reads rely on them: the per-company Flow orders by atualizadoEm and the pending
 * list selects sincronizado = 0. Every read prepares its statement, resolves column indices by
 * name, maps rows into MoradorEntity and closes the statement in a finally block.
 */
package br.com.valrerel.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.com.valrerel.data.local.entities.MoradorEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements MoradorDao over the given RoomDatabase, which the init block stores in __db. The
 * class keeps no state other than that database and the three adapters.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-call-site")
public class MoradorDao_Impl(
    __db: RoomDatabase,
) : MoradorDao {
    /**
     * Shared by every method. Writes pass it to performSuspending with a write transaction, the
     * two one-shot reads with read-only access, and the listing passes it to createFlow.
     */
    private val __db: RoomDatabase

    /**
     * Used by inserir through insert rather than insertAndReturnId. The caller already holds the
     * text key, so no generated id needs to come back.
     */
    private val __insertAdapterOfMoradorEntity: EntityInsertAdapter<MoradorEntity>

    private val __deleteAdapterOfMoradorEntity: EntityDeleteOrUpdateAdapter<MoradorEntity>

    private val __updateAdapterOfMoradorEntity: EntityDeleteOrUpdateAdapter<MoradorEntity>
    /**
     * The adapters are assigned once here and hold only their SQL and binding logic, so one
     * instance serves every call. The parameter order in each bind must match the column order in
     * its createQuery.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfMoradorEntity = object : EntityInsertAdapter<MoradorEntity>() {
            // The key is a caller-supplied text id, so there is no nullif: INSERT OR REPLACE
            // deletes any row with the same id and writes this one as a whole row.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `moradores` (`id`,`empresaId`,`nome`,`cpf`,`telefone`,`whatsapp`,`email`,`cep`,`endereco`,`numero`,`complemento`,`bloco`,`apartamento`,`ramal`,`observacoes`,`ativo`,`sincronizado`,`atualizadoEm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: MoradorEntity) {
                // Eighteen parameters are bound by position, matching the column list one to one.
                // Positions 1 to 15 are text, 16 and 17 are the two flags, and 18 is atualizadoEm.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.empresaId)
                statement.bindText(3, entity.nome)
                statement.bindText(4, entity.cpf)
                statement.bindText(5, entity.telefone)
                statement.bindText(6, entity.whatsapp)
                statement.bindText(7, entity.email)
                statement.bindText(8, entity.cep)
                statement.bindText(9, entity.endereco)
                statement.bindText(10, entity.numero)
                statement.bindText(11, entity.complemento)
                statement.bindText(12, entity.bloco)
                statement.bindText(13, entity.apartamento)
                statement.bindText(14, entity.ramal)
                statement.bindText(15, entity.observacoes)
                // Booleans are stored as integers, 1 for true and 0 for false, and are read back as
                // true for any value other than zero.
                val _tmp: Int = if (entity.ativo) 1 else 0
                statement.bindLong(16, _tmp.toLong())
                // A stored 0 here is what listarPendentesPorEmpresa selects. Writing an entity
                // with sincronizado false puts it in that list, and writing it with true takes it
                // out.
                val _tmp_1: Int = if (entity.sincronizado) 1 else 0
                statement.bindLong(17, _tmp_1.toLong())
                // atualizadoEm is stored exactly as given and nothing here sets it. The order of
                // listarPorEmpresa therefore depends on the value the caller puts in the entity.
                statement.bindLong(18, entity.atualizadoEm)
            }
        }
        this.__deleteAdapterOfMoradorEntity = object : EntityDeleteOrUpdateAdapter<MoradorEntity>() {
            // Only the primary key is used; the other fields of the entity are ignored.
            protected override fun createQuery(): String = "DELETE FROM `moradores` WHERE `id` = ?"

            // Bound as text, so only a row whose stored id equals this string exactly is removed.
            protected override fun bind(statement: SQLiteStatement, entity: MoradorEntity) {
                statement.bindText(1, entity.id)
            }
        }
        this.__updateAdapterOfMoradorEntity = object : EntityDeleteOrUpdateAdapter<MoradorEntity>() {
            // OR ABORT makes a constraint violation throw and undo only this statement. Since
            // atualizar runs in a transaction, the exception reaches the caller.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `moradores` SET `id` = ?,`empresaId` = ?,`nome` = ?,`cpf` = ?,`telefone` = ?,`whatsapp` = ?,`email` = ?,`cep` = ?,`endereco` = ?,`numero` = ?,`complemento` = ?,`bloco` = ?,`apartamento` = ?,`ramal` = ?,`observacoes` = ?,`ativo` = ?,`sincronizado` = ?,`atualizadoEm` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: MoradorEntity) {
                // Positions 1 to 18 mirror the insert adapter's binding. sincronizado and
                // atualizadoEm are written as the entity holds them, so an update does not by
                // itself mark a row as pending or change its place in the ordered listing.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.empresaId)
                statement.bindText(3, entity.nome)
                statement.bindText(4, entity.cpf)
                statement.bindText(5, entity.telefone)
                statement.bindText(6, entity.whatsapp)
                statement.bindText(7, entity.email)
                statement.bindText(8, entity.cep)
                statement.bindText(9, entity.endereco)
                statement.bindText(10, entity.numero)
                statement.bindText(11, entity.complemento)
                statement.bindText(12, entity.bloco)
                statement.bindText(13, entity.apartamento)
                statement.bindText(14, entity.ramal)
                statement.bindText(15, entity.observacoes)
                val _tmp: Int = if (entity.ativo) 1 else 0
                statement.bindLong(16, _tmp.toLong())
                val _tmp_1: Int = if (entity.sincronizado) 1 else 0
                statement.bindLong(17, _tmp_1.toLong())
                statement.bindLong(18, entity.atualizadoEm)
                // The nineteenth parameter is the WHERE id; it matches the id set above, so an
                // update never moves a row to a new id.
                statement.bindText(19, entity.id)
            }
        }
    }

    /**
     * Runs inside a write transaction. A row with the same id is replaced as a whole.
     */
    public override suspend fun inserir(morador: MoradorEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMoradorEntity.insert(_connection, morador)
    }

    /**
     * handle returns the number of rows changed, but the count is dropped. An id that matches no
     * row changes nothing and raises no error, and unlike inserir this never creates a row.
     */
    public override suspend fun atualizar(morador: MoradorEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMoradorEntity.handle(_connection, morador)
    }

    /**
     * Runs inside a write transaction and deletes by id. An id that matches no row is ignored.
     */
    public override suspend fun excluir(morador: MoradorEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfMoradorEntity.handle(_connection, morador)
    }

    /**
     * Read-only and outside a transaction, this returns the row with this id, or null when none
     * exists.
     */
    public override suspend fun buscarPorId(id: String): MoradorEntity? {
        val _sql: String = "SELECT * FROM moradores WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // Indices are resolved by name before any step, so a result lacking one of these
                // eighteen columns throws at once, even when no row matches.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
                val _columnIndexOfCpf: Int = getColumnIndexOrThrow(_stmt, "cpf")
                val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
                val _columnIndexOfWhatsapp: Int = getColumnIndexOrThrow(_stmt, "whatsapp")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfCep: Int = getColumnIndexOrThrow(_stmt, "cep")
                val _columnIndexOfEndereco: Int = getColumnIndexOrThrow(_stmt, "endereco")
                val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
                val _columnIndexOfComplemento: Int = getColumnIndexOrThrow(_stmt, "complemento")
                val _columnIndexOfBloco: Int = getColumnIndexOrThrow(_stmt, "bloco")
                val _columnIndexOfApartamento: Int = getColumnIndexOrThrow(_stmt, "apartamento")
                val _columnIndexOfRamal: Int = getColumnIndexOrThrow(_stmt, "ramal")
                val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
                val _columnIndexOfAtivo: Int = getColumnIndexOrThrow(_stmt, "ativo")
                val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
                val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
                val _result: MoradorEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpEmpresaId: String
                    _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
                    val _tmpNome: String
                    _tmpNome = _stmt.getText(_columnIndexOfNome)
                    val _tmpCpf: String
                    _tmpCpf = _stmt.getText(_columnIndexOfCpf)
                    val _tmpTelefone: String
                    _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
                    val _tmpWhatsapp: String
                    _tmpWhatsapp = _stmt.getText(_columnIndexOfWhatsapp)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpCep: String
                    _tmpCep = _stmt.getText(_columnIndexOfCep)
                    val _tmpEndereco: String
                    _tmpEndereco = _stmt.getText(_columnIndexOfEndereco)
                    val _tmpNumero: String
                    _tmpNumero = _stmt.getText(_columnIndexOfNumero)
                    val _tmpComplemento: String
                    _tmpComplemento = _stmt.getText(_columnIndexOfComplemento)
                    val _tmpBloco: String
                    _tmpBloco = _stmt.getText(_columnIndexOfBloco)
                    val _tmpApartamento: String
                    _tmpApartamento = _stmt.getText(_columnIndexOfApartamento)
                    val _tmpRamal: String
                    _tmpRamal = _stmt.getText(_columnIndexOfRamal)
                    val _tmpObservacoes: String
                    _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
                    val _tmpAtivo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfAtivo).toInt()
                    _tmpAtivo = _tmp != 0
                    val _tmpSincronizado: Boolean
                    val _tmp_1: Int
                    // sincronizado is decoded the same way as ativo: 0 gives false and any other
                    // integer gives true.
                    _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
                    _tmpSincronizado = _tmp_1 != 0
                    val _tmpAtualizadoEm: Long
                    // atualizadoEm comes back as the raw Long bound on write, with no conversion.
                    _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
                    // Arguments are positional and must follow the MoradorEntity constructor's
                    // parameter order. Swapping two of the many String columns here would still
                    // compile but put data in the wrong fields.
                    _result = MoradorEntity(_tmpId,_tmpEmpresaId,_tmpNome,_tmpCpf,_tmpTelefone,_tmpWhatsapp,_tmpEmail,_tmpCep,_tmpEndereco,_tmpNumero,_tmpComplemento,_tmpBloco,_tmpApartamento,_tmpRamal,_tmpObservacoes,_tmpAtivo,_tmpSincronizado,_tmpAtualizadoEm)
                } else {
                    _result = null
                }
                _result
            } finally {
                // The finally block closes the statement whether mapping succeeds or throws. The
                // result is handed back through performSuspending after that.
                _stmt.close()
            }
        }
    }

    /**
     * The flow emits again whenever the moradores table changes, always with the full list for
     * the company, most recently updated (atualizadoEm) first. A company with no rows gives an
     * empty list, not null.
     */
    public override fun listarPorEmpresa(empresaId: String): Flow<List<MoradorEntity>> {
        // Rows with equal atualizadoEm have no second sort key, so their order relative to each
        // other is not fixed.
        val _sql: String = "SELECT * FROM moradores WHERE empresaId = ? ORDER BY atualizadoEm DESC"
        // The false argument means the query runs without a transaction. Only changes to the
        // moradores table make the flow run the block again and emit a new list.
        return createFlow(__db, false, arrayOf("moradores")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The company key is text here, unlike the Long used by the funcionarios listing,
                // so it is bound with bindText.
                _stmt.bindText(_argIndex, empresaId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
                val _columnIndexOfCpf: Int = getColumnIndexOrThrow(_stmt, "cpf")
                val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
                val _columnIndexOfWhatsapp: Int = getColumnIndexOrThrow(_stmt, "whatsapp")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfCep: Int = getColumnIndexOrThrow(_stmt, "cep")
                val _columnIndexOfEndereco: Int = getColumnIndexOrThrow(_stmt, "endereco")
                val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
                val _columnIndexOfComplemento: Int = getColumnIndexOrThrow(_stmt, "complemento")
                val _columnIndexOfBloco: Int = getColumnIndexOrThrow(_stmt, "bloco")
                val _columnIndexOfApartamento: Int = getColumnIndexOrThrow(_stmt, "apartamento")
                val _columnIndexOfRamal: Int = getColumnIndexOrThrow(_stmt, "ramal")
                val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
                val _columnIndexOfAtivo: Int = getColumnIndexOrThrow(_stmt, "ativo")
                val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
                val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
                val _result: MutableList<MoradorEntity> = mutableListOf()
                // Each step appends one row in the query's order. When no row matches, the loop
                // never runs and the empty list is emitted.
                while (_stmt.step()) {
                    val _item: MoradorEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpEmpresaId: String
                    _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
                    val _tmpNome: String
                    _tmpNome = _stmt.getText(_columnIndexOfNome)
                    val _tmpCpf: String
                    _tmpCpf = _stmt.getText(_columnIndexOfCpf)
                    val _tmpTelefone: String
                    _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
                    val _tmpWhatsapp: String
                    _tmpWhatsapp = _stmt.getText(_columnIndexOfWhatsapp)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpCep: String
                    _tmpCep = _stmt.getText(_columnIndexOfCep)
                    val _tmpEndereco: String
                    _tmpEndereco = _stmt.getText(_columnIndexOfEndereco)
                    val _tmpNumero: String
                    _tmpNumero = _stmt.getText(_columnIndexOfNumero)
                    val _tmpComplemento: String
                    _tmpComplemento = _stmt.getText(_columnIndexOfComplemento)
                    val _tmpBloco: String
                    _tmpBloco = _stmt.getText(_columnIndexOfBloco)
                    val _tmpApartamento: String
                    _tmpApartamento = _stmt.getText(_columnIndexOfApartamento)
                    val _tmpRamal: String
                    _tmpRamal = _stmt.getText(_columnIndexOfRamal)
                    val _tmpObservacoes: String
                    _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
                    val _tmpAtivo: Boolean
                    val _tmp: Int
                    // Any integer other than 0 counts as true, so values other than 1
                    // written by other code still read as true.
                    _tmp = _stmt.getLong(_columnIndexOfAtivo).toInt()
                    _tmpAtivo = _tmp != 0
                    val _tmpSincronizado: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
                    // A 0 gives false, which marks the row as still waiting for sync and is the
                    // same value listarPendentesPorEmpresa filters on.
                    _tmpSincronizado = _tmp_1 != 0
                    val _tmpAtualizadoEm: Long
                    _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
                    _item = MoradorEntity(_tmpId,_tmpEmpresaId,_tmpNome,_tmpCpf,_tmpTelefone,_tmpWhatsapp,_tmpEmail,_tmpCep,_tmpEndereco,_tmpNumero,_tmpComplemento,_tmpBloco,_tmpApartamento,_tmpRamal,_tmpObservacoes,_tmpAtivo,_tmpSincronizado,_tmpAtualizadoEm)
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

    /**
     * Read-only and outside a transaction. Pending means sincronizado = 0; an empty list means
     * nothing of this company is waiting to be synced.
     */
    public override suspend fun listarPendentesPorEmpresa(empresaId: String): List<MoradorEntity> {
        // Both conditions must hold, and ativo is not filtered, so inactive rows that are still
        // unsynced are included. The query has no ORDER BY, so the order of the pending rows is
        // not fixed.
        val _sql: String = "SELECT * FROM moradores WHERE empresaId = ? AND sincronizado = 0"
        // Unlike listarPorEmpresa, this is a one-shot read: it returns the list once and does not
        // follow later changes.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Only one parameter is bound, because the 0 compared with sincronizado is written
                // into the SQL itself.
                _stmt.bindText(_argIndex, empresaId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
                val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
                val _columnIndexOfCpf: Int = getColumnIndexOrThrow(_stmt, "cpf")
                val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
                val _columnIndexOfWhatsapp: Int = getColumnIndexOrThrow(_stmt, "whatsapp")
                val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
                val _columnIndexOfCep: Int = getColumnIndexOrThrow(_stmt, "cep")
                val _columnIndexOfEndereco: Int = getColumnIndexOrThrow(_stmt, "endereco")
                val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
                val _columnIndexOfComplemento: Int = getColumnIndexOrThrow(_stmt, "complemento")
                val _columnIndexOfBloco: Int = getColumnIndexOrThrow(_stmt, "bloco")
                val _columnIndexOfApartamento: Int = getColumnIndexOrThrow(_stmt, "apartamento")
                val _columnIndexOfRamal: Int = getColumnIndexOrThrow(_stmt, "ramal")
                val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
                val _columnIndexOfAtivo: Int = getColumnIndexOrThrow(_stmt, "ativo")
                val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
                val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
                val _result: MutableList<MoradorEntity> = mutableListOf()
                // Every row collected here comes back with sincronizado false, since the WHERE
                // clause selects only stored zeros.
                while (_stmt.step()) {
                    val _item: MoradorEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpEmpresaId: String
                    _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
                    val _tmpNome: String
                    _tmpNome = _stmt.getText(_columnIndexOfNome)
                    val _tmpCpf: String
                    _tmpCpf = _stmt.getText(_columnIndexOfCpf)
                    val _tmpTelefone: String
                    _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
                    val _tmpWhatsapp: String
                    _tmpWhatsapp = _stmt.getText(_columnIndexOfWhatsapp)
                    val _tmpEmail: String
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                    val _tmpCep: String
                    _tmpCep = _stmt.getText(_columnIndexOfCep)
                    val _tmpEndereco: String
                    _tmpEndereco = _stmt.getText(_columnIndexOfEndereco)
                    val _tmpNumero: String
                    _tmpNumero = _stmt.getText(_columnIndexOfNumero)
                    val _tmpComplemento: String
                    _tmpComplemento = _stmt.getText(_columnIndexOfComplemento)
                    val _tmpBloco: String
                    _tmpBloco = _stmt.getText(_columnIndexOfBloco)
                    val _tmpApartamento: String
                    _tmpApartamento = _stmt.getText(_columnIndexOfApartamento)
                    val _tmpRamal: String
                    _tmpRamal = _stmt.getText(_columnIndexOfRamal)
                    val _tmpObservacoes: String
                    _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
                    val _tmpAtivo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfAtivo).toInt()
                    _tmpAtivo = _tmp != 0
                    val _tmpSincronizado: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
                    // The value is decoded rather than assumed from the filter, so the entity
                    // reflects the stored column exactly.
                    _tmpSincronizado = _tmp_1 != 0
                    val _tmpAtualizadoEm: Long
                    _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
                    _item = MoradorEntity(_tmpId,_tmpEmpresaId,_tmpNome,_tmpCpf,_tmpTelefone,_tmpWhatsapp,_tmpEmail,_tmpCep,_tmpEndereco,_tmpNumero,_tmpComplemento,_tmpBloco,_tmpApartamento,_tmpRamal,_tmpObservacoes,_tmpAtivo,_tmpSincronizado,_tmpAtualizadoEm)
                    _result.add(_item)
                }
                // Returned as a List after the finally block below has closed the statement.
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
