/*
 * Carries one encomenda record for kotlinx.serialization, whose serialized keys equal these
 * snake_case property names because no renaming annotations are used.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only funcionario_id and retirado_em have defaults, so they may be missing from input and decode
 * as null; every other field is required.
 */
@Serializable
data class EncomendaDTO(
    val id: String,
    val empresa_id: String,
    val morador_id: String,
    val funcionario_id: String? = null,
    val transportadora: String,
    val codigo_rastreio: String,
    val texto_ocr: String,
    val json_ocr: String,
    val score: Double,
    val foto_url: String,
    val status: String,
    val recebido_em: String,
    val retirado_em: String? = null
)
