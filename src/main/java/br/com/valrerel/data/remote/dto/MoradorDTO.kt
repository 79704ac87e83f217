/*
 * Serializable resident row whose property names match the JSON keys; MoradorMapper.toDTO produces
 * it.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MoradorDTO(
    val id: String,
    val empresa_id: String,
    val nome: String,
    val endereco: String,
    val complemento: String,
    val whatsapp: String,
    val ativo: Boolean
)
