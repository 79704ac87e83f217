/*
 * Holds the resident form's inputs, its validation or save error, and its saving and saved flags.
 */
package br.com.valrerel.presentation.moradores

data class MoradoresFormState(
    val nome: String = "",
    val endereco: String = "",
    val complemento: String = "",
    val whatsapp: String = "",
    val erro: String? = null,
    val salvando: Boolean = false,
    val salvoComSucesso: Boolean = false
)
