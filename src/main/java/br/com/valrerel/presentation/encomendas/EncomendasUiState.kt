/*
 * Bundles the three lists the screen shows; each defaults to empty, so a state exists before any
 * data arrives.
 */
package br.com.valrerel.presentation.encomendas

import br.com.valrerel.data.local.entities.EncomendaEntity
import br.com.valrerel.data.local.entities.FuncionarioEntity
import br.com.valrerel.data.local.entities.MoradorEntity

data class EncomendasUiState(
    val encomendas: List<EncomendaEntity> = emptyList(),
    val moradores: List<MoradorEntity> = emptyList(),
    val funcionarios: List<FuncionarioEntity> = emptyList()
)
