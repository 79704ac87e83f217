/*
 * Holds one record for kotlinx.serialization, with property names used as the serialized keys
 * because no @SerialName renames them. Every value is a String or Boolean, so any timestamp or
 * encoded content is carried as text and left unparsed.
 */
package br.com.valrerel.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id, empresa_id, nome_retirante and retirado_em have no default, so decoding fails if any of
 * them is missing. Every other key may be left out and falls back to null, or to false for
 * enviado_email.
 */
@Serializable
data class ReciboEntregaDTO(
    val id: String,
    val empresa_id: String,
    val encomenda_id: String? = null,

    // Cadastro do morador
    val morador_id: String? = null,
    val nome_morador: String? = null,
    val endereco_morador: String? = null,
    val complemento_morador: String? = null,
    val whatsapp_morador: String? = null,
    val email_morador: String? = null,

    // Retirante
    val nome_retirante: String,
    val documento_retirante: String? = null,
    val vinculo_retirante: String? = null,

    // Dados da entrega
    val transportadora: String? = null,
    val codigo_rastreio: String? = null,
    val texto_ocr: String? = null,
    val recebido_em: String? = null,
    val retirado_em: String,
    val funcionario_id: String? = null,
    val funcionario_nome: String? = null,

    // Artefatos
    val assinatura_base64: String? = null,
    val pdf_url: String? = null,

    // Envio por email
    val enviado_email: Boolean = false,
    val enviado_email_em: String? = null,

    val observacoes: String? = null
)
