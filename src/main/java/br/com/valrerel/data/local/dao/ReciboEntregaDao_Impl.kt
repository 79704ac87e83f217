/*
 * Stores and reads delivery-receipt rows in the SQLite table `recibos_entrega` through Room,
 * implementing ReciboEntregaDao for ReciboEntregaEntity. Two statement adapters, built once in
 * init, turn an entity into bound parameters: one for an insert-or-replace and one for an update
 * matched on id. inserir and atualizar run those adapters on a writable connection inside a
 * transaction. The four readers prepare a SELECT, look up column positions by name, rebuild each
 * row field by field into a ReciboEntregaEntity, and close the statement in a finally block.
 * listarPorEmpresa returns a Flow that Room runs again whenever `recibos_entrega` is written, so
 * writes made through inserir and atualizar reach its collectors; the other readers return a
 * single snapshot.
 */
package br.com.valrerel.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import br.com.valrerel.data.local.entities.ReciboEntregaEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Turns off warnings for the underscore-prefixed local names and the explicit public modifiers
 * used throughout the class.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "ArrayInDataClass", "LocalVariableName", "RedundantVisibilityModifier")
public class ReciboEntregaDao_Impl(
  __db: RoomDatabase,
) : ReciboEntregaDao {
  /**
   * Every statement in this class runs against this database. performSuspending and createFlow get
   * their connections from it, and createFlow also uses it to watch the table for changes.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT OR REPLACE text and its binder. It is built once and reused on every inserir
   * call.
   */
  private val __insertAdapterOfReciboEntregaEntity: EntityInsertAdapter<ReciboEntregaEntity>

  /**
   * Holds the UPDATE text and its binder. It is built once and reused on every atualizar call.
   */
  private val __updateAdapterOfReciboEntregaEntity: EntityDeleteOrUpdateAdapter<ReciboEntregaEntity>

  /**
   * The constructor parameter has the same name as the field, so `this.` is what assigns the field
   * and not the parameter.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfReciboEntregaEntity = object : EntityInsertAdapter<ReciboEntregaEntity>() {
      // With INSERT OR REPLACE, a row that clashes on a unique or primary-key constraint is
      // deleted and the new row is written in its place, so inserir also acts as an upsert. The 27
      // placeholders follow the 27 listed columns in order, and bind below must fill them in
      // exactly that order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `recibos_entrega` (`id`,`empresaId`,`encomendaId`,`moradorId`,`nomeMorador`,`enderecoMorador`,`complementoMorador`,`whatsappMorador`,`emailMorador`,`nomeRetirante`,`documentoRetirante`,`vinculoRetirante`,`transportadora`,`codigoRastreio`,`textoOcr`,`recebidoEm`,`retiradoEm`,`funcionarioId`,`funcionarioNome`,`assinaturaBase64`,`pdfUrl`,`enviadoEmail`,`enviadoEmailEm`,`observacoes`,`sincronizado`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Statement indexes start at 1 and match the column order in createQuery. Adding or
      // reordering a column means changing this query, both bind methods and all four readers, or
      // values end up in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ReciboEntregaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.empresaId)
        // Each nullable field is copied into a local so Kotlin can smart-cast it after the null
        // check. A null becomes SQL NULL; otherwise the text is bound.
        val _tmpEncomendaId: String? = entity.encomendaId
        if (_tmpEncomendaId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEncomendaId)
        }
        val _tmpMoradorId: String? = entity.moradorId
        if (_tmpMoradorId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMoradorId)
        }
        // Positions 5 through 15 are non-null String fields, so they are bound directly with no
        // null branch.
        statement.bindText(5, entity.nomeMorador)
        statement.bindText(6, entity.enderecoMorador)
        statement.bindText(7, entity.complementoMorador)
        statement.bindText(8, entity.whatsappMorador)
        statement.bindText(9, entity.emailMorador)
        statement.bindText(10, entity.nomeRetirante)
        statement.bindText(11, entity.documentoRetirante)
        statement.bindText(12, entity.vinculoRetirante)
        statement.bindText(13, entity.transportadora)
        statement.bindText(14, entity.codigoRastreio)
        statement.bindText(15, entity.textoOcr)
        // recebidoEm is an optional Long. Null is stored as SQL NULL, and the readers turn that
        // NULL back into null.
        val _tmpRecebidoEm: Long? = entity.recebidoEm
        if (_tmpRecebidoEm == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpRecebidoEm)
        }
        // retiradoEm is a required Long. listarPorEmpresa sorts on this column, newest first.
        statement.bindLong(17, entity.retiradoEm)
        // funcionarioId may be null, while funcionarioNome at position 19 is always bound as text.
        val _tmpFuncionarioId: String? = entity.funcionarioId
        if (_tmpFuncionarioId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpFuncionarioId)
        }
        statement.bindText(19, entity.funcionarioNome)
        statement.bindText(20, entity.assinaturaBase64)
        // pdfUrl may be null, and it stays NULL in the row until a value is set on the entity and
        // written again.
        val _tmpPdfUrl: String? = entity.pdfUrl
        if (_tmpPdfUrl == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpPdfUrl)
        }
        // SQLite has no boolean type, so enviadoEmail is stored as the integer 1 for true and 0
        // for false. The readers treat any nonzero value as true.
        val _tmp: Int = if (entity.enviadoEmail) 1 else 0
        statement.bindLong(22, _tmp.toLong())
        // enviadoEmailEm is an optional Long. It is bound separately from the enviadoEmail flag,
        // and nothing here keeps the two consistent with each other.
        val _tmpEnviadoEmailEm: Long? = entity.enviadoEmailEm
        if (_tmpEnviadoEmailEm == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpEnviadoEmailEm)
        }
        statement.bindText(24, entity.observacoes)
        // sincronizado is stored as 1 or 0. listarPendentes selects rows where it equals 0, so
        // saving an entity with sincronizado = false puts that row in the pending list.
        val _tmp_1: Int = if (entity.sincronizado) 1 else 0
        statement.bindLong(25, _tmp_1.toLong())
        // The two timestamps are bound exactly as given. Nothing in this class sets or refreshes
        // them, so the caller has to update updatedAt before calling atualizar.
        statement.bindLong(26, entity.createdAt)
        statement.bindLong(27, entity.updatedAt)
      }
    }
    // UPDATE OR ABORT: if a constraint is violated, the statement's changes are undone and an
    // exception is raised. When no row has the given id, nothing changes and no error occurs.
    this.__updateAdapterOfReciboEntregaEntity = object : EntityDeleteOrUpdateAdapter<ReciboEntregaEntity>() {
      // There are 28 placeholders: 27 for the SET list in the same order as the insert, plus one
      // for the WHERE clause.
      protected override fun createQuery(): String = "UPDATE OR ABORT `recibos_entrega` SET `id` = ?,`empresaId` = ?,`encomendaId` = ?,`moradorId` = ?,`nomeMorador` = ?,`enderecoMorador` = ?,`complementoMorador` = ?,`whatsappMorador` = ?,`emailMorador` = ?,`nomeRetirante` = ?,`documentoRetirante` = ?,`vinculoRetirante` = ?,`transportadora` = ?,`codigoRastreio` = ?,`textoOcr` = ?,`recebidoEm` = ?,`retiradoEm` = ?,`funcionarioId` = ?,`funcionarioNome` = ?,`assinaturaBase64` = ?,`pdfUrl` = ?,`enviadoEmail` = ?,`enviadoEmailEm` = ?,`observacoes` = ?,`sincronizado` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Indexes 1 to 27 are bound exactly as in the insert adapter. Both methods must be kept in
      // step with each other and with the column list.
      protected override fun bind(statement: SQLiteStatement, entity: ReciboEntregaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.empresaId)
        val _tmpEncomendaId: String? = entity.encomendaId
        if (_tmpEncomendaId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEncomendaId)
        }
        val _tmpMoradorId: String? = entity.moradorId
        if (_tmpMoradorId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMoradorId)
        }
        statement.bindText(5, entity.nomeMorador)
        statement.bindText(6, entity.enderecoMorador)
        statement.bindText(7, entity.complementoMorador)
        statement.bindText(8, entity.whatsappMorador)
        statement.bindText(9, entity.emailMorador)
        statement.bindText(10, entity.nomeRetirante)
        statement.bindText(11, entity.documentoRetirante)
        statement.bindText(12, entity.vinculoRetirante)
        statement.bindText(13, entity.transportadora)
        statement.bindText(14, entity.codigoRastreio)
        statement.bindText(15, entity.textoOcr)
        val _tmpRecebidoEm: Long? = entity.recebidoEm
        if (_tmpRecebidoEm == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpRecebidoEm)
        }
        statement.bindLong(17, entity.retiradoEm)
        val _tmpFuncionarioId: String? = entity.funcionarioId
        if (_tmpFuncionarioId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpFuncionarioId)
        }
        statement.bindText(19, entity.funcionarioNome)
        statement.bindText(20, entity.assinaturaBase64)
        val _tmpPdfUrl: String? = entity.pdfUrl
        if (_tmpPdfUrl == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpPdfUrl)
        }
        val _tmp: Int = if (entity.enviadoEmail) 1 else 0
        statement.bindLong(22, _tmp.toLong())
        val _tmpEnviadoEmailEm: Long? = entity.enviadoEmailEm
        if (_tmpEnviadoEmailEm == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpEnviadoEmailEm)
        }
        statement.bindText(24, entity.observacoes)
        val _tmp_1: Int = if (entity.sincronizado) 1 else 0
        statement.bindLong(25, _tmp_1.toLong())
        statement.bindLong(26, entity.createdAt)
        statement.bindLong(27, entity.updatedAt)
        // Index 28 binds entity.id to the WHERE clause. Index 1 also sets `id` to that same value,
        // so the matched row keeps its id. For example, an entity with id "R1" updates only the
        // row whose id is "R1", and an update can never change a receipt's id.
        statement.bindText(28, entity.id)
      }
    }
  }

  /**
   * Gets a writable connection (isReadOnly = false) and runs the insert inside a transaction
   * (inTransaction = true). A failure throws out of this suspend call. After the write, Room marks
   * `recibos_entrega` as changed, and that makes open listarPorEmpresa flows query again.
   */
  public override suspend fun inserir(recibo: ReciboEntregaEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfReciboEntregaEntity.insert(_connection, recibo)
    }
  }

  /**
   * Runs the update on a writable connection inside a transaction. handle returns the number of
   * rows changed, but that count is discarded here, so a caller cannot tell whether the id matched
   * a row.
   */
  public override suspend fun atualizar(recibo: ReciboEntregaEntity) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfReciboEntregaEntity.handle(_connection, recibo)
    }
  }

  /**
   * Not a suspend function: nothing runs until the Flow is collected. The query then runs once,
   * and runs again each time `recibos_entrega` changes. Each emission is the full list for that
   * empresaId.
   */
  public override fun listarPorEmpresa(empresaId: String): Flow<List<ReciboEntregaEntity>> {
    // Rows come back ordered by retiradoEm, newest first. Rows with equal retiradoEm are not given
    // a defined order by this query.
    val _sql: String = "SELECT * FROM recibos_entrega WHERE empresaId = ? ORDER BY retiradoEm DESC"
    // inTransaction is false, and only `recibos_entrega` is observed. Changes to other tables
    // never make this flow emit again.
    return createFlow(__db, false, arrayOf("recibos_entrega")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even if binding or row mapping
      // throws.
      try {
        var _argIndex: Int = 1
        // empresaId fills the single placeholder at index 1.
        _stmt.bindText(_argIndex, empresaId)
        // Column positions are found by name once, before the row loop. SELECT * therefore works
        // whatever order the table's columns are in. If a column is missing from the result,
        // getColumnIndexOrThrow throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
        val _columnIndexOfEncomendaId: Int = getColumnIndexOrThrow(_stmt, "encomendaId")
        val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
        val _columnIndexOfNomeMorador: Int = getColumnIndexOrThrow(_stmt, "nomeMorador")
        val _columnIndexOfEnderecoMorador: Int = getColumnIndexOrThrow(_stmt, "enderecoMorador")
        val _columnIndexOfComplementoMorador: Int = getColumnIndexOrThrow(_stmt, "complementoMorador")
        val _columnIndexOfWhatsappMorador: Int = getColumnIndexOrThrow(_stmt, "whatsappMorador")
        val _columnIndexOfEmailMorador: Int = getColumnIndexOrThrow(_stmt, "emailMorador")
        val _columnIndexOfNomeRetirante: Int = getColumnIndexOrThrow(_stmt, "nomeRetirante")
        val _columnIndexOfDocumentoRetirante: Int = getColumnIndexOrThrow(_stmt, "documentoRetirante")
        val _columnIndexOfVinculoRetirante: Int = getColumnIndexOrThrow(_stmt, "vinculoRetirante")
        val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
        val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
        val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
        val _columnIndexOfRecebidoEm: Int = getColumnIndexOrThrow(_stmt, "recebidoEm")
        val _columnIndexOfRetiradoEm: Int = getColumnIndexOrThrow(_stmt, "retiradoEm")
        val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
        val _columnIndexOfFuncionarioNome: Int = getColumnIndexOrThrow(_stmt, "funcionarioNome")
        val _columnIndexOfAssinaturaBase64: Int = getColumnIndexOrThrow(_stmt, "assinaturaBase64")
        val _columnIndexOfPdfUrl: Int = getColumnIndexOrThrow(_stmt, "pdfUrl")
        val _columnIndexOfEnviadoEmail: Int = getColumnIndexOrThrow(_stmt, "enviadoEmail")
        val _columnIndexOfEnviadoEmailEm: Int = getColumnIndexOrThrow(_stmt, "enviadoEmailEm")
        val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
        val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // An empresaId with no receipts produces an empty list, never null.
        val _result: MutableList<ReciboEntregaEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: ReciboEntregaEntity
          val _tmpId: String
          // Non-null entity fields are read directly, with no isNull check, because the entity
          // requires a value for them.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmpresaId: String
          _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
          // Nullable columns are checked with isNull before reading, so SQL NULL becomes Kotlin
          // null and is not read as text.
          val _tmpEncomendaId: String?
          if (_stmt.isNull(_columnIndexOfEncomendaId)) {
            _tmpEncomendaId = null
          } else {
            _tmpEncomendaId = _stmt.getText(_columnIndexOfEncomendaId)
          }
          val _tmpMoradorId: String?
          if (_stmt.isNull(_columnIndexOfMoradorId)) {
            _tmpMoradorId = null
          } else {
            _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
          }
          val _tmpNomeMorador: String
          _tmpNomeMorador = _stmt.getText(_columnIndexOfNomeMorador)
          val _tmpEnderecoMorador: String
          _tmpEnderecoMorador = _stmt.getText(_columnIndexOfEnderecoMorador)
          val _tmpComplementoMorador: String
          _tmpComplementoMorador = _stmt.getText(_columnIndexOfComplementoMorador)
          val _tmpWhatsappMorador: String
          _tmpWhatsappMorador = _stmt.getText(_columnIndexOfWhatsappMorador)
          val _tmpEmailMorador: String
          _tmpEmailMorador = _stmt.getText(_columnIndexOfEmailMorador)
          val _tmpNomeRetirante: String
          _tmpNomeRetirante = _stmt.getText(_columnIndexOfNomeRetirante)
          val _tmpDocumentoRetirante: String
          _tmpDocumentoRetirante = _stmt.getText(_columnIndexOfDocumentoRetirante)
          val _tmpVinculoRetirante: String
          _tmpVinculoRetirante = _stmt.getText(_columnIndexOfVinculoRetirante)
          val _tmpTransportadora: String
          _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
          val _tmpCodigoRastreio: String
          _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
          val _tmpTextoOcr: String
          _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
          // recibo recebidoEm follows the same NULL-to-null rule, read as a Long when present.
          val _tmpRecebidoEm: Long?
          if (_stmt.isNull(_columnIndexOfRecebidoEm)) {
            _tmpRecebidoEm = null
          } else {
            _tmpRecebidoEm = _stmt.getLong(_columnIndexOfRecebidoEm)
          }
          val _tmpRetiradoEm: Long
          _tmpRetiradoEm = _stmt.getLong(_columnIndexOfRetiradoEm)
          val _tmpFuncionarioId: String?
          if (_stmt.isNull(_columnIndexOfFuncionarioId)) {
            _tmpFuncionarioId = null
          } else {
            _tmpFuncionarioId = _stmt.getText(_columnIndexOfFuncionarioId)
          }
          val _tmpFuncionarioNome: String
          _tmpFuncionarioNome = _stmt.getText(_columnIndexOfFuncionarioNome)
          val _tmpAssinaturaBase64: String
          _tmpAssinaturaBase64 = _stmt.getText(_columnIndexOfAssinaturaBase64)
          val _tmpPdfUrl: String?
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl)
          }
          // The stored integer is converted back to a Boolean: 1 gives true, 0 gives false, and
          // any other nonzero value such as 2 also gives true. The bind side only ever writes 0 or
          // 1.
          val _tmpEnviadoEmail: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnviadoEmail).toInt()
          _tmpEnviadoEmail = _tmp != 0
          val _tmpEnviadoEmailEm: Long?
          if (_stmt.isNull(_columnIndexOfEnviadoEmailEm)) {
            _tmpEnviadoEmailEm = null
          } else {
            _tmpEnviadoEmailEm = _stmt.getLong(_columnIndexOfEnviadoEmailEm)
          }
          val _tmpObservacoes: String
          _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
          // The same conversion is applied to sincronizado, so a row written with false reads back
          // as false and is counted by listarPendentes.
          val _tmpSincronizado: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
          _tmpSincronizado = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // All 27 values are passed by position. Their order has to match the parameter order of
          // the ReciboEntregaEntity constructor, or fields of the same type would silently swap.
          _item = ReciboEntregaEntity(_tmpId,_tmpEmpresaId,_tmpEncomendaId,_tmpMoradorId,_tmpNomeMorador,_tmpEnderecoMorador,_tmpComplementoMorador,_tmpWhatsappMorador,_tmpEmailMorador,_tmpNomeRetirante,_tmpDocumentoRetirante,_tmpVinculoRetirante,_tmpTransportadora,_tmpCodigoRastreio,_tmpTextoOcr,_tmpRecebidoEm,_tmpRetiradoEm,_tmpFuncionarioId,_tmpFuncionarioNome,_tmpAssinaturaBase64,_tmpPdfUrl,_tmpEnviadoEmail,_tmpEnviadoEmailEm,_tmpObservacoes,_tmpSincronizado,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // The finished list is the block's result, and createFlow emits it to the collector.
        _result
      } finally {
        // Closing the statement releases it before the connection is handed back for the next run
        // of the flow.
        _stmt.close()
      }
    }
  }

  /**
   * Returns one snapshot rather than a Flow. It reads on a read-only connection without a
   * transaction, and returns null when no row has this id.
   */
  public override suspend fun buscarPorId(id: String): ReciboEntregaEntity? {
    // LIMIT 1 stops SQLite after the first match, so at most one row is mapped.
    val _sql: String = "SELECT * FROM recibos_entrega WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the only placeholder at index 1.
        _stmt.bindText(_argIndex, id)
        // Column positions are found the same way as in listarPorEmpresa. A missing column throws
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
        val _columnIndexOfEncomendaId: Int = getColumnIndexOrThrow(_stmt, "encomendaId")
        val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
        val _columnIndexOfNomeMorador: Int = getColumnIndexOrThrow(_stmt, "nomeMorador")
        val _columnIndexOfEnderecoMorador: Int = getColumnIndexOrThrow(_stmt, "enderecoMorador")
        val _columnIndexOfComplementoMorador: Int = getColumnIndexOrThrow(_stmt, "complementoMorador")
        val _columnIndexOfWhatsappMorador: Int = getColumnIndexOrThrow(_stmt, "whatsappMorador")
        val _columnIndexOfEmailMorador: Int = getColumnIndexOrThrow(_stmt, "emailMorador")
        val _columnIndexOfNomeRetirante: Int = getColumnIndexOrThrow(_stmt, "nomeRetirante")
        val _columnIndexOfDocumentoRetirante: Int = getColumnIndexOrThrow(_stmt, "documentoRetirante")
        val _columnIndexOfVinculoRetirante: Int = getColumnIndexOrThrow(_stmt, "vinculoRetirante")
        val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
        val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
        val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
        val _columnIndexOfRecebidoEm: Int = getColumnIndexOrThrow(_stmt, "recebidoEm")
        val _columnIndexOfRetiradoEm: Int = getColumnIndexOrThrow(_stmt, "retiradoEm")
        val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
        val _columnIndexOfFuncionarioNome: Int = getColumnIndexOrThrow(_stmt, "funcionarioNome")
        val _columnIndexOfAssinaturaBase64: Int = getColumnIndexOrThrow(_stmt, "assinaturaBase64")
        val _columnIndexOfPdfUrl: Int = getColumnIndexOrThrow(_stmt, "pdfUrl")
        val _columnIndexOfEnviadoEmail: Int = getColumnIndexOrThrow(_stmt, "enviadoEmail")
        val _columnIndexOfEnviadoEmailEm: Int = getColumnIndexOrThrow(_stmt, "enviadoEmailEm")
        val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
        val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // _result is assigned exactly once on each branch below, which Kotlin checks for a val
        // declared without a value.
        val _result: ReciboEntregaEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmpresaId: String
          _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
          val _tmpEncomendaId: String?
          if (_stmt.isNull(_columnIndexOfEncomendaId)) {
            _tmpEncomendaId = null
          } else {
            _tmpEncomendaId = _stmt.getText(_columnIndexOfEncomendaId)
          }
          val _tmpMoradorId: String?
          if (_stmt.isNull(_columnIndexOfMoradorId)) {
            _tmpMoradorId = null
          } else {
            _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
          }
          val _tmpNomeMorador: String
          _tmpNomeMorador = _stmt.getText(_columnIndexOfNomeMorador)
          val _tmpEnderecoMorador: String
          _tmpEnderecoMorador = _stmt.getText(_columnIndexOfEnderecoMorador)
          val _tmpComplementoMorador: String
          _tmpComplementoMorador = _stmt.getText(_columnIndexOfComplementoMorador)
          val _tmpWhatsappMorador: String
          _tmpWhatsappMorador = _stmt.getText(_columnIndexOfWhatsappMorador)
          val _tmpEmailMorador: String
          _tmpEmailMorador = _stmt.getText(_columnIndexOfEmailMorador)
          val _tmpNomeRetirante: String
          _tmpNomeRetirante = _stmt.getText(_columnIndexOfNomeRetirante)
          val _tmpDocumentoRetirante: String
          _tmpDocumentoRetirante = _stmt.getText(_columnIndexOfDocumentoRetirante)
          val _tmpVinculoRetirante: String
          _tmpVinculoRetirante = _stmt.getText(_columnIndexOfVinculoRetirante)
          val _tmpTransportadora: String
          _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
          val _tmpCodigoRastreio: String
          _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
          val _tmpTextoOcr: String
          _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
          val _tmpRecebidoEm: Long?
          if (_stmt.isNull(_columnIndexOfRecebidoEm)) {
            _tmpRecebidoEm = null
          } else {
            _tmpRecebidoEm = _stmt.getLong(_columnIndexOfRecebidoEm)
          }
          val _tmpRetiradoEm: Long
          _tmpRetiradoEm = _stmt.getLong(_columnIndexOfRetiradoEm)
          val _tmpFuncionarioId: String?
          if (_stmt.isNull(_columnIndexOfFuncionarioId)) {
            _tmpFuncionarioId = null
          } else {
            _tmpFuncionarioId = _stmt.getText(_columnIndexOfFuncionarioId)
          }
          val _tmpFuncionarioNome: String
          _tmpFuncionarioNome = _stmt.getText(_columnIndexOfFuncionarioNome)
          // assinaturaBase64 is read as plain text and stored exactly as the entity held it. This
          // class does not decode it.
          val _tmpAssinaturaBase64: String
          _tmpAssinaturaBase64 = _stmt.getText(_columnIndexOfAssinaturaBase64)
          val _tmpPdfUrl: String?
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl)
          }
          val _tmpEnviadoEmail: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnviadoEmail).toInt()
          _tmpEnviadoEmail = _tmp != 0
          val _tmpEnviadoEmailEm: Long?
          if (_stmt.isNull(_columnIndexOfEnviadoEmailEm)) {
            _tmpEnviadoEmailEm = null
          } else {
            _tmpEnviadoEmailEm = _stmt.getLong(_columnIndexOfEnviadoEmailEm)
          }
          val _tmpObservacoes: String
          _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
          val _tmpSincronizado: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
          _tmpSincronizado = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // The constructor arguments are in the same positional order as in listarPorEmpresa.
          _result = ReciboEntregaEntity(_tmpId,_tmpEmpresaId,_tmpEncomendaId,_tmpMoradorId,_tmpNomeMorador,_tmpEnderecoMorador,_tmpComplementoMorador,_tmpWhatsappMorador,_tmpEmailMorador,_tmpNomeRetirante,_tmpDocumentoRetirante,_tmpVinculoRetirante,_tmpTransportadora,_tmpCodigoRastreio,_tmpTextoOcr,_tmpRecebidoEm,_tmpRetiradoEm,_tmpFuncionarioId,_tmpFuncionarioNome,_tmpAssinaturaBase64,_tmpPdfUrl,_tmpEnviadoEmail,_tmpEnviadoEmailEm,_tmpObservacoes,_tmpSincronizado,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          // No match gives null rather than an exception, so callers must handle a missing
          // receipt.
          _result = null
        }
        _result
      } finally {
        // The statement is closed on both the found and the not-found paths.
        _stmt.close()
      }
    }
  }

  /**
   * Finds the receipt linked to one encomendaId. Rows whose encomendaId is NULL never match,
   * because `= ?` with a bound text value is never true against NULL.
   */
  public override suspend fun buscarPorEncomenda(encomendaId: String): ReciboEntregaEntity? {
    // If several receipts share the same encomendaId, LIMIT 1 with no ORDER BY returns one of
    // them, and the query does not define which.
    val _sql: String = "SELECT * FROM recibos_entrega WHERE encomendaId = ? LIMIT 1"
    // Like buscarPorId, this reads on a read-only connection without a transaction and returns a
    // single snapshot.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // encomendaId fills the only placeholder at index 1.
        _stmt.bindText(_argIndex, encomendaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
        val _columnIndexOfEncomendaId: Int = getColumnIndexOrThrow(_stmt, "encomendaId")
        val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
        val _columnIndexOfNomeMorador: Int = getColumnIndexOrThrow(_stmt, "nomeMorador")
        val _columnIndexOfEnderecoMorador: Int = getColumnIndexOrThrow(_stmt, "enderecoMorador")
        val _columnIndexOfComplementoMorador: Int = getColumnIndexOrThrow(_stmt, "complementoMorador")
        val _columnIndexOfWhatsappMorador: Int = getColumnIndexOrThrow(_stmt, "whatsappMorador")
        val _columnIndexOfEmailMorador: Int = getColumnIndexOrThrow(_stmt, "emailMorador")
        val _columnIndexOfNomeRetirante: Int = getColumnIndexOrThrow(_stmt, "nomeRetirante")
        val _columnIndexOfDocumentoRetirante: Int = getColumnIndexOrThrow(_stmt, "documentoRetirante")
        val _columnIndexOfVinculoRetirante: Int = getColumnIndexOrThrow(_stmt, "vinculoRetirante")
        val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
        val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
        val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
        val _columnIndexOfRecebidoEm: Int = getColumnIndexOrThrow(_stmt, "recebidoEm")
        val _columnIndexOfRetiradoEm: Int = getColumnIndexOrThrow(_stmt, "retiradoEm")
        val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
        val _columnIndexOfFuncionarioNome: Int = getColumnIndexOrThrow(_stmt, "funcionarioNome")
        val _columnIndexOfAssinaturaBase64: Int = getColumnIndexOrThrow(_stmt, "assinaturaBase64")
        val _columnIndexOfPdfUrl: Int = getColumnIndexOrThrow(_stmt, "pdfUrl")
        val _columnIndexOfEnviadoEmail: Int = getColumnIndexOrThrow(_stmt, "enviadoEmail")
        val _columnIndexOfEnviadoEmailEm: Int = getColumnIndexOrThrow(_stmt, "enviadoEmailEm")
        val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
        val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // This is assigned once on either branch. A found row yields a full entity, and an empty
        // result yields null.
        val _result: ReciboEntregaEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmpresaId: String
          _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
          val _tmpEncomendaId: String?
          if (_stmt.isNull(_columnIndexOfEncomendaId)) {
            _tmpEncomendaId = null
          } else {
            _tmpEncomendaId = _stmt.getText(_columnIndexOfEncomendaId)
          }
          val _tmpMoradorId: String?
          if (_stmt.isNull(_columnIndexOfMoradorId)) {
            _tmpMoradorId = null
          } else {
            _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
          }
          val _tmpNomeMorador: String
          _tmpNomeMorador = _stmt.getText(_columnIndexOfNomeMorador)
          val _tmpEnderecoMorador: String
          _tmpEnderecoMorador = _stmt.getText(_columnIndexOfEnderecoMorador)
          val _tmpComplementoMorador: String
          _tmpComplementoMorador = _stmt.getText(_columnIndexOfComplementoMorador)
          val _tmpWhatsappMorador: String
          _tmpWhatsappMorador = _stmt.getText(_columnIndexOfWhatsappMorador)
          val _tmpEmailMorador: String
          _tmpEmailMorador = _stmt.getText(_columnIndexOfEmailMorador)
          val _tmpNomeRetirante: String
          _tmpNomeRetirante = _stmt.getText(_columnIndexOfNomeRetirante)
          val _tmpDocumentoRetirante: String
          _tmpDocumentoRetirante = _stmt.getText(_columnIndexOfDocumentoRetirante)
          val _tmpVinculoRetirante: String
          _tmpVinculoRetirante = _stmt.getText(_columnIndexOfVinculoRetirante)
          val _tmpTransportadora: String
          _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
          val _tmpCodigoRastreio: String
          _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
          val _tmpTextoOcr: String
          _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
          val _tmpRecebidoEm: Long?
          if (_stmt.isNull(_columnIndexOfRecebidoEm)) {
            _tmpRecebidoEm = null
          } else {
            _tmpRecebidoEm = _stmt.getLong(_columnIndexOfRecebidoEm)
          }
          val _tmpRetiradoEm: Long
          _tmpRetiradoEm = _stmt.getLong(_columnIndexOfRetiradoEm)
          val _tmpFuncionarioId: String?
          if (_stmt.isNull(_columnIndexOfFuncionarioId)) {
            _tmpFuncionarioId = null
          } else {
            _tmpFuncionarioId = _stmt.getText(_columnIndexOfFuncionarioId)
          }
          val _tmpFuncionarioNome: String
          _tmpFuncionarioNome = _stmt.getText(_columnIndexOfFuncionarioNome)
          val _tmpAssinaturaBase64: String
          _tmpAssinaturaBase64 = _stmt.getText(_columnIndexOfAssinaturaBase64)
          val _tmpPdfUrl: String?
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl)
          }
          val _tmpEnviadoEmail: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnviadoEmail).toInt()
          _tmpEnviadoEmail = _tmp != 0
          val _tmpEnviadoEmailEm: Long?
          if (_stmt.isNull(_columnIndexOfEnviadoEmailEm)) {
            _tmpEnviadoEmailEm = null
          } else {
            _tmpEnviadoEmailEm = _stmt.getLong(_columnIndexOfEnviadoEmailEm)
          }
          val _tmpObservacoes: String
          _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
          val _tmpSincronizado: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
          _tmpSincronizado = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Field mapping here is identical to buscarPorId. A change to the entity's fields has to
          // be made in every reader.
          _result = ReciboEntregaEntity(_tmpId,_tmpEmpresaId,_tmpEncomendaId,_tmpMoradorId,_tmpNomeMorador,_tmpEnderecoMorador,_tmpComplementoMorador,_tmpWhatsappMorador,_tmpEmailMorador,_tmpNomeRetirante,_tmpDocumentoRetirante,_tmpVinculoRetirante,_tmpTransportadora,_tmpCodigoRastreio,_tmpTextoOcr,_tmpRecebidoEm,_tmpRetiradoEm,_tmpFuncionarioId,_tmpFuncionarioNome,_tmpAssinaturaBase64,_tmpPdfUrl,_tmpEnviadoEmail,_tmpEnviadoEmailEm,_tmpObservacoes,_tmpSincronizado,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          // When no receipt is tied to this encomendaId, the method returns null.
          _result = null
        }
        _result
      } finally {
        // The statement is released whether or not a row was found.
        _stmt.close()
      }
    }
  }

  /**
   * Returns a one-time list of rows still marked unsynchronized, meaning sincronizado stored as 0.
   * It is not observed, so it does not see later writes. Call it again to pick up rows inserted
   * after this read.
   */
  public override suspend fun listarPendentes(): List<ReciboEntregaEntity> {
    // The query has no ORDER BY, so pending rows come back in whatever order SQLite returns them.
    val _sql: String = "SELECT * FROM recibos_entrega WHERE sincronizado = 0"
    // Reads on a read-only connection without a transaction, like the other one-shot readers.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Nothing is bound because the query has no placeholders. Column positions are resolved
        // right away.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmpresaId: Int = getColumnIndexOrThrow(_stmt, "empresaId")
        val _columnIndexOfEncomendaId: Int = getColumnIndexOrThrow(_stmt, "encomendaId")
        val _columnIndexOfMoradorId: Int = getColumnIndexOrThrow(_stmt, "moradorId")
        val _columnIndexOfNomeMorador: Int = getColumnIndexOrThrow(_stmt, "nomeMorador")
        val _columnIndexOfEnderecoMorador: Int = getColumnIndexOrThrow(_stmt, "enderecoMorador")
        val _columnIndexOfComplementoMorador: Int = getColumnIndexOrThrow(_stmt, "complementoMorador")
        val _columnIndexOfWhatsappMorador: Int = getColumnIndexOrThrow(_stmt, "whatsappMorador")
        val _columnIndexOfEmailMorador: Int = getColumnIndexOrThrow(_stmt, "emailMorador")
        val _columnIndexOfNomeRetirante: Int = getColumnIndexOrThrow(_stmt, "nomeRetirante")
        val _columnIndexOfDocumentoRetirante: Int = getColumnIndexOrThrow(_stmt, "documentoRetirante")
        val _columnIndexOfVinculoRetirante: Int = getColumnIndexOrThrow(_stmt, "vinculoRetirante")
        val _columnIndexOfTransportadora: Int = getColumnIndexOrThrow(_stmt, "transportadora")
        val _columnIndexOfCodigoRastreio: Int = getColumnIndexOrThrow(_stmt, "codigoRastreio")
        val _columnIndexOfTextoOcr: Int = getColumnIndexOrThrow(_stmt, "textoOcr")
        val _columnIndexOfRecebidoEm: Int = getColumnIndexOrThrow(_stmt, "recebidoEm")
        val _columnIndexOfRetiradoEm: Int = getColumnIndexOrThrow(_stmt, "retiradoEm")
        val _columnIndexOfFuncionarioId: Int = getColumnIndexOrThrow(_stmt, "funcionarioId")
        val _columnIndexOfFuncionarioNome: Int = getColumnIndexOrThrow(_stmt, "funcionarioNome")
        val _columnIndexOfAssinaturaBase64: Int = getColumnIndexOrThrow(_stmt, "assinaturaBase64")
        val _columnIndexOfPdfUrl: Int = getColumnIndexOrThrow(_stmt, "pdfUrl")
        val _columnIndexOfEnviadoEmail: Int = getColumnIndexOrThrow(_stmt, "enviadoEmail")
        val _columnIndexOfEnviadoEmailEm: Int = getColumnIndexOrThrow(_stmt, "enviadoEmailEm")
        val _columnIndexOfObservacoes: Int = getColumnIndexOrThrow(_stmt, "observacoes")
        val _columnIndexOfSincronizado: Int = getColumnIndexOrThrow(_stmt, "sincronizado")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // When every row is already synchronized, the result is an empty list.
        val _result: MutableList<ReciboEntregaEntity> = mutableListOf()
        // Every row matching sincronizado = 0 is mapped and added; no limit is applied.
        while (_stmt.step()) {
          val _item: ReciboEntregaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmpresaId: String
          _tmpEmpresaId = _stmt.getText(_columnIndexOfEmpresaId)
          val _tmpEncomendaId: String?
          if (_stmt.isNull(_columnIndexOfEncomendaId)) {
            _tmpEncomendaId = null
          } else {
            _tmpEncomendaId = _stmt.getText(_columnIndexOfEncomendaId)
          }
          val _tmpMoradorId: String?
          if (_stmt.isNull(_columnIndexOfMoradorId)) {
            _tmpMoradorId = null
          } else {
            _tmpMoradorId = _stmt.getText(_columnIndexOfMoradorId)
          }
          val _tmpNomeMorador: String
          _tmpNomeMorador = _stmt.getText(_columnIndexOfNomeMorador)
          val _tmpEnderecoMorador: String
          _tmpEnderecoMorador = _stmt.getText(_columnIndexOfEnderecoMorador)
          val _tmpComplementoMorador: String
          _tmpComplementoMorador = _stmt.getText(_columnIndexOfComplementoMorador)
          val _tmpWhatsappMorador: String
          _tmpWhatsappMorador = _stmt.getText(_columnIndexOfWhatsappMorador)
          val _tmpEmailMorador: String
          _tmpEmailMorador = _stmt.getText(_columnIndexOfEmailMorador)
          val _tmpNomeRetirante: String
          _tmpNomeRetirante = _stmt.getText(_columnIndexOfNomeRetirante)
          val _tmpDocumentoRetirante: String
          _tmpDocumentoRetirante = _stmt.getText(_columnIndexOfDocumentoRetirante)
          val _tmpVinculoRetirante: String
          _tmpVinculoRetirante = _stmt.getText(_columnIndexOfVinculoRetirante)
          val _tmpTransportadora: String
          _tmpTransportadora = _stmt.getText(_columnIndexOfTransportadora)
          val _tmpCodigoRastreio: String
          _tmpCodigoRastreio = _stmt.getText(_columnIndexOfCodigoRastreio)
          val _tmpTextoOcr: String
          _tmpTextoOcr = _stmt.getText(_columnIndexOfTextoOcr)
          val _tmpRecebidoEm: Long?
          if (_stmt.isNull(_columnIndexOfRecebidoEm)) {
            _tmpRecebidoEm = null
          } else {
            _tmpRecebidoEm = _stmt.getLong(_columnIndexOfRecebidoEm)
          }
          val _tmpRetiradoEm: Long
          _tmpRetiradoEm = _stmt.getLong(_columnIndexOfRetiradoEm)
          val _tmpFuncionarioId: String?
          if (_stmt.isNull(_columnIndexOfFuncionarioId)) {
            _tmpFuncionarioId = null
          } else {
            _tmpFuncionarioId = _stmt.getText(_columnIndexOfFuncionarioId)
          }
          val _tmpFuncionarioNome: String
          _tmpFuncionarioNome = _stmt.getText(_columnIndexOfFuncionarioNome)
          val _tmpAssinaturaBase64: String
          _tmpAssinaturaBase64 = _stmt.getText(_columnIndexOfAssinaturaBase64)
          val _tmpPdfUrl: String?
          if (_stmt.isNull(_columnIndexOfPdfUrl)) {
            _tmpPdfUrl = null
          } else {
            _tmpPdfUrl = _stmt.getText(_columnIndexOfPdfUrl)
          }
          val _tmpEnviadoEmail: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnviadoEmail).toInt()
          _tmpEnviadoEmail = _tmp != 0
          val _tmpEnviadoEmailEm: Long?
          if (_stmt.isNull(_columnIndexOfEnviadoEmailEm)) {
            _tmpEnviadoEmailEm = null
          } else {
            _tmpEnviadoEmailEm = _stmt.getLong(_columnIndexOfEnviadoEmailEm)
          }
          val _tmpObservacoes: String
          _tmpObservacoes = _stmt.getText(_columnIndexOfObservacoes)
          val _tmpSincronizado: Boolean
          val _tmp_1: Int
          // Rows selected by this query always have sincronizado = 0, so this field reads back as
          // false for each of them.
          _tmp_1 = _stmt.getLong(_columnIndexOfSincronizado).toInt()
          _tmpSincronizado = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are passed positionally in the same order as in the other readers.
          _item = ReciboEntregaEntity(_tmpId,_tmpEmpresaId,_tmpEncomendaId,_tmpMoradorId,_tmpNomeMorador,_tmpEnderecoMorador,_tmpComplementoMorador,_tmpWhatsappMorador,_tmpEmailMorador,_tmpNomeRetirante,_tmpDocumentoRetirante,_tmpVinculoRetirante,_tmpTransportadora,_tmpCodigoRastreio,_tmpTextoOcr,_tmpRecebidoEm,_tmpRetiradoEm,_tmpFuncionarioId,_tmpFuncionarioNome,_tmpAssinaturaBase64,_tmpPdfUrl,_tmpEnviadoEmail,_tmpEnviadoEmailEm,_tmpObservacoes,_tmpSincronizado,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        // The caller receives the filled list once the block returns.
        _result
      } finally {
        // The statement is closed in finally here too, even if mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Room calls this companion to find out which type converters the DAO needs.
   */
  public companion object {
    /**
     * The list is empty because every entity field is a String, Long or Boolean, and the code
     * above converts these directly with no TypeConverter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
