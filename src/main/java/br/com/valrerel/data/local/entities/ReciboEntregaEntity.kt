/*
 * Immutable data class holding one receipt record tied to a company, with optional links to an
 * order, resident and staff member, retrieval and receipt times in epoch milliseconds, a Base64
 * signature, PDF and email status.
 */
package br.com.valrerel.data.local.entities

import java.util.UUID

/**
 * Each construction gets a fresh random UUID and both timestamps read the clock separately. copy()
 * keeps id, createdAt and updatedAt unless passed explicitly, so updatedAt must be set by hand
 * when changing a record.
 */
data class ReciboEntregaEntity(
    val id: String = UUID.randomUUID().toString(),
    val empresaId: String,
    val encomendaId: String?,
    val moradorId: String?,
    val nomeMorador: String,
    val enderecoMorador: String,
    val complementoMorador: String,
    val whatsappMorador: String,
    val emailMorador: String,
    val nomeRetirante: String,
    val documentoRetirante: String,
    val vinculoRetirante: String,
    val transportadora: String,
    val codigoRastreio: String,
    val textoOcr: String,
    val recebidoEm: Long?,
    val retiradoEm: Long,
    val funcionarioId: String?,
    val funcionarioNome: String,
    val assinaturaBase64: String,
    val pdfUrl: String?,
    val enviadoEmail: Boolean,
    val enviadoEmailEm: Long?,
    val observacoes: String,
    val sincronizado: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
