/*
 * Serializable user row tying auth_user_id to empresa_id, with perfil and ativo.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UsuarioDTO(
    val id: String,
    val auth_user_id: String,
    val empresa_id: String,
    val nome: String,
    val email: String,
    val perfil: String,
    val ativo: Boolean
)
