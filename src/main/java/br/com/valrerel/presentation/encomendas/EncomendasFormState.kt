/*
 * Immutable snapshot of the entry form's edited values and optional error, defaulting to an empty
 * form.
 */
package br.com.valrerel.presentation.encomendas

data class EncomendasFormState(
    val moradorId: String = "",
    val funcionarioId: Long = 0,
    val transportadora: String = "",
    val codigoRastreio: String = "",
    val textoOcr: String = "",
    val erro: String? = null
)
