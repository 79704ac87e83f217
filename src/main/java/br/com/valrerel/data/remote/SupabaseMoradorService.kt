/*
 * Saves residents to the Supabase "moradores" table and lists them for one company, wrapping every
 * outcome in a Result instead of throwing. Saving maps the entity to a DTO with MoradorMapper and
 * inserts it through the shared SupabaseProvider client. Listing skips that client: it sends a
 * plain REST GET with HttpURLConnection and turns each element of the returned JSON array back
 * into an entity.
 */
package br.com.valrerel.data.remote

import br.com.valrerel.data.local.entities.MoradorEntity
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class SupabaseMoradorService {

    /**
     * The DTO is inserted as a one-element list, so each call writes one row; any exception
     * becomes Result.failure.
     */
    suspend fun salvarMorador(morador: MoradorEntity): Result<Unit> {
        return try {
            val dto = MoradorMapper.toDTO(morador)
            SupabaseProvider.client
                .from("moradores")
                .insert(listOf(dto))
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun listarMoradoresPorEmpresa(empresaId: String): Result<List<MoradorEntity>> =
        withContext(Dispatchers.IO) {
            try {
                // PostgREST filters on empresa_id equal to the encoded id and sorts by nome
                // ascending.
                val json = getJsonArray(
                    "${SupabaseConfig.URL}/rest/v1/moradores?select=id,empresa_id,nome,endereco,complemento,whatsapp,ativo&empresa_id=eq.${empresaId.encode()}&order=nome.asc"
                )
                val moradores = buildList {
                    for (i in 0 until json.length()) {
                        add(MoradorMapper.fromJson(json.getJSONObject(i)))
                    }
                }
                Result.success(moradores)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    private fun getJsonArray(urlString: String): JSONArray {
        val connection = (URL(urlString).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            setRequestProperty("apikey", SupabaseConfig.KEY)
            // The same key goes out as both apikey and bearer token.
            setRequestProperty("Authorization", "Bearer ${SupabaseConfig.KEY}")
            setRequestProperty("Accept", "application/json")
            // A connect or read longer than 15 seconds throws, and the caller turns that into a
            // failure.
            connectTimeout = 15_000
            readTimeout = 15_000
        }
        val code = connection.responseCode
        // On failure the error body becomes the exception message
        val body = (if (code in 200..299) connection.inputStream else connection.errorStream)
            .bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
        if (code !in 200..299) throw Exception(body)
        return JSONArray(body)
    }

    /**
     * URLEncoder uses form encoding, so a space becomes "+".
     */
    private fun String.encode(): String = URLEncoder.encode(this, "UTF-8")
}
