/*
 * Builds one shared Supabase client the first time client is read, with Auth, Postgrest and
 * Storage installed and a custom JSON serializer.
 */
package br.com.valrerel.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import io.github.jan.supabase.storage.Storage
import kotlinx.serialization.json.Json

object SupabaseProvider {
    /**
     * The lazy block is synchronized by default, so concurrent first reads still create only one
     * client.
     */
    val client: SupabaseClient by lazy {
        createSupabaseClient(
            supabaseUrl = SupabaseConfig.URL,
            supabaseKey = SupabaseConfig.KEY
        ) {
            // Rows are sent whole: kotlinx.serialization leaves out values equal to a field's
            // default (AssinaturaDTO.status "TRIAL", ReciboEntregaDTO.enviado_email false, ...).
            defaultSerializer = KotlinXSerializer(Json { encodeDefaults = true; ignoreUnknownKeys = true })
            install(Auth)
            install(Postgrest)
            install(Storage)
        }
    }
}
