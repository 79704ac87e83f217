/*
 * Maps a ReciboEntregaEntity to its DTO and inserts it into the Supabase table recibos_entrega,
 * returning a Result rather than throwing.
 */
package br.com.valrerel.data.remote

import br.com.valrerel.data.local.entities.ReciboEntregaEntity
import io.github.jan.supabase.postgrest.from

class SupabaseReciboService {
    /**
     * Any Exception from mapping or inserting becomes Result.failure, so callers check the Result
     * instead of catching.
     */
    suspend fun salvarRecibo(recibo: ReciboEntregaEntity): Result<Unit> = try {
        // The empty trailing block adds no extra options to the insert request.
        SupabaseProvider.client.from("recibos_entrega").insert(ReciboEntregaMapper.toDTO(recibo)) {}
        Result.success(Unit)
    } catch (e: Exception) { Result.failure(e) }
}
