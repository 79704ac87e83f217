/*
 * Immutable snapshot of the billing screen: loading flag, plans, subscription, payments, whether
 * the subscription counts as active, and optional error and success messages.
 */
package br.com.valrerel.presentation.billing

import br.com.valrerel.data.remote.dto.AssinaturaDTO
import br.com.valrerel.data.remote.dto.PagamentoDTO
import br.com.valrerel.data.remote.dto.PlanoDTO

data class BillingUiState(
    val carregando: Boolean = false,
    val planos: List<PlanoDTO> = emptyList(),
    val assinatura: AssinaturaDTO? = null,
    val pagamentos: List<PagamentoDTO> = emptyList(),
    val assinaturaAtiva: Boolean = false,
    val mensagemErro: String? = null,
    val mensagemSucesso: String? = null
)
