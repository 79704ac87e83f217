/*
 * Holds one record's fields as an immutable data class: id defaults to 0, uuid to a new random
 * UUID string for each instance, and dataRetirada to null.
 */
package br.com.valrerel.data.local.entities

import java.util.UUID

data class EncomendaEntity(
    val id: Long = 0,
    val uuid: String = UUID.randomUUID().toString(),
    val empresaId: Long,
    val moradorId: String,
    val funcionarioId: Long,
    val transportadora: String,
    val codigoRastreio: String,
    val fotoEtiqueta: String,
    val textoOcr: String,
    val score: Double,
    val dataRecebimento: Long,
    val retirado: Boolean,
    val dataRetirada: Long? = null
)
