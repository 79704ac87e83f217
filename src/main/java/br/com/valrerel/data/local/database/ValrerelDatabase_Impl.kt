/*
 * Implements the abstract database class for Room. It defines six tables (empresas, usuarios,
 * moradores, funcionarios, encomendas, recibos_entrega), creates them on a fresh file, and checks
 * on every open that the tables on disk match what the entities expect. Room calls
 * createOpenDelegate and drives the returned delegate through create, open, migrate and validate.
 * createInvalidationTracker and clearAllTables name the same six tables, so adding or renaming a
 * table means editing createAllTables, dropAllTables, onValidateSchema and both of those methods
 * together. Each DAO implementation is built lazily around this database, and its accessor returns
 * that one instance on every later call.
 */
package br.com.valrerel.data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import br.com.valrerel.data.local.dao.EmpresaDao
import br.com.valrerel.data.local.dao.EmpresaDao_Impl
import br.com.valrerel.data.local.dao.EncomendaDao
import br.com.valrerel.data.local.dao.EncomendaDao_Impl
import br.com.valrerel.data.local.dao.FuncionarioDao
import br.com.valrerel.data.local.dao.FuncionarioDao_Impl
import br.com.valrerel.data.local.dao.MoradorDao
import br.com.valrerel.data.local.dao.MoradorDao_Impl
import br.com.valrerel.data.local.dao.ReciboEntregaDao
import br.com.valrerel.data.local.dao.ReciboEntregaDao_Impl
import br.com.valrerel.data.local.dao.UsuarioDao
import br.com.valrerel.data.local.dao.UsuarioDao_Impl

import kotlin.reflect.KClass

/**
 * Suppresses unchecked-cast and deprecation warnings for the whole class. Every override below
 * works from table names and column lists written as string literals, so those literals must stay
 * in step with the entity classes or validation fails at open time.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class ValrerelDatabase_Impl : ValrerelDatabase() {
  /**
   * Kotlin's lazy defaults to synchronized initialization, so each DAO is built at most once per
   * database instance, even when several threads ask for it first. Each implementation gets this
   * database as its constructor argument.
   */
  private val _empresaDao: Lazy<EmpresaDao> = lazy {
    EmpresaDao_Impl(this)
  }

  private val _usuarioDao: Lazy<UsuarioDao> = lazy {
    UsuarioDao_Impl(this)
  }

  /**
   * Unlike the integer-keyed tables, moradores uses a TEXT primary key, and this DAO works with
   * that table.
   */
  private val _moradorDao: Lazy<MoradorDao> = lazy {
    MoradorDao_Impl(this)
  }

  private val _funcionarioDao: Lazy<FuncionarioDao> = lazy {
    FuncionarioDao_Impl(this)
  }

  private val _encomendaDao: Lazy<EncomendaDao> = lazy {
    EncomendaDao_Impl(this)
  }

  /**
   * ReciboEntregaDao_Impl also receives this instance, so it shares the connection handling and
   * invalidation tracking of every other DAO here.
   */
  private val _reciboEntregaDao: Lazy<ReciboEntregaDao> = lazy {
    ReciboEntregaDao_Impl(this)
  }

  /**
   * Room calls this once while opening the database. The delegate it returns holds the schema
   * version and identity hashes, and it provides the callbacks for creating, opening, migrating
   * and validating the schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 5. The first hash must equal the value that createAllTables writes into
    // room_master_table, because Room compares the stored hash with the delegate's hash to spot a
    // schema change made without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
        "ec5635b8cc4dbc765de02ddb6d214179", "10d4b04a217c7ccdc12aa2c96f801c5e") {
      // Runs only when the database file is new. IF NOT EXISTS leaves any table that is already
      // present untouched instead of raising an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Uses an AUTOINCREMENT integer id and a separate uuid text column. Every column is NOT
        // NULL, so inserts must supply all seventeen values. The two data columns are stored as
        // INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `empresas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `razaoSocial` TEXT NOT NULL, `nomeFantasia` TEXT NOT NULL, `cnpj` TEXT NOT NULL, `telefone` TEXT NOT NULL, `email` TEXT NOT NULL, `endereco` TEXT NOT NULL, `numero` TEXT NOT NULL, `bairro` TEXT NOT NULL, `cidade` TEXT NOT NULL, `uf` TEXT NOT NULL, `cep` TEXT NOT NULL, `plano` TEXT NOT NULL, `status` TEXT NOT NULL, `dataCadastro` INTEGER NOT NULL, `dataExpiracao` INTEGER NOT NULL)")
        // empresaId is INTEGER here, matching the integer id of empresas. ativo is a boolean
        // stored as INTEGER, 0 or 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `usuarios` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `empresaId` INTEGER NOT NULL, `nome` TEXT NOT NULL, `email` TEXT NOT NULL, `senha` TEXT NOT NULL, `perfil` TEXT NOT NULL, `ativo` INTEGER NOT NULL, `ultimoLogin` INTEGER NOT NULL)")
        // The primary key is a TEXT id with no AUTOINCREMENT, so callers must supply the id.
        // empresaId is also TEXT in this table, unlike the INTEGER empresaId in usuarios,
        // funcionarios and encomendas.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `moradores` (`id` TEXT NOT NULL, `empresaId` TEXT NOT NULL, `nome` TEXT NOT NULL, `cpf` TEXT NOT NULL, `telefone` TEXT NOT NULL, `whatsapp` TEXT NOT NULL, `email` TEXT NOT NULL, `cep` TEXT NOT NULL, `endereco` TEXT NOT NULL, `numero` TEXT NOT NULL, `complemento` TEXT NOT NULL, `bloco` TEXT NOT NULL, `apartamento` TEXT NOT NULL, `ramal` TEXT NOT NULL, `observacoes` TEXT NOT NULL, `ativo` INTEGER NOT NULL, `sincronizado` INTEGER NOT NULL, `atualizadoEm` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `funcionarios` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `empresaId` INTEGER NOT NULL, `nome` TEXT NOT NULL, `cpf` TEXT NOT NULL, `telefone` TEXT NOT NULL, `cargo` TEXT NOT NULL, `email` TEXT NOT NULL, `ativo` INTEGER NOT NULL)")
        // moradorId is TEXT, matching the TEXT id of moradores, while funcionarioId is INTEGER,
        // matching the integer id of funcionarios. dataRetirada is the only column here without
        // NOT NULL. No foreign keys are declared, so none of these links is enforced by SQLite.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `encomendas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `empresaId` INTEGER NOT NULL, `moradorId` TEXT NOT NULL, `funcionarioId` INTEGER NOT NULL, `transportadora` TEXT NOT NULL, `codigoRastreio` TEXT NOT NULL, `fotoEtiqueta` TEXT NOT NULL, `textoOcr` TEXT NOT NULL, `score` REAL NOT NULL, `dataRecebimento` INTEGER NOT NULL, `retirado` INTEGER NOT NULL, `dataRetirada` INTEGER)")
        // Seven columns may be null: encomendaId, moradorId, recebidoEm, funcionarioId, pdfUrl,
        // enviadoEmailEm and retiradoEm's neighbour columns are NOT NULL. The name, address and
        // contact fields of the morador are stored as their own columns here, so a receipt keeps
        // its own values rather than reading them from moradores.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recibos_entrega` (`id` TEXT NOT NULL, `empresaId` TEXT NOT NULL, `encomendaId` TEXT, `moradorId` TEXT, `nomeMorador` TEXT NOT NULL, `enderecoMorador` TEXT NOT NULL, `complementoMorador` TEXT NOT NULL, `whatsappMorador` TEXT NOT NULL, `emailMorador` TEXT NOT NULL, `nomeRetirante` TEXT NOT NULL, `documentoRetirante` TEXT NOT NULL, `vinculoRetirante` TEXT NOT NULL, `transportadora` TEXT NOT NULL, `codigoRastreio` TEXT NOT NULL, `textoOcr` TEXT NOT NULL, `recebidoEm` INTEGER, `retiradoEm` INTEGER NOT NULL, `funcionarioId` TEXT, `funcionarioNome` TEXT NOT NULL, `assinaturaBase64` TEXT NOT NULL, `pdfUrl` TEXT, `enviadoEmail` INTEGER NOT NULL, `enviadoEmailEm` INTEGER, `observacoes` TEXT NOT NULL, `sincronizado` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Room's own bookkeeping table, holding the identity hash it checks on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps exactly one row, so running this again
        // overwrites the hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec5635b8cc4dbc765de02ddb6d214179')")
      }

      // Used when Room rebuilds the database destructively. It removes only the six entity tables,
      // and room_master_table is left in place. Keep this list matched to createAllTables, or a
      // leftover table will survive the rebuild.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `empresas`")
        connection.execSQL("DROP TABLE IF EXISTS `usuarios`")
        connection.execSQL("DROP TABLE IF EXISTS `moradores`")
        connection.execSQL("DROP TABLE IF EXISTS `funcionarios`")
        connection.execSQL("DROP TABLE IF EXISTS `encomendas`")
        connection.execSQL("DROP TABLE IF EXISTS `recibos_entrega`")
      }

      // Nothing extra runs after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // The invalidation tracker must be initialised on every open before queries rely on it.
      // Observable queries learn that a table changed only through this tracker.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Called before migrations run. It removes Room's full-text-search sync triggers so that
      // migrations can alter tables freely.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the real one from the connection, and
      // returns a failed result at the first table that differs, in this order: empresas,
      // usuarios, moradores, funcionarios, encomendas, recibos_entrega. A success result comes
      // only when all six match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsEmpresas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type affinity, notNull, primary-key position, default
        // value and origin. Position 1 marks id as the first and only primary-key column, and 0
        // marks a column that is not in the key.
        _columnsEmpresas.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("razaoSocial", TableInfo.Column("razaoSocial", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("nomeFantasia", TableInfo.Column("nomeFantasia", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("cnpj", TableInfo.Column("cnpj", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("telefone", TableInfo.Column("telefone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("endereco", TableInfo.Column("endereco", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("numero", TableInfo.Column("numero", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("bairro", TableInfo.Column("bairro", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("cidade", TableInfo.Column("cidade", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("uf", TableInfo.Column("uf", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("cep", TableInfo.Column("cep", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("plano", TableInfo.Column("plano", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("dataCadastro", TableInfo.Column("dataCadastro", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmpresas.put("dataExpiracao", TableInfo.Column("dataExpiracao", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty, so the table on disk must also have no foreign keys and no indices.
        // An index created by hand in SQL would make validation fail.
        val _foreignKeysEmpresas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEmpresas: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEmpresas: TableInfo = TableInfo("empresas", _columnsEmpresas, _foreignKeysEmpresas,
            _indicesEmpresas)
        val _existingEmpresas: TableInfo = read(connection, "empresas")
        // TableInfo equality compares the table name, the columns (name, affinity, notNull, key
        // position and default) and the foreign-key and index sets. A single column whose
        // nullability differs is enough to fail.
        if (!_infoEmpresas.equals(_existingEmpresas)) {
          // The message names the table and entity class, then the printed expected TableInfo
          // after "Expected:" and the found one after "Found:". trimMargin strips everything up to
          // the | on each line, so the result is "empresas(...EmpresaEntity).", a newline, "
          // Expected:", a newline and the expected info.
          return RoomOpenDelegate.ValidationResult(false, """
              |empresas(br.com.valrerel.data.local.entities.EmpresaEntity).
              | Expected:
              |""".trimMargin() + _infoEmpresas + """
              |
              | Found:
              |""".trimMargin() + _existingEmpresas)
        }
        // usuarios is validated only after empresas has matched. Its eight non-key columns are all
        // notNull, including the ultimoLogin INTEGER.
        val _columnsUsuarios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsuarios.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("empresaId", TableInfo.Column("empresaId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("nome", TableInfo.Column("nome", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("senha", TableInfo.Column("senha", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("perfil", TableInfo.Column("perfil", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("ativo", TableInfo.Column("ativo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsuarios.put("ultimoLogin", TableInfo.Column("ultimoLogin", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsuarios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsuarios: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsuarios: TableInfo = TableInfo("usuarios", _columnsUsuarios, _foreignKeysUsuarios,
            _indicesUsuarios)
        val _existingUsuarios: TableInfo = read(connection, "usuarios")
        if (!_infoUsuarios.equals(_existingUsuarios)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |usuarios(br.com.valrerel.data.local.entities.UsuarioEntity).
              | Expected:
              |""".trimMargin() + _infoUsuarios + """
              |
              | Found:
              |""".trimMargin() + _existingUsuarios)
        }
        // id is TEXT with key position 1, so a table on disk that has an INTEGER id would fail
        // here even with the same column names.
        val _columnsMoradores: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMoradores.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("empresaId", TableInfo.Column("empresaId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("nome", TableInfo.Column("nome", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("cpf", TableInfo.Column("cpf", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("telefone", TableInfo.Column("telefone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("whatsapp", TableInfo.Column("whatsapp", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("cep", TableInfo.Column("cep", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("endereco", TableInfo.Column("endereco", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("numero", TableInfo.Column("numero", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("complemento", TableInfo.Column("complemento", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("bloco", TableInfo.Column("bloco", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("apartamento", TableInfo.Column("apartamento", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("ramal", TableInfo.Column("ramal", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("observacoes", TableInfo.Column("observacoes", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("ativo", TableInfo.Column("ativo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("sincronizado", TableInfo.Column("sincronizado", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMoradores.put("atualizadoEm", TableInfo.Column("atualizadoEm", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMoradores: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMoradores: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMoradores: TableInfo = TableInfo("moradores", _columnsMoradores,
            _foreignKeysMoradores, _indicesMoradores)
        val _existingMoradores: TableInfo = read(connection, "moradores")
        if (!_infoMoradores.equals(_existingMoradores)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |moradores(br.com.valrerel.data.local.entities.MoradorEntity).
              | Expected:
              |""".trimMargin() + _infoMoradores + """
              |
              | Found:
              |""".trimMargin() + _existingMoradores)
        }
        // Mirrors the funcionarios CREATE statement: an integer key, an INTEGER empresaId and
        // eight NOT NULL columns.
        val _columnsFuncionarios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFuncionarios.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("empresaId", TableInfo.Column("empresaId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("nome", TableInfo.Column("nome", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("cpf", TableInfo.Column("cpf", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("telefone", TableInfo.Column("telefone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("cargo", TableInfo.Column("cargo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFuncionarios.put("ativo", TableInfo.Column("ativo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFuncionarios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFuncionarios: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFuncionarios: TableInfo = TableInfo("funcionarios", _columnsFuncionarios,
            _foreignKeysFuncionarios, _indicesFuncionarios)
        val _existingFuncionarios: TableInfo = read(connection, "funcionarios")
        if (!_infoFuncionarios.equals(_existingFuncionarios)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |funcionarios(br.com.valrerel.data.local.entities.FuncionarioEntity).
              | Expected:
              |""".trimMargin() + _infoFuncionarios + """
              |
              | Found:
              |""".trimMargin() + _existingFuncionarios)
        }
        // Expected shape of encomendas. score uses REAL affinity, the only REAL column in any of
        // the six tables.
        val _columnsEncomendas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEncomendas.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("empresaId", TableInfo.Column("empresaId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("moradorId", TableInfo.Column("moradorId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("funcionarioId", TableInfo.Column("funcionarioId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("transportadora", TableInfo.Column("transportadora", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("codigoRastreio", TableInfo.Column("codigoRastreio", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("fotoEtiqueta", TableInfo.Column("fotoEtiqueta", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("textoOcr", TableInfo.Column("textoOcr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("score", TableInfo.Column("score", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("dataRecebimento", TableInfo.Column("dataRecebimento", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncomendas.put("retirado", TableInfo.Column("retirado", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here because dataRetirada is the only column in the encomendas CREATE
        // statement without NOT NULL. Making it NOT NULL in one place but not the other would fail
        // validation.
        _columnsEncomendas.put("dataRetirada", TableInfo.Column("dataRetirada", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEncomendas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEncomendas: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEncomendas: TableInfo = TableInfo("encomendas", _columnsEncomendas,
            _foreignKeysEncomendas, _indicesEncomendas)
        val _existingEncomendas: TableInfo = read(connection, "encomendas")
        if (!_infoEncomendas.equals(_existingEncomendas)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |encomendas(br.com.valrerel.data.local.entities.EncomendaEntity).
              | Expected:
              |""".trimMargin() + _infoEncomendas + """
              |
              | Found:
              |""".trimMargin() + _existingEncomendas)
        }
        // Expected shape of recibos_entrega, the largest table at 27 columns. Each notNull flag
        // below must match the presence or absence of NOT NULL in the CREATE statement for this
        // table.
        val _columnsRecibosEntrega: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecibosEntrega.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("empresaId", TableInfo.Column("empresaId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // encomendaId and moradorId are nullable, so a receipt can exist without a link to an
        // encomenda or a morador row.
        _columnsRecibosEntrega.put("encomendaId", TableInfo.Column("encomendaId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("moradorId", TableInfo.Column("moradorId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("nomeMorador", TableInfo.Column("nomeMorador", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("enderecoMorador", TableInfo.Column("enderecoMorador", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("complementoMorador", TableInfo.Column("complementoMorador",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("whatsappMorador", TableInfo.Column("whatsappMorador", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("emailMorador", TableInfo.Column("emailMorador", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("nomeRetirante", TableInfo.Column("nomeRetirante", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // documentoRetirante is NOT NULL, so a blank value must be stored as a string and not as
        // null.
        _columnsRecibosEntrega.put("documentoRetirante",
            TableInfo.Column("documentoRetirante", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("vinculoRetirante", TableInfo.Column("vinculoRetirante", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("transportadora", TableInfo.Column("transportadora", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("codigoRastreio", TableInfo.Column("codigoRastreio", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("textoOcr", TableInfo.Column("textoOcr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // recebidoEm may be null while retiradoEm, checked next, may not. Rows therefore always
        // carry a pickup time but not always a receipt time.
        _columnsRecibosEntrega.put("recebidoEm", TableInfo.Column("recebidoEm", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("retiradoEm", TableInfo.Column("retiradoEm", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("funcionarioId", TableInfo.Column("funcionarioId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("funcionarioNome", TableInfo.Column("funcionarioNome", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("assinaturaBase64", TableInfo.Column("assinaturaBase64", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // pdfUrl and enviadoEmailEm are the other nullable columns. The enviadoEmail flag itself
        // is notNull INTEGER.
        _columnsRecibosEntrega.put("pdfUrl", TableInfo.Column("pdfUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("enviadoEmail", TableInfo.Column("enviadoEmail", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("enviadoEmailEm", TableInfo.Column("enviadoEmailEm", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("observacoes", TableInfo.Column("observacoes", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("sincronizado", TableInfo.Column("sincronizado", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecibosEntrega.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecibosEntrega: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecibosEntrega: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecibosEntrega: TableInfo = TableInfo("recibos_entrega", _columnsRecibosEntrega,
            _foreignKeysRecibosEntrega, _indicesRecibosEntrega)
        val _existingRecibosEntrega: TableInfo = read(connection, "recibos_entrega")
        if (!_infoRecibosEntrega.equals(_existingRecibosEntrega)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recibos_entrega(br.com.valrerel.data.local.entities.ReciboEntregaEntity).
              | Expected:
              |""".trimMargin() + _infoRecibosEntrega + """
              |
              | Found:
              |""".trimMargin() + _existingRecibosEntrega)
        }
        // All six tables matched their expected TableInfo.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No FTS shadow tables and no views are registered, so the tracker watches only the six plain
   * tables listed here. A query on a table missing from this list would not be refreshed when that
   * table changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "empresas", "usuarios",
        "moradores", "funcionarios", "encomendas", "recibos_entrega")
  }

  /**
   * The false argument tells performClear there are no foreign keys to handle, which matches the
   * empty foreign-key sets used in validation. The tables named here are emptied, not dropped.
   */
  public override fun clearAllTables() {
    super.performClear(false, "empresas", "usuarios", "moradores", "funcionarios", "encomendas",
        "recibos_entrega")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check
   * at build time that they were supplied. EmpresaDao_Impl exposes its list as a property, while
   * the other five use a function, and each value must be a list of KClass.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EmpresaDao::class, EmpresaDao_Impl.requiredConverters)
    _typeConvertersMap.put(UsuarioDao::class, UsuarioDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MoradorDao::class, MoradorDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FuncionarioDao::class, FuncionarioDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EncomendaDao::class, EncomendaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReciboEntregaDao::class, ReciboEntregaDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room has no automatic migrations from this class. Upgrading an older
   * file to version 5 depends on the migrations, or the fallback, set on the database builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading value builds EmpresaDao_Impl on the first call. Every later call returns that same
   * object.
   */
  public override fun empresaDao(): EmpresaDao = _empresaDao.value

  public override fun usuarioDao(): UsuarioDao = _usuarioDao.value

  public override fun moradorDao(): MoradorDao = _moradorDao.value

  public override fun funcionarioDao(): FuncionarioDao = _funcionarioDao.value

  public override fun encomendaDao(): EncomendaDao = _encomendaDao.value

  /**
   * Same lazy pattern as the other five accessors, so DAOs that are never requested are never
   * built.
   */
  public override fun reciboEntregaDao(): ReciboEntregaDao = _reciboEntregaDao.value
}
