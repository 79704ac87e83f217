/*
 * Syncs a company's employees (funcionarios) and packages (encomendas) with a Supabase backend,
 * converting between local entities and remote rows. Inserts and status patches go through the
 * shared SupabaseProvider client. Lists are fetched with a plain HTTP GET to the PostgREST
 * endpoint, parsed as a JSON array and mapped back to entities. Each public call returns its
 * outcome as a Result instead of throwing. Remote rows carry the remote company id as text, while
 * returned entities carry the local numeric company id the caller passes in.
 */
package br.com.valrerel.data.remote

import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.local.entities.FuncionarioEntity
import br.com.valrerel.data.remote.dto.EncomendaDTO
import br.com.valrerel.data.remote.dto.FuncionarioDTO
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state of its own; every call reads its connection settings from SupabaseConfig or
 * SupabaseProvider.
 */
class SupabaseOperacionalService {

    suspend fun salvarFuncionario(
        funcionario: FuncionarioEntity,
        empresaIdRemoto: String
    ): Result<Unit> {
        // Unlike the list and patch calls, this does not switch to Dispatchers.IO, so it runs in
        // the caller's coroutine context; any exception from the client becomes a failed Result.
        return try {
            SupabaseProvider.client
                .from("funcionarios")
                .insert(funcionario.toDTO(empresaIdRemoto))

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun listarFuncionariosPorEmpresa(
        empresaIdRemoto: String,
        empresaIdLocal: Long
    ): Result<List<FuncionarioEntity>> = withContext(Dispatchers.IO) {
        try {
            // Selects only five columns, filters with PostgREST's eq operator on the URL-encoded
            // remote company id, and sorts by name ascending.
            val url = "${SupabaseConfig.URL}/rest/v1/funcionarios?select=id,empresa_id,nome,cargo,ativo&empresa_id=eq.${encode(empresaIdRemoto)}&order=nome.asc"

            val array = getJsonArray(url)
            val lista = mutableListOf<FuncionarioEntity>()

            // An empty array yields a successful empty list; rows map one to one in server order.
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)

                lista.add(
                    item.toFuncionarioEntity(
                        empresaIdLocal = empresaIdLocal
                    )
                )
            }

            Result.success(lista)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun salvarEncomenda(
        encomenda: EncomendaEntity,
        empresaIdRemoto: String
    ): Result<Unit> {
        return try {
            SupabaseProvider.client
                .from("encomendas")
                .insert(encomenda.toDTO(empresaIdRemoto))

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun listarEncomendasPorEmpresa(
        empresaIdRemoto: String,
        empresaIdLocal: Long
    ): Result<List<EncomendaEntity>> = withContext(Dispatchers.IO) {
        try {
            // Rows come newest-received first; json_ocr is not selected, so it never reaches the
            // entity.
            val url = "${SupabaseConfig.URL}/rest/v1/encomendas?select=id,empresa_id,morador_id,funcionario_id,transportadora,codigo_rastreio,texto_ocr,score,foto_url,status,recebido_em,retirado_em&empresa_id=eq.${encode(empresaIdRemoto)}&order=recebido_em.desc"

            val array = getJsonArray(url)
            val lista = mutableListOf<EncomendaEntity>()

            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)

                lista.add(
                    item.toEncomendaEntity(
                        empresaIdLocal = empresaIdLocal
                    )
                )
            }

            Result.success(lista)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun marcarEncomendaEntregue(
        uuid: String,
        dataRetirada: Long
    ): Result<Unit> {
        // Status and pickup time are set in one PATCH, so both markers that toEncomendaEntity
        // checks for pickup change together.
        val body = JSONObject()
            .put("status", "retirada")
            .put("retirado_em", formatarDataHora(dataRetirada))

        return patchEncomenda(
            uuid = uuid,
            body = body
        )
    }

    suspend fun desfazerEntrega(uuid: String): Result<Unit> {
        val body = JSONObject()
            .put("status", "recebida")
            .put("retirado_em", JSONObject.NULL)

        return patchEncomenda(
            uuid = uuid,
            body = body
        )
    }

    private suspend fun patchEncomenda(
        uuid: String,
        body: JSONObject
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The filter matches on id only, so a uuid that matches no row still reports success.
            // PATCH goes through the Supabase client: the JVM's HttpURLConnection refuses it.
            SupabaseProvider.client
                .from("encomendas")
                .update(Json.parseToJsonElement(body.toString()).jsonObject) {
                    filter { eq("id", uuid) }
                }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun FuncionarioEntity.toDTO(
        empresaIdRemoto: String
    ): FuncionarioDTO {
        return FuncionarioDTO(
            id = uuid,
            empresaId = empresaIdRemoto,
            nome = nome,
            cargo = cargo.ifBlank { "Portaria" },
            ativo = ativo
        )
    }

    private fun JSONObject.toFuncionarioEntity(
        empresaIdLocal: Long
    ): FuncionarioEntity {
        // email, telefone and cpf are not fetched and become empty strings; a missing ativo
        // defaults to true.
        return FuncionarioEntity(
            uuid = optString("id"),
            empresaId = empresaIdLocal,
            nome = optString("nome"),
            email = "",
            telefone = "",
            cargo = optString("cargo"),
            cpf = "",
            ativo = optBoolean("ativo", true)
        )
    }

    private fun EncomendaEntity.toDTO(
        empresaIdRemoto: String
    ): EncomendaDTO {
        return EncomendaDTO(
            id = uuid,
            empresa_id = empresaIdRemoto,
            morador_id = moradorId,
            funcionario_id = null,
            transportadora = transportadora,
            codigo_rastreio = codigoRastreio,
            texto_ocr = textoOcr,
            json_ocr = "{}",
            score = score,
            foto_url = fotoEtiqueta,
            status = if (retirado) "retirada" else "recebida",
            recebido_em = formatarDataHora(dataRecebimento),
            retirado_em = dataRetirada?.let { formatarDataHora(it) }
        )
    }

    private fun JSONObject.toEncomendaEntity(
        empresaIdLocal: Long
    ): EncomendaEntity {
        // optString gives an empty string for a missing key and the text "null" for a JSON null,
        // so both count as having no pickup time.
        val retiradoEm = optString("retirado_em").takeUnless {
            it.isBlank() || it == "null"
        }

        val status = optString("status")

        return EncomendaEntity(
            uuid = optString("id"),
            empresaId = empresaIdLocal,
            moradorId = optString("morador_id"),
            funcionarioId = 0,
            transportadora = optString("transportadora"),
            codigoRastreio = optString("codigo_rastreio"),
            fotoEtiqueta = optString("foto_url"),
            textoOcr = optString("texto_ocr"),
            score = optDouble("score", 0.0),
            dataRecebimento = parseData(optString("recebido_em")),
            retirado = status == "retirada" || retiradoEm != null,
            dataRetirada = retiradoEm?.let { parseData(it) }
        )
    }

    private fun getJsonArray(url: String): JSONArray {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            setRequestProperty("apikey", SupabaseConfig.KEY)
            setRequestProperty("Authorization", "Bearer ${SupabaseConfig.KEY}")
            setRequestProperty("Accept", "application/json")
            // Both timeouts are 15000 ms, that is 15 seconds for connecting and for each read.
            connectTimeout = 15000
            readTimeout = 15000
        }

        // Reading responseCode sends the request and blocks until the status line arrives.
        val status = connection.responseCode

        val responseBody = if (status in 200..299) {
            connection.inputStream
                .bufferedReader()
                .use { it.readText() }
        } else {
            // A null errorStream is not handled here. It would throw and be caught by the caller's
            // catch as a failed Result.
            connection.errorStream
                .bufferedReader()
                .use { it.readText() }
        }

        // A non-2xx response throws with the server's body as the message, and the list callers
        // turn that into a failed Result.
        if (status !in 200..299) {
            throw Exception(responseBody)
        }

        return JSONArray(responseBody)
    }

    private fun encode(value: String): String {
        // Uses form-style UTF-8 encoding, so spaces become + and reserved characters are
        // percent-escaped before the id goes into the query string.
        return URLEncoder.encode(value, "UTF-8")
    }

    private fun formatarDataHora(timestamp: Long): String {
        // Formats in the default time zone with seconds precision and no offset, so the
        // milliseconds of the timestamp are dropped. A new formatter is built on each call because
        // SimpleDateFormat is not thread-safe.
        return SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.US
        ).format(Date(timestamp))
    }

    private fun parseData(valor: String): Long {
        // A blank or "null" value, like any parse failure below, falls back to the current time
        // instead of failing the row.
        if (valor.isBlank() || valor == "null") {
            return System.currentTimeMillis()
        }

        return try {
            // For text shaped like yyyy-MM-ddTHH:mm:ss.SSSSSS+00:00, removing Z, then everything
            // from +, and then everything from the dot leaves yyyy-MM-ddTHH:mm:ss, which the
            // pattern parses.
            val limpo = valor
                .replace("Z", "")
                .substringBefore("+")

            val formato = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.US
            ).apply {
                // The remaining text is read as local time in the device's default zone, the same
                // zone formatarDataHora writes in.
                timeZone = TimeZone.getDefault()
            }

            formato.parse(
                limpo.substringBefore(".")
            )?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }
}
