package br.com.valrerel.data.repository

import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.local.entities.MoradorEntity

/**
 * Pacote com todos os dados necessários para montar um recibo.
 */
data class ReciboEntregaPreenchimento(
    val encomenda: EncomendaEntity,
    val morador: MoradorEntity?,
    val nomeMorador: String,
    val enderecoMorador: String,
    val complementoMorador: String,
    val whatsappMorador: String,
    val emailMorador: String,
    val transportadora: String,
    val codigoRastreio: String,
    val textoOcr: String,
    val recebidoEm: Long?
)
