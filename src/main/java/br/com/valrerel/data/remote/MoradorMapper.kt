/*
 * Converts residents between the local Room entity and the remote shapes. toDTO copies only the
 * seven fields the remote row holds, and fromJson builds an entity from a JSON row. In fromJson,
 * fields absent from that row become empty strings, and atualizadoEm is set to the device's
 * current time rather than any server time. getString makes a missing id throw a JSONException,
 * while optString turns other missing keys into "".
 */
package br.com.valrerel.data.remote

import br.com.valrerel.data.local.entities.MoradorEntity
import br.com.valrerel.data.remote.dto.MoradorDTO
import org.json.JSONObject

object MoradorMapper {
    /**
     * Fields such as cpf, telefone, email and bloco are dropped here, so a round trip through the
     * server loses them.
     */
    fun toDTO(morador: MoradorEntity): MoradorDTO = MoradorDTO(
        id = morador.id,
        empresa_id = morador.empresaId,
        nome = morador.nome,
        endereco = morador.endereco,
        complemento = morador.complemento,
        whatsapp = morador.whatsapp,
        ativo = morador.ativo
    )

    /**
     * A row read from Supabase is already stored there, so it comes back as sincronizado.
     */
    fun fromJson(json: JSONObject): MoradorEntity = MoradorEntity(
        id = json.getString("id"),
        empresaId = json.optString("empresa_id"),
        nome = json.optString("nome"),
        cpf = "",
        telefone = "",
        whatsapp = json.optString("whatsapp"),
        email = "",
        cep = "",
        endereco = json.optString("endereco"),
        numero = "",
        complemento = json.optString("complemento"),
        bloco = "",
        apartamento = "",
        ramal = "",
        observacoes = "",
        ativo = json.optBoolean("ativo", true),
        sincronizado = true,
        atualizadoEm = System.currentTimeMillis()
    )
}
