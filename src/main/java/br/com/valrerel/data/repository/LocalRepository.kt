/*
 * Keeps residents, staff and parcels in the local DAOs and pushes each new or changed record to
 * remote services. Each list method reads the company record once when collected and then streams
 * that company's rows, or emits a single empty list if there is no company. Residents are matched
 * by the company uuid, while staff and parcels use its numeric id. Every save writes locally
 * before any remote call, so a network error never drops the row. Remote errors are logged and
 * swallowed, except for residents, whose outcome is returned as a Result.
 */
package br.com.valrerel.data.repository

import android.util.Log
import br.com.valrerel.data.local.dao.EmpresaDao
import br.com.valrerel.data.local.dao.EncomendaDao
import br.com.valrerel.data.local.dao.FuncionarioDao
import br.com.valrerel.data.local.dao.MoradorDao
import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.local.entities.FuncionarioEntity
import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.data.remote.SupabaseMoradorService
import br.com.valrerel.data.remote.SupabaseOperacionalService
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class LocalRepository(
    private val empresaDao: EmpresaDao,
    private val moradorDao: MoradorDao,
    private val funcionarioDao: FuncionarioDao,
    private val encomendaDao: EncomendaDao
) {
    /**
     * Both services are built here, so each repository instance creates its own remote clients
     * instead of receiving them.
     */
    private val supabaseMoradorService = SupabaseMoradorService()
    private val supabaseOperacionalService = SupabaseOperacionalService()

    // -------------------------------------------------------------------------
    // MORADORES
    // -------------------------------------------------------------------------

    fun listarMoradores(): Flow<List<MoradorEntity>> = flow {
        val empresa = empresaDao.obterEmpresa()
        // The company is read only once, when collection starts, so a collector that got the empty
        // list will not see rows for a company created afterwards.
        if (empresa == null) {
            emit(emptyList())
        } else {
            // Residents use the company uuid as their foreign key, unlike staff and parcels.
            emitAll(moradorDao.listarPorEmpresa(empresa.uuid))
        }
    }

    suspend fun salvarMorador(nome: String, endereco: String, complemento: String, whatsapp: String): Result<Unit> {
        val empresa = empresaDao.obterEmpresa()
        // With no company, empresaId falls back to "LOCAL" and the row is still inserted. The
        // fields this form does not collect are stored as empty strings.
        val morador = MoradorEntity(
            id = UUID.randomUUID().toString(),
            empresaId = empresa?.uuid ?: "LOCAL",
            nome = nome.trim(),
            apartamento = "",
            bloco = "",
            whatsapp = whatsapp.trim(),
            telefone = "",
            ramal = "",
            endereco = endereco.trim(),
            numero = "",
            complemento = complemento.trim(),
            cpf = "",
            email = "",
            observacoes = "",
            cep = "",
            ativo = true,
            sincronizado = false,
            atualizadoEm = System.currentTimeMillis()
        )

        moradorDao.inserir(morador)

        // A failure returned here still leaves an unsynced row in the database. Calling save again
        // inserts a second row under a new random id.
        if (empresa == null) {
            val erro = Exception("Morador salvo localmente, mas a empresa local nao foi encontrada para sincronizar com o Supabase.")
            Log.e("VALREREL_SYNC", erro.message, erro)
            return Result.failure(erro)
        }

        return try {
            val syncResult = supabaseMoradorService.salvarMorador(morador)
            if (syncResult.isSuccess) {
                // Rewrites the same row with the sync flag set. copy keeps the id and
                // atualizadoEm.
                moradorDao.atualizar(morador.copy(sincronizado = true))
                Result.success(Unit)
            } else {
                Result.failure(
                    syncResult.exceptionOrNull() ?: Exception("Erro ao sincronizar morador no Supabase.")
                )
            }
        } catch (e: Exception) {
            // Catches exceptions thrown by the service call itself, separately from failure
            // Results it returns.
            Log.e("VALREREL_SYNC", "Excecao ao sincronizar morador", e)
            Result.failure(e)
        }
    }

    // -------------------------------------------------------------------------
    // FUNCIONARIOS
    // -------------------------------------------------------------------------

    fun listarFuncionarios(): Flow<List<FuncionarioEntity>> = flow {
        val empresa = empresaDao.obterEmpresa()
        if (empresa == null) {
            emit(emptyList())
        } else {
            // Staff use the numeric company id, not the uuid used for residents.
            emitAll(funcionarioDao.listarPorEmpresa(empresa.id))
        }
    }

    suspend fun salvarFuncionario(nome: String, cargo: String, telefone: String) {
        val empresaLocal = empresaDao.obterEmpresa()
        // With no company the row is stored under id 1L. The sync block below is then skipped, so
        // that row is never pushed.
        val empresaLocalId = empresaLocal?.id ?: 1L
        val funcionario = FuncionarioEntity(
            empresaId = empresaLocalId,
            nome = nome.trim(),
            cpf = "",
            telefone = telefone.trim(),
            cargo = cargo.trim(),
            email = "",
            ativo = true
        )

        // inserir returns the generated key. It is copied into the entity so the remote record
        // carries the local id.
        val idLocal = funcionarioDao.inserir(funcionario)
        val funcionarioSalvo = funcionario.copy(id = idLocal)

        if (empresaLocal != null) {
            try {
                supabaseOperacionalService
                    .salvarFuncionario(funcionarioSalvo, empresaLocal.uuid)
                    .onFailure { Log.e("VALREREL_SYNC", "Erro ao sincronizar funcionario", it) }
            } catch (e: Exception) {
                Log.e("VALREREL_SYNC", "Erro ao sincronizar funcionario", e)
            }
        }
    }

    // -------------------------------------------------------------------------
    // ENCOMENDAS
    // -------------------------------------------------------------------------

    fun listarEncomendas(): Flow<List<EncomendaEntity>> = flow {
        val empresa = empresaDao.obterEmpresa()
        if (empresa == null) {
            emit(emptyList())
        } else {
            emitAll(encomendaDao.listarPorEmpresa(empresa.id))
        }
    }

    suspend fun salvarEncomenda(
        moradorId: String,
        funcionarioId: Long,
        transportadora: String,
        codigoRastreio: String,
        textoOcr: String
    ) {
        val empresaLocal = empresaDao.obterEmpresa()
        val empresaLocalId = empresaLocal?.id ?: 1L
        // score is 0.0 when the OCR text is blank and a fixed 0.85 otherwise. For example, "   "
        // gives 0.0 and "BR123" gives 0.85. The blank check runs on the untrimmed text, which
        // gives the same result as checking the trimmed text.
        val encomenda = EncomendaEntity(
            empresaId = empresaLocalId,
            moradorId = moradorId,
            funcionarioId = funcionarioId,
            transportadora = transportadora.trim(),
            codigoRastreio = codigoRastreio.trim(),
            fotoEtiqueta = "",
            textoOcr = textoOcr.trim(),
            score = if (textoOcr.isBlank()) 0.0 else 0.85,
            dataRecebimento = System.currentTimeMillis(),
            retirado = false,
            dataRetirada = null
        )

        // As with staff, the generated key is copied into the entity before syncing.
        val idLocal = encomendaDao.inserir(encomenda)
        val encomendaSalva = encomenda.copy(id = idLocal)

        if (empresaLocal != null) {
            try {
                // As in salvarFuncionario, a failure Result is logged like a thrown exception.
                supabaseOperacionalService.salvarEncomenda(encomendaSalva, empresaLocal.uuid)
                    .onFailure { Log.e("VALREREL_SYNC", "Erro ao sincronizar encomenda", it) }
            } catch (e: Exception) {
                Log.e("VALREREL_SYNC", "Erro ao sincronizar encomenda", e)
            }
        }
    }

    /**
     * Retirada: atualiza o registro local e propaga a entrega ao Supabase.
     */
    suspend fun marcarComoEntregue(encomendaId: Long) {
        // An unknown id returns silently, with no local change and no remote call.
        val encomenda = encomendaDao.buscarPorId(encomendaId) ?: return
        // One timestamp is both stored locally and sent remotely, so the two copies record the
        // same delivery time.
        val agora = System.currentTimeMillis()
        encomendaDao.atualizar(encomenda.copy(retirado = true, dataRetirada = agora))
        try {
            // Any value this call returns is not inspected. Only thrown exceptions are logged.
            supabaseOperacionalService.marcarEncomendaEntregue(encomenda.uuid, agora)
        } catch (e: Exception) {
            Log.e("VALREREL_SYNC", "Erro ao marcar entrega no Supabase", e)
        }
    }

    suspend fun desfazerEntrega(encomendaId: Long) {
        val encomenda = encomendaDao.buscarPorId(encomendaId) ?: return
        // Clears dataRetirada together with the flag, so a row never keeps a pickup time after
        // being marked not retrieved.
        encomendaDao.atualizar(encomenda.copy(retirado = false, dataRetirada = null))
        try {
            supabaseOperacionalService.desfazerEntrega(encomenda.uuid)
        } catch (e: Exception) {
            Log.e("VALREREL_SYNC", "Erro ao desfazer entrega no Supabase", e)
        }
    }

    suspend fun alternarRetirada(encomenda: EncomendaEntity) {
        // The direction is chosen from the passed entity's retirado flag, not from the stored row.
        // For example, retirado = true calls desfazerEntrega, and each branch reloads the row by
        // id before updating it.
        if (encomenda.retirado) desfazerEntrega(encomenda.id) else marcarComoEntregue(encomenda.id)
    }
}
