/*
 * Carries one company record with trial-period data through kotlinx.serialization, which matches
 * each snake_case property name to a field of the same name.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing.
 */
@Serializable
data class EmpresaDTO(
    val id: String,
    val razao_social: String,
    val nome_fantasia: String,
    val cnpj: String,
    val whatsapp: String,
    val email: String,
    val status: String,
    val dias_trial: Int,
    val data_inicio_trial: String,
    val data_fim_trial: String,
    val trial_utilizado: Boolean
)
