/*
 * Immutable OCR screen state; dadosEtiqueta and erro stay null until they are set.
 */
package br.com.valrerel.ocr

import br.com.valrerel.matching.MatchResult

data class OcrUiState(
    val carregando: Boolean = false,
    val textoLido: String = "",
    val dadosEtiqueta: DadosEtiqueta? = null,
    val matches: List<MatchResult> = emptyList(),
    val erro: String? = null
)
