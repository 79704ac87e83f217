/*
 * Maps EmpresaEntity rows of the empresas table to and from SQLite through Room's connection API,
 * implementing EmpresaDao. Each suspending call gets a connection from performSuspending, prepares
 * one statement, binds arguments by position, reads columns by name and closes the statement in a
 * finally block. The RoomDatabase that every method shares is stored in the constructor, which
 * also builds the single insert adapter that writes go through. The single-row reads pick the row
 * with the highest id, either once or as a Flow that Room re-runs whenever the empresas table
 * changes.
 */
package br.com.valrerel.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.com.valrerel.data.local.entities.EmpresaEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_NULLABLE")
public class EmpresaDao_Impl(
  __db: RoomDatabase,
) : EmpresaDao {
  /**
   * Database handle shared by every method; each call asks it for a connection instead of keeping
   * one open.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every salvar call; its query text and its bind positions must
   * stay in step.
   */
  private val __insertAdapterOfEmpresaEntity: EntityInsertAdapter<EmpresaEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfEmpresaEntity = object : EntityInsertAdapter<EmpresaEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid. For example, id 0
      // inserts a fresh row, while id 7 replaces an existing row 7, because OR REPLACE deletes the
      // conflicting row before inserting.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `empresas` (`id`,`uuid`,`razaoSocial`,`nomeFantasia`,`cnpj`,`telefone`,`email`,`endereco`,`numero`,`bairro`,`cidade`,`uf`,`cep`,`plano`,`status`,`dataCadastro`,`dataExpiracao`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EmpresaEntity) {
        // Positions 1 to 17 follow the column list in createQuery, so adding or reordering a
        // column means shifting every index after it.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.uuid)
        statement.bindText(3, entity.razaoSocial)
        statement.bindText(4, entity.nomeFantasia)
        statement.bindText(5, entity.cnpj)
        statement.bindText(6, entity.telefone)
        statement.bindText(7, entity.email)
        statement.bindText(8, entity.endereco)
        statement.bindText(9, entity.numero)
        statement.bindText(10, entity.bairro)
        statement.bindText(11, entity.cidade)
        statement.bindText(12, entity.uf)
        statement.bindText(13, entity.cep)
        statement.bindText(14, entity.plano)
        statement.bindText(15, entity.status)
        // Both dates are bound as plain integers, so no type converter is involved; see
        // requiredConverters.
        statement.bindLong(16, entity.dataCadastro)
        statement.bindLong(17, entity.dataExpiracao)
      }
    }
  }

  /**
   * Runs on a writable connection (isReadOnly false) inside a transaction (inTransaction true).
   * Returns the rowid SQLite gave the inserted row, which for an entity with id 0 is the newly
   * generated key.
   */
  public override suspend fun salvar(empresa: EmpresaEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfEmpresaEntity.insertAndReturnId(_connection, empresa)
    _result
  }

  /**
   * Deletes by primary key. An id with no matching row deletes nothing and raises no error, and
   * the call returns Unit either way.
   */
  public override suspend fun excluir(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM empresas WHERE id = ?")
    try {
      _stmt.bindLong(1, id)
      // A single step executes the DELETE; there are no result rows to walk.
      _stmt.step()
    } finally {
      // Closing in finally releases the statement even when binding or stepping throws.
      _stmt.close()
    }
  }

  /**
   * Returns the empresa with the highest id, or null when the table is empty; the query runs
   * read-only and outside a transaction.
   */
  public override suspend fun obterEmpresa(): EmpresaEntity? {
    val _sql: String = "SELECT * FROM empresas ORDER BY id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try starts right after prepare so the statement is closed on every path out of the
      // block, including a failed column lookup.
      try {
        // Indices are looked up by name once per query, so the physical column order in the table
        // does not matter; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfRazaoSocial: Int = getColumnIndexOrThrow(_stmt, "razaoSocial")
        val _columnIndexOfNomeFantasia: Int = getColumnIndexOrThrow(_stmt, "nomeFantasia")
        val _columnIndexOfCnpj: Int = getColumnIndexOrThrow(_stmt, "cnpj")
        val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEndereco: Int = getColumnIndexOrThrow(_stmt, "endereco")
        val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfUf: Int = getColumnIndexOrThrow(_stmt, "uf")
        val _columnIndexOfCep: Int = getColumnIndexOrThrow(_stmt, "cep")
        val _columnIndexOfPlano: Int = getColumnIndexOrThrow(_stmt, "plano")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDataCadastro: Int = getColumnIndexOrThrow(_stmt, "dataCadastro")
        val _columnIndexOfDataExpiracao: Int = getColumnIndexOrThrow(_stmt, "dataExpiracao")
        val _result: EmpresaEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpRazaoSocial: String
          _tmpRazaoSocial = _stmt.getText(_columnIndexOfRazaoSocial)
          val _tmpNomeFantasia: String
          _tmpNomeFantasia = _stmt.getText(_columnIndexOfNomeFantasia)
          val _tmpCnpj: String
          _tmpCnpj = _stmt.getText(_columnIndexOfCnpj)
          val _tmpTelefone: String
          _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpEndereco: String
          _tmpEndereco = _stmt.getText(_columnIndexOfEndereco)
          val _tmpNumero: String
          _tmpNumero = _stmt.getText(_columnIndexOfNumero)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpUf: String
          _tmpUf = _stmt.getText(_columnIndexOfUf)
          val _tmpCep: String
          _tmpCep = _stmt.getText(_columnIndexOfCep)
          val _tmpPlano: String
          _tmpPlano = _stmt.getText(_columnIndexOfPlano)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDataCadastro: Long
          _tmpDataCadastro = _stmt.getLong(_columnIndexOfDataCadastro)
          val _tmpDataExpiracao: Long
          _tmpDataExpiracao = _stmt.getLong(_columnIndexOfDataExpiracao)
          // Values go to the EmpresaEntity constructor by position, so their order must match its
          // parameter list.
          _result = EmpresaEntity(_tmpId,_tmpUuid,_tmpRazaoSocial,_tmpNomeFantasia,_tmpCnpj,_tmpTelefone,_tmpEmail,_tmpEndereco,_tmpNumero,_tmpBairro,_tmpCidade,_tmpUf,_tmpCep,_tmpPlano,_tmpStatus,_tmpDataCadastro,_tmpDataExpiracao)
        } else {
          _result = null
        }
        // This last expression is the value performSuspending hands back to the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query as obterEmpresa but not suspending: the returned Flow re-runs the block and emits a
   * fresh value each time Room sees the empresas table change, including null once the last row is
   * deleted.
   */
  public override fun observarEmpresaAtual(): Flow<EmpresaEntity?> {
    val _sql: String = "SELECT * FROM empresas ORDER BY id DESC LIMIT 1"
    // false means the block is not wrapped in a transaction; arrayOf("empresas") lists the tables
    // whose invalidation triggers a new query.
    return createFlow(__db, false, arrayOf("empresas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfRazaoSocial: Int = getColumnIndexOrThrow(_stmt, "razaoSocial")
        val _columnIndexOfNomeFantasia: Int = getColumnIndexOrThrow(_stmt, "nomeFantasia")
        val _columnIndexOfCnpj: Int = getColumnIndexOrThrow(_stmt, "cnpj")
        val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEndereco: Int = getColumnIndexOrThrow(_stmt, "endereco")
        val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfUf: Int = getColumnIndexOrThrow(_stmt, "uf")
        val _columnIndexOfCep: Int = getColumnIndexOrThrow(_stmt, "cep")
        val _columnIndexOfPlano: Int = getColumnIndexOrThrow(_stmt, "plano")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDataCadastro: Int = getColumnIndexOrThrow(_stmt, "dataCadastro")
        val _columnIndexOfDataExpiracao: Int = getColumnIndexOrThrow(_stmt, "dataExpiracao")
        val _result: EmpresaEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpRazaoSocial: String
          _tmpRazaoSocial = _stmt.getText(_columnIndexOfRazaoSocial)
          val _tmpNomeFantasia: String
          _tmpNomeFantasia = _stmt.getText(_columnIndexOfNomeFantasia)
          val _tmpCnpj: String
          _tmpCnpj = _stmt.getText(_columnIndexOfCnpj)
          val _tmpTelefone: String
          _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpEndereco: String
          _tmpEndereco = _stmt.getText(_columnIndexOfEndereco)
          val _tmpNumero: String
          _tmpNumero = _stmt.getText(_columnIndexOfNumero)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpUf: String
          _tmpUf = _stmt.getText(_columnIndexOfUf)
          val _tmpCep: String
          _tmpCep = _stmt.getText(_columnIndexOfCep)
          val _tmpPlano: String
          _tmpPlano = _stmt.getText(_columnIndexOfPlano)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDataCadastro: Long
          _tmpDataCadastro = _stmt.getLong(_columnIndexOfDataCadastro)
          val _tmpDataExpiracao: Long
          _tmpDataExpiracao = _stmt.getLong(_columnIndexOfDataExpiracao)
          _result = EmpresaEntity(_tmpId,_tmpUuid,_tmpRazaoSocial,_tmpNomeFantasia,_tmpCnpj,_tmpTelefone,_tmpEmail,_tmpEndereco,_tmpNumero,_tmpBairro,_tmpCidade,_tmpUf,_tmpCep,_tmpPlano,_tmpStatus,_tmpDataCadastro,_tmpDataExpiracao)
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
   * Looks up one empresa by uuid and returns null when none matches. With no ORDER BY, if several
   * rows shared a uuid, the one returned would be whichever SQLite yields first.
   */
  public override suspend fun buscarPorUuid(uuid: String): EmpresaEntity? {
    val _sql: String = "SELECT * FROM empresas WHERE uuid = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The single ? placeholder is position 1, and it must be bound before step() runs the query.
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, uuid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfRazaoSocial: Int = getColumnIndexOrThrow(_stmt, "razaoSocial")
        val _columnIndexOfNomeFantasia: Int = getColumnIndexOrThrow(_stmt, "nomeFantasia")
        val _columnIndexOfCnpj: Int = getColumnIndexOrThrow(_stmt, "cnpj")
        val _columnIndexOfTelefone: Int = getColumnIndexOrThrow(_stmt, "telefone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfEndereco: Int = getColumnIndexOrThrow(_stmt, "endereco")
        val _columnIndexOfNumero: Int = getColumnIndexOrThrow(_stmt, "numero")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfUf: Int = getColumnIndexOrThrow(_stmt, "uf")
        val _columnIndexOfCep: Int = getColumnIndexOrThrow(_stmt, "cep")
        val _columnIndexOfPlano: Int = getColumnIndexOrThrow(_stmt, "plano")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDataCadastro: Int = getColumnIndexOrThrow(_stmt, "dataCadastro")
        val _columnIndexOfDataExpiracao: Int = getColumnIndexOrThrow(_stmt, "dataExpiracao")
        val _result: EmpresaEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpRazaoSocial: String
          _tmpRazaoSocial = _stmt.getText(_columnIndexOfRazaoSocial)
          val _tmpNomeFantasia: String
          _tmpNomeFantasia = _stmt.getText(_columnIndexOfNomeFantasia)
          val _tmpCnpj: String
          _tmpCnpj = _stmt.getText(_columnIndexOfCnpj)
          val _tmpTelefone: String
          _tmpTelefone = _stmt.getText(_columnIndexOfTelefone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpEndereco: String
          _tmpEndereco = _stmt.getText(_columnIndexOfEndereco)
          val _tmpNumero: String
          _tmpNumero = _stmt.getText(_columnIndexOfNumero)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpUf: String
          _tmpUf = _stmt.getText(_columnIndexOfUf)
          val _tmpCep: String
          _tmpCep = _stmt.getText(_columnIndexOfCep)
          val _tmpPlano: String
          _tmpPlano = _stmt.getText(_columnIndexOfPlano)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDataCadastro: Long
          _tmpDataCadastro = _stmt.getLong(_columnIndexOfDataCadastro)
          val _tmpDataExpiracao: Long
          _tmpDataExpiracao = _stmt.getLong(_columnIndexOfDataExpiracao)
          _result = EmpresaEntity(_tmpId,_tmpUuid,_tmpRazaoSocial,_tmpNomeFantasia,_tmpCnpj,_tmpTelefone,_tmpEmail,_tmpEndereco,_tmpNumero,_tmpBairro,_tmpCidade,_tmpUf,_tmpCep,_tmpPlano,_tmpStatus,_tmpDataCadastro,_tmpDataExpiracao)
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
   * Empty because every column maps directly to Long or String, so no type converter has to be
   * supplied for this DAO.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
