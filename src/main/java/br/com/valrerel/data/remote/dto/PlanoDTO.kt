/*
 * Holds one plan as read or written by kotlinx.serialization; fields missing from the input take
 * the defaults declared below.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Property names, including the snake_case ones, are used as the serialized keys exactly as
 * written.
 */
@Serializable
data class PlanoDTO(
    val id: String,
    val nome: String,
    val descricao: String? = null,
    val valor: Double,
    val limite_moradores: Int,
    val limite_funcionarios: Int,
    val ciclo: String = "MONTHLY",
    val limite_encomendas_mes: Int? = null,
    val ativo: Boolean = true,
    val ordem: Int = 0
)
