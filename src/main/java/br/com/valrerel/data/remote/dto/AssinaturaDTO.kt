/*
 * Subscription record that kotlinx.serialization maps to and from JSON.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Property names serve as the JSON keys as written; only id, empresa_id and plano_id are required,
 * and a missing key takes its default, such as status TRIAL.
 */
@Serializable
data class AssinaturaDTO(
    val id: String,
    val empresa_id: String,
    val plano_id: String,
    val asaas_customer: String? = null,
    val asaas_subscription: String? = null,
    val status: String = "TRIAL",
    val inicio: String? = null,
    val vencimento: String? = null,
    val billing_type: String = "PIX",
    val valor: Double = 0.0,
    val ciclo: String = "MONTHLY",
    val data_inicio_trial: String? = null,
    val data_fim_trial: String? = null,
    val ultimo_pagamento_em: String? = null,
    val data_cancelamento: String? = null,
    val motivo_cancelamento: String? = null
)
