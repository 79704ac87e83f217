/*
 * Records the handover of a stored package. It reads the encomenda and its morador from the local
 * database, flattens them into a ReciboEntregaPreenchimento, and turns that into a
 * ReciboEntregaEntity that is saved together with the encomenda's retirado flag. Both records are
 * then pushed to the Supabase services. Local writes come first, and remote failures are only
 * logged, so delivery still succeeds offline and the receipt keeps sincronizado false. A local
 * empresa record must already exist before salvarReciboEEntregar can work.
 */
package br.com.valrerel.data.repository

import android.content.Context
import android.util.Log

import br.com.valrerel.data.local.dao.EmpresaDao
import br.com.valrerel.data.local.dao.EncomendaDao
import br.com.valrerel.data.local.dao.MoradorDao
import br.com.valrerel.data.local.dao.ReciboEntregaDao
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.local.entities.ReciboEntregaEntity
import br.com.valrerel.data.remote.SupabaseOperacionalService
import br.com.valrerel.data.remote.SupabaseReciboService

class ReciboEntregaRepository(context: Context) {
    private val database = ValrerelDatabase.getInstance(context)

    private val empresaDao: EmpresaDao = database.empresaDao()
    private val encomendaDao: EncomendaDao = database.encomendaDao()
    private val moradorDao: MoradorDao = database.moradorDao()
    private val reciboDao: ReciboEntregaDao = database.reciboEntregaDao()

    private val supabaseReciboService = SupabaseReciboService()
    private val supabaseOperacionalService = SupabaseOperacionalService()

    suspend fun carregarPreenchimento(
        encomendaId: Long
    ): Result<ReciboEntregaPreenchimento> {
        return try {
            // A missing encomenda returns a failure directly from inside the try. A DAO exception,
            // by contrast, reaches the catch and is wrapped there.
            val encomenda = encomendaDao.buscarPorId(encomendaId)
                ?: return Result.failure(Exception("Encomenda nao encontrada."))

            // The morador lookup may return null. In that case every morador field in the result
            // becomes an empty string, and the receipt later gets a null moradorId.
            val morador = moradorDao.buscarPorId(encomenda.moradorId)

            Result.success(
                ReciboEntregaPreenchimento(
                    encomenda = encomenda,
                    morador = morador,
                    nomeMorador = morador?.nome.orEmpty(),
                    enderecoMorador = morador?.endereco.orEmpty(),
                    complementoMorador = morador?.complemento.orEmpty(),
                    whatsappMorador = morador?.whatsapp.orEmpty(),
                    emailMorador = morador?.email.orEmpty(),
                    transportadora = encomenda.transportadora,
                    codigoRastreio = encomenda.codigoRastreio,
                    textoOcr = encomenda.textoOcr,
                    recebidoEm = encomenda.dataRecebimento
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun buscarRecibo(reciboId: String): ReciboEntregaEntity? {
        return reciboDao.buscarPorId(reciboId)
    }

    suspend fun salvarReciboEEntregar(
        encomendaId: Long,
        nomeRetirante: String,
        documentoRetirante: String,
        vinculoRetirante: String,
        observacoes: String,
        assinaturaBase64: String
    ): Result<ReciboEntregaEntity> {
        return try {
            // The empresa is checked before the encomenda. With both missing, the caller sees only
            // the empresa error.
            val empresa = empresaDao.obterEmpresa()
                ?: return Result.failure(Exception("Empresa local nao encontrada."))

            // getOrElse with return passes the loading failure to the caller unchanged. For
            // example, it passes the "Encomenda nao encontrada." exception from
            // carregarPreenchimento.
            val preenchimento = carregarPreenchimento(encomendaId)
                .getOrElse { return Result.failure(it) }

            // Input checks run only after both database reads. Only the name and the signature are
            // required; documento, vinculo and observacoes may be blank and are stored trimmed.
            if (nomeRetirante.isBlank()) {
                return Result.failure(Exception("Informe o nome de quem retirou."))
            }

            if (assinaturaBase64.isBlank()) {
                return Result.failure(Exception("Solicite a assinatura antes de enviar."))
            }

            // One timestamp is used for retiradoEm, dataRetirada locally and retirado_em remotely, so
            // all three always match.
            val retiradoEm = System.currentTimeMillis()
            val encomenda = preenchimento.encomenda

            // Morador details are copied into the receipt as values rather than referenced through
            // moradorId. The attendant is always recorded as "Portaria" with a null id, and the
            // PDF and email fields start empty.
            val recibo = ReciboEntregaEntity(
                empresaId = empresa.uuid,
                encomendaId = encomenda.uuid,
                moradorId = preenchimento.morador?.id,

                nomeMorador = preenchimento.nomeMorador,
                enderecoMorador = preenchimento.enderecoMorador,
                complementoMorador = preenchimento.complementoMorador,
                whatsappMorador = preenchimento.whatsappMorador,
                emailMorador = preenchimento.emailMorador,

                nomeRetirante = nomeRetirante.trim(),
                documentoRetirante = documentoRetirante.trim(),
                vinculoRetirante = vinculoRetirante.trim(),

                transportadora = preenchimento.transportadora,
                codigoRastreio = preenchimento.codigoRastreio,
                textoOcr = preenchimento.textoOcr,
                recebidoEm = preenchimento.recebidoEm,
                retiradoEm = retiradoEm,
                funcionarioId = null,
                funcionarioNome = "Portaria",

                assinaturaBase64 = assinaturaBase64,
                pdfUrl = null,
                enviadoEmail = false,
                enviadoEmailEm = null,
                observacoes = observacoes.trim(),
                sincronizado = false
            )

            // The receipt is inserted before the encomenda is updated. If atualizar throws, the
            // inserted receipt stays in the database while the caller receives a failure.
            reciboDao.inserir(recibo)

            encomendaDao.atualizar(
                encomenda.copy(
                    retirado = true,
                    dataRetirada = retiradoEm
                )
            )

            // The sync update runs only when the remote save returns success. On failure, the
            // local row keeps sincronizado false.
            supabaseReciboService
                .salvarRecibo(recibo)
                .onSuccess {
                    // updatedAt records when the remote save succeeded, not when the entrega
                    // was recorded (retiradoEm).
                    reciboDao.atualizar(
                        recibo.copy(
                            sincronizado = true,
                            updatedAt = System.currentTimeMillis()
                        )
                    )
                }
                .onFailure {
                    Log.e(
                        "VALREREL_SYNC",
                        "Erro ao sincronizar recibo",
                        it
                    )
                }

            /*
             * Ao entregar uma encomenda, marcamos a mesma encomenda
             * como entregue no Supabase.
             */
            supabaseOperacionalService
                .marcarEncomendaEntregue(
                    uuid = encomenda.uuid,
                    dataRetirada = retiradoEm
                )
                .onFailure {
                    // This runs regardless of whether the receipt sync succeeded. A failure here
                    // is logged only and does not change the result.
                    Log.e(
                        "VALREREL_SYNC",
                        "Erro ao atualizar entrega no Supabase",
                        it
                    )
                }

            // This returns the receipt as it was built, so its sincronizado is false and its
            // updatedAt is unchanged even if the remote save then succeeded. Re-read it with
            // buscarRecibo to see the synced state.
            Result.success(recibo)
        } catch (e: Exception) {
            // Failure Results from the remote services are handled by their own onFailure
            // handlers. This catch receives exceptions thrown by the local DAO calls, including
            // the reciboDao.atualizar call inside onSuccess.
            Log.e(
                "VALREREL_RECIBO",
                "Erro ao salvar recibo",
                e
            )

            Result.failure(e)
        }
    }
}
