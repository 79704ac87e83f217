/*
 * Holds what was read from one label; all fields except the raw text default to an empty string.
 */
package br.com.valrerel.ocr

data class DadosEtiqueta(
    val textoOriginal: String,
    val codigoRastreio: String = "",
    val cpf: String = "",
    val cep: String = "",
    val transportadora: String = "",
    val possivelNome: String = "",
    val endereco: String = "",
    val complemento: String = ""
)
