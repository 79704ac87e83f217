/*
 * Writes company and user records to Supabase and reads a company back by a user's email. Both
 * writes go through the Supabase client's Postgrest insert, and every failure comes back as a
 * Result. The lookup instead makes two raw HTTP GETs to the REST endpoint on the IO dispatcher:
 * first it gets the user's empresa_id, then the company row, which it maps into an EmpresaEntity.
 * Private extensions turn entities into DTOs, and getJsonArray holds the headers, timeouts and
 * error handling that both GETs share.
 */
package br.com.valrerel.data.remote

import br.com.valrerel.data.local.entities.EmpresaEntity
import br.com.valrerel.data.local.entities.UsuarioEntity
import br.com.valrerel.data.remote.dto.EmpresaDTO
import br.com.valrerel.data.remote.dto.UsuarioDTO
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class SupabaseEmpresaService {

    /**
     * Inserts a one-element list; any exception, including network or constraint errors, is caught
     * and returned as Result.failure instead of being thrown.
     */
    suspend fun salvarEmpresa(empresa: EmpresaEntity): Result<Unit> = try {
        SupabaseProvider.client
            .from("empresas")
            .insert(listOf(empresa.toDTO()))

        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The user row gets its empresa_id from the empresaUuid argument, not from the entity.
     */
    suspend fun salvarUsuario(
        usuario: UsuarioEntity,
        empresaUuid: String
    ): Result<Unit> = try {
        SupabaseProvider.client
            .from("usuarios")
            .insert(listOf(usuario.toDTO(empresaUuid)))

        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun buscarEmpresaPorEmailUsuario(email: String): Result<EmpresaEntity> =
        withContext(Dispatchers.IO) {
            try {
                val usuario = getJsonArray(
                    "${SupabaseConfig.URL}/rest/v1/usuarios" +
                        "?select=empresa_id" +
                        "&email=eq.${email.encode()}" +
                        "&limit=1"
                )

                // An empty array means no usuarios row matched the email, so the lookup stops
                // before querying empresas.
                if (usuario.length() == 0) {
                    return@withContext Result.failure(Exception("Usuario sem empresa vinculada no Supabase."))
                }

                // optString yields an empty string when the key is absent, which the blank check
                // below rejects.
                val empresaId = usuario.getJSONObject(0).optString("empresa_id")
                if (empresaId.isBlank()) {
                    return@withContext Result.failure(Exception("Usuario sem empresa_id no Supabase."))
                }

                val empresas = getJsonArray(
                    "${SupabaseConfig.URL}/rest/v1/empresas" +
                        "?select=id,razao_social,nome_fantasia,cnpj,whatsapp,email,status,dias_trial,data_inicio_trial,data_fim_trial" +
                        "&id=eq.${empresaId.encode()}" +
                        "&limit=1"
                )

                if (empresas.length() == 0) {
                    return@withContext Result.failure(Exception("Empresa nao encontrada no Supabase."))
                }
                val empresa = empresas.getJSONObject(0)

                // Registration and expiry are computed from the current time, not read from the
                // row; dias_trial of 30 gives an expiry 2,592,000,000 ms after now, and it
                // defaults to 30 when absent.
                val now = System.currentTimeMillis()
                Result.success(
                    EmpresaEntity(
                        uuid = empresa.optString("id", empresaId),
                        razaoSocial = empresa.optString("razao_social"),
                        nomeFantasia = empresa.optString("nome_fantasia"),
                        cnpj = empresa.optString("cnpj"),
                        telefone = empresa.optString("whatsapp"),
                        email = empresa.optString("email"),
                        endereco = "", numero = "", bairro = "", cidade = "", uf = "", cep = "",
                        plano = "trial",
                        status = empresa.optString("status", "ativo"),
                        dataCadastro = now,
                        dataExpiracao = now + TimeUnit.DAYS.toMillis(empresa.optInt("dias_trial", 30).toLong())
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * dias_trial is always sent as 30 and trial_utilizado as true, whatever the entity holds.
     */
    private fun EmpresaEntity.toDTO(): EmpresaDTO {
        return EmpresaDTO(
            id = uuid,
            razao_social = razaoSocial,
            nome_fantasia = nomeFantasia,
            cnpj = cnpj,
            whatsapp = telefone,
            email = email,
            status = status,
            dias_trial = 30,
            data_inicio_trial = formatarData(dataCadastro),
            data_fim_trial = formatarData(dataExpiracao),
            trial_utilizado = true
        )
    }

    /**
     * id and auth_user_id both take the entity's uuid.
     */
    private fun UsuarioEntity.toDTO(empresaUuid: String): UsuarioDTO {
        return UsuarioDTO(
            id = uuid,
            auth_user_id = uuid,
            empresa_id = empresaUuid,
            nome = nome,
            email = email,
            perfil = perfil,
            ativo = ativo
        )
    }

    /**
     * The config key is sent both as apikey and as a bearer token, and connecting and reading each
     * time out after 15 seconds.
     */
    private fun getJsonArray(url: String): JSONArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("apikey", SupabaseConfig.KEY)
        connection.setRequestProperty("Authorization", "Bearer ${SupabaseConfig.KEY}")
        connection.setRequestProperty("Accept", "application/json")
        connection.connectTimeout = 15000
        connection.readTimeout = 15000

        val code = connection.responseCode
        // A non-2xx status reads the error stream, so the server's message becomes the exception
        // text thrown below.
        val body = (if (code in 200..299) connection.inputStream else connection.errorStream)
            .bufferedReader()
            .use { it.readText() }

        if (code !in 200..299) throw Exception(body)
        return JSONArray(body)
    }

    /**
     * Form-encodes values for the query string, for example "a b@c" becomes "a+b%40c".
     */
    private fun String.encode(): String = URLEncoder.encode(this, "UTF-8")

    /**
     * No time zone is set, so the formatter uses the default one; Locale.US keeps the digits
     * ASCII.
     */
    private fun formatarData(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp))
    }
}
