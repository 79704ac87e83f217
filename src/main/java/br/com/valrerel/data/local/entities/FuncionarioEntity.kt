/*
 * Immutable record whose id defaults to 0 and whose uuid defaults to a new random UUID string.
 */
package br.com.valrerel.data.local.entities

import java.util.UUID

data class FuncionarioEntity(
    val id: Long = 0,
    val uuid: String = UUID.randomUUID().toString(),
    val empresaId: Long,
    val nome: String,
    val cpf: String,
    val telefone: String,
    val cargo: String,
    val email: String,
    val ativo: Boolean
)
