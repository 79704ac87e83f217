package br.com.valrerel.matching

import br.com.valrerel.data.local.entities.MoradorEntity

/**
 * A candidate resident, its score up to 100, and matched fields.
 */
data class MatchResult(
    val morador: MoradorEntity,
    val pontuacao: Int,
    val motivos: List<String>
)
