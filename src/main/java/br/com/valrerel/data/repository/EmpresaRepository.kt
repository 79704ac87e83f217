/*
 * Creates a company and its admin user on the device and in Supabase, and pulls an existing
 * company's data from Supabase into the local database. In criarEmpresa the company row is written
 * locally first, because its returned id is needed for the user row. The Supabase login, the
 * remote company and the remote user follow in that order, and any remote failure deletes both
 * local rows. sincronizarEmpresaDoUsuario fetches the company by user email and upserts it
 * locally. It then loads moradores, funcionarios and encomendas, tying them to the local company
 * id. Every failure comes back as Result.failure with a message built by mensagemAmigavel.
 */
package br.com.valrerel.data.repository

import android.content.Context
import android.util.Base64
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.UsuarioEntity
import br.com.valrerel.data.remote.SupabaseEmpresaService
import br.com.valrerel.data.remote.SupabaseMoradorService
import br.com.valrerel.data.remote.SupabaseOperacionalService
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each instance builds its own AuthRepository and Supabase service objects, but the DAOs come from
 * the database returned by ValrerelDatabase.getInstance.
 */
class EmpresaRepository(context: Context) {

    private val database = ValrerelDatabase.getInstance(context)
    private val empresaDao = database.empresaDao()
    private val usuarioDao = database.usuarioDao()
    private val moradorDao = database.moradorDao()
    private val funcionarioDao = database.funcionarioDao()
    private val encomendaDao = database.encomendaDao()
    private val authRepository = AuthRepository()
    private val supabaseEmpresaService = SupabaseEmpresaService()
    private val supabaseMoradorService = SupabaseMoradorService()
    private val supabaseOperacionalService = SupabaseOperacionalService()

    suspend fun criarEmpresa(
        razaoSocial: String,
        nomeFantasia: String,
        cnpj: String,
        whatsapp: String,
        email: String,
        senha: String
    ): Result<Unit> {
        try {
            // One timestamp is shared by dataCadastro, ultimoLogin and the expiry, so the trial
            // runs exactly 30 days from registration: 30 days is 2,592,000,000 ms added to agora.
            val agora = System.currentTimeMillis()

            // Both UUIDs are generated on the device so that the local rows and the Supabase rows
            // carry the same identifiers; empresaUuid is later passed to salvarUsuario to link the
            // remote user.
            val empresaUuid = UUID.randomUUID().toString()
            val usuarioUuid = UUID.randomUUID().toString()

            // A blank nomeFantasia falls back to the trimmed razaoSocial, e.g. nomeFantasia "  "
            // with razaoSocial " Acme " gives "Acme"; address fields start empty.
            val empresa = EmpresaEntity(
                id = 0L,
                uuid = empresaUuid,
                razaoSocial = razaoSocial.trim(),
                nomeFantasia = nomeFantasia.trim().ifBlank { razaoSocial.trim() },
                cnpj = cnpj.trim(),
                telefone = whatsapp.trim(),
                email = email.trim(),
                endereco = "",
                numero = "",
                bairro = "",
                cidade = "",
                uf = "",
                cep = "",
                plano = "trial",
                status = "ativo",
                dataCadastro = agora,
                dataExpiracao = agora + TimeUnit.DAYS.toMillis(30)
            )

            // The id returned here becomes the user's empresaId and the key used by
            // desfazerCadastroLocal, so the company must be saved before the user.
            val empresaLocalId = empresaDao.salvar(empresa)

            // The local user stores only the hash from hashSenha, while the plain senha is passed
            // to authRepository.cadastrar below.
            val usuario = UsuarioEntity(
                uuid = usuarioUuid,
                empresaId = empresaLocalId,
                nome = nomeFantasia.trim().ifBlank { razaoSocial.trim() },
                email = email.trim(),
                senha = hashSenha(senha),
                perfil = "admin",
                ativo = true,
                ultimoLogin = agora
            )

            usuarioDao.inserir(usuario)

            // If the Supabase login cannot be created, both local rows are removed before
            // returning, so a retry starts from an empty local state.
            authRepository.cadastrar(
                email = email.trim(),
                senha = senha
            ).getOrElse { error ->
                desfazerCadastroLocal(empresaLocalId)
                // A Throwable that is not an Exception is replaced by a fixed
                // IllegalStateException so mensagemAmigavel always receives an Exception.
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel criar o login no Supabase.")
                        )
                    )
                )
            }

            supabaseEmpresaService.salvarEmpresa(empresa).getOrElse { error ->
                desfazerCadastroLocal(empresaLocalId)
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel salvar a empresa no Supabase.")
                        )
                    )
                )
            }

            // The remote user is saved after the remote company because it refers to the company
            // through empresaUuid.
            supabaseEmpresaService.salvarUsuario(
                usuario = usuario,
                empresaUuid = empresaUuid
            ).getOrElse { error ->
                desfazerCadastroLocal(empresaLocalId)
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel salvar o usuario no Supabase.")
                        )
                    )
                )
            }

            return Result.success(Unit)
        } catch (e: Exception) {
            // Exceptions thrown by the DAOs or by hashing land here and are not followed by any
            // local rollback.
            return Result.failure(
                Exception(mensagemAmigavel(e))
            )
        }
    }

    suspend fun sincronizarEmpresaDoUsuario(
        email: String
    ): Result<Unit> {
        try {
            // If the remote lookup fails, nothing local has been written yet.
            val empresa = supabaseEmpresaService.buscarEmpresaPorEmailUsuario(email.trim()).getOrElse { error ->
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel carregar a empresa do usuario.")
                        )
                    )
                )
            }

            // The company is matched by uuid: an existing local row keeps its id so salvar writes
            // over it, e.g. uuid already stored with id 3 saves with id 3; an unknown uuid is
            // saved with id 0.
            empresaDao.salvar(empresa.copy(id = empresaDao.buscarPorUuid(empresa.uuid)?.id ?: 0L))

            // The local company read here supplies the id passed as the foreign key for
            // funcionarios and encomendas below.
            val empresaLocal = empresaDao.obterEmpresa()
                ?: return Result.failure(
                    Exception("Empresa local nao encontrada apos sincronizacao.")
                )

            val moradores = supabaseMoradorService.listarMoradoresPorEmpresa(empresa.uuid).getOrElse { error ->
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel carregar os moradores da empresa.")
                        )
                    )
                )
            }

            // Unlike funcionarios and encomendas, no uuid lookup happens here, so how an already
            // stored morador is handled depends on moradorDao.inserir.
            moradores.forEach { morador ->
                moradorDao.inserir(morador)
            }

            // The local company id is passed so the returned entities already point at the local
            // row.
            val funcionarios = supabaseOperacionalService.listarFuncionariosPorEmpresa(
                empresa.uuid,
                empresaLocal.id
            ).getOrElse { error ->
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel carregar os funcionarios da empresa.")
                        )
                    )
                )
            }

            // Upsert by uuid: new records are inserted, known ones are updated with the stored
            // local id so their primary key does not change.
            funcionarios.forEach { funcionario ->
                val existente = funcionarioDao.buscarPorUuid(funcionario.uuid)

                if (existente == null) {
                    funcionarioDao.inserir(funcionario)
                } else {
                    funcionarioDao.atualizar(
                        funcionario.copy(id = existente.id)
                    )
                }
            }

            val encomendas = supabaseOperacionalService.listarEncomendasPorEmpresa(
                empresa.uuid,
                empresaLocal.id
            ).getOrElse { error ->
                return Result.failure(
                    Exception(
                        mensagemAmigavel(
                            error as? Exception
                                ?: IllegalStateException("Nao foi possivel carregar as encomendas da empresa.")
                        )
                    )
                )
            }

            encomendas.forEach { encomenda ->
                val existente = encomendaDao.buscarPorUuid(encomenda.uuid)

                if (existente == null) {
                    encomendaDao.inserir(encomenda)
                } else {
                    encomendaDao.atualizar(
                        encomenda.copy(id = existente.id)
                    )
                }
            }

            // Each step is written before the next one runs, so a failure in a later list leaves
            // the company and earlier lists already saved.
            return Result.success(Unit)
        } catch (e: Exception) {
            return Result.failure(
                Exception(mensagemAmigavel(e))
            )
        }
    }

    // A failed sign-up leaves no local company or user behind, so no stale company is used later.
    private suspend fun desfazerCadastroLocal(empresaLocalId: Long) {
        // Users of the company are deleted first, then the company row itself.
        usuarioDao.excluirPorEmpresa(empresaLocalId)
        empresaDao.excluir(empresaLocalId)
    }

    // Only a salted PBKDF2 hash of the password is kept on the device.
    private suspend fun hashSenha(senha: String): String = withContext(Dispatchers.Default) {
        // The 16-byte salt, 1,300,000 iterations and 160-bit key give a 20-byte hash. The result
        // is stored as "salt:hash" in Base64, 24 and 28 characters. The work runs on
        // Dispatchers.Default because it is CPU bound.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec(senha.toCharArray(), salt, 1_300_000, 160)).encoded
        Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * The checks run top to bottom and the first substring match picks the message, so more
     * specific texts must stay above the generic isNotBlank branch.
     */
    private fun mensagemAmigavel(error: Exception): String {
        val mensagem = error.message ?: ""

        return when {
            // These texts match errors about the remote table structure.
            mensagem.contains("schema cache") ||
                    mensagem.contains("Could not find") -> {
                "O cadastro local foi salvo, mas a estrutura da tabela no Supabase ainda nao esta igual ao app."
            }

            mensagem.contains("already registered") ||
                    mensagem.contains("already exists") -> {
                "Este e-mail ja esta cadastrado."
            }

            mensagem.contains("Usuario sem empresa vinculada") -> {
                "Login realizado, mas este usuario nao esta vinculado a uma empresa no Supabase."
            }

            mensagem.contains("Usuario sem empresa_id") -> {
                "Login realizado, mas o cadastro do usuario no Supabase esta sem empresa_id."
            }

            mensagem.contains("Empresa nao encontrada") -> {
                "Login realizado, mas a empresa vinculada ao usuario nao foi encontrada no Supabase."
            }

            mensagem.contains("Empresa local nao encontrada") -> {
                "Login realizado, mas nao foi possivel salvar a empresa localmente."
            }

            mensagem.isNotBlank() -> {
                // Everything from "URL:" onward is dropped, e.g. "Request failed URL: x" becomes
                // "Request failed"; a message starting with "URL:" becomes blank and falls back to
                // the generic text.
                mensagem.substringBefore("URL:").trim()
                    .ifBlank { "Nao foi possivel sincronizar com o Supabase." }
            }

            else -> {
                "Nao foi possivel sincronizar com o Supabase."
            }
        }
    }
}
