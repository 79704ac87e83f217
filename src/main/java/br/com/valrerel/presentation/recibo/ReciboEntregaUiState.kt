/*
 * Holds, as one immutable value, what a delivery receipt screen shows: loading and sent flags,
 * resident and parcel details, OCR text, who collected the parcel, and the resulting receipt id,
 * PDF Uri and messages.
 */
package br.com.valrerel.presentation.recibo

import android.net.Uri

/**
 * Every field has a default, so a bare constructor call gives an empty form, with the receipt id,
 * PDF Uri and messages null until they are set.
 */
data class ReciboEntregaUiState(
    val carregando: Boolean = false,
    val enviado: Boolean = false,
    val encomendaId: Long = 0L,
    val nomeMorador: String = "",
    val enderecoMorador: String = "",
    val complementoMorador: String = "",
    val whatsappMorador: String = "",
    val emailMorador: String = "",
    val transportadora: String = "",
    val codigoRastreio: String = "",
    val textoOcr: String = "",
    val nomeRetirante: String = "",
    val documentoRetirante: String = "",
    val vinculoRetirante: String = "Proprio morador",
    val observacoes: String = "",
    val reciboId: String? = null,
    val pdfUri: Uri? = null,
    val mensagemErro: String? = null,
    val mensagemSucesso: String? = null
)
