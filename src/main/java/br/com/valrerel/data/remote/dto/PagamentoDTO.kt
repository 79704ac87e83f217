/*
 * Serializable payment record. Only id, empresa_id, status and valor are required, so when JSON
 * lacks any other key, that property decodes as null. Dates and URLs stay raw strings.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PagamentoDTO(
    val id: String,
    val empresa_id: String,
    val assinatura_id: String? = null,
    val asaas_payment_id: String? = null,
    val asaas_subscription: String? = null,
    val status: String,
    val valor: Double,
    val vencimento: String? = null,
    val pago_em: String? = null,
    val invoice_url: String? = null,
    val bank_slip_url: String? = null,
    val billing_type: String? = null,
    val external_reference: String? = null
)
