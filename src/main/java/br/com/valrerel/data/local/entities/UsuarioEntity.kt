/*
 * Immutable record of one user: identifiers, company, login credentials, profile, active flag and
 * last login.
 */
package br.com.valrerel.data.local.entities

data class UsuarioEntity(
    val id: Long = 0,
    val uuid: String,
    val empresaId: Long,
    val nome: String,
    val email: String,
    val senha: String,
    val perfil: String,
    val ativo: Boolean,
    val ultimoLogin: Long
)
