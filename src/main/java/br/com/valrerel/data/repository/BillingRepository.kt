/*
 * Reads billing data from the hosted database's REST endpoints and maps the JSON rows into DTOs:
 * the active plans, the company's latest subscription and its payments. Queries are scoped by the
 * UUID of the single company held in the local database. Reads go through getJsonArray, a blocking
 * HTTP GET that each public read method runs on the IO dispatcher, while the one write goes
 * through the Supabase client. garantirAssinaturaTrial chains the reads: it returns the latest
 * subscription if one exists, otherwise it picks a plan and inserts a 30-day trial.
 * assinaturaEstaAtiva then judges a subscription locally from its status and end date.
 */
package br.com.valrerel.data.repository

import android.content.Context
import br.com.valrerel.data.local.database.ValrerelDatabase
import br.com.valrerel.data.remote.SupabaseConfig
import br.com.valrerel.data.remote.SupabaseProvider
import br.com.valrerel.data.remote.dto.AssinaturaDTO
import br.com.valrerel.data.remote.dto.PagamentoDTO
import br.com.valrerel.data.remote.dto.PlanoDTO
import io.github.jan.supabase.postgrest.from
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class BillingRepository(context: Context) {

    /**
     * Both fields come from the shared database instance, and the company DAO is the only source
     * of the empresa UUID used to filter remote queries.
     */
    private val database = ValrerelDatabase.getInstance(context)
    private val empresaDao = database.empresaDao()

    /**
     * Returns only rows with ativo true, sorted by ordem ascending, so the first element is the
     * plan with the lowest ordem; garantirAssinaturaTrial relies on that order when it falls back
     * to a plan.
     */
    suspend fun listarPlanosAtivos(): Result<List<PlanoDTO>> = withContext(Dispatchers.IO) {
        try {
            val json = getJsonArray(
                "${SupabaseConfig.URL}/rest/v1/planos" +
                    "?select=id,nome,descricao,valor,limite_moradores,limite_funcionarios,ciclo,limite_encomendas_mes,ativo,ordem" +
                    "&ativo=eq.true" +
                    "&order=ordem.asc"
            )

            Result.success(buildList {
                for (index in 0 until json.length()) {
                    val item = json.getJSONObject(index)
                    // Missing columns fall back to defaults (valor 0.0, ciclo MONTHLY, limits 0,
                    // ativo true), except limite_encomendas_mes, which is checked with isNull so a
                    // JSON null stays null instead of becoming 0.
                    add(
                        PlanoDTO(
                            id = item.optString("id"),
                            nome = item.optString("nome"),
                            descricao = item.optString("descricao").takeIf { it.isNotBlank() },
                            valor = item.optDouble("valor", 0.0),
                            ciclo = item.optString("ciclo", "MONTHLY"),
                            limite_encomendas_mes = if (item.isNull("limite_encomendas_mes")) null
                                else item.optInt("limite_encomendas_mes"),
                            limite_funcionarios = item.optInt("limite_funcionarios", 0),
                            limite_moradores = item.optInt("limite_moradores", 0),
                            ativo = item.optBoolean("ativo", true),
                            ordem = item.optInt("ordem", 0)
                        )
                    )
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Yields success(null) both when no company is stored locally and when the company has no
     * subscription rows; otherwise it returns the newest row by created_at, since the query asks
     * for one row in descending order.
     */
    suspend fun buscarAssinaturaAtual(): Result<AssinaturaDTO?> = withContext(Dispatchers.IO) {
        try {
            val empresa = empresaDao.obterEmpresa() ?: return@withContext Result.success(null)
            val json = getJsonArray(
                "${SupabaseConfig.URL}/rest/v1/assinaturas" +
                    "?select=id,empresa_id,plano_id,asaas_customer,asaas_subscription,status,inicio,vencimento,billing_type,valor,ciclo,data_inicio_trial,data_fim_trial,ultimo_pagamento_em,data_cancelamento,motivo_cancelamento" +
                    "&empresa_id=eq.${encode(empresa.uuid)}" +
                    "&order=created_at.desc" +
                    "&limit=1"
            )

            Result.success(if (json.length() == 0) null else json.getJSONObject(0).toAssinaturaDTO())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Order matters here: an existing subscription is returned at once, and a failed read is
     * passed on as a failure instead of being treated as "no subscription", which would lead to
     * inserting a new trial.
     */
    suspend fun garantirAssinaturaTrial(): Result<AssinaturaDTO> {
        return try {
            val assinaturaAtual = buscarAssinaturaAtual()
            if (assinaturaAtual.isFailure) {
                return Result.failure(
                    assinaturaAtual.exceptionOrNull() ?: Exception("Nao foi possivel buscar assinatura.")
                )
            }
            assinaturaAtual.getOrNull()?.let { return Result.success(it) }

            // The company is read again because buscarAssinaturaAtual also returns null when no
            // company exists, and this check turns that case into a failure before any insert.
            val empresa = empresaDao.obterEmpresa()
                ?: return Result.failure(Exception("Empresa local nao encontrada."))

            val planosResult = listarPlanosAtivos()
            if (planosResult.isFailure) {
                return Result.failure(
                    planosResult.exceptionOrNull() ?: Exception("Nao foi possivel listar planos.")
                )
            }
            val planos = planosResult.getOrThrow()
            // Prefers the plan named "Trial", falling back to the first active plan.
            val plano = planos.firstOrNull { it.nome.equals("Trial", ignoreCase = true) }
                ?: planos.firstOrNull()
                ?: return Result.failure(Exception("Nenhum plano ativo encontrado."))

            // Calendar adds 30 calendar days in the default time zone and rolls over month ends,
            // so a start on day 15 of a 31-day month ends on day 14 of the next month.
            val agora = System.currentTimeMillis()
            val fimTrial = Calendar.getInstance().apply {
                timeInMillis = agora
                add(Calendar.DAY_OF_MONTH, 30)
            }.timeInMillis

            // The trial is priced at 0.0 with billing_type PIX and no external customer or
            // subscription ids. inicio and data_inicio_trial hold the same start timestamp, and
            // vencimento and data_fim_trial hold the same end timestamp.
            val assinatura = AssinaturaDTO(
                id = UUID.randomUUID().toString(),
                empresa_id = empresa.uuid,
                plano_id = plano.id,
                asaas_customer = null,
                asaas_subscription = null,
                status = "TRIAL",
                inicio = formatarDataHora(agora),
                vencimento = formatarDataHora(fimTrial),
                billing_type = "PIX",
                valor = 0.0,
                ciclo = plano.ciclo,
                data_inicio_trial = formatarDataHora(agora),
                data_fim_trial = formatarDataHora(fimTrial)
            )

            // The success value is the locally built object, not a row read back from the server.
            SupabaseProvider.client.from("assinaturas").insert(assinatura)
            Result.success(assinatura)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uses the same company scoping as buscarAssinaturaAtual but with no limit, so it returns all
     * payments of the company, newest first, or an empty list when no company is stored locally.
     */
    suspend fun listarPagamentos(): Result<List<PagamentoDTO>> = withContext(Dispatchers.IO) {
        try {
            val empresa = empresaDao.obterEmpresa() ?: return@withContext Result.success(emptyList())
            val json = getJsonArray(
                "${SupabaseConfig.URL}/rest/v1/pagamentos" +
                    "?select=id,empresa_id,assinatura_id,asaas_payment_id,asaas_subscription,status,valor,vencimento,pago_em,invoice_url,bank_slip_url,billing_type,external_reference" +
                    "&empresa_id=eq.${encode(empresa.uuid)}" +
                    "&order=created_at.desc"
            )

            Result.success(buildList {
                for (index in 0 until json.length()) {
                    val item = json.getJSONObject(index)
                    // Optional text columns become null when blank, so callers test for null
                    // rather than for empty strings; id, empresa_id and status stay as plain
                    // strings.
                    add(
                        PagamentoDTO(
                            id = item.optString("id"),
                            empresa_id = item.optString("empresa_id"),
                            assinatura_id = item.optString("assinatura_id").takeIf { it.isNotBlank() },
                            asaas_payment_id = item.optString("asaas_payment_id").takeIf { it.isNotBlank() },
                            asaas_subscription = item.optString("asaas_subscription").takeIf { it.isNotBlank() },
                            status = item.optString("status"),
                            valor = item.optDouble("valor", 0.0),
                            vencimento = item.optString("vencimento").takeIf { it.isNotBlank() },
                            pago_em = item.optString("pago_em").takeIf { it.isNotBlank() },
                            invoice_url = item.optString("invoice_url").takeIf { it.isNotBlank() },
                            bank_slip_url = item.optString("bank_slip_url").takeIf { it.isNotBlank() },
                            billing_type = item.optString("billing_type").takeIf { it.isNotBlank() },
                            external_reference = item.optString("external_reference").takeIf { it.isNotBlank() }
                        )
                    )
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The status check is case-insensitive because of uppercase(), and any status other than the
     * four paid ones and TRIAL counts as inactive.
     */
    fun assinaturaEstaAtiva(assinatura: AssinaturaDTO?): Boolean {
        if (assinatura == null) return false
        val status = assinatura.status.uppercase()
        if (status in listOf("ATIVO", "ACTIVE", "RECEIVED", "CONFIRMED")) return true
        if (status == "TRIAL") {
            // The trial end prefers vencimento and falls back to data_fim_trial. If neither
            // parses, the trial counts as still active, and it also stays active at the exact end
            // instant because of >=.
            val vencimento = assinatura.vencimento ?: assinatura.data_fim_trial
            val timestamp = parseData(vencimento)
            return timestamp == null || timestamp >= System.currentTimeMillis()
        }
        return false
    }

    /**
     * Mirrors the select list of buscarAssinaturaAtual. A missing status defaults to TRIAL, which
     * assinaturaEstaAtiva treats as active when no end date parses; billing_type defaults to PIX,
     * ciclo to MONTHLY, and blank optional fields become null.
     */
    private fun JSONObject.toAssinaturaDTO(): AssinaturaDTO {
        return AssinaturaDTO(
            id = optString("id"),
            empresa_id = optString("empresa_id"),
            plano_id = optString("plano_id"),
            asaas_customer = optString("asaas_customer").takeIf { it.isNotBlank() },
            asaas_subscription = optString("asaas_subscription").takeIf { it.isNotBlank() },
            status = optString("status", "TRIAL"),
            inicio = optString("inicio").takeIf { it.isNotBlank() },
            vencimento = optString("vencimento").takeIf { it.isNotBlank() },
            billing_type = optString("billing_type", "PIX"),
            valor = optDouble("valor", 0.0),
            ciclo = optString("ciclo", "MONTHLY"),
            data_inicio_trial = optString("data_inicio_trial").takeIf { it.isNotBlank() },
            data_fim_trial = optString("data_fim_trial").takeIf { it.isNotBlank() },
            ultimo_pagamento_em = optString("ultimo_pagamento_em").takeIf { it.isNotBlank() },
            data_cancelamento = optString("data_cancelamento").takeIf { it.isNotBlank() },
            motivo_cancelamento = optString("motivo_cancelamento").takeIf { it.isNotBlank() }
        )
    }

    /**
     * Opens a connection and reads the whole body on the calling thread, so callers run it inside
     * withContext(Dispatchers.IO). The apikey header and the bearer token carry the same
     * configured key.
     */
    private fun getJsonArray(url: String): JSONArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("apikey", SupabaseConfig.KEY)
        connection.setRequestProperty("Authorization", "Bearer ${SupabaseConfig.KEY}")
        connection.setRequestProperty("Accept", "application/json")
        // Each timeout is 15 seconds, so a stalled request fails after about 15 s to connect plus
        // up to 15 s for each blocked read.
        connection.connectTimeout = 15000
        connection.readTimeout = 15000

        // Reading responseCode sends the request. A 2xx body is parsed as a JSON array, while any
        // other code throws with the error body text as its message, which callers turn into
        // Result.failure.
        val code = connection.responseCode
        val response = (if (code in 200..299) connection.inputStream else connection.errorStream)!!
            .bufferedReader()
            .use { it.readText() }

        if (code !in 200..299) throw Exception(response)
        return JSONArray(response)
    }

    /**
     * Percent-encodes the UUID before it is placed after eq. in the query string.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    /**
     * Writes local wall-clock time with no zone offset and no milliseconds; parseData reads the
     * same pattern back in the default zone, so values written here round-trip.
     */
    private fun formatarDataHora(timestamp: Long): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        return formatter.format(Date(timestamp))
    }

    /**
     * Strips a Z, any +offset and fractional seconds before parsing, so "…T10:20:30.123+00:00"
     * becomes "…T10:20:30", which is then read as local time. The literal text "null", blank input
     * and unparseable input all give null.
     */
    private fun parseData(value: String?): Long? {
        if (value.isNullOrBlank() || value == "null") return null
        return try {
            val normalizado = value
                .replace("Z", "")
                .substringBefore("+")
                .substringBefore(".")
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .parse(normalizado)
                ?.time
        } catch (_: Exception) {
            null
        }
    }
}
