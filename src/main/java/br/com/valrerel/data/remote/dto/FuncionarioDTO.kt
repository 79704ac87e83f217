/*
 * Serializable staff record; empresaId is read and written under the JSON key empresa_id.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FuncionarioDTO(
    val id: String,
    @SerialName("empresa_id") val empresaId: String,
    val nome: String,
    val cargo: String,
    val ativo: Boolean
)
